package com.ixletor.tvbmytv.fragment.programme

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

/**
 * Provides a `ViewModelStore` for the given fragment.
 *
 * This provider is used to retrieve the `ViewModelStore` of the activity containing the fragment,
 * so that the ViewModels obtained through it are scoped to that activity.
 *
 * @param fragment The fragment for which the `ViewModelStore` is to be provided.
 */
class ProgrammeDetailFragmentViewModelStoreProvider(private val fragment: Fragment) :
    Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    /**
     * requireActivity throws IllegalStateException if the fragment is not attached. View models
     * from this store are shared by every fragment of the activity.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore

}
