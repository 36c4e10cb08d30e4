/*
 * Shows the details page of the referral promotion inside the activity's pager. Once the view
 * exists, init underlines the title and tutorial text, then reads the activity's MGMApiHelper to
 * pick one of three layouts: the active program with its code, tutorial, share and terms; an ended
 * campaign; or a no-offer notice. It then records a screen-open tracking event. Sharing records a
 * button click and opens the system chooser with a referral link built from the program URL, the
 * referral code and a UTM query string.
 */
package com.ixletor.tvbmytv.feature.mgm

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.ixletor.tvbmytv.fragment.TVBFragment
import com.ixletor.tvbmytv.manager.MGMHelper
import com.ixletor.tvbmytv.manager.TrackingHelper
import com.ixletor.tvbmytv.util.kmm.model.extension.getDescription
import com.ixletor.tvbmytv.util.kmm.model.extension.getPromotionIcon
import com.ixletor.tvbmytv.util.kmm.model.extension.getReferralMsg
import com.ixletor.tvbmytv.util.kmm.model.extension.getTitle
import com.ixletor.tvbmytv.util.kmm.model.extension.getTnc
import com.ixletor.tvbmytv.util.kmm.model.extension.getUrl
import com.ixletor.tvbmytv.widget.TrackingManager
import com.redsoapp.sniper.SniperManager
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.FragmentMgmPromotionBinding
import model.mgm.MGMProgram

@Suppress("DEPRECATION")
class MGMPromotionFragment : TVBFragment() {

    /**
     * Nullable binding created in onCreateView; each binder skips its work through binding?.let
     * when it is null.
     */
    var binding: FragmentMgmPromotionBinding? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMgmPromotionBinding.inflate(inflater, container, false)
        // rootView is taken from the binding before super.onCreateView runs, and that same view is
        // returned.
        rootView = binding?.root

