/*
 * Shows the account's profiles as one vertical list row over a background picked from the
 * subscription display levels, and lets the user switch to or add a profile. onCreateView sets
 * layout and list options before the base class inflates, then onViewCreated fills the list from
 * the helper's cached profiles. reload first refetches profiles from the server, then rebuilds the
 * same list. Row clicks arrive as bundles whose "action" string selects the handler. Picking a
 * profile changes it through the helper and then opens the launch page on the host activity.
 */
package com.ixletor.tvbmytv.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixletor.tvbmytv.activity.TVBFragmentActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.feature.user.ResponseUserProfilePicAndBackground
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.listrow.recycler.UserListingRow
import com.ixletor.tvbmytv.manager.UserAccountProfileHelper
import com.ixletor.tvbmytv.manager.UserSubscriptionManager
import com.ixletor.tvbmytv.model.Profile
import com.cydara.mytvsuper.R

import io.reactivex.disposables.Disposable

class SelectProfileFragment : TVBRecyclerListFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout, pull-to-refresh flag and layout manager are set before super.onCreateView
        // builds rootView. initViews needs that rootView, so it runs after.
        layoutRes = R.layout.fragment_select_profile
        needPullToRefresh = false
        setLayoutManager(LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false))
        super.onCreateView(inflater, container, savedInstanceState)
        initViews(rootView)
        return rootView
    }


    override fun _onRowBtnClick(view: View?, row: BaseRecyclerRow?, bundle: Bundle?) {
        // A missing bundle or action becomes an empty string and the click is ignored, as is any
        // action other than the two handled below.
        val action = bundle?.getString("action") ?: ""

        if (action.isEmpty()) {
            return
        }
        when (action) {
            "CLICK_USER" -> {
                // The serialized "profile" extra is cast to Profile. A null extra does nothing.
                val profile = bundle?.getSerializable("profile")
                profile?.let {
                    handleClickedUser(it as Profile)
                }
            }
            "CLICK_ADD_PROFILE" -> {
                handleClickedAddProfile()
            }
        }
    }

    private fun handleClickedUser(profile: Profile) {
        // The launch page is started from the callback passed to changeProfile, so it runs after
        // the helper calls back. The cast assumes the host activity is a TVBFragmentActivity.
        UserAccountProfileHelper.changeProfile(profile) {
            (activity as TVBFragmentActivity).startLaunchPage()
        }
    }

    private fun handleClickedAddProfile() {
        UserAccountProfileHelper.addProfile()
    }

    override fun reload() {
        // Only a success callback is passed, so this fragment leaves its current rows unchanged
        // when the fetch does not succeed.
        UserAccountProfileHelper.getUserAccountProfileFromServer(onSuccessCallback = {
            getProfileList()
        })
    }


    private lateinit var backgroundImage: ImageView
    private var disposable: Disposable? = null


    private fun initViews(view: View) {
        hideLeft()

        // reset margins
        val lp = recyclerView.layoutParams
        (lp as ViewGroup.MarginLayoutParams).setMargins(App.dpToPx(0), App.dpToPx(0), App.dpToPx(0), App.dpToPx(0))
        // The zeroed margins are reassigned to the list's layout params after the layout request.
        recyclerView.requestLayout()
        recyclerView.layoutParams = lp

        backgroundImage = view.findViewById(R.id.img_background)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after onCreateView, so backgroundImage is already set when handleApiData loads the
        // background.
        getProfileList()
    }


    private fun getProfileList() {
        // handle api data
        handleApiData(UserAccountProfileHelper.accountProfiles)
    }


    /**
     * Each refresh re-reads the display levels for the background. Clearing rows first leaves
     * exactly one UserListingRow holding the whole profile list.
     */
    private fun handleApiData(userProfileList: ArrayList<Profile>) {
        // load background image
        loadBgImage(backgroundImage)

        // refresh
        rows.clear()
        addRows(userProfileList)
        listAdapter.notifyDataSetChanged()
    }

    private fun addRows(userProfileList: ArrayList<Profile>) {
        rows.add(UserListingRow(userProfileList))
    }

    private fun loadBgImage(bgView: ImageView) {

        // Example: level 1 with sub level 20 gives landing_mytvgold_hkbn, while any other level
        // with sub level 20 gives landing_mytv_hkbn. Sub level 21 matters only outside level 1, so
        // level 1 with 21 falls back to landing_mytv.
        val uiDisplayLevel = UserSubscriptionManager.getUserUiDisplayLevel()
        val uiSubDisplayLevel = UserSubscriptionManager.getUserUiSubDisplayLevel()

        // pick the landing background from the user's display level and sub display level
        bgView.setImageResource(
            when (uiDisplayLevel) {
                1 -> {
                    when (uiSubDisplayLevel) {
                        10 -> R.drawable.launch_page_gold
                        20 -> R.drawable.landing_mytvgold_hkbn
                        else -> R.drawable.landing_mytv
                    }
                }
                else -> {
                    when (uiSubDisplayLevel) {
                        20 -> R.drawable.landing_mytv_hkbn
                        21 -> R.drawable.landing_mytvsilver_hkbn
                        else -> R.drawable.landing_mytv
                    }
                }
            }
        )
    }


    private fun getLaunchPageByUserDisplayLevel(launchPageList: List<ResponseUserProfilePicAndBackground.LaunchPage>): ResponseUserProfilePicAndBackground.LaunchPage? {
        var launchPage: ResponseUserProfilePicAndBackground.LaunchPage? = null
        for (lp in launchPageList) {
            if (UserSubscriptionManager.getUserUiDisplayLevel() == lp.ui_display_level && UserSubscriptionManager.getUserUiSubDisplayLevel() == lp.ui_sub_display_level) {
                launchPage = lp
            }
        }
        return launchPage
    }

    override fun onPause() {
        disposable?.dispose()
        super.onPause()
    }

    override fun onInitRowType(list: ArrayList<String>?) {
        // The added name matches the class of the only row that addRows creates.
        list?.add("UserListingRow")
    }


    companion object {

        /**
         * Lets Java callers write SelectProfileFragment.newInstance() without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance() =
            SelectProfileFragment()
    }
}
