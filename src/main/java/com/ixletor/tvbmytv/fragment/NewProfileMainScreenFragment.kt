/*
 * Builds a profile and subscription page: the profile picker, account info, upsell campaigns and
 * purchasable offers, all shown as rows of one recycler list. getUpSellOffer requests the
 * purchasable data and the profile listing together. It zips them into a ProfileDataHolder off the
 * main thread, and the observer stores that holder and rebuilds every row through setViews. When
 * opened through newInstance, the selectedItems and libIds arguments mark the matching campaigns
 * or offers as selected and move the remaining selected items to the top of the offer list. Row
 * clicks are routed by their "action" string to profile switching, profile management or
 * PaymentManagerKt.handleBuyAction.
 */
package com.ixletor.tvbmytv.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixletor.tvbmytv.activity.HomeActivity
import com.ixletor.tvbmytv.activity.ProfileMainScreenActivity
import com.ixletor.tvbmytv.activity.ProgrammeDetailActivity
import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity
import com.ixletor.tvbmytv.activity.TVBDrawerFragmentActivity
import com.ixletor.tvbmytv.activity.TVBFragmentActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.app.constant.DeepLinkManager
import com.ixletor.tvbmytv.feature.user.Repository
import com.ixletor.tvbmytv.feature.user.ResponsePurchaseableData
import com.ixletor.tvbmytv.feature.user.ResponseUserProfilePicAndBackground
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.listrow.recycler.CampaignItemRow
import com.ixletor.tvbmytv.listrow.recycler.EmptyRow
import com.ixletor.tvbmytv.listrow.recycler.OfferItemRow
import com.ixletor.tvbmytv.listrow.recycler.TextRow
import com.ixletor.tvbmytv.listrow.recycler.UserInfoRow
import com.ixletor.tvbmytv.listrow.recycler.UserListingRow
import com.ixletor.tvbmytv.manager.MenuMode
import com.ixletor.tvbmytv.manager.PurchaseHelper
import com.ixletor.tvbmytv.manager.SideMenuManagerNew
import com.ixletor.tvbmytv.manager.UserAccountProfileHelper
import com.ixletor.tvbmytv.manager.UserSubscriptionManager
import com.ixletor.tvbmytv.manager.payment.PaymentManager
import com.ixletor.tvbmytv.manager.payment.PaymentManagerKt
import com.ixletor.tvbmytv.model.OfferGroup
import com.ixletor.tvbmytv.model.Profile
import com.ixletor.tvbmytv.model.local.TVODPurchasableItem
import com.ixletor.tvbmytv.model.server.PurchaseableDataParams
import com.ixletor.tvbmytv.widget.TrackingManager
import com.redsoapp.sniper.SniperManager
import com.cydara.mytvsuper.R
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.util.ArrayList
import java.util.Comparator
import kotlin.jvm.JvmStatic

class NewProfileMainScreenFragment : TVBRecyclerListFragment() {
	/**
	 * Holds the subscription made in getPurchaseInfo; onDetach clears it so a late zipped result
	 * is not delivered to a detached fragment.
	 */
	private val disposables = CompositeDisposable()
	/**
	 * Last holder delivered by the observer; setViews reads it and does nothing with the rows
	 * while it is still null.
	 */
	private var dataHolder: ProfileDataHolder? = null
	private lateinit var backgroundImage: ImageView
	private var noSubscriptionText: TextView? = null
	/**
	 * Item codes computed in handleApiData; onResume re-sends the page view only once this is set,
	 * that is after the first load.
	 */
	private var trackingIds: String? = null
	/**
	 * Items passed in through arguments; handleApiData removes those matched to a campaign, so
	 * only unmatched ones are later prepended as offers.
	 */
	private var selectedItems: ArrayList<TVODPurchasableItem>? = null
	private var libIds: ArrayList<String> = ArrayList()

	/**
	 * copy carries over purchasableItems and offerGroup as the same list references, and leaves
	 * userProfileList null in the new holder.
	 */
	class ProfileDataHolder : Serializable {
		var purchasableItems: List<TVODPurchasableItem>? = null
		var userProfileList: ArrayList<Profile>? = null
		var offerGroup: List<OfferGroup.Group> = arrayListOf()

