/*
 * Decides when the free-preview row and the programme-label data are fetched, based on gold
 * membership, and turns computed programme and episode labels into visible tag views. Data loading
 * is delegated to FreePreviewRowHelper, and label computation to LabellingHelper. The layout
 * methods reset their views to GONE and then fill at most two TextViews with addTagToLayout. Every
 * visible string and most colours come from SniperManager.getAppString, using the literal in the
 * call as the fallback. Shared state lives only in those helpers; this object holds no fields of
 * its own.
 */
package com.ixletor.tvbmytv.manager

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.core.view.children

import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.util.UtilDialog
import com.ixletor.tvbmytv.util.kmm.model.extension.getSubscriptionTag
import com.redsoapp.sniper.SniperManager
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.LayoutEpisodeTagCoverBinding
import com.cydara.mytvsuper.databinding.ListTitleVodHeaderBinding

import extension.isGoldMember

import helper.DisplayEpisodeLabel
import helper.DisplayProgrammeLabel
import helper.FreePreviewRowHelper
import helper.LabelPlatformGroup
import helper.LabelTVOD
import helper.LabellingHelper
import helper.user.UserAccountHelper

import io.ktor.client.statement.HttpResponse

import model.episode.Episode
import model.page.page_v2.PageFlip
import model.page.page_v2.ResponseRecommendationFreePreviewRow
import model.programme.programme_detail.ProgrammeDetail
import model.programme.programme_label.ProgrammeLabel
import model.programme.programme_label.ResponseProgrammeLabel

/**
 * Stateless singleton; every property is a getter, so label texts are re-read from SniperManager
 * on each access rather than cached.
 */
object FreePreviewManager {

    /**
     * The callback runs once per call, whichever branch is taken, so callers can refresh their UI
     * afterwards.
     */
    fun updateFreePreviewData(
        callback: () -> Unit
    ) {

        // Label data is requested only when the helper holds no global data yet, and with a no-op
        // callback, so nothing below waits on or depends on its outcome.
        if (!FreePreviewRowHelper.hasGlobalData()) {
            fetchProgrammeLabel()
        }

        // Only an account that exists and is not gold gets the row fetched; a null account makes
        // the comparison null == false, which is false, so it falls into the clear branch like a
        // gold member.
        if (UserAccountHelper.currentBossAccount?.isGoldMember() == false) {

            fetchFreePreviewRow { _, _ ->
                callback()
            }

        } else {

            // Removes any previously loaded page flips so members who skip the fetch don't keep
            // seeing stale preview items.
            clear()

            callback()

        }


    }

    /**
     * Drops the helper's page flip list; freePreviewList reflects this on its next read.
     */
    fun clear() {
        FreePreviewRowHelper.clearPageFlipList()
    }

    /**
     * Convenience overload that fetches with a callback that ignores both results.
     */
    fun fetchFreePreviewRow() {
        return fetchFreePreviewRow {
                _, _ ->
        }
    }

    /**
     * Forwards to the helper unchanged; the callback receives the raw HttpResponse and the parsed
     * row, either of which may be null.
     */
    fun fetchFreePreviewRow(
        callback: (httpResponse: HttpResponse?, response: ResponseRecommendationFreePreviewRow?) -> Unit = { _, _ -> }
    ) {
        return FreePreviewRowHelper.fetchFreePreviewRow(
            callback
        )

    }

    /**
     * Computed on every read from the helper's user data, so it always mirrors the latest fetch or
     * clear.
     */
    val freePreviewList: List<PageFlip>
        get() {
            return FreePreviewRowHelper.getUserData()
        }

    /**
     * Same as the callback overload, but discards both results.
     */
    fun fetchProgrammeLabel(
    ) {
        return fetchProgrammeLabel {
                _, _ ->
        }
    }

