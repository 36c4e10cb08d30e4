/*
 * Keeps a server-provided bottom tab menu in preferences and builds a tab bar from it inside an
 * activity's bottom container. The companion fetches the list and saves it as JSON. It reads the
 * list back for URL matching and for the home index, and each read parses the saved string again.
 * An instance holds the selected index and the animation flags. setupBottomMenu or onConfigChange
 * build a TabFragment whose tab callback tracks the click, lets an interceptor take over, then
 * opens a web target or returns to HomeActivity. The other instance methods forward to the
 * TabFragment found in the container, or slide the container and tint the navigation bar.
 */
package com.ixletor.tvbmytv.util

import android.animation.Animator
import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import api.ApplicationApi
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixletor.tvbmytv.activity.HomeActivity
import com.ixletor.tvbmytv.activity.SuperUpdateWebActivity
import com.ixletor.tvbmytv.activity.TVBFragmentActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.app.constant.DeepLinkManager
import com.ixletor.tvbmytv.fragment.TabFragment
import com.ixletor.tvbmytv.manager.ColorHelper
import com.ixletor.tvbmytv.manager.MenuMode
import com.ixletor.tvbmytv.manager.SideMenuManagerNew
import com.ixletor.tvbmytv.widget.TrackingManager
import com.cydara.mytvsuper.R
import extension.isSuccess
import model.menu.BottomMenu

class BottomMenuHelper {

    companion object {
        private const val TAG = "BottomMenuHelper"
        /**
         * Preference key under which fetchAndSave stores the menu list as a JSON array and
         * getMenuItems reads it back.
         */
        private const val PREFS_KEY = "BottomMenuResponse"

        private val gson = Gson()

        /**
         * Returns a new instance with currentIndex 0 and both animation flags false.
         */
        fun init(): BottomMenuHelper {
            return BottomMenuHelper()
        }

        /**
         * The request is asynchronous and the save happens in its callback. A failed call, a null
         * body, or a null or empty items list leaves the previously saved JSON in place, so
         * readers right after this returns still see the old menu.
         */
        fun fetchAndSave() {
            ApplicationApi.getInstance().getBottomMenu { httpResponse, response ->
                if (httpResponse != null && httpResponse.isSuccess() && response != null) {
                    val list = response.items
                    if (!list.isNullOrEmpty()) {
                        val json = gson.toJson(list)
                        App.me.savePref(PREFS_KEY, json)
                        Log.d(TAG, "Saved ${list.size} bottom menu items")
                    }
                }
            }
        }

        /** Load saved menu items from preferences. */
        fun getMenuItems(): List<BottomMenu> {
            val json = App.me.getPref(PREFS_KEY)!!
            // An empty saved string yields an empty list, and a parse exception is logged and also
            // yields an empty list, so malformed JSON reaches callers as an empty menu.
            return if (json.isNotEmpty()) {
                try {
                    // The TypeToken subclass keeps the generic element type, so Gson builds
                    // BottomMenu objects rather than maps.
                    val listType = object : TypeToken<List<BottomMenu>>() {}.type
                    gson.fromJson<List<BottomMenu>>(json, listType)!!
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to parse saved menu items", e)
                    emptyList()
                }
            } else {
                emptyList()
            }
        }

        /**
         * Match URL to bottom menu index by [BottomMenu.universalLinkBranchName].
         */
        fun findMatchIndex(url: String?): Int {
            return findMatchIndex(url, getMenuItems())
        }

        internal fun findMatchIndex(url: String?, menuItems: List<BottomMenu>): Int {
            if (url.isNullOrEmpty()) return -1
            if (menuItems.isEmpty()) return -1
            val uri = Uri.parse(url)
            val segments = uri.pathSegments.orEmpty()
            // Host labels in order, with empty labels and the www and qa-www labels dropped; a
            // null host gives no labels.
            val domainParts = uri.host?.split('.')?.filter { it.isNotEmpty() && it != "www" && it != "qa-www" }.orEmpty()
            // Path segments from last to first, then host parts
            val branchNames = segments.reversed() + domainParts
            val matchedBranchName = branchNames.firstOrNull { branchName ->
                menuItems.indexOfFirst { item -> !item.universalLinkBranchName.isNullOrEmpty() && branchName == item.universalLinkBranchName } >= 0
            }
            // Looks the winning name up again; when several items share it, the lowest index is
            // returned, and when no candidate matches the result is -1.
            return matchedBranchName?.let { name ->
                menuItems.indexOfFirst { item -> !item.universalLinkBranchName.isNullOrEmpty() && name == item.universalLinkBranchName }
            } ?: -1
        }

        /** Returns true if the URL matches a bottom menu item. */
        fun hasUrlMatch(url: String?): Boolean = findMatchIndex(url) >= 0

        /** Index of the home tab (destination == "HOME"), or 0 if none. */
        fun homeIndex(): Int {
            val items = getMenuItems()
            // The destination is uppercased, so home or Home also count; an empty list or no match
            // falls back to 0, which is not checked against the list size.
            return items.indexOfFirst { it.destination?.uppercase() == "HOME" }.takeIf { it >= 0 } ?: 0
        }

    }

