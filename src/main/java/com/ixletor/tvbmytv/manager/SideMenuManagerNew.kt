/*
 * Builds and drives the app's left side menu inside a ResideMenu, and turns a menu choice into a
 * fragment swap or an activity change. initProperties must run first: it keeps the menu weakly and
 * stores the callback. initMenu then rebuilds every item in a fixed order, and the selection
 * lookups read that order as positions. A tap highlights its item and lends its
 * DefaultMenuListener to the menu while the menu closes, so the listener's closeMenu can navigate;
 * the listeners defined here do that through applyMenuAction. The shared mode and
 * selectedCategoryId remember the last container destination, so a rebuild restores the highlight
 * and a repeated choice is dropped.
 */
package com.ixletor.tvbmytv.manager

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixletor.tvbmytv.Common
import com.ixletor.tvbmytv.activity.HomeActivity
import com.ixletor.tvbmytv.activity.LiveActivity
import com.ixletor.tvbmytv.activity.SuperUpdateWebActivity
import com.ixletor.tvbmytv.activity.TVBFragmentActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.app.constant.DeepLinkManager
import com.ixletor.tvbmytv.feature.remotecontrol.RemoteControlFragment
import com.ixletor.tvbmytv.feature.remotecontrol.firelighty.FireLightyManager
import com.ixletor.tvbmytv.fragment.MenuTabContainerFragment
import com.ixletor.tvbmytv.fragment.MyDownloadFragment
import com.ixletor.tvbmytv.fragment.SettingFragment
import com.ixletor.tvbmytv.fragment.home.MyHistoryFragment
import com.ixletor.tvbmytv.fragment.home.MyPlayListTabFragment
import com.ixletor.tvbmytv.listrow.StickerIconName
import com.ixletor.tvbmytv.listrow.StickerItemAdapter
import com.ixletor.tvbmytv.listrow.recycler.UserAccountAdapter
import com.ixletor.tvbmytv.manager.payment.PaymentManagerKt
import com.ixletor.tvbmytv.manager.state.StateManager
import com.ixletor.tvbmytv.util.UtilDialog
import com.ixletor.tvbmytv.util.UtilLang
import com.ixletor.tvbmytv.util.WhatsappStickerUtil
import com.ixletor.tvbmytv.util.kmm.model.extension.getImage
import com.ixletor.tvbmytv.util.kmm.model.extension.getName
import com.ixletor.tvbmytv.util.kmm.model.extension.getPromoText
import com.ixletor.tvbmytv.util.kmm.model.extension.getUrl
import com.ixletor.tvbmytv.widget.TrackingManager
import com.ixletor.tvbmytv.widget.sidemenu.ResideEditorialItemMenuItem
import com.ixletor.tvbmytv.widget.sidemenu.ResideMenu
import com.ixletor.tvbmytv.widget.sidemenu.ResideMenuHistoryHeaderItem
import com.ixletor.tvbmytv.widget.sidemenu.ResideMenuItem
import com.ixletor.tvbmytv.widget.sidemenu.ResideMenuProfileItem
import com.redsoapp.sniper.SniperManager
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.LayoutAddWhatsappStickerDialogBinding
import com.cydara.mytvsuper.databinding.LayoutSwitchAccountBottomSheetBinding
import helper.BossTempTokenHelper
import helper.BossUpsellHelper
import helper.ConfigHelper
import helper.user.UserAccountHelper
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.math.max
import model.boss.AvailableUpsell
import model.boss.AvailableUpsellPromoType
import model.category.category_list.Category
import model.history.get_list.HistoryListItem

object SideMenuManagerNew {

    /**
     * Tag put on the history header so addHistoryCells can find it again among the menu items;
     * everything from that header down is treated as history.
     */
    private const val HISTORY_HEADER = "HISTORY_HEADER"
    /**
     * Every item is added to and read back from this one side, so positions from
     * getMenuItems(menuDirection) follow the order in which initMenu adds items.
     */
    private const val menuDirection = ResideMenu.DIRECTION_LEFT

    /**
     * Held weakly so this object does not keep the menu alive; each use goes through get() and
     * does nothing once the reference is cleared. Because it is lateinit, reading it before
     * initProperties throws, which is why several entry points check isInitialized first.
     */
    internal lateinit var resideMenu: WeakReference<ResideMenu>
    /**
     * Set when applyMenuAction hands off to HomeActivity instead of swapping a fragment, and
     * cleared when the fragment branch runs; while it is set, the next applyMenuAction call is not
     * dropped as a duplicate.
     */
    private var isFragmentTransactionPending = false
    /**
     * Last destination that opens in the fragment container; null after resetMenu, which also
     * stops initMenu from restoring a highlight.
     */
    var mode: MenuMode? = null
        private set
    /**
     * Category id paired with mode for TEMPLATE destinations; it is compared with the incoming id
     * to spot a repeated choice.
     */
    var selectedCategoryId: Int? = null
        private set

    /**
     * Stored by initProperties; lateinit, so it has to be set there before any use.
     */
    internal lateinit var callback: SideMenuManagerNew.Callback

