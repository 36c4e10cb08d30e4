package com.ixletor.tvbmytv.fragment.programme

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

/**
 * Provides a `ViewModelProvider.Factory` for the given fragment.
 *
 * This provider returns the default `ViewModelProvider.Factory` of the activity containing the fragment,
 * used to create instances of `ViewModel` classes that are scoped to the activity.
 *
 * @param fragment The fragment for which the `ViewModelProvider.Factory` is to be provided.
 */
class ProgrammeDetailFragmentViewModelFactoryProvider(private val fragment: Fragment) :
    Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    /**
     * This returns the activity's default factory, not the fragment's, which matches the
     * activity-scoped store. It throws IllegalStateException when the fragment is not attached.
     */
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