    /**
     * Selected tab position; passed to TabFragment as its initial selection and compared in
     * onTabSelected so taps on the already selected tab are ignored.
     */
    var currentIndex = 0
    /**
     * True between the start and the end or cancel of the slide; animateMenu reads it to decide
     * whether a new request may interrupt.
     */
    var isAnimating = false
    /**
     * Target state of the latest animateMenu call, set before the animation starts.
     */
    var isDisplayed = false

    fun setupBottomMenu(fragmentManager: FragmentManager, activity:Activity, initialIndex: Int = 0) {
        // The index is stored even when the activity has no bottom container and nothing is built.
        this.currentIndex = initialIndex
        if (activity.findViewById<View?>(R.id.bottom_tab_fragment_container) == null) {
            return
        }
        this.initBottomMenu(fragmentManager)
    }

    /**
     * Rebuilds the tab fragment from the saved items, using currentIndex as its initial selection.
     */
    fun onConfigChange(fragmentManager: FragmentManager) {
        this.initBottomMenu(fragmentManager)
    }

    /** Callback interceptor; return true to handle, false to proceed with default destination. */
    var tabSelectedCallbackInterceptor: ((Int) -> Boolean)? = null

    private fun initBottomMenu(fragmentManager: FragmentManager) {
    // Looked up before any transaction so that the old fragment can be removed explicitly before
    // the replace.
    val currentFragment = fragmentManager.findFragmentById(R.id.bottom_tab_fragment_container)
    // Reset so that a slide left unfinished before the rebuild cannot block the next animateMenu
    // call.
    isAnimating = false

    val menuItems = getMenuItems()
    // With nothing saved, the existing fragment stays as it is and no tab bar is built.
    if (menuItems.isEmpty()) {
        Log.w(TAG, "No bottom menu items available")
        return
    }

    // Extract names based on language
    val isEnglish = UtilLang.getCurLang() == java.util.Locale.ENGLISH
    // A null title becomes an empty string rather than being dropped, so tab positions keep
    // matching the menuItems indices used in the callback.
    val tabNames = menuItems.map { menu ->
        if (isEnglish) {
            menu.titleEn ?: ""
        } else {
            menu.titleTc ?: ""
        }
    }

    val tab = TabFragment.newInstance(ArrayList(tabNames), currentIndex)
    tab.updateMode(true)
    tab.setCallbacks(object : TabFragment.Callbacks {
        override fun onTabSelected(pos: Int) {
            // A tap on the selected tab does nothing, not even tracking.
            if (currentIndex == pos) return

            // menuItems is the list captured when this fragment was built, so later saves do not
            // change what a position means.
            val menuItem = menuItems.getOrNull(pos) ?: return

            // Tracking fires before interception, so intercepted taps are still tracked.
            fireTracking(menuItem)

            // Allow external interception
            if (tabSelectedCallbackInterceptor?.invoke(pos) == true) {
                // An intercepted tap moves the visual selection but leaves currentIndex unchanged,
                // and no navigation happens here.
                tab.select(pos)
                return
            }

            val universalLink = menuItem.universalLink
            val destination = menuItem.destination?.uppercase()

            tab.select(pos) // Update UI first
            currentIndex = pos

            // Close superupdate web activity if current act is one
            if (App.curAct is SuperUpdateWebActivity) {
                App.curAct.finish()
            }

            // Only WEB opens a link; every other destination, including null, returns to
            // HomeActivity.
            when (destination) {
                "WEB" -> {
                    // The tab is already selected and currentIndex updated by now, so an item
                    // without a link only changes the selection.
                    if (universalLink.isNullOrEmpty()) return

                    // Build extras from tracking map for web activity
                    val extras = hashMapOf<String, String>().apply {
                        // Only non-null UTM values are added, so the map may stay empty.
                        menuItem.trackingMap?.utmCampaign?.let { put("utmCampaign", it) }
                        menuItem.trackingMap?.utmMedium?.let { put("utmMedium", it) }
                        menuItem.trackingMap?.utmSource?.let { put("utmSource", it) }
                    }

                    // A non-null result means DeepLinkManager recognised the link, and its type
                    // picks between the in-app web screen and the general deep link flow; null
                    // sends the link to an external ACTION_VIEW intent.
                    val deepLinkData = DeepLinkManager.checkAppLinkParams(universalLink)
                    when {
                        deepLinkData?.type == "superupdateWeb" -> {
                            DeepLinkManager.consumeDeepLink()
                            App.curAct.startActivity(
                                SuperUpdateWebActivity.getIntent(App.curAct, universalLink, extras, false)
                            )
                        }
                        deepLinkData != null -> {
                            App.curAct?.handleDeeplinkFlow()
                        }
                        else -> {
                            App.curAct.startActivity(
                                Intent(Intent.ACTION_VIEW, Uri.parse(universalLink))
                            )
                        }
                    }
                }
                else -> {
                    val intent = Intent(App.curAct, HomeActivity::class.java)
                    // The side menu is set to HOME, and CLEAR_TOP removes activities above an
                    // existing HomeActivity instance in the task.
                    SideMenuManagerNew.selectItem(MenuMode.HOME)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    App.curAct.startActivity(intent)
                }
            }
        }
    })

    // Transaction
    try {
        // Flushes queued transactions first; any exception here, such as one from a manager
        // already executing transactions, is ignored and the swap still runs.
        fragmentManager.executePendingTransactions()
    } catch (_: Exception) {}
    try {
        currentFragment?.let {
            // The old fragment is removed synchronously, then the new one is added with
            // commitAllowingStateLoss, which is queued and does not throw after the activity state
            // is saved; other failures are only printed.
            fragmentManager.beginTransaction().remove(it).commitNow()
        }
        fragmentManager.beginTransaction()
            .replace(R.id.bottom_tab_fragment_container, tab)
            .commitAllowingStateLoss()
    } catch (e: Exception) {
        e.printStackTrace()
    }

    // After a rebuild the bar counts as shown, so in gesture mode the navigation bar takes the
    // header colour.
    setSystemBarColor(true)
}