    /**
     * Must run before closeMenu, addHistoryCells or any other call that reaches resideMenu without
     * an isInitialized check.
     */
    fun initProperties(resideMenu: ResideMenu, callback: Callback) {
        this.resideMenu = WeakReference(resideMenu)
        this.callback = callback
    }

    /**
     * Clears only the remembered mode; selectedCategoryId stays, and the highlight on screen is
     * untouched until the next rebuild or selection.
     */
    fun resetMenu() {
        mode = null
    }

    fun closeMenu() {
        if (resideMenu.get()?.isOpened == true) {
            resideMenu.get()?.closeMenu()
        }
    }

    /**
     * Rebuilds the whole menu: old items are removed and the list is scrolled to the top, then
     * items are added in this exact order, which getPosInMenu and getCategoryPos read as
     * positions. Some items appear only when their checks pass: values from
     * SniperManager.getAppString equal to "1", the kids profile check, the login state or the
     * upsell helper. Does nothing when act is null or initProperties has not run.
     */
    fun initMenu(act: TVBFragmentActivity?) {
        Log.d("sideMenu", "sideMenu initMenu")

        if (act == null) {
            return
        }

        if (!this::resideMenu.isInitialized) {
            return
        }

        resideMenu.get()?.removeAllMenuItem()
        resideMenu.get()?.scrollToTop()

        addBossItem(act)

        // Upgrade entry with no icon id (-1) and an empty title, added only when the upsell helper
        // allows the side-menu upgrade view.
        if (BossUpsellHelper.isShowUpgradeView(BossUpsellHelper.UpgradeViewType.SIDE_MENU)) {
            addMenuItem(
                -1,
                "",
                MenuMode.UPSELL_UPGRADE,
                UpsellMenuListener()
            )
        }

        val title = act.getString(R.string.TXT_Menu_Member_Profile)
        addMenuItem(
            R.drawable.state_menu_activate,
            title,
            MenuMode.PROFILE,
            ProfileMenuListener(act)
        )

        val menuHistory = act.getString(R.string.TXT_MENU_History)
        addMenuItem(
            R.drawable.state_menu_myhistory,
            menuHistory,
            MenuMode.MY_HISTORY,
            HistoryMenuListener(act)
        )

        val menuPlaylist = act.getString(R.string.TXT_MENU_Playlist)
        addMenuItem(
            R.drawable.state_menu_fav,
            menuPlaylist,
            MenuMode.MY_PLAYLIST,
            PlaylistMenuListener(act)
        )

        //live
        val menuLive = act.getString(R.string.TXT_MENU_Live)
        addMenuItem(
            R.drawable.state_menu_tv,
            menuLive,
            MenuMode.TV,
            TvMenuListener(act)
        )

        //superupdate
        if (!UserAccountProfileHelper.isKidsProfile()) {
            // Skipped for kids profiles; the title comes from the app string, with the local
            // resource as the fallback.
            addMenuItem(
                R.drawable.state_menu_scoop,
                SniperManager.getAppString(
                    "super_update_side_menu_text",
                    act.getString(R.string.TXT_MENU_Scoop_News_Tips)
                ),
                MenuMode.SUPER_UPDATE,
                ScoopPlusMenuListener(act)
            )
        }

        //AI Assistant
        if (SniperManager.getAppString("ai_assistant_enable", "0") == "1") {
            // Uses the icon-URL overload: drawable id 0, with the image URL and the title taken
            // from app strings.
            addMenuItem(
                0,
                SniperManager.getAppString("ai_assistant_menu_img"),
                SniperManager.getAppString("ai_assistant_title"),
                MenuMode.AI_ASSISTANT_WEB,
                null,
                AiAssistantMenuListener(act)
            )
        }

        // Home
        val menuHome = App.me.getString(R.string.TXT_ALL_Home)
        addMenuItem(
            R.drawable.state_menu_mytv,
            menuHome,
            MenuMode.HOME,
            HomeMenuListener(act)
        )

        // Category templates
        for (category in CategoryManagerNew.categories.value!!) {
            // categories.value!! throws if the category list has not been loaded yet. One TEMPLATE
            // item per category is placed right after Home, and getCategoryPos relies on that
            // adjacency.
            addMenuItem(
                R.drawable.state_menu_tvod,
                category.getName(),
                MenuMode.TEMPLATE,
                category,
                CategoryMenuListener(category, act)
            )
        }

        // Redeem
        val menuRedeem = SniperManager.getAppString("cpr_redeem_service")
        // Its own click listener checks privilege access first and stops when that fails;
        // otherwise it starts redeem on App.curAct.
        addMenuItem(
            R.drawable.state_menu_redeem,
            menuRedeem,
            MenuMode.REDEEM,
            object : DefaultMenuListener() {
                override fun closeMenu() {
                    applyMenuAction(act, MenuMode.REDEEM)
                }
            }
        ).setOnClickListener {
            if (!CasaHelper.canUserPrivilegeAccessible(act)) {
                return@setOnClickListener
            }
            MGMHelper.startRedeem(App.curAct, true)
        }

        // Referral
        if (SniperManager.getAppString("mgm_master_enable", "0") == "1") {
            // Shown only when the referral flag is "1"; a tap opens the referral URL on the
            // current activity.
            addMenuItem(
                R.drawable.state_menu_referral,
                SniperManager.getAppString("mgm_icon_app_menu"),
                SniperManager.getAppString("mgm_main_menu"),
                MenuMode.REFERRAL,
                null,
                object : DefaultMenuListener() {
                    override fun closeMenu() {
                        applyMenuAction(act, MenuMode.REFERRAL)
                    }
                }
            ).setOnClickListener {
                MGMHelper.startMgmUrl(
                    App.curAct
                )
            }
        }

        // Jetso LP
        if (MGMHelper.isLPEnabled()) {
            // A tap logs the sidebar entry, then opens the LP URL with side-bar UTM values.
            addMenuItem(
                R.drawable.state_menu_jetso,
                SniperManager.getAppString("lp_icon_app_menu"),
                SniperManager.getAppString("stb_menu_lp", "Jetso 專區"),
                MenuMode.LP,
                null,
                object : DefaultMenuListener() {
                    override fun closeMenu() {
                        applyMenuAction(act, MenuMode.LP)
                    }
                }
            ).setOnClickListener {
                MGMHelper.trackLPEntryClicked("sidebar_Android", "side_bar")
                MGMHelper.startLpUrl(
                    App.curAct,
                    SuperUpdateWebActivity.getUTMHashMap("SideBar_Jetso", "jetso", "jetso")
                )
            }
        }

        // Affiliate
        if (SniperManager.getAppString("aff_master_enable", "0") == "1") {
            // Shown only when the affiliate flag is "1"; a tap logs the entry and opens the
            // affiliate URL with its own UTM values.
            addMenuItem(
                R.drawable.state_menu_jetso,
                SniperManager.getAppString("aff_icon_app_menu"),
                SniperManager.getAppString("aff_menu_title_name"),
                MenuMode.AFFILIATE,
                null,
                object : DefaultMenuListener() {
                    override fun closeMenu() {
                        applyMenuAction(act, MenuMode.AFFILIATE)
                    }
                }
            ).setOnClickListener {
                MGMHelper.trackAffEntryClicked("side_bar")
                MGMHelper.startAffUrl(
                    App.curAct,
                    null,
                    SuperUpdateWebActivity.getUTMHashMap(
                        "SideBar_Affiliate",
                        "affiliate",
                        "affiliate"
                    )
                )
            }
        }

        //banner
        val firstBannerSideMenu =
            BossUpsellHelper.getUniversalSideBanner()?.firstOrNull()
        // Only the first universal side banner is used; its closeMenu override sends that upsell
        // to goPurchaseFromAvailableUpsell with the "sidebar" lead-in.
        if (firstBannerSideMenu != null) {
            addMenuItem(
                0,
                firstBannerSideMenu.getImage(),
                firstBannerSideMenu.getPromoText(),
                MenuMode.UPSELL_UNIVERSAL,
                null,
                object : DefaultMenuListener() {
                    override fun closeMenu() {
                        goPurchaseFromAvailableUpsell(firstBannerSideMenu, "sidebar")
                    }
                }
            )
        }

        // Remote
        val menuRemote = act.getString(R.string.TXT_MENU_Remote)
        addMenuItem(
            R.drawable.state_menu_remote,
            menuRemote,
            MenuMode.REMOTE,
            RemoteMenuListener(act)
        )

        // Download
        val menuDownload = act.getString(R.string.TXT_MENU_Download)
        addMenuItem(
            R.drawable.state_menu_mydownload,
            menuDownload,
            MenuMode.MY_DOWNLOAD,
            DownloadMenuListener(act)
        )

        // Chat
        val menuChat = act.getString(R.string.TXT_Live_Chat)
        val chatMenuItem = addMenuItem(
            R.drawable.state_menu_contact_us,
            menuChat,
            MenuMode.CHAT,
            object : DefaultMenuListener() {}
        )
        // The chat icon is drawn at three quarters of its size; with TalkBack on, its text gets a
        // different content description.
        chatMenuItem.setIconScale(0.75f)

        if (App.isTalkbackTurnedOn(act)) {
            chatMenuItem.textView.contentDescription = act.getString(R.string.TXT_LIVE_CHAT_Disable)
        }
        // Tracks the tap, then opens live chat on the current activity; the empty listener passed
        // above has no navigation of its own.
        chatMenuItem.setOnClickListener {
            TrackingManager.startTrackButton(App.curAct, "chat", "side")
            LiveChatManager.startLiveChat(App.curAct)
        }

        // Whatsapp sticker
        val menuWhatsappSticker = act.getString(R.string.TXT_MENU_Whatsapp_Sticker)
        addMenuItem(
            R.drawable.state_menu_whatsapp,
            menuWhatsappSticker,
            MenuMode.WHATSAPP_STICKER,
            object : DefaultMenuListener() {}
        ).setOnClickListener {
            handleStickerMenuItemClick()
        }

        // Setting
        val menuSetting = act.getString(R.string.TXT_MENU_Setting)
        addMenuItem(
            R.drawable.state_menu_setting,
            menuSetting,
            MenuMode.SETTINGS,
            SettingsMenuListener(act)
        )

        // Re-highlights the remembered destination, because the rebuild created fresh, unselected
        // items.
        mode?.let {
            updateMenuDisplay(menuMode = it, categoryId = selectedCategoryId)
        }

        // Leaves a plain listener in place, so opening the menu refreshes history and tracks,
        // while closing it without a tap navigates nowhere.
        resideMenu.get()?.menuListener = DefaultMenuListener()
    }