    /**
     * Forwards to the helper; updateFreePreviewData calls this only while the helper reports no
     * global data.
     */
    fun fetchProgrammeLabel(
        callback: (httpResponse: HttpResponse?, response: ResponseProgrammeLabel?) -> Unit = { _, _ -> }
    ) {
        return FreePreviewRowHelper.fetchProgrammeLabel(
            callback
        )

    }

    /**
     * overrideProgrammeLabel is passed straight through to LabellingHelper alongside the
     * subscription flag.
     */
    fun getProgrammeLabel(
        isSubscribed: Boolean,
        programmeId: Int?,
        overrideProgrammeLabel: ProgrammeLabel? = null
    ): DisplayProgrammeLabel? {

        // The early return inside let hands back LabellingHelper's result, which may itself be
        // null.
        programmeId?.let {
            return LabellingHelper.getCurrentProgrammeLabel(
                isSubscribed,
                programmeId,
                overrideProgrammeLabel
            )
        }

        // Reached only when programmeId is null; no lookup is attempted.
        return null

    }

    /**
     * Pulls the id, subscription tag and programme labels from the programme, so callers supply
     * only the episode and, optionally, the list it is shown in.
     */
    fun getEpisodeLabel(
        programmeItem: ProgrammeDetail,
        episode: Episode,
        displayEpisodeList: List<Episode>? = null
    ): DisplayEpisodeLabel {
        return LabellingHelper.getCurrentEpisodeLabel(
            programmeItem.programmeID,
            programmeItem.getSubscriptionTag(),
            episode,
            displayEpisodeList,
            programmeItem.programmeLabels
        )
    }

    /**
     * Always starts from a blank state, so a recycled binding never keeps tags or the dim cover
     * from a previous episode; a null label leaves everything hidden.
     */
    fun updateLayout(binding: LayoutEpisodeTagCoverBinding, displayEpisodeLabel: DisplayEpisodeLabel?) {
        binding.textTagTopLeft.visibility = View.GONE
        binding.textTagTopLeft2.visibility = View.GONE
        binding.imageLock.visibility = View.GONE
        binding.layoutCover.visibility = View.GONE

        // Starts on the first slot; each drawn tag moves it to the second, so a third label would
        // overwrite the second, but getDisplayLabels is asked for at most 2.
        var nextTextView = binding.textTagTopLeft

        displayEpisodeLabel?.let { displayEpisodeLabel ->

            for (label in displayEpisodeLabel.getDisplayLabels(2)) {
                when (label) {
                    // Premium and pay-per-episode tags pass remotely configured text and
                    // background colours with isPurchaseButton false, so font size still follows
                    // text length.
                    DisplayEpisodeLabel.EpisodeLabels.EPISODE_PREMIUM -> {
                        addTagToLayout(
                            nextTextView,
                            textLabelPremium,
                            R.drawable.rounded_blue_btn,
                            SniperManager.getAppString(
                                "label_pp_premium_text_color",
                                "#FFFFFF"
                            ),
                            SniperManager.getAppString(
                                "label_pp_premium_background_color",
                                "#DD4B74"
                            ),
                            false
                        )

                        // After the first drawn tag every later one lands in the second slot;
                        // writing the second slot twice simply replaces its content.
                        nextTextView = binding.textTagTopLeft2
                    }

                    DisplayEpisodeLabel.EpisodeLabels.PAY_PER_EPISODE -> {
                        addTagToLayout(
                            nextTextView,
                            textLabelPayPerEpisode,
                            R.drawable.rounded_blue_btn,
                            SniperManager.getAppString(
                                "label_pp_episode_text_color",
                                "#FFFFFF"
                            ),
                            SniperManager.getAppString(
                                "label_pp_episode_background_color",
                                "#B72949"
                            ),
                            false
                        )

                        nextTextView = binding.textTagTopLeft2
                    }

                    DisplayEpisodeLabel.EpisodeLabels.GOLD_EARLY_RELEASE -> {
                        addTagToLayout(nextTextView,
                            SniperManager.getAppString(
                                "label_gold_early_short",
                                "Gold"
                            ),
                            R.drawable.rounded_gold_btn
                        )
                        nextTextView = binding.textTagTopLeft2
                    }

                    // The display name of the early-release platform group replaces {0} in the
                    // template, e.g. TV with the fallbacks gives "SmartTV" followed by the rest of
                    // the template.
                    DisplayEpisodeLabel.EpisodeLabels.PLATFORM_EARLY_RELEASE -> {
                        addTagToLayout(
                            nextTextView,
                            SniperManager.getAppString(
                                "label_platform_early",
                                "{0}搶先看"
                            ).replace("{0}", getDisplayPlatformName(displayEpisodeLabel.earlyFreeReleasePlatformGroup!!)),
                            R.drawable.rounded_blue_btn,
                        )
                        nextTextView = binding.textTagTopLeft2
                    }

                    DisplayEpisodeLabel.EpisodeLabels.FREE_PREVIEW -> {
                        addTagToLayout(
                            nextTextView,
                            SniperManager.getAppString(
                                "episode_preview",
                                "免費試睇"
                            ),
                            R.drawable.rounded_orange_no_access_btn,
                        )
                        nextTextView = binding.textTagTopLeft2
                    }

                    // No tag is drawn and the slot is not advanced, so a following label still
                    // uses the same view.
                    DisplayEpisodeLabel.EpisodeLabels.LIMITED_PLATFORM_ONLY -> {
                        //not shown in this layout
                    }
                }
            }

            // The lock icon and cover are toggled together; when isPosterDim is false both stay
            // hidden.
            if (displayEpisodeLabel.isPosterDim) {
                binding.imageLock.visibility = View.VISIBLE
                binding.layoutCover.visibility = View.VISIBLE
            } else {
                binding.imageLock.visibility = View.GONE
                binding.layoutCover.visibility = View.GONE
            }

        }

    }

