/*
 * Adapts a plain function into a LiveData Observer and exposes that function as its delegate.
 */
package com.ixletor.tvbmytv.fragment

class PageFragmentSamObserver(private val function: (Any?) -> Unit) : androidx.lifecycle.Observer<Any?>, kotlin.jvm.internal.FunctionAdapter {
    override fun onChanged(value: Any?) = function.invoke(value)
    override val functionDelegate = function
    /**
     * Equality and hash come from the wrapped function, so two wrappers around the same function
     * compare equal. This lets lookups keyed by observer treat them as the same observer.
     */
    override fun equals(other: Any?): Boolean = other is androidx.lifecycle.Observer<*> && other is kotlin.jvm.internal.FunctionAdapter && functionDelegate == other.functionDelegate
    override fun hashCode(): Int = functionDelegate.hashCode()
}
