/*
 * Shows the user's favourite products as a grid of ClipsRow cells, or one centred TextRow message
 * when there are none. setSpanSize picks the column count from device type and orientation.
 * onCreateView builds the GridLayoutManager from that count, and onConfigurationChanged recomputes
 * it on tablets. Products come from FavoriteHelper.getFavoriteList when profiles are enabled, or
 * else from the onFavoriteUpdate callback registered in onResume. Both paths store the list in
 * homePluses and rebuild the rows through bindData. A tap opens the product behind a splash step,
 * and a long press asks to remove it from favourites.
 */
package com.ixletor.tvbmytv.fragment.home

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.ixletor.tvbmytv.Common
import com.ixletor.tvbmytv.CommonFlow
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.fragment.TVBRecyclerListFragment
import com.ixletor.tvbmytv.listrow.ClipsRow
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.listrow.recycler.MarginDecorator
import com.ixletor.tvbmytv.listrow.recycler.TextRow
import com.ixletor.tvbmytv.manager.ColorHelper
import com.ixletor.tvbmytv.manager.FavoriteApiHelper
import com.ixletor.tvbmytv.manager.FavoriteFirestoreHelper
import com.ixletor.tvbmytv.manager.FavoriteHelper
import com.ixletor.tvbmytv.manager.SplashHelper
import com.ixletor.tvbmytv.manager.UserSubscriptionManager
import com.ixletor.tvbmytv.manager.state.StateManager
import com.ixletor.tvbmytv.model.HomePlus
import com.ixletor.tvbmytv.model.local.DefaultCatalog
import com.ixletor.tvbmytv.model.local.DefaultCatalogFirestore
import com.cydara.mytvsuper.R
import rx.functions.Action3

class MyProductListFragment : TVBRecyclerListFragment(), FavoriteFirestoreHelper.ToggleProductFavoriteCallback {

    /**
     * Last loaded list, kept so that reload and configuration changes can rebind without fetching
     * again.
     */
    private var homePluses = listOf<HomePlus>()
    /**
     * Grid columns: 2 on phones, 3 or 4 on tablets in portrait or landscape, and zero until
     * setSpanSize first runs.
     */
    private var spanCount = 0
    private lateinit var layoutManager: GridLayoutManager

    val tagString: String
            get() = javaClass.simpleName

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Phones always use 2 columns, so only tablets need a relayout after rotation.
        if (!App.isTablet) {
            return
        }
        setSpanSize()

        val layoutManager = recyclerView.layoutManager as GridLayoutManager
        layoutManager.spanCount = spanCount

        for (row in rows) {
            row.totalSpanSize = spanCount
        }