    /**
     * Returns true only when a restriction dialog was shown, so the caller can stop its normal
     * click handling; false means carry on.
     */
    fun onLimitedPlatformClicked(displayEpisodeLabel: DisplayEpisodeLabel?): Boolean {
        // Both a label and a non-null platform group list are needed before any check is done.
        if (displayEpisodeLabel != null && displayEpisodeLabel.limitedPlatformGroups != null) {
            val limitedPlatform = displayEpisodeLabel.limitedPlatformGroups!!
            // Lists the allowed platforms with the "or" string before the last one, e.g. [WEB, TV]
            // gives "Web" + separator + "SmartTV" with fallbacks, and puts that into the {0} of
            // the message.
            if (!LabellingHelper.canCanViewByLimitedPlatformGroups(limitedPlatform)) {
                val dialogContent: String = SniperManager.getAppString(
                    "label_limited_platform_restriction_msg_no_qr",
                        "請以{0}平台瀏覽內容"
                    ).replace(
                    "{0}",
                    getDisplayPlatformName(
                        displayEpisodeLabel.limitedPlatformGroups!!,
                        false,
                        SniperManager.getAppString(
                            "label_limited_platform_restriction_msg_or",
                            "或"
                        )
                    )
                )
                // Shown on the current activity with a single OK option whose selection does
                // nothing beyond closing.
                UtilDialog.getInstance()
                    .showGeneralDialog(
                        App.curAct,
                        dialogContent,
                        UtilDialog.getInstance().getOptionList(App.curAct.getString(R.string.TXT_OK))
                    ) { _ -> }
                // Consumed: the click was blocked because the current platform is not among the
                // allowed groups.
                return true
            }
        }
        return false
    }

