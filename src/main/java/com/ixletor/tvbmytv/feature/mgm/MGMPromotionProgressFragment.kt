/*
 * Shows a member-get-member promotion's referral progress for the host MGMPromotionActivity. After
 * the view is created, init underlines both section titles and reads the activity's mgmHelper. If
 * there is neither a current referral program nor an expired one, the whole content is hidden.
 * Otherwise the current section is bound or hidden, and the first expired program fills the old
 * section or that section is hidden. Each bind method loads the icon with Glide and builds its
 * texts from SniperManager app strings.
 */
package com.ixletor.tvbmytv.feature.mgm

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.ixletor.tvbmytv.fragment.TVBFragment
import com.ixletor.tvbmytv.util.kmm.model.extension.getPromotionIcon
import com.redsoapp.sniper.SniperManager
import com.cydara.mytvsuper.databinding.FragmentMgmPromotionProgressBinding

import model.mgm.MGMProgram

class MGMPromotionProgressFragment : TVBFragment(){
    var binding: FragmentMgmPromotionProgressBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false, so the view is only returned from onCreateView and
        // attached by the fragment system.
        binding = FragmentMgmPromotionProgressBinding.inflate(inflater, container, false)
        rootView = binding?.root
        super.onCreateView(inflater, container, savedInstanceState)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
    }

    //region - init

    fun init() {
        // The OR keeps the paint flags already set and only adds underlining.
        binding?.run {
            textOldProgressTitle.paintFlags = textOldProgressTitle.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            textCurrentProgressTitle.paintFlags = textCurrentProgressTitle.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        // When the host is not MGMPromotionActivity, init stops here and the layout stays as
        // inflated, apart from the underlines.
        val mgmHelper =(activity as? MGMPromotionActivity)?.mgmHelper ?: return

        // campaign is not available
        if (mgmHelper.firstReferralProgram == null && mgmHelper.expiredMGMPrograms.firstOrNull() == null) {
            bindCampaignNotAvailable()
            return
        }

        // bind current progress
        if (mgmHelper.firstReferralProgram != null) {
            bindCurrentProgress(mgmHelper.firstReferralProgram!!)
        }
        else {
            hideCurrentProgress()
        }

        // bind old progress
        mgmHelper.expiredMGMPrograms.firstOrNull()?.also {
            bindOldProgress(it)
        } ?: hideOldProgress()
    }

    private fun bindCurrentProgress(mgmProgram: MGMProgram) {
        binding?.run {
            // A blank icon hides the image view instead of loading it with Glide.
            if (mgmProgram.getPromotionIcon().isNotBlank()) {
                Glide.with(requireContext()).load(mgmProgram.getPromotionIcon()).into(imageCurrentPromotionIcon)
            }
            else {
                imageCurrentPromotionIcon.visibility = View.GONE
            }

            textCurrentProgressTitle.visibility = View.GONE

            val referralCode = SniperManager.getAppString("mgm_referrer_id", "您的推薦碼：") + " " +mgmProgram.referralCode
            textCurrentReferralCode.text = referralCode

            // Every {0} in the text is replaced by the referral count, so 3 referred orders put
            // "3" where the placeholder stood.
            val referralContent = SniperManager.getAppString("mgm_offer_status_have_reward", "截至今日, 你已經成功推薦 {0} 位朋友享用myTV SUPER 精彩內容。").replace("{0}", mgmProgram.numberOfReferredOrder.toString())
            textCurrentReferralContent.text = referralContent
        }
    }

    private fun hideCurrentProgress() {
        binding?.layoutCurrentProgress?.visibility = View.GONE
    }

    private fun bindOldProgress(mgmProgram: MGMProgram) {
        binding?.run {
            if (mgmProgram.getPromotionIcon().isNotBlank()) {
                Glide.with(requireContext()).load(mgmProgram.getPromotionIcon()).into(imageOldPromotionIcon)
            }
            else {
                imageOldPromotionIcon.visibility = View.GONE
            }

            textOldProgressTitle.visibility = View.GONE

            val offerEndText = SniperManager.getAppString("mgm_offer_page_offer_ened", "計劃已完結，多謝參與。")

            val referralCode = SniperManager.getAppString("mgm_referrer_id", "您的推薦碼：") + " " +mgmProgram.referralCode
            textOldReferralCode.text = referralCode

            val referralContent = SniperManager.getAppString("mgm_offer_status_reward", "你已經成功推薦 {0} 位朋友享用myTV SUPER 精彩內容。").replace("{0}", mgmProgram.numberOfReferredOrder.toString())
            // The ended notice comes first, then a line break padded with spaces, then the count
            // sentence.
            textOldReferralContent.text = offerEndText + " \n "+ referralContent
        }
    }

    private fun hideOldProgress() {
        binding?.layoutOldProgress?.visibility = View.GONE
    }

    /**
     * Hides the whole content layout, so both sections disappear at once.
     */
    private fun bindCampaignNotAvailable() {
        binding?.layoutContent?.visibility = View.GONE
    }

    //endregion
}