        // bindData clears the rows and recreates every ClipsRow with the new spanCount.
        bindData(homePluses)
    }

    override fun onResume() {
        super.onResume()
        // With profiles enabled the list is fetched again on each resume; otherwise this fragment
        // is registered and receives the list in onFavoriteUpdate.
        if (UserSubscriptionManager.isProfileEnable()) {
            getFavoriteList()
        } else {
            FavoriteHelper.addProductFavoriteCallback(this, true)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout resource and layout manager are set before super.onCreateView, and
        // recyclerView and rootView are only touched after that call.
        layoutRes = R.layout.fragment_favorite_playlist

        setSpanSize()
        layoutManager = GridLayoutManager(activity, spanCount)
        // updateSpan reads the layoutManager field, so it must follow the assignment above.
        updateSpan()
        setLayoutManager(layoutManager)

        super.onCreateView(inflater, container, savedInstanceState)

        run {
            val spaceSize = resources.getDimension(R.dimen.default_margin).toInt()
            recyclerView.addItemDecoration(MarginDecorator(spaceSize))
        }

        // Row events carry an "action" string and the row's HomePlus under KEY_HOME_PLUS; an event
        // with no action is ignored.
        listAdapter.event = Action3<View?, BaseRecyclerRow?, Bundle> { view, row, bundle ->
            val action = bundle.getString("action") ?: return@Action3
            val serializable = bundle.getSerializable("KEY_HOME_PLUS") as HomePlus?
            if (action.equals("click", ignoreCase = true)) {
                SplashHelper.startActionWithSplash {
                    // A non-empty adPath is parsed as DefaultCatalogFirestore JSON and saved as
                    // the history path before navigating.
                    if (serializable?.adPath!=null && !TextUtils.isEmpty(serializable.adPath)) {
                        var defaultCatalogFirestore : DefaultCatalogFirestore = Gson().fromJson(serializable.adPath, object : TypeToken<DefaultCatalogFirestore>() {}.type)
                        StateManager.setHistoryPath(DefaultCatalog(defaultCatalogFirestore))
                    }

                    CommonFlow.onRowBtnClick_HomeType(fragmentActivity, null, getActionBundle(serializable!!))
                }
            } else if (action.equals("long_click", ignoreCase = true)) {
                askForRemoveItem(serializable!!)
            }
        }

        swipeLayoutView = rootView.findViewById(R.id.swipe_container)
        setupUserThemeColor()

        return rootView
    }

    private fun setupUserThemeColor() {
        ColorHelper.setupUserThemeDarkBackgroundColor(rootView)
    }


    /**
     * Marks the converted object as type "product", copies lib, clip and video ids as strings, and
     * wraps it in a "goMPM" action bundle for CommonFlow.
     */
    private fun getActionBundle(homePlus: HomePlus): Bundle {
        val webmpm = homePlus.convertToWebmpmObject()

        webmpm.type = "product"

        webmpm.type_item_lib_id = homePlus.lib_id.toString()

        webmpm.clip_id = homePlus.clip_id.toString()
        webmpm.video_id = homePlus.video_id.toString()

        val bundle = Bundle()
        bundle.putString("action", "goMPM")
        bundle.putSerializable("target", webmpm)
        return bundle
    }

    private fun askForRemoveItem(homePlus: HomePlus) {
        val dialog = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert)
        } else {
            AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
        }

        val template = App.me.getAppString(R.string.TXT_MSG_Remove_Shopping_Cart)
        // Fills the confirmation template with the product title.
        val message = java.lang.String.format(template, homePlus.title)
        dialog.setMessage(message)
                .setNegativeButton(R.string.TXT_Cancel) { dialogInterface, i -> dialogInterface.dismiss() }.setPositiveButton(R.string.TXT_OK) { dialog, which ->
                    FavoriteHelper.toggleUserFavorites(homePlus) {
                        getFavoriteList()
                    }

                    Common.showMessageDialog(activity, App.me.getAppString(R.string.TXT_FAV_Shopping_Card_Del), null)
                }.show()

    }

    fun getFavoriteList() {
        FavoriteHelper.getFavoriteList(FavoriteApiHelper.Type.Product) { items ->
            homePluses = items.map {
                it.toHomePlus()
            }
            bindData(homePluses)
        }
    }

    /**
     * Pull-to-refresh only stops the spinner and rebinds the cached list, with no new fetch.
     */
    override fun reload() {
        swipeLayoutView.isRefreshing = false
        bindData(homePluses)
    }


    private fun setSpanSize() {
        spanCount = if (App.isTablet) {
            if (App.me.isPortrait) {
                3
            } else {
                4
            }
        } else {
            2
        }

        for (row in rows) {
            row.totalSpanSize = spanCount
        }
    }

    private fun updateSpan() {
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // A TextRow spans the full width, while each product takes one column; on a landscape
            // tablet, for example, four products sit side by side.
            override fun getSpanSize(position: Int): Int {
                var spanCount = 1
                val row = rows[position]
                if (row is TextRow) {
                    spanCount = layoutManager.spanCount
                }
                return spanCount
            }
        }
    }

    private fun bindData(homePluses: List<HomePlus>) {
        // Rows are rebuilt from scratch on every call, and the adapter is told the whole data set
        // changed.
        rows.clear()

        if (homePluses.isEmpty()) {
            val row = TextRow(App.me.getAppString(R.string.TXT_MSG_Fav_Product_No_Result))
            row.color = ColorHelper.getDefaultTextColorCode()
            row.gravity = Gravity.CENTER
            row.height = App.dpToPx(80)
            rows.add(row)
            listAdapter.notifyDataSetChanged()
            return
        }

        for (plus in homePluses) {
            val row = ClipsRow(plus, spanCount)
            rows.add(row)
        }
        listAdapter.notifyDataSetChanged()
    }

    /**
     * Registers the type names of both row kinds that bindData creates.
     */
    override fun onInitRowType(list: ArrayList<String>) {
        list.add(ClipsRow::class.java.simpleName)
        list.add(TextRow::class.java.simpleName)
    }

    override fun onStop() {
        // The callback is removed in both onStop and onDestroy, and onResume may add it back.
        FavoriteHelper.removeProductItemFavoriteCallback(this)
        super.onStop()
    }

    override fun onDestroy() {
        FavoriteHelper.removeProductItemFavoriteCallback(this)
        super.onDestroy()
    }

    override fun onFavoriteUpdate(homePluseSet: Set<HomePlus>) {
        // The list takes the set's iteration order, which this code does not define.
        homePluses = ArrayList(homePluseSet)
        bindData(homePluses)
    }

    companion object {
        @JvmStatic
        fun newInstance() = MyProductListFragment()
    }
}