    /**
     * purchaseBooleanOnly switches to purchase-button mode (fixed white on #ff6633 colours, no
     * font resizing), and isDetailPage decides whether limited-platform labels are drawn at all.
     */
    fun updateProgrammeTagLayout(parent: View?, tag1: TextView, tag2: TextView, displayProgrammeLabel: DisplayProgrammeLabel?, purchaseBooleanOnly: Boolean = false, isDetailPage: Boolean = false) {

        // Everything is hidden first; parent is shown again at the end only if something was drawn
        // in tag1.
        parent?.visibility = View.GONE
        tag1.visibility = View.GONE
        tag2.visibility = View.GONE

        // the first label goes to tag1, every later one to tag2
        var nextTextView = tag1

        // A null label leaves parent, tag1 and tag2 all hidden.
        displayProgrammeLabel?.let { displayProgrammeLabel ->

            for (label in displayProgrammeLabel.getDisplayLabels(2, purchaseBooleanOnly)) {
                when (label) {
                    // Free-preview tags use default colours: white text and no tint over the
                    // orange background.
                    DisplayProgrammeLabel.ProgrammeLabels.FREE_PREVIEW_ALL -> {

                        addTagToLayout(
                            nextTextView,
                            SniperManager.getAppString(
                                "label_free_preview_all",
                                "全集免費"
                            ),
                            R.drawable.rounded_orange_no_access_btn,
                            isPurchaseButton = purchaseBooleanOnly
                        )
                    }

                    // A count of 1 selects the singular string; any other count fills {0}, e.g. 3
                    // gives the template with "3" in place of {0}.
                    DisplayProgrammeLabel.ProgrammeLabels.FREE_PREVIEW_N -> {

                        addTagToLayout(
                            nextTextView,
                            if (displayProgrammeLabel.freePreviewCount == 1) SniperManager.getAppString(
                                "label_free_preview_n_single",
                                "首集免費"
                            ) else SniperManager.getAppString(
                                "label_free_preview_n_many",
                                "首{0}集免費"
                            ).replace(
                                "{0}",
                                displayProgrammeLabel.freePreviewCount.toString()
                            ),
                            R.drawable.rounded_orange_no_access_btn,
                            isPurchaseButton = purchaseBooleanOnly
                        )
                    }

                    // On list screens this label is skipped entirely.
                    DisplayProgrammeLabel.ProgrammeLabels.LIMITED_PLATFORM_ONLY -> {
                        // continue also skips the slot advance below, so the next label still goes
                        // to tag1.
                        if (!isDetailPage) continue

                        addTagToLayout(
                            nextTextView,
                            if (isDetailPage && displayProgrammeLabel.limitedPlatformGroups != null) {
                                SniperManager.getAppString(
                                    "label_platform_limit_detail",
                                    "{0}限定"
                                ).replace(
                                    "{0}",
                                    getDisplayPlatformName(
                                        displayProgrammeLabel.limitedPlatformGroups!!,
                                        false,
                                        SniperManager.getAppString(
                                            "label_limited_platform_restriction_msg_or",
                                            "或"
                                        )
                                    )
                                )
                            } else {
                                SniperManager.getAppString(
                                    "label_platform_limit",
                                    "指定平台限定"
                                )
                            },
                            R.drawable.rounded_blue_btn,
                            isPurchaseButton = purchaseBooleanOnly
                        )
                    }

                    DisplayProgrammeLabel.ProgrammeLabels.PLATFORM_EARLY_RELEASE -> {
                        addTagToLayout(
                            nextTextView,
                            SniperManager.getAppString(
                                "label_platform_early",
                                "{0}搶先看"
                            ).replace(
                                "{0}",
                                getDisplayPlatformName(displayProgrammeLabel.earlyFreeReleasePlatformGroup!!)
                            ),
                            R.drawable.rounded_blue_btn,
                            isPurchaseButton = purchaseBooleanOnly
                        )
                    }

                    DisplayProgrammeLabel.ProgrammeLabels.GOLD_EARLY_RELEASE -> {
                        addTagToLayout(
                            nextTextView,
                            SniperManager.getAppString(
                                "label_gold_early",
                                "Gold搶先看"
                            ),
                            R.drawable.rounded_gold_btn,
                            isPurchaseButton = purchaseBooleanOnly
                        )
                    }

                    // Pay labels use fixed purchase colours in purchase mode and remote colours
                    // otherwise; the same flag is also passed as isPurchaseButton.
                    DisplayProgrammeLabel.ProgrammeLabels.PAY_PER_EPISODE -> {
                        addTagToLayout(
                            nextTextView,
                            textLabelPayPerEpisode,
                            R.drawable.rounded_blue_btn,
                            if (purchaseBooleanOnly) "#FFFFFF" else SniperManager.getAppString(
                                "label_pp_episode_text_color",
                                "#FFFFFF"
                            ),
                            if (purchaseBooleanOnly) "#ff6633" else SniperManager.getAppString(
                                "label_pp_episode_background_color",
                                "#B72949"
                            ),
                            purchaseBooleanOnly
                        )
                    }

                    DisplayProgrammeLabel.ProgrammeLabels.PAY_PER_PROGRAMME -> {
                        addTagToLayout(
                            nextTextView,
                            textLabelPayPerProgramme,
                            R.drawable.rounded_blue_btn,
                            if (purchaseBooleanOnly) "#FFFFFF" else SniperManager.getAppString(
                                "label_pp_program_text_color",
                                "#FFFFFF"
                            ),
                            if (purchaseBooleanOnly) "#ff6633" else SniperManager.getAppString(
                                "label_pp_program_background_color",
                                "#B72949"
                            ),
                            purchaseBooleanOnly
                        )
                    }

                    DisplayProgrammeLabel.ProgrammeLabels.EPISODE_PREMIUM -> {
                        addTagToLayout(
                            nextTextView,
                            textLabelPremium,
                            R.drawable.rounded_blue_btn,
                            if (purchaseBooleanOnly) "#FFFFFF" else SniperManager.getAppString(
                                "label_pp_premium_text_color",
                                "#FFFFFF"
                            ),
                            if (purchaseBooleanOnly) "#ff6633" else SniperManager.getAppString(
                                "label_pp_premium_background_color",
                                "#DD4B74"
                            ),
                            purchaseBooleanOnly
                        )
                    }

                    // Only REDEEMABLE and UNLIMITED_VIEWING draw a tag; any other TVOD value draws
                    // nothing, yet the slot still advances below.
                    DisplayProgrammeLabel.ProgrammeLabels.TVODLABEL -> {
                        when(displayProgrammeLabel.tvodLabel) {

                            LabelTVOD.REDEEMABLE -> {
                                addTagToLayout(
                                    nextTextView,
                                    SniperManager.getAppString(
                                        "label_tvod_redeemable",
                                        "可兌換"
                                    ),
                                    R.drawable.rounded_blue_btn,
                                    isPurchaseButton = purchaseBooleanOnly
                                )
                            }

                            LabelTVOD.UNLIMITED_VIEWING -> {
                                addTagToLayout(
                                    nextTextView,
                                    SniperManager.getAppString(
                                        "label_tvod_unlimited_viewing",
                                        "專享任睇"
                                    ),
                                    R.drawable.rounded_lake_btn,
                                    isPurchaseButton = purchaseBooleanOnly
                                )
                            }

                            else -> {}

                        }
                    }
                }

                // Runs after every label except a skipped limited-platform one.
                nextTextView = tag2
            }
        }

        // tag1 is always filled first, so its visibility alone tells whether any tag was drawn.
        if (tag1.visibility == View.VISIBLE) {
            parent?.visibility = View.VISIBLE
        }
    }