    private fun fireTracking(menuItem: BottomMenu) {
        // Defaults come from the item's English title and id. A non-null trackingMap overrides
        // label and type and adds category and UTM fields, and each default stays wherever its
        // field is null.
        val trackingData = hashMapOf<String, Any>(
            "event" to "btnClick",
            "type" to "bottomShortcut",
            "label" to (menuItem.titleEn ?: ""),
            "resID" to (menuItem.id ?: ""),
        )
        menuItem.trackingMap?.apply {
            category?.let { trackingData["category"] = it }
            label?.let { trackingData["label"] = it }
            type?.let { trackingData["type"] = it }
            utmCampaign?.let { trackingData["utmCampaign"] = it }
            utmMedium?.let { trackingData["utmMedium"] = it }
            utmSource?.let { trackingData["utmSource"] = it }
        }
        TrackingManager.startTrack(App.curAct, trackingData)
    }

    fun forceReload(fragmentManager: FragmentManager) {
        // Each forwarding method does nothing when the container holds no TabFragment.
        val frag = fragmentManager.findFragmentById(R.id.bottom_tab_fragment_container) as? TabFragment
        frag?.forceReload()
    }

    fun select(fragmentManager: FragmentManager, index: Int) {
        // currentIndex changes even if no fragment is found, so a later rebuild starts on this
        // index and a tap on it is ignored.
        currentIndex = index
        val frag = fragmentManager.findFragmentById(R.id.bottom_tab_fragment_container) as? TabFragment
        frag?.select(currentIndex)
    }