		fun copy(): ProfileDataHolder {
			val holder = ProfileDataHolder()
			holder.purchasableItems = purchasableItems
			holder.offerGroup = offerGroup
			return holder
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View? {
		// The layout, pull-to-refresh flag and layout manager are assigned before the base
		// onCreateView runs.
		layoutRes = R.layout.fragment_booking_profile
		needPullToRefresh = false
		layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
		super.onCreateView(inflater, container, savedInstanceState)
		if (activity is TVBDrawerFragmentActivity) {
			(activity as TVBDrawerFragmentActivity?)?.onCatalogUpdated()
		}

		initViews(rootView)

		return rootView
	}

	private fun initViews(view: View) {
		backgroundImage = view.findViewById(R.id.img_background)
		noSubscriptionText = view.findViewById(R.id.noSubscriptionText)


		// Sets 15dp left and right margins on the list and assigns the params back so the change
		// takes effect.
		val params = recyclerView.layoutParams as ViewGroup.MarginLayoutParams
		params.setMargins(App.dpToPx(15), App.dpToPx(0), App.dpToPx(15), App.dpToPx(0))
		recyclerView.requestLayout()
		recyclerView.layoutParams = params
	}

	/**
	 * Runs only when there are selected items and libIds. Example: selectedItems [A], libIds
	 * ["x"], purchasableItems [B with lib x, C with lib y]. B is dropped because it shares "x",
	 * giving [A, C]. The !! expects purchasableItems to be set whenever both inputs are non-empty.
	 */
	private fun addSelectedItemsToPurchasableItems(dataHolder: ProfileDataHolder) {
		if (!selectedItems.isNullOrEmpty() && libIds.isNotEmpty()) {
			selectedItems?.forEach { it.isSelected = true }

			val mList = arrayListOf<TVODPurchasableItem>()
			dataHolder.purchasableItems!!.forEach { purchasableItem ->
				if (!isTVODPurchasableItemHasLibId(purchasableItem.lib_ids, libIds)) {
					mList.add(purchasableItem)
				}
			}
			mList.addAll(0, selectedItems!!)

			dataHolder.purchasableItems = mList
		}

	}

	/**
	 * Returns true as soon as any target id appears in tvodLibIds. A null or empty tvodLibIds
	 * gives false for any targets.
	 */
	private fun isTVODPurchasableItemHasLibId(
		tvodLibIds: List<String?>?, targetIds: List<String>
	): Boolean {
		if (tvodLibIds.isNullOrEmpty()) {
			return false
		}
		for (id in targetIds) {
			if (tvodLibIds.contains(id)) {
				return true
			}
		}
		return false
	}

	/**
	 * Show UpSell campaigns, offers
	 * in a Booking style page
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// newInstance stores both keys. A non-null selectedItems also switches the close button to
		// back navigation below.
		arguments?.let {
			selectedItems = it.getSerializable("selectedItems") as ArrayList<TVODPurchasableItem>
			libIds = it.getSerializable("libIds") as ArrayList<String>
		}

		this@NewProfileMainScreenFragment.setLeft(R.drawable.btn_nav_close) {
			if (selectedItems != null) {
				fragmentActivity.onBackPressed()
			} else {
				goHome()
			}
		}
		getUpSellOffer()
	}

	override fun onResume() {
		super.onResume()
		trackingIds?.let {
			TrackingManager.startTrackPV(
				(activity as Activity?), TrackingManager.getTrackingHashMap(
					"scnName", "subscribe", "ID", it
				)
			)
		}
		// Fetches the profile again on every resume and redraws the list, so profile changes made
		// on another screen are shown.
		UserAccountProfileHelper.getUserAccountProfileFromServer(onSuccessCallback = { listAdapter.notifyDataSetChanged() })
	}

	override fun _onRowBtnClick(
		view: View, row: BaseRecyclerRow?, bundle: Bundle?
	) {
		// A missing bundle or action becomes "" and the click is ignored.
		val action = bundle?.getString("action", "") ?: ""
		if (action.isEmpty()) return

		when (action) {
			"clickTextRow" -> {
				// The tag matches the one set on the manage-profile TextRow in addRows.
				if (bundle?.getSerializable("tag") != null && bundle.getSerializable("tag") == CLICK_MANAGER_PROFILE
				) {
					handleClickedManagerProfile()
				}
			}
			"CLICK_USER" -> {
				bundle?.getSerializable("profile")?.let { handleClickedUser(it as Profile) }
			}
			"CLICK_ADD_PROFILE" -> {
				handleClickedAddProfile()
			}
			"clickCampaignItem" -> {
				bundle?.getSerializable("group")?.let { handleClickCampaignItem(it as OfferGroup.Group) }
			}
			"clickOfferItem" -> {
				bundle?.getSerializable("tvodPurchasableItem")
					?.let { handleClickOfferItem(it as TVODPurchasableItem) }
			}
		}
	}

	private fun handleClickedAddProfile() {
		TrackingManager.startTrackUserProfileChange()
		UserAccountProfileHelper.addProfile()
	}

	private fun handleClickedManagerProfile() {
		UserAccountProfileHelper.editProfile()
	}

	/**
	 * Tapping the profile already in use goes straight home without a change call. Any other
	 * profile is switched first, and tracking and goHome run in the change callback.
	 */
	private fun handleClickedUser(profile: Profile) {
		val currentProfile = UserAccountProfileHelper.currentProfile
		if (currentProfile != null && currentProfile.id == profile.id) {
			goHome()
			return
		}
		UserAccountProfileHelper.changeProfile(profile) {
			TrackingManager.startTrackUserProfileChange()
			goHome()
		}
	}

	private fun handleClickCampaignItem(group: OfferGroup.Group) {
		// Only the first campaign of the group decides purchasability, so the group is expected to
		// hold at least one. Non-purchasable groups are ignored without feedback.
		val item = group.upsell_campaigns[0]
		if (!item.isPurchasable) return

		TrackingManager.startTrack(
			App.curAct, TrackingManager.getTrackingHashMap(
				"event", "btnClick", "resID", "purchase", "type", "subscribe/purchase",
				"ID", item.code, "programID", ""
			)
		)
		PaymentManagerKt.handleBuyAction(
			activity, this, ArrayList(listOf(group)), PurchaseHelper.MODE_SUBSCRIBE
		)
	}

	private fun handleClickOfferItem(tvodPurchasableItem: TVODPurchasableItem) {
		PaymentManagerKt.handleBuyAction(
			activity,
			this,
			ArrayList(listOf(tvodPurchasableItem)),
			null,
			tvodPurchasableItem,
			tvodPurchasableItem.lib_ids ?: libIds,
			ArrayList(),
			null,
			PurchaseHelper.MODE_SUBSCRIBE,
			""
		)
	}

	/**
	 * Registers a type name for each row class that addRows creates.
	 */
	override fun onInitRowType(list: ArrayList<String>?) {
		list?.apply {
			add("TextRow")
			add("UserListingRow")
			add("OfferItemRow")
			add("CampaignItemRow")
			add("UserInfoRow")
			add("EmptyRow")
		}
	}

	private fun getUpSellOffer() {
		showLoading()
		// Each load starts from a fresh holder, so reload discards everything from the previous
		// result.
		getPurchaseInfo(ProfileDataHolder())
	}

	private fun getPurchaseInfo(dataHolder: ProfileDataHolder) {
		val getPurchaseableDataObservable =
			Repository.getBossInstance().getPurchaseableDataObservable(
				"USERGROUP_ID_PLACEHOLDER",
				App.getToken(),
				PurchaseableDataParams()
			)
		val getUserProfileListingObservable =
			Repository.getBossInstance().getUserProfileListingObservable(App.getToken(), "USERGROUP_ID_PLACEHOLDER")

		// zip emits once both requests have produced a value, and the combiner runs on the io
		// thread. It first updates the shared profile state in UserAccountProfileHelper and then
		// builds the holder from it. If either request fails, onError only hides loading and the
		// existing rows stay unchanged.
		Observable.zip(getPurchaseableDataObservable, getUserProfileListingObservable,
			{ purchasableItem, responseUserProfileListing ->
				UserAccountProfileHelper.handleProfileApiResult(responseUserProfileListing, null)
				handleApiData(dataHolder, purchasableItem, UserAccountProfileHelper.accountProfiles)
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(getPurchasedInfoObserver())
	}

	private fun handleApiData(
		dataHolder: ProfileDataHolder,
		result: ResponsePurchaseableData,
		userProfileList: ArrayList<Profile>
	): ProfileDataHolder {
		// Saved so onResume can repeat this page view with the same codes.
		trackingIds = PurchaseHelper.getPurchaseItemCodeList(
			result.payPerViewOffer, result.offerGroup, result.normalOffer
		)

		TrackingManager.startTrackPV(
			(activity as Activity?), TrackingManager.getTrackingHashMap(
				"scnName", "subscribe", "ID", trackingIds
					?: ""
			)
		)

		// Each selected item is compared with the campaigns of every group. The first match marks
		// the item and its group selected and jumps to the next item through the labelled
		// continue. Example: selected [A, B] and A matches a campaign in group G, so G is shown
		// selected and selectedItems becomes [B].
		selectedItems?.let { list ->
			val selectedList = arrayListOf<TVODPurchasableItem>()
			selected@ for (selectedPurchase in list) {
				for (offerGroup in result.offerGroup) {
					for (campaign in offerGroup.upsell_campaigns) {
						if (selectedPurchase.isSameLibGrouping(campaign)) {
							selectedPurchase.isSelected = true
							offerGroup.isSelected = true
							selectedList.add(selectedPurchase)
							continue@selected
						}
					}
				}

			}

			// Matched items leave selectedItems here, so addSelectedItemsToPurchasableItems does
			// not prepend them as offers too.
			this.selectedItems?.removeAll(selectedList)
		}
		dataHolder.purchasableItems = result.normalOffer
		dataHolder.offerGroup = result.offerGroup
		dataHolder.userProfileList = userProfileList

		addSelectedItemsToPurchasableItems(dataHolder)

		return dataHolder
	}

	/**
	 * Returns the last page whose display level and sub level both equal the user's, or null if
	 * none matches.
	 */
	private fun getLaunchPageByUserDisplayLevel(launchPages: List<ResponseUserProfilePicAndBackground.LaunchPage>): ResponseUserProfilePicAndBackground.LaunchPage? {
		var launchPage: ResponseUserProfilePicAndBackground.LaunchPage? = null
		for (mLaunchPage in launchPages) {
			if (UserSubscriptionManager.getUserUiDisplayLevel() == mLaunchPage.ui_display_level) {
				if (UserSubscriptionManager.getUserUiSubDisplayLevel() == mLaunchPage.ui_sub_display_level) {
					launchPage = mLaunchPage
				}
			}
		}
		return launchPage
	}

	private fun getPurchasedInfoObserver(): Observer<ProfileDataHolder> {
		return object : Observer<ProfileDataHolder> {
			override fun onSubscribe(d: Disposable) {
				disposables.add(d)
			}

			/**
			 * Runs on the main thread because of observeOn, so setViews can update views directly.
			 */
			override fun onNext(data: ProfileDataHolder) {
				dataHolder = data
				setViews()
			}

			override fun onError(e: Throwable) {
				hideLoading()
				e.printStackTrace()
			}

			override fun onComplete() {
				hideLoading()
			}
		}
	}

	private fun setViews() {
		// A local copy lets the null check smart-cast the mutable property.
		val dataHolder = dataHolder
		if (dataHolder != null) {
			loadBgImage(backgroundImage)

			rows.clear()
			addRows(dataHolder)
			listAdapter.notifyDataSetChanged()
		}

		selectedItems?.let {
			if (it.isNotEmpty()) {
				scrollToSelectedItem()
			}
		}
	}

	/**
	 * Called from setViews only when selected items remain after matching.
	 */
	private fun scrollToSelectedItem() {
	}

	/**
	 * Row order: top spacer, profile title, profile list, manage button, rule, account info, rule,
	 * subscription title, campaigns, offers, bottom spacer. EmptyRow with a height and colour acts
	 * as a spacer, and the 1dp white ones draw the horizontal rules.
	 */
	private fun addRows(dataHolder: ProfileDataHolder) {
		rows.add(
			EmptyRow(
				"", App.dpToPx(24), ContextCompat.getColor(requireContext(), R.color.tran)
			)
		)

		rows.add(TextRow(getString(R.string.TXT_Select_User_Profile))
			.setColor(ContextCompat.getColor(requireContext(), R.color.white)).setTextSize(18)
			.setTextStyle(Typeface.BOLD))

		rows.add(UserListingRow(dataHolder.userProfileList))

		rows.add(TextRow(getString(R.string.TXT_User_Profile_Manage_User_Profile))
			.setColor(ContextCompat.getColor(requireContext(), R.color.white)).setTextSize(17)
			.setTextAlign(View.TEXT_ALIGNMENT_CENTER).setTextDrawable(
				ContextCompat.getDrawable(
					requireContext(), R.drawable.btn_round_white_border
				)
			).setGravity(Gravity.CENTER_HORIZONTAL).setTag(CLICK_MANAGER_PROFILE)
			.setLayoutWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
			.setTextLeftPadding(App.dpToPx(28))
			.setTextTopPadding(App.dpToPx(8))
			.setTextRightPadding(App.dpToPx(28))
			.setTextBottomPadding(App.dpToPx(8))
		)

		rows.add(
			EmptyRow(
				"", App.dpToPx(8), ContextCompat.getColor(requireContext(), R.color.tran)
			)
		)
		rows.add(
			EmptyRow(
				"",
				App.dpToPx(1),
				ContextCompat.getColor(
					requireContext(), R.color.white
				)
			)
		)

		rows.add(EmptyRow("", App.dpToPx(11), ContextCompat.getColor(requireContext(), R.color.tran)))
		val row = UserInfoRow()
		// isNewLayout is set through the class, not the instance, so it is shared by every
		// UserInfoRow.
		UserInfoRow.isNewLayout = true
		rows.add(row)
		rows.add(EmptyRow("", App.dpToPx(11), ContextCompat.getColor(requireContext(), R.color.tran)))

		rows.add(
			EmptyRow(
				"",
				App.dpToPx(1),
				ContextCompat.getColor(
					requireContext(), R.color.white
				)
			)
		)

		rows.add(EmptyRow("", App.dpToPx(16), ContextCompat.getColor(requireContext(), R.color.tran)))

		rows.add(
			TextRow(SniperManager.getAppString("launchpage_subscription"))
				.setColor(ContextCompat.getColor(requireContext(), R.color.white)).setTextSize(18)
				.setTextStyle(Typeface.BOLD)
		)

		addCampaignItemRow(dataHolder.offerGroup)
		addOfferItemRow(dataHolder.purchasableItems)

		rows.add(EmptyRow("", App.dpToPx(24), ContextCompat.getColor(requireContext(), R.color.tran)))
	}


	/**
	 * Each campaign is followed by a 10dp spacer. Campaigns are added before addOfferItemRow, so
	 * they always list above offers.
	 */
	private fun addCampaignItemRow(offerGroup: List<OfferGroup.Group>) {
		for (item in offerGroup) {
			rows.add(CampaignItemRow(item))
			rows.add(
				EmptyRow(
					"", App.dpToPx(10), ContextCompat.getColor(requireContext(), R.color.tran)
				)
			)
		}
	}

	private fun addOfferItemRow(offerItem: List<TVODPurchasableItem>?) {
		// A null offer list adds no rows.
		if (offerItem == null) return
		for (item in offerItem) {
			rows.add(OfferItemRow(item))
			rows.add(
				EmptyRow(
					"", App.dpToPx(10), ContextCompat.getColor(requireContext(), R.color.tran)
				)
			)
		}
	}

	/**
	 * Level 1 maps sub level 10 to launch_page_gold, 20 to landing_mytvgold_hkbn and anything else
	 * to landing_mytv. Other levels map 20 to landing_mytv_hkbn, 21 to landing_mytvsilver_hkbn and
	 * anything else to landing_mytv. Example: level 2, sub 21 gives landing_mytvsilver_hkbn.
	 */
	private fun loadBgImage(bgView: ImageView) {
		val res = when (UserSubscriptionManager.getUserUiDisplayLevel()) {
			1 -> {
				when (UserSubscriptionManager.getUserUiSubDisplayLevel()) {
					10 -> R.drawable.launch_page_gold
					20 -> R.drawable.landing_mytvgold_hkbn
					else -> R.drawable.landing_mytv
				}
			}
			else -> {
				when (UserSubscriptionManager.getUserUiSubDisplayLevel()) {
					10 -> R.drawable.landing_mytv
					20 -> R.drawable.landing_mytv_hkbn
					21 -> R.drawable.landing_mytvsilver_hkbn
					else -> R.drawable.landing_mytv
				}
			}
		}
		bgView.setImageResource(res)
	}

	/**
	 * Disposes any pending request and resets App.disableHomePagePopup before the base detach.
	 */
	override fun onDetach() {
		disposables.clear()
		App.disableHomePagePopup = false
		super.onDetach()
	}

	/**
	 * Host types are checked in order and the first match wins. A HomeActivity without a pending
	 * deep link falls through to the later checks, and if none matches nothing happens.
	 */
	fun goHome() {
		if (activity is HomeActivity && DeepLinkManager.hasDeepLink()) {
			(activity as HomeActivity).checkIsDeeplinkFlowSkipHome()
		} else if (activity is ProfileMainScreenActivity) {
			activity?.finish()
		} else if (activity is TVBDrawerFragmentActivity) {
			(activity as TVBDrawerFragmentActivity).onCatalogUpdated()
			(activity as TVBDrawerFragmentActivity).changeFragment(MenuMode.HOME, true)
		} else if (activity is TVBFragmentActivity) {
			// Marks home in the side menu before finishing this activity and starting
			// HomeActivity.
			SideMenuManagerNew.selectItem(MenuMode.HOME)
			val activity = activity as TVBFragmentActivity
			activity.finish()
			activity.startActivity(
				Intent(
					App.me, HomeActivity::class.java
				)
			)
		}
	}

	override fun reload() {
		getUpSellOffer()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// After a payment result that needs a refresh, programme-detail hosts go back and every
		// other host reloads this page.
		if (PaymentManager.isActivityResultNeedFresh(requestCode, resultCode, data)) {
			if (activity is ProgrammeDetailActivity || activity is ProgrammeDetailEpisodeActivity) {
				requireActivity().onBackPressed()
			} else {
				reload()
			}
		}
	}

	companion object {
		/**
		 * Tag carried by the manage-profile row and compared in _onRowBtnClick.
		 */
		const val CLICK_MANAGER_PROFILE = "CLICK_MANAGER_PROFILE"

		/**
		 * A fragment created here always has a non-null selectedItems, so its close button
		 * navigates back instead of going home.
		 */
		@JvmStatic
		fun newInstance(
			selectedItems: ArrayList<TVODPurchasableItem>,
			libIds: ArrayList<String>
		) =
			NewProfileMainScreenFragment().apply {
				arguments = Bundle().apply {
					putSerializable(
						"selectedItems", selectedItems
					)
					putSerializable(
						"libIds", libIds
					)
				}
			}
	}

	/**
	 * Orders items that need a campaign quota but have none remaining after the others.
	 */
	private class QuotaComparator : Comparator<TVODPurchasableItem> {
		/**
		 * Example: item1 needs a campaign quota and has none left, giving 1. Any other item1 gives
		 * 0, whatever item2 is.
		 */
		override fun compare(item1: TVODPurchasableItem, item2: TVODPurchasableItem): Int {
			return if (item1.isNeedCampaignQuota && !item1.isQuotaRemained) 1 else 0
		}
	}
}
