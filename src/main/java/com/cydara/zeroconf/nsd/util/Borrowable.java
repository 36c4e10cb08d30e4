package com.cydara.zeroconf.nsd.util;

/** Type capable of lending out a value. */
public interface Borrowable<A> {

  /* Return a new or existing instance of A. */
  A borrow();
}
