package com.cydara.zeroconf.nsd.util;

import com.google.common.base.Function;

/**
 * A consumer that doesn't return anything like other functional interfaces. Use {@link #consume} to
 * implement the processing yourself. Use {@link #apply} when using the underlying {@link Function}
 * interface of guava.
 */
public abstract class Consumer<A> implements Function<A, Void> {

  @Override
  public final Void apply(A input) {
    consume(input);
    // Void has no value but null, so apply always returns null after consuming.
    return null;
  }

  /** Do not return anything. Simply do something with the given element. */
  public abstract void consume(A elem);
}