    /**
     * Returns true when the row was turned into purchase buttons, and false when the programme has
     * no paid option, in which case only the spacing view is changed.
     */
    fun overrideNormalProgrammePurchaseRowLayout(binding: ListTitleVodHeaderBinding, displayProgrammeLabel: DisplayProgrammeLabel, onPremiumEpisodeClicked: View.OnClickListener, onPayPerEpisodeClicked: View.OnClickListener, onPayPerProgrammeClicked: View.OnClickListener): Boolean {
        // Reset up front so it is hidden in the false case and recomputed in the true case.
        binding.viewPurchaseSpacing.visibility = View.GONE

        // Any one of the three purchase flags is enough to replace the login and availability
        // views with purchase buttons.
        if (displayProgrammeLabel.isPayPerProgramme || displayProgrammeLabel.isPayPerEpisodes || displayProgrammeLabel.isEpisodePremium ) {
            binding.imgPurchase.visibility = View.GONE
            binding.textLogin.visibility = View.GONE
            binding.textAvailable.visibility = View.GONE
            // A null parent is passed, so only the two purchase TextViews are toggled, filled in
            // purchase-button mode.
            updateProgrammeTagLayout(null, binding.textPurchaseOption1, binding.textPurchaseOption2, displayProgrammeLabel, purchaseBooleanOnly = true)

            // The listener is picked by comparing the displayed text with the current label
            // strings, so a click matches whatever purchase tag ended up in that slot.
            when (binding.textPurchaseOption1.text) {
                textLabelPremium -> {
                    binding.textPurchaseOption1.setOnClickListener(onPremiumEpisodeClicked)
                }

                textLabelPayPerEpisode -> {
                    binding.textPurchaseOption1.setOnClickListener(onPayPerEpisodeClicked)
                }

                textLabelPayPerProgramme -> {
                    binding.textPurchaseOption1.setOnClickListener(onPayPerProgrammeClicked)
                }
            }

            // Same matching for the second slot; if a slot shows text that matches none of the
            // three strings, its listener is not set here.
            when (binding.textPurchaseOption2.text) {
                textLabelPremium -> {
                    binding.textPurchaseOption2.setOnClickListener(onPremiumEpisodeClicked)
                }

                textLabelPayPerEpisode -> {
                    binding.textPurchaseOption2.setOnClickListener(onPayPerEpisodeClicked)
                }

                textLabelPayPerProgramme -> {
                    binding.textPurchaseOption2.setOnClickListener(onPayPerProgrammeClicked)
                }
            }

            // Counts the visible children of the purchase button container; with fewer than 2, the
            // spacing view is shown so a lone button keeps its spacing.
            binding.layoutPurchaseButton.children.count{
                it.visibility == View.VISIBLE
            }.let { labelCount ->

                if (labelCount >= 2) {
                    binding.viewPurchaseSpacing.visibility = View.GONE
                } else {
                    binding.viewPurchaseSpacing.visibility = View.VISIBLE
                }

            }

            // Signals to the caller that the purchase row was fully handled here.
            return true
        }
        // No paid option: the caller keeps its default purchase row.
        return false
    }

