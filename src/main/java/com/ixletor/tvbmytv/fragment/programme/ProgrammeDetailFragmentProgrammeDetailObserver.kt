package com.ixletor.tvbmytv.fragment.programme

import kotlin.jvm.internal.FunctionReferenceImpl
import model.programme.programme_detail.ProgrammeDetail

/**
 * Adapter class for handling programme details updates.
 *
 * This class acts as an observer for any changes in the programme detail data.
 * It extends `FunctionReferenceImpl` to serve as an event handler that responds to changes
 * in the `ProgrammeDetail` model object. Whenever the underlying programme detail changes,
 * it triggers the `programmeDetailObserver` method of the containing `ProgrammeDetailFragment`.
 *
 * @param fragment The fragment in which this observer is being used. Needed to invoke the observer method on it.
 */
internal class ProgrammeDetailFragmentProgrammeDetailObserver(fragment: ProgrammeDetailFragment) :
    FunctionReferenceImpl(
        1, fragment, ProgrammeDetailFragment::class.java, "programmeDetailObserver",
        "programmeDetailObserver(Lmodel/programme/programme_detail/ProgrammeDetail;)V", 0
    ), Function1<ProgrammeDetail?, Unit> {

    /**
     * Invokes the fragment's programmeDetailObserver method to handle updates on the ProgrammeDetail.
     *
     * @param p1 The ProgrammeDetail instance containing the latest details.
     */
    override fun invoke(p1: ProgrammeDetail?) {
        (receiver as ProgrammeDetailFragment).programmeDetailObserver(p1)
    }
}