        super.onCreateView(inflater, container, savedInstanceState)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so the screen-open event is sent again whenever the view is
        // recreated.
        init()
    }

    fun init() {
        // Styling is applied before the branch. The branch is skipped entirely when the activity
        // is not MGMPromotionActivity or its helper is null, but the tracking call after it runs
        // in every case.
        bindCommon()
        (activity as? MGMPromotionActivity)?.mgmHelper?.let { helper ->

            val data = helper.firstReferralProgram

            // Same precedence as the activity: the active program first, then the first expired
            // program, then the not-available notice.
            if (data != null) {

                bindMgmProgrammeData(data)
            } else if (helper.expiredMGMPrograms.firstOrNull() != null) {
                bindExpiredCampaign(helper.expiredMGMPrograms?.firstOrNull()!!)
            } else {

                bindCampaignNotAvailable()
            }

        }


        // Tracking information
        TrackingManager.startTracking(
            activity, TrackingManager.getTrackingHashMap(
                "event", "scnOpen",
                "scnID", "referral/7AMGM",
                "scnLabel", "referral/7AMGM",
                "type", "referral"

            )
        )

    }

    private fun bindCommon() {
        binding?.let {
            // Adds the underline flag to the existing paint flags instead of replacing them.
            binding?.textPromotionTitle?.apply {
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            }
            it.textTutorial.apply {
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            }
        }
    }

    fun bindMgmProgrammeData(mgmProgram: MGMProgram) {


        binding?.let {

            // A blank icon URL hides the icon view instead of loading it.
            if (mgmProgram.getPromotionIcon().isNotBlank()) {
                Glide.with(requireContext())
                    .load(mgmProgram.getPromotionIcon())
                    .into(it.imagePromotionIcon)

            } else {
                it.imagePromotionIcon.visibility = View.GONE
            }

            it.textPromotionTitle.text = mgmProgram.getTitle()
            it.textPromotionDescription.text = mgmProgram.getDescription()
            // The label and the code are joined by one space; for code C the view shows the label,
            // a space, then C.
            it.textReferralCode.text =
                "${SniperManager.getAppString("mgm_referrer_id", "您的推薦碼：")} ${mgmProgram.referralCode}"

            it.textTutorial.text = SniperManager.getAppString(
                "mgm_offer_sharing_tutorial_title",
                "推薦獎賞就係3步咁簡單"
            )

            it.buttonShare.text = SniperManager.getAppString("mgm_offer_share_button", "分享給朋友")

            it.buttonTnc.text = SniperManager.getAppString("mgm_offer_more_details_button", "條款及細則")

            // The terms text is filled in now, but its layout stays hidden until the terms button
            // is pressed.
            it.textTnc.text = mgmProgram.getTnc()


            addTutorial()


            // Sharing Campaign
            it.buttonShare.setOnClickListener { share(mgmProgram) }

            // Show Tnc
            it.buttonTnc.setOnClickListener { _ ->

                it.buttonTnc.visibility = View.GONE
                // The button hides itself before the terms layout is shown, so the terms are
                // revealed only once per binding.
                addTnc()
            }
            // Gives the terms button the initial focus once the content is bound.
            it.buttonTnc.requestFocus()
        }



    }

    fun share(mgmProgram: MGMProgram) {

        TrackingManager.startTrack(
            activity, TrackingManager.getTrackingHashMap(
                "event", "btnClick",
                "scnID", "referral/7AMGM",
                "scnLabel", "referral/7AMGM",
                "resID", "share"
            )
        )

        val sharingIntent = Intent(Intent.ACTION_SEND)

        // For program URL U and code C, the link reads U/C/? followed by the query string built
        // from the UTM map with the in-app value appended.
        val referralLink = mgmProgram.getUrl() + "/${mgmProgram.referralCode}" + "/?" + TrackingHelper.getTrackingString(
            MGMHelper.appendInAppUTMValue(TrackingHelper.getUTMTrackingMap(true))
        )

        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(
            Intent.EXTRA_TEXT,
            mgmProgram.getReferralMsg() + " \n " + referralLink
        )
        // The chooser's title is the referral link itself.
        startActivity(Intent.createChooser(sharingIntent, referralLink))
    }


    fun addTnc() {
        binding?.let {
            // Only reveals the layout; its text was already set in bindMgmProgrammeData.
            it.layoutTnc.visibility = View.VISIBLE
        }
    }


    fun addTutorial() {
        binding?.let {
            it.layoutTutorial1.textTutorialContent.text = SniperManager.getAppString(
                "mgm_offer_sharing_tutorial_step1",
                "推薦人掃瞄QR code*，複製並分享連結給新客戶"
            )
            // Each of the three step layouts gets its text, a fixed drawable and its step number,
            // in order from 1 to 3.
            it.layoutTutorial1.imageTutorialContent.setImageResource(R.drawable.mgm_tutorial1)
            it.layoutTutorial1.textTutorialStep.text = "1"

            it.layoutTutorial2.textTutorialContent.text = SniperManager.getAppString(
                "mgm_offer_sharing_tutorial_step2",
                "新客戶透過連結於網上申請服務"
            )
            it.layoutTutorial2.imageTutorialContent.setImageResource(R.drawable.mgm_tutorial2)
            it.layoutTutorial2.textTutorialStep.text = "2"

            it.layoutTutorial3.textTutorialContent.text = SniperManager.getAppString(
                "mgm_offer_sharing_tutorial_step3",
                "成功推薦後，推薦人及新客戶齊齊獲贈相應獎賞"
            )
            it.layoutTutorial3.imageTutorialContent.setImageResource(R.drawable.mgm_tutorial3)
            it.layoutTutorial3.textTutorialStep.text = "3"
        }
    }

    fun bindExpiredCampaign(mgmProgram: MGMProgram) {
        binding?.let {
            // The main content is hidden and the notice shown, but the title stays visible with
            // the ended program's title.
            it.layoutContent.visibility = View.GONE
            it.textNoResult.visibility = View.VISIBLE
            it.textPromotionTitle.text = mgmProgram.getTitle()

            it.textNoResult.text = SniperManager.getAppString(
                "mgm_offer_page_offer_ened", "計劃已完結，多謝參與。"
            )
        }


    }

    fun bindCampaignNotAvailable() {
        binding?.let {
            it.layoutContent.visibility = View.GONE
            it.textNoResult.visibility = View.VISIBLE
            // Unlike the ended case, the title is hidden as well, as no program is passed in to
            // name.
            it.textPromotionTitle.visibility = View.GONE
            it.textNoResult.text = SniperManager.getAppString(
                "mgm_offer_page_no_offer",
                "此客戶號碼暫時未有推薦獎賞計劃。"
            )
        }


    }
}