    /**
     * These three getters also act as keys for the click matching above, so the layout and the
     * matching must read the same SniperManager values.
     */
    val textLabelPremium: String
        get() = SniperManager.getAppString(
            "label_pp_premium",
            "大結局搶先睇"
        )
    val textLabelPayPerProgramme: String
        get() = SniperManager.getAppString(
            "label_pp_program",
            "全集訂購"
        )
    val textLabelPayPerEpisode: String
        get() = SniperManager.getAppString(
            "label_pp_episode",
            "單集訂購"
        )

    /**
     * Exhaustive over LabelPlatformGroup, so adding an enum value requires a new branch here; each
     * name is a remote string with an English fallback.
     */
    fun getDisplayPlatformName(input: LabelPlatformGroup): String {
        return when (input) {
            LabelPlatformGroup.MOBILE -> {
                SniperManager.getAppString(
                    "label_platform_name_mobile",
                    "Mobile"
                )
            }
            LabelPlatformGroup.APPS -> {
                SniperManager.getAppString(
                    "label_platform_name_apps",
                    "Apps"
                )
            }
            LabelPlatformGroup.WEB -> {
                SniperManager.getAppString(
                    "label_platform_name_web",
                    "Web"
                )
            }
            LabelPlatformGroup.TV -> {
                SniperManager.getAppString(
                    "label_platform_name_tv",
                    "SmartTV"
                )
            }
            LabelPlatformGroup.ANDROID -> {
                SniperManager.getAppString(
                    "label_platform_name_android",
                    "Android"
                )
            }
            LabelPlatformGroup.IOS ->  {
                SniperManager.getAppString(
                    "label_platform_name_ios",
                    "iOS"
                )
            }
            LabelPlatformGroup.ANDROID_TV ->  {
                SniperManager.getAppString(
                    "label_platform_name_android_tv",
                    "Android TV"
                )
            }
            LabelPlatformGroup.SAMSUNG_TV ->  {
                SniperManager.getAppString(
                    "label_platform_name_samsung_tv",
                    "Samsung TV"
                )
            }
            LabelPlatformGroup.LG_TV ->  {
                SniperManager.getAppString(
                    "label_platform_name_lg_tv",
                    "LG TV"
                )
            }

            LabelPlatformGroup.STB ->  {
                SniperManager.getAppString(
                    "label_platform_name_stb",
                    "STB"
                )
            }
        }
    }

