package com.ixletor.tvbmytv.fragment.programme

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Observer class that monitors changes in the `isFavourite` property of the `ProgrammeDetailFragment`.
 * This class listens to changes and then delegates the call to the specific handler method in the parent fragment.
 *
 * @param fragment The instance of [ProgrammeDetailFragment] to which this observer is tied.
 */
internal class ProgrammeDetailFragmentIsFavouriteObserver(fragment: ProgrammeDetailFragment) :
    FunctionReferenceImpl(
        1, fragment, ProgrammeDetailFragment::class.java, "isFavouriteObserver",
        "isFavouriteObserver(Ljava/lang/Boolean;)V", 0
    ), Function1<Boolean?, Unit> {

    /**
     * Invoked when there's a change in the `isFavourite` property.
     *
     * This method will be triggered when the favourite status changes and will pass
     * the new status to the ProgrammeDetailFragment to react accordingly.
     *
     * @param p1 The updated "isFavourite" status as a [Boolean], where `true` indicates that the programme is a favourite.
     */
    override fun invoke(p1: Boolean?) {
        (receiver as ProgrammeDetailFragment).isFavouriteObserver(p1)
    }
}