    /**
     * Adds the profile header item first. When logged in, its right arrow opens the account
     * switcher; when logged out, it shows no arrow (0, 0) and a tap closes the menu and opens
     * login.
     */
    private fun addBossItem(act: TVBFragmentActivity) {
        val item = ResideMenuProfileItem(act, null)
        if (ConfigHelper.isLoggedIn(false)) {
            item.setRightImage(R.drawable.btn_down, R.drawable.btn_down_hover) {
                showSwitchAccountDialog(act)
            }
        } else {
            item.setRightImage(0, 0) {
                resideMenu.get()?.closeMenu()
                CasaHelper.goLogin(act, false)
            }
        }
        resideMenu.get()?.addMenuItem(item, menuDirection)

        item.imageHome.setOnClickListener {
            // Prefer the current activity, fall back to the one given
            val activity = App.curAct ?: act
            if (ConfigHelper.isLoggedIn(false)) {
                TrackingManager.startTrackEvent(
                    App.curAct,
                    "btnClick",
                    TrackingManager.getTrackingHashMap(
                        "resID",
                        "profileService",
                        "type",
                        "home",
                        "scnName",
                        StateManager.getScreenName(),
                        "profileID",
                        UserAccountProfileHelper.currentProfileNumber
                    )
                )
                // Clearing mode first means the next menu rebuild restores no highlight while the
                // launch page opens.
                resetMenu()
                activity.startLaunchPage()
                resideMenu.get()?.closeMenu()
            } else {
                resideMenu.get()?.closeMenu()
                CasaHelper.goLogin(activity, false)
            }
        }
    }

