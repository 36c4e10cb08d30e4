/*
 * Holds either a value or an error, built through of or ofError. Each factory returns an anonymous
 * subclass that overrides only its own accessor and ok.
 */
package com.cydara.zeroconf.nsd.util;

import com.google.common.base.MoreObjects;

/** Wrapper class for responses. Either this is an error or a value. */
public abstract class Result<E, A> {

  public E getError() {
    // This throws unless ofError overrode it, so check ok before calling.
    throw new IllegalStateException("Doesn't contain an error.");
  }

  public A get() {
    throw new IllegalStateException("Doesn't contain a value.");
  }

  public static <E, A> Result<E, A> of(A value) {
    // of(null) still gives ok true, with get returning null.
    return new Result<E, A>() {

      @Override
      public A get() {
        return value;
      }

      @Override
      public String toString() {
        return MoreObjects.toStringHelper(this).add("value", value).toString();
      }

      @Override
      public boolean ok() {
        return true;
      }
    };
  }

  public static <E, A> Result<E, A> ofError(E error) {
    // Here get keeps the base behaviour and throws IllegalStateException.
    return new Result<E, A>() {

      @Override
      public E getError() {
        return error;
      }

      @Override
      public String toString() {
        return MoreObjects.toStringHelper(this).add("error", error).toString();
      }

      @Override
      public boolean ok() {
        return false;
      }
    };
  }

  public abstract boolean ok();
}