    fun selectByUrl(fragmentManager: FragmentManager, url: String?): Int {
        // Reads and parses the saved menu on each call; when nothing matches, the selection is
        // left alone and -1 is returned.
        val matchIndex = findMatchIndex(url)
        if (matchIndex >= 0) select(fragmentManager, matchIndex)
        return matchIndex
    }

    fun updateBadge(fragmentManager: FragmentManager) {
        val frag = fragmentManager.findFragmentById(R.id.bottom_tab_fragment_container) as? TabFragment
        frag?.updateBadge()
    }

    fun setPendingResetBadge(pos: Int, activity: Activity, fragmentManager: FragmentManager) {
        activity.findViewById<View?>(R.id.bottom_tab_fragment_container)
        val frag = fragmentManager.findFragmentById(R.id.bottom_tab_fragment_container) as? TabFragment
        frag?.setPendingResetBadge(pos, activity)
    }

    fun animateMenu(activity: Activity?, toDisplay: Boolean) {
        // A null activity or a missing container makes this a no-op, including the system bar
        // update.
        activity?.let {
            val bar = it.findViewById<View?>(R.id.bottom_tab_fragment_container)
            bar?.let {
                animateMenu(bar, toDisplay)
            }
        }
    }

    fun animateMenu(view: View, toDisplay: Boolean) {
        // While a slide runs, a request toward the same state is ignored, and a request toward the
        // other state clears the view's animation and starts a new one.
        if (isAnimating) {
            if (isDisplayed == toDisplay) return
            else view.clearAnimation()
        }

        isDisplayed = toDisplay
        // Shown means translationY 0 and hidden means 50dp downward, so the bar is moved rather
        // than made invisible.
        view.animate().translationY(if (isDisplayed) 0f else App.dpToPx(50).toFloat()).setListener(object: Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                isAnimating = true
            }

            override fun onAnimationEnd(animator: Animator) {
                isAnimating = false
            }

            override fun onAnimationCancel(animator: Animator) {
                // Cancel also clears the flag, so an interrupted slide does not leave later
                // requests blocked.
                isAnimating = false
            }

            override fun onAnimationRepeat(animator: Animator) {

            }

        }).start()

        setSystemBarColor(toDisplay)
    }

    fun setVisible(activity: Activity?, toDisplay: Boolean) {
        activity?.let {
            val bar = it.findViewById<View?>(R.id.bottom_tab_fragment_container)
            bar?.let {
                // Visibility changes at once and the slide runs afterwards, so hiding makes the
                // bar GONE before it slides.
                bar.visibility = if (toDisplay) View.VISIBLE else View.GONE
                animateMenu(bar, toDisplay)
            }
        }
        // Runs even when the activity or container is missing, unlike the animateMenu overload
        // that takes an activity.
        setSystemBarColor(toDisplay)
    }

    private fun setSystemBarColor(toDisplay: Boolean) {
        // Acts on App.curAct rather than on the activity callers pass, and only under gesture
        // navigation.
        if (App.curAct == null) return
        val contentResolver = App.curAct.contentResolver
        if (!isGestureNavigationMode(contentResolver)) return
        // When shown, the window draws the navigation bar background in the header colour; when
        // hidden, only the flag is cleared and the colour is left as set.
        if(toDisplay) {
            App.curAct.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            App.curAct.window.setNavigationBarColor(ColorHelper.getHeaderBackgroundColorCode())
        } else {
            App.curAct.window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
    }

    private fun isGestureNavigationMode(contentResolver: ContentResolver): Boolean {
        // Any exception leaves the result false, and a missing setting reads as 0, which also
        // gives false.
        var result = false
        try { // Check if gesture navigation (mode 2) is enabled
            val mode = Settings.Secure.getInt(
                contentResolver,
                "navigation_mode",
                0
            ) // 0 - 3 button mode, 1 - 2 button mode, 2 - gesture navigation
            result = mode == 2
        } catch (ignore: Exception) {
        }
        return result
    }
}