    /**
     * Shortcut for items without a category.
     */
    private fun addMenuItem(
        drawableId: Int,
        title: String,
        menuMode: MenuMode,
        defaultMenuListener: DefaultMenuListener
    ): ResideMenuItem {
        return addMenuItem(drawableId, title, menuMode, null, defaultMenuListener)
    }

    /**
     * Creates the item with the application context and wires its tap: highlight it, lend it the
     * listener, close the menu if it is open and the tap is not intercepted, then put back a plain
     * listener. The returned item lets callers add their own click handling or styling.
     */
    private fun addMenuItem(
        drawableId: Int,
        title: String,
        menuMode: MenuMode,
        category: Category?,
        defaultMenuListener: DefaultMenuListener
    ): ResideMenuItem {
        val item = ResideMenuItem(App.me, drawableId, title, category, menuMode)
        item.setOnClickListener {
            updateMenuDisplay(menuMode, category?.categoryID)

            // The navigation lives in the listener's closeMenu override, so this item's listener
            // is handed to the menu before the menu is asked to close, and taken back after it, so
            // that a later close without a tap navigates nowhere.
            resideMenu.get()?.menuListener = defaultMenuListener

            // An intercepting listener keeps the menu open, so its closeMenu navigation is not
            // reached by this tap.
            if (!defaultMenuListener.isClickIntercepted() &&
                resideMenu.get()?.isOpened == true
            ) {
                resideMenu.get()?.closeMenu()
            }
            resideMenu.get()?.menuListener = DefaultMenuListener()
        }
        resideMenu.get()?.addMenuItem(item, menuDirection)
        return item
    }

    /**
     * Same flow as the overload above, for items whose icon comes from iconUrl as well as
     * drawableId.
     */
    private fun addMenuItem(
        drawableId: Int,
        iconUrl: String,
        title: String,
        menuMode: MenuMode,
        category: Category?,
        defaultMenuListener: DefaultMenuListener
    ): ResideMenuItem {
        val item = ResideMenuItem(App.me, drawableId, iconUrl, title, category, menuMode)
        item.setOnClickListener {
            updateMenuDisplay(menuMode, category?.categoryID)

            resideMenu.get()?.menuListener = defaultMenuListener

            if (!defaultMenuListener.isClickIntercepted() &&
                resideMenu.get()?.isOpened == true
            ) {
                resideMenu.get()?.closeMenu()
            }
            resideMenu.get()?.menuListener = DefaultMenuListener()
        }
        resideMenu.get()?.addMenuItem(item, menuDirection)
        return item
    }

    // Highlights the item of the given mode; modes that keep no selection leave the menu as it is
    private fun updateMenuDisplay(menuMode: MenuMode, categoryId: Int? = null) {
        if (!this::resideMenu.isInitialized) {
            return
        }

        if (doesMenuModeSkipUpdateUI(menuMode)) {
            return
        }

        // Deselects every item, then selects the one at the computed position; -1 means no item
        // matches, and everything stays unselected.
        resideMenu.get()?.getMenuItems(menuDirection)?.forEach {
            it.isSelected = false
        }
        val posInMenu = getPosInMenu(menuMode, categoryId)
        if (posInMenu != -1) {
            resideMenu.get()?.getMenuItems(menuDirection)?.get(posInMenu)?.isSelected = true
        }
    }

