package com.ixletor.tvbmytv.fragment.programme

import com.ixletor.tvbmytv.feature.user.ResponsePurchaseableData
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Adapter class for observing and handling changes to purchase data.
 *
 * This observer class is responsible for reacting to changes in purchaseable data within
 * a specific fragment.
 *
 * @param fragment The ProgrammeDetailFragment instance
 */
internal class ProgrammeDetailFragmentPurchaseDataObserver(fragment: ProgrammeDetailFragment) :
    FunctionReferenceImpl(
        1, fragment, ProgrammeDetailFragment::class.java, "purchaseDataObserver",
        "purchaseDataObserver(Lcom/ixletor/tvbmytv/feature/user/ResponsePurchaseableData;)V", 0
    ), Function1<ResponsePurchaseableData?, Unit> {

    /**
     * Invoked when a new value is set to the observed purchaseable data.
     *
     * This function is called whenever there is a change to the purchase data that the
     * observer is tracking. It then triggers the purchaseDataObserver function of the
     * ProgrammeDetailFragment instance.
     *
     * @param p1 The new ResponsePurchaseableData value that has been set to the observed data.
     */
    override fun invoke(p1: ResponsePurchaseableData?) {
        (receiver as ProgrammeDetailFragment).purchaseDataObserver(p1)
    }
}
