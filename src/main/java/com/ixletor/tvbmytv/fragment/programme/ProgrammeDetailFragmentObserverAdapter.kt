package com.ixletor.tvbmytv.fragment.programme

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Generic adapter to facilitate observing Kotlin functions.
 * This allows you to observe properties using a lambda or any
 * other function reference.
 *
 * @param function The function to be executed when the observed value changes.
 */
internal class ProgrammeDetailFragmentObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {

    /**
     * Invoked when the value of the observed property changes.
     * This method simply delegates the invocation to the given lambda function.
     *
     * @param value The new value of the observed property.
     */
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    /**
     * Retrieve the delegate function that will be invoked when the value changes.
     *
     * @return The function to be executed.
     */
    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Check equality between two observer adapters.
     * This checks whether their respective function delegates are the same.
     *
     * @param other The object to compare with.
     * @return `true` if the function delegates are the same, `false` otherwise.
     */
    override fun equals(other: Any?): Boolean {
        // Equality and hashCode follow the wrapped function, so two adapters around the same
        // function count as the same observer. LiveData can then spot a duplicate registration,
        // and a fresh adapter can remove the observer.
        return other is Observer<*> && other is FunctionAdapter
                && getFunctionDelegate() == other.getFunctionDelegate()
    }

    /**
     * Generates a hashcode based on the hashcode of the function delegate.
     *
     * @return The hash code of the function delegate.
     */
    override fun hashCode() = getFunctionDelegate().hashCode()
}