    /**
     * Modes that open a page, flow or dialog somewhere else, not a container fragment; they
     * neither move the highlight nor become the remembered mode. REMOTE counts when
     * FireLightyManager.hasUserSTB() is false. While logged out, MY_DOWNLOAD, REMOTE and
     * MY_PLAYLIST count too.
     */
    private fun doesMenuModeSkipUpdateUI(menuMode: MenuMode?): Boolean {
        return menuMode == MenuMode.PROFILE ||
            menuMode == MenuMode.REDEEM ||
            menuMode == MenuMode.REFERRAL ||
            menuMode == MenuMode.LP ||
            menuMode == MenuMode.AFFILIATE ||
            menuMode == MenuMode.UPSELL_UNIVERSAL ||
            menuMode == MenuMode.AI_ASSISTANT_WEB ||
            (menuMode == MenuMode.REMOTE && !FireLightyManager.hasUserSTB()) ||
            (!UserAccountHelper.isLoggedIn(false) &&
            (menuMode == MenuMode.MY_DOWNLOAD || menuMode == MenuMode.REMOTE || menuMode == MenuMode.MY_PLAYLIST))
    }

    /**
     * Stores the mode even for modes that skip the highlight, unlike applyMenuAction, and leaves
     * selectedCategoryId as it was.
     */
    fun selectItem(menuMode: MenuMode, categoryId: Int? = null) {
        mode = menuMode
        updateMenuDisplay(menuMode, categoryId)
    }

    /**
     * The early return checks the stored mode, not the argument: with no remembered mode, position
     * 0 is chosen. Otherwise, a non-template mode maps to the first item with that mode, or to -1
     * when none exists; it maps to 0 when the menu is gone.
     */
    private fun getPosInMenu(menuMode: MenuMode? = mode, categoryId: Int? = null): Int {
        if (mode == null) {
            return 0
        }

        return if (menuMode != MenuMode.TEMPLATE) {
            val menuItems = resideMenu.get()?.getMenuItems(menuDirection) ?: return 0
            var pos = 0
            menuItems.forEach {
                if (it.menuMode == menuMode) {
                    return pos
                }
                pos++
            }
            -1
        } else {
            getCategoryPos(categoryId)
        }
    }

    /**
     * Counts from the Home item. With Home at position 6 and categories with ids 11, 22 and 33, id
     * 22 gives index 1 and returns 6 + 1 + 1 = 8, the second category item. An unknown or null id,
     * or a null list, falls back to the first category: 6 + 0 + 1 = 7.
     */
    private fun getCategoryPos(categoryId: Int?): Int {
        var categoryPos = -1
        // Include Home pos in menu
        var indexIncludeHomePos: Int = 0

        val menuItems = resideMenu.get()?.getMenuItems(menuDirection)
        if (menuItems != null) {
            // If no Home item is found this stays -1, so the result is just the category index; if
            // the menu is gone it stays 0, giving index + 1.
            indexIncludeHomePos = -1
            var pos = 0
            for (menuItem in menuItems) {
                if (menuItem.menuMode == MenuMode.HOME) {
                    indexIncludeHomePos = pos
                    break
                }
                pos++
            }
        }

        val categories = CategoryManagerNew.categories.value
        if (categories != null) {
            for (pos in categories.indices) {
                if (categoryId != null && categoryId == categories[pos].categoryID) {
                    categoryPos = pos
                    break
                }
            }
        } else {
            categoryPos = 0
        }
        categoryPos = max(categoryPos, 0)
        // Extra "tab" for Home(placeholder) menuMode index
        return indexIncludeHomePos + categoryPos + 1
    }

