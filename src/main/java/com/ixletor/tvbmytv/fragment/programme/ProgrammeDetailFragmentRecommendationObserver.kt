package com.ixletor.tvbmytv.fragment.programme

import kotlin.jvm.internal.FunctionReferenceImpl
import model.programme.recommendation_list.ResponseProgrammeRecommendation

/**
 * Observer class for handling changes to programme recommendations.
 *
 * Whenever the recommendations change, the corresponding method in the
 * ProgrammeDetailFragment gets triggered.
 *
 * @param fragment The instance of [ProgrammeDetailFragment] to which this observer is tied.
 */
internal class ProgrammeDetailFragmentRecommendationObserver(fragment: ProgrammeDetailFragment) :
    FunctionReferenceImpl(
        1, fragment, ProgrammeDetailFragment::class.java, "recommendationObserver",
        "recommendationObserver(Lmodel/programme/recommendation_list/ResponseProgrammeRecommendation;)V",
        0
    ), Function1<ResponseProgrammeRecommendation?, Unit> {

    /**
     * Invoked when there's a change in the recommendation.
     *
     * This method will be triggered when the recommendation changes and will
     * pass the new recommendation to the ProgrammeDetailFragment.
     *
     * @param p1 The updated recommendation as a [ResponseProgrammeRecommendation] object.
     */
    override fun invoke(p1: ResponseProgrammeRecommendation?) {
        (receiver as ProgrammeDetailFragment).recommendationObserver(p1)
    }
}