    /**
     * Joins the groups as "A, B" + lastSeparator + "C". For example, [WEB, TV, IOS] with
     * lastSeparator "or" and the fallbacks gives "Web, SmartTVoriOS" (no spaces are added around a
     * custom separator).
     */
    fun getDisplayPlatformName(input: List<LabelPlatformGroup>, skipMobileOrApps: Boolean = false, lastSeparator: String = ", "): String {
        var platforms = ArrayList<LabelPlatformGroup>()

        // When skipMobileOrApps is true, only APPS entries are dropped; MOBILE and every other
        // group are kept, duplicates included.
        input.forEach { platform ->

            if (skipMobileOrApps && platform == LabelPlatformGroup.APPS) {
                return@forEach
            }

            platforms.add(platform)
        }


        // An empty input, or one holding only APPS with skipping on, yields an empty string.
        return if (platforms.isEmpty()) {
            ""
        } else {
            if (platforms.size == 1) {
                getDisplayPlatformName(platforms.first())
            } else {
                // All but the last are comma-joined, then the last is appended after
                // lastSeparator; with two items this is just "A" + lastSeparator + "B".
                platforms.dropLast(1).joinToString(", ") { getDisplayPlatformName(it) } + lastSeparator + getDisplayPlatformName(
                    platforms.last()
                )
            }
        }
    }

    /**
     * Shared by every tag method: makes the view visible, sets text and background, then applies
     * optional colours; null colours reset to white text and no tint.
     */
    fun addTagToLayout(
        textView: TextView,
        text: String,
        backgroundRes: Int,
        textColor: String? = null,
        backgroundTintColor: String? = null,
        isPurchaseButton: Boolean = false
    ) {
        textView.visibility = View.VISIBLE
        textView.text = text
        textView.setBackgroundResource(backgroundRes)

        // Purchase buttons keep their own size; other tags use 11 for text up to 15 characters and
        // 9 for longer, e.g. a 16-character platform list drops to 9.
        if (!isPurchaseButton) {
            if (textView.text.length <= 15) {
                textView.textSize = 11f
            } else {
                textView.textSize = 9f
            }
        }

        // Color.parseColor accepts forms such as "#FFFFFF" or "#AARRGGBB"; a malformed remote
        // value throws, the stack trace is printed, and the view keeps whatever text colour it had
        // before.
        if (textColor != null) {
            try {
                val color = Color.parseColor(textColor)
                val colorStateList = ColorStateList.valueOf(color)
                textView.setTextColor(colorStateList)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            textView.setTextColor(Color.WHITE)
        }

        // The tint recolours the background drawable; a malformed value is caught the same way and
        // leaves the previous tint in place.
        if (backgroundTintColor != null) {
            try {
                val color = Color.parseColor(backgroundTintColor)
                val colorStateList = ColorStateList.valueOf(color)
                textView.backgroundTintList = colorStateList
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Clearing the tint lets the drawable's own colours show, so a view reused from a
            // tinted pay tag doesn't keep that colour.
            textView.backgroundTintList = null
        }

    }

}