    @JvmOverloads
    fun applyMenuAction(
        activity: TVBFragmentActivity,
        menuMode: MenuMode,
        categoryId: Int? = null,
        ignoreDuplicate: Boolean = false,
        selectedTopMenuItem: Int = 0
    ) {
        Log.e("startHomeAfterLogin", "startHomeAfterLogin " + menuMode)
        val fm = activity.supportFragmentManager
        var ft = fm.beginTransaction()

        // Compared before mode and selectedCategoryId are overwritten below; comparing afterwards
        // would always match.
        val isModeSameAsBefore = mode == menuMode
        val isCategoryIdSameAsBefore = selectedCategoryId == categoryId
        if (!doesMenuModeSkipUpdateUI(menuMode)) {
            mode = menuMode
            selectedCategoryId = categoryId
        }
        // A repeat of the same mode and category is ignored, for example HOME tapped again in
        // HomeActivity while a fragment is shown. The call still runs when forced, when a hand-off
        // to HomeActivity is pending, or when no fragment exists yet.
        if (ignoreDuplicate ||
            (isFragmentTransactionPending || activity.supportFragmentManager.fragments.size == 0) ||
            !isCategoryIdSameAsBefore || !isModeSameAsBefore
        ) {
            updateMenuDisplay(menuMode, categoryId)

            // && binds tighter than ||, so this reads: the mode is not one of the listed container
            // modes, or this already is HomeActivity. TEMPLATE from LiveActivity fails both and
            // takes the else branch; TV passes from any activity.
            if (menuMode != MenuMode.MY_DOWNLOAD &&
                menuMode != MenuMode.MY_PLAYLIST &&
                menuMode != MenuMode.MY_HISTORY &&
                menuMode != MenuMode.TEMPLATE &&
                menuMode != MenuMode.SETTINGS &&
                menuMode != MenuMode.REDEEM &&
                menuMode != MenuMode.HOME &&
                menuMode != MenuMode.UPSELL_UNIVERSAL &&
                menuMode != MenuMode.AI_ASSISTANT_WEB &&
                menuMode != MenuMode.REMOTE ||
                (activity is HomeActivity)
            ) {
                isFragmentTransactionPending = false

                val fragment: Fragment?
                when (menuMode) {
                    MenuMode.TEMPLATE -> {
                        fragment = MenuTabContainerFragment.newInstance(categoryId, selectedTopMenuItem)
                    }
                    MenuMode.MY_DOWNLOAD -> {
                        fragment = MyDownloadFragment()
                    }
                    MenuMode.MY_PLAYLIST -> {
                        fragment = MyPlayListTabFragment()
                    }
                    MenuMode.MY_HISTORY -> {
                        fragment = MyHistoryFragment()
                    }
                    MenuMode.SETTINGS -> {
                        fragment = SettingFragment.newInstance()
                    }
                    MenuMode.REMOTE -> {
                        fragment = RemoteControlFragment.newInstance()
                    }
                    MenuMode.HOME, MenuMode.CHAT -> {
                        fragment = MenuTabContainerFragment.newInstance()
                    }
                    // Runs the privilege check and puts no fragment in place.
                    MenuMode.PROFILE -> {
                        CasaHelper.canUserPrivilegeAccessible(activity)
                        fragment = null
                    }
                    // Leaves for LiveActivity unless already there and returns before any commit;
                    // from LiveActivity itself nothing happens.
                    MenuMode.TV-> {
                        if (activity !is LiveActivity) {
                            routeToNewActivity(activity, LiveActivity::class.java)
                        }
                        return
                    }

                    else -> {
                        fragment = null
                    }
                }
                if (fragment != null) {
                    ft.replace(R.id.fragment_container_home, fragment)
                    // Allows the commit even after the activity has saved its state, at the cost
                    // that this change may be lost on restore.
                    ft.commitAllowingStateLoss()
                }
            } else {
                // Marks the hand-off, so the next call for the same mode is not dropped as a
                // duplicate.
                isFragmentTransactionPending = true
                routeToNewActivity(activity, HomeActivity::class.java)
            }
        }
    }

    /**
     * Starts the target with a bundle carrying isWatchResumeShow = true under the "bundle" extra,
     * then finishes the caller; when the caller is its task's root, TVBFragmentActivity.isQuit is
     * set first.
     */
    private fun routeToNewActivity(activity: FragmentActivity, newActivity: Class<*>) {
        val intent = Intent(activity, newActivity)
        val bundle = Bundle()
        bundle.putBoolean("isWatchResumeShow", true)
        intent.putExtra("bundle", bundle)
        activity.startActivity(intent)
        if (activity.isTaskRoot) {
            TVBFragmentActivity.isQuit = true
        }
        activity.finish()
    }

    /**
     * Refreshes the history rows, either after fetching history again or straight from
     * HistoryHelper's current list; returns when initProperties has not run.
     */
    fun updateHistory(act: TVBFragmentActivity?, reloadHistory: Boolean) {
        if (!this::resideMenu.isInitialized) return

        if (reloadHistory) {
            // A failed fetch leaves HistoryHelper's items as they were, so the cells stay the same.
            HistoryApiHelper.getProgrammeHistory(object : ToggleProgrammeHistoryCallback {
                override fun onHistoryUpdate(programmeHistories: List<HistoryListItem>?) {
                    addHistoryCells(act)
                }
            })
        } else {
            addHistoryCells(act)
        }
    }

    /**
     * Rebuilds the history section at the end of the menu. It relies on the header and its rows
     * being the last items, since everything from the header down is dropped and rebuilt. With no
     * history it passes the header position to removeItemAfter and adds nothing.
     */
    fun addHistoryCells(act: TVBFragmentActivity?) {
        val menuItems = resideMenu.get()?.getMenuItems(menuDirection) ?: listOf<ResideMenuItem>()

        val historyHeaderPos = menuItems.indexOfFirst { it.getTag() == HISTORY_HEADER }

        if (HistoryHelper.historyListItems.isEmpty()) {
            if (historyHeaderPos != -1) {
                resideMenu.get()?.removeItemAfter(historyHeaderPos)
            }
            return
        }

        // Detach old history items from headers, will collect and re-attach later
        if (historyHeaderPos != -1) {
            // Keeps only the items before the old header, which drops the header and its old rows.
            resideMenu.get()?.setMenuItems(menuItems.subList(0, historyHeaderPos), menuDirection)
        }

        // Any message sent to this handler opens MY_HISTORY, provided an activity was given.
        val header = ResideMenuHistoryHeaderItem(act, object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (act != null) {
                    applyMenuAction(act, MenuMode.MY_HISTORY)
                }
            }
        })
        header.setTag(HISTORY_HEADER)
        resideMenu.get()?.addMenuItem(header, menuDirection)

        // Group history list by 2
        val twoProgrammeList = arrayListOf<ArrayList<HistoryListItem>>()
        // With no activity, the new header has already been added, but no rows follow it.
        if (act == null) {
            return
        }
        // Takes at most 10 entries and pairs them into rows: 5 entries become [a, b], [c, d], [e].
        HistoryHelper.historyListItems.asSequence().take(10).forEach {
            if (twoProgrammeList.isEmpty() || twoProgrammeList.last().size >= 2) {
                twoProgrammeList.add(arrayListOf())
            }
            twoProgrammeList.last().add(it)
        }

        addResideEditorialItemMenuItems(act, twoProgrammeList)
    }

    /**
     * Each row is added to the menu before fill() runs on it, and one empty row is appended after
     * the last one.
     */
    private fun addResideEditorialItemMenuItems(act: Activity, twoProgrammeList: ArrayList<ArrayList<HistoryListItem>>) {
        for (programmeList in twoProgrammeList) {
            val item = ResideEditorialItemMenuItem(act, programmeList)
            resideMenu.get()?.addMenuItem(item, menuDirection)
            item.fill()
        }

        val emptyProgrammeListItem = ResideEditorialItemMenuItem(act, arrayListOf<HistoryListItem>())
        resideMenu.get()?.addMenuItem(emptyProgrammeListItem, menuDirection)
    }

    /**
     * Tracks the menu opening with a label for the remembered mode; modes without a label, such as
     * HOME or TEMPLATE, send nothing.
     */
    private fun openMenuTracking() {
        val label = when(mode) {
            MenuMode.MY_DOWNLOAD -> { "download" }
            MenuMode.MY_PLAYLIST -> { "play" }
            MenuMode.MY_HISTORY -> { "hist" }
            MenuMode.SETTINGS -> { "set" }
            MenuMode.CHAT -> { "chat" }
            MenuMode.PROFILE -> { "mem" }
            MenuMode.TV-> { "live" }
            else -> { "" }
        }
        if (label.isNotEmpty()) {
            TrackingManager.startTrackButton(App.curAct, "side", label)
        }
    }

    /**
     * Shows loading while the stickers are fetched, and a null result just hides it. Otherwise a
     * dialog lists each entry's icon, titled titleEn under an English locale and titleTc
     * otherwise; tapping a row tracks the tap and adds that sticker by its URL and English title.
     */
    fun handleStickerMenuItemClick() {
        App.curAct.showLoading()
        TrackingManager.startTrack(App.curAct, TrackingManager.getTrackingHashMap(
            "event", "btnClick",
            "scnID", "home",
            "scnLabel", "home",
            "type", "sideMenu",
            "resID", "WhatsappSticker",
        ))
        WhatsappStickerUtil.getStickers { entries ->
            if (entries == null) {
                App.curAct.hideLoading()
                return@getStickers
            }
            App.curAct.hideLoading()

            val binding = LayoutAddWhatsappStickerDialogBinding.inflate(App.curAct.layoutInflater)
            // When showCustomViewDialog returns null, no dialog is set up; otherwise first is the
            // binding and second is the AlertDialog that the close button dismisses.
            val dialogResources = Common.showCustomViewDialog(App.curAct, binding, true)
            dialogResources?.let {
                val mBinding = it.first as LayoutAddWhatsappStickerDialogBinding
                mBinding.closeButton.setOnClickListener { view ->
                    (it.second as AlertDialog).dismiss()
                }

                val mList = entries.map {
                    StickerIconName(
                        it.iconUrl,
                        if (UtilLang.getCurLang() == Locale.ENGLISH) it.titleEn else it.titleTc
                    )
                }
                val stickerItemAdapter = StickerItemAdapter(mList)
                stickerItemAdapter.onClickedItem = { position ->
                    // position indexes getResponseList(), which has to keep the order of the entries
                    // shown in the list.
                    val sticker = WhatsappStickerUtil.getResponseList()[position]
                    val url = sticker.url
                    val title = sticker.titleEn

                    TrackingManager.startTrack(App.curAct, TrackingManager.getTrackingHashMap(
                        "event", "btnClick",
                        "scnID", "home",
                        "scnLabel", "home",
                        "type", "WhatsappSticker",
                        "label", url,
                        "resID", title,
                    ))

                    WhatsappStickerUtil.addSticker(url, title)
                }

                mBinding.stickerRecyclerView.layoutManager =
                    LinearLayoutManager(App.curAct, LinearLayoutManager.VERTICAL, false)
                mBinding.stickerRecyclerView.adapter = stickerItemAdapter
                stickerItemAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Bottom sheet listing the stored accounts. Tapping one closes the menu and the dialog, and
     * switches only when its token differs from the current one, so choosing the active account
     * just closes.
     */
    fun showSwitchAccountDialog(act: TVBFragmentActivity) {
        val binding = LayoutSwitchAccountBottomSheetBinding.inflate(act.layoutInflater)
        binding.recyclerView.adapter = UserAccountAdapter(UserAccountHelper.getUserAccounts(act, false)) {
            resideMenu.get()?.closeMenu()
            Common.closeOpenedDialog(act)
            if (App.getToken() != it.token) {
                UserSubscriptionManager.switchAccount(act, it, true)
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(act, LinearLayoutManager.VERTICAL, false)
        binding.bottomButton.text = SniperManager.getAppString("multi_account_add_account", "新增帳號")
        binding.bottomButton.setOnClickListener {
            // Check for maximum account limit before proceed
            if (UserAccountHelper.getUserAccounts(act, false).size >= 10) {
                UtilDialog.getInstance().showSystemDialog(
                    act,
                    SniperManager.getAppString("multi_account_max_account_reach", "最多能增加10個帳號"),
                    null,
                    App.me.getString(R.string.TXT_OK), null
                ) { _ -> }
            } else {
                if (act is TVBFragmentActivity) {
                    Common.closeOpenedDialog(act)
                    CasaHelper.goMultiAccountLogin(act)
                }
            }
        }
        // The pair's second element is the dialog, which is handed to Common.saveDialog after it
        // is shown.
        val dialog = Common.showCustomViewBottomSheetDialog(
            act, binding
        )
        Common.saveDialog(
            act, dialog.second as Dialog
        )
    }

    /**
     * Routes an upsell by promoType and treats null as Subscription; a null upsell or an unknown
     * type does nothing. Redirect follows the deep link, or returns to HomeActivity with CLEAR_TOP
     * and no remembered mode. Subscription starts the buy flow with upsellType and leadIn, and
     * ExtBrowser opens a token-mapped URL outside the app.
     */
    fun goPurchaseFromAvailableUpsell(upsell: AvailableUpsell?, leadIn: String?) {
        if (upsell == null) return
        val upsellId = upsell.upsellType
        val type = upsell.promoType ?: AvailableUpsellPromoType.Subscription.value
        when (type) {
            AvailableUpsellPromoType.Redirect.value -> {
                // Sets "sidebar" as MGMHelper.leadIn; when checkAppLinkParams returns null,
                // nothing else happens.
                MGMHelper.leadIn = "sidebar"
                DeepLinkManager.checkAppLinkParams(upsell.getUrl())?.let {
                    if (it.type == "newDeeplink") {
                        DeepLinkManager.handleNewDeepLink()
                    } else {
                        resetMenu()
                        val intent = Intent(App.curAct, HomeActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        App.curAct.startActivity(intent)
                    }
                }
            }
            AvailableUpsellPromoType.Subscription.value -> {
                PaymentManagerKt.handleBuyAction(App.curAct, null, upsellId, leadIn)
            }
            AvailableUpsellPromoType.ExtBrowser.value -> {
                if (App.curAct == null) return

                val urlToOpen = upsell.getUrl()
                // The purchase id is built from getBossId() and "cat" and sent with the platform
                // and a pending status. The first callback toggles loading, and the second opens
                // the returned URL with ACTION_VIEW.
                val randomPurchaseId = BossTempTokenHelper.generateRandomPurchaseId(UserSubscriptionManager.getBossId(), "cat")
                BossTempTokenHelper.mapUrlWithTempToken(
                    urlToOpen,
                    hashMapOf(
                        "randomPurchaseID" to randomPurchaseId,
                        "platform" to ConfigHelper.platform.value,
                        "status" to "pending",
                    ),
                    { isShow -> if (isShow) App.curAct.showLoading() else App.curAct.hideLoading() },
                    { url, _ ->
                        val browserIntent = Intent()
                        browserIntent.action = Intent.ACTION_VIEW
                        browserIntent.data = Uri.parse(url)
                        App.curAct.startActivity(browserIntent)
                    }
                )
            }
        }
    }

    /**
     * Implemented by whoever passes it to initProperties.
     */
    interface Callback {
        fun onMenuUpdated()
    }

    /**
     * Menu listener that refreshes the history cells and tracks the current mode when the menu opens.
     */
    open class DefaultMenuListener : ResideMenu.OnMenuListener {
        override fun openMenu() {
            updateHistory(App.curAct, false)
            openMenuTracking()
        }

        /**
         * No navigation by default; subclasses put their navigation here, because addMenuItem
         * lends the listener to the menu only while it closes.
         */
        override fun closeMenu() {
        }

        /**
         * Returning true keeps the menu open on a tap, so closeMenu above is not reached for that
         * tap.
         */
        open fun isClickIntercepted(): Boolean {
            return false
        }
    }

    /**
     * One-argument form that passes a null category.
     */
    fun selectItem(menuMode: MenuMode) {
        this.selectItem(menuMode, null)
    }
}
