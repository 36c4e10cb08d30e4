/*
 * Shows the programme guide for the current channel as a list with one tab per day, and sets or
 * removes reminder alarms for single programmes. reload() trims the list and asks the shared
 * EpgViewModel for the week's guide; the responseEpg observer then rebuilds the day tabs (initTab)
 * and the selected day's rows (bindInfo). The rows list is laid out as an ad banner at index 0 and
 * the inline TabRow at index 1, with everything from index 2 rebuilt on each bind. curtab is the
 * selected day index, and three things use it: the inline tab row, the floating TabManager shown
 * once the list is scrolled, and the date titles. Reminder alarms go through AlarmManager, keyed
 * by programme id, and the same programmes are also kept in App.alarmEPGNew.
 */
package com.ixletor.tvbmytv.fragment

import android.app.AlarmManager
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixletor.tvbmytv.Common
import com.ixletor.tvbmytv.activity.EpgSynopsisActivity
import com.ixletor.tvbmytv.activity.LiveActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.listrow.recycler.AdRow
import com.ixletor.tvbmytv.listrow.recycler.EmptyRow
import com.ixletor.tvbmytv.listrow.recycler.LiveEPGDetailTitleRow
import com.ixletor.tvbmytv.listrow.recycler.LiveEpgDetailRow
import com.ixletor.tvbmytv.listrow.recycler.TabRow
import com.ixletor.tvbmytv.listrow.recycler.TextRow
import com.ixletor.tvbmytv.manager.AdManager
import com.ixletor.tvbmytv.manager.ColorHelper
import com.ixletor.tvbmytv.manager.NotificationChannelHelper
import com.ixletor.tvbmytv.manager.state.StateManager
import com.ixletor.tvbmytv.push.AlarmReceiver
import com.ixletor.tvbmytv.util.UtilLang
import com.ixletor.tvbmytv.util.kmm.model.extension.getChannelIcon
import com.ixletor.tvbmytv.util.kmm.model.extension.getTitle
import com.ixletor.tvbmytv.util.kmm.model.extension.title
import com.ixletor.tvbmytv.util.kmm.model.extension.synopsis
import com.ixletor.tvbmytv.util.kmm.model.extension.getTimeStamp
import com.ixletor.tvbmytv.util.kmm.model.extension.isOnAir
import com.ixletor.tvbmytv.view_model.EpgViewModel
import com.ixletor.tvbmytv.widget.TabManager
import com.ixletor.tvbmytv.widget.TrackingManager
import com.cydara.mytvsuper.R

import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import model.channel.channel_list.Channel
import model.epg.Epg

/**
 * The list rows and adapter come from TVBRecyclerListFragment; this class fills rows and then
 * calls notifyDataSetChangedWithAdRow after each change.
 */
class EpgFragment : TVBRecyclerListFragment() {
    /**
     * Set on a tablet rotation so the next scroll near the top does not hide the floating tabs;
     * _onScroll clears it the first time it reaches that branch.
     */
    private var orientationChanged = false
    private val viewModel: EpgViewModel by activityViewModels()
    /**
     * Makes the jump to the programme on air happen on the first successful bind only, not on
     * later tab switches.
     */
    private var firstLoad = true
    /**
     * Updated on every scroll; used after a rotation to scroll back to roughly the same row.
     */
    private var firstVisibleItem = 0
    private val tabList = ArrayList<String>()
    /**
     * Zero-based day offset from the broadcast day that counts as today. It is also the index into
     * responseEpg.value.item.
     */
    private var curtab = 0
    /**
     * Floating tab strip, shown while the inline tab row is scrolled away; it stays null until
     * initTab first runs.
     */
    private var tabManager: TabManager? = null
    private var layoutTextNow: View? = null
    private var textNow: TextView? = null
    /**
     * -1 means no target. While it holds a position, each scroll callback pushes the list down
     * 10dp until the first visible row reaches that position.
     */
    private var forceScrollPos = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Assigned before the base onCreateView runs, so the value is already in place during that
        // call.
        layoutRes = R.layout.fragment_epg
        super.onCreateView(inflater, container, savedInstanceState)
        // Runs each time a new week response arrives. It rebuilds the tabs for the new day count,
        // then binds the selected day with no scroll target, so the first-load jump to the on-air
        // programme can happen.
        viewModel.responseEpg.observe(viewLifecycleOwner) {
            initTab()
            bindInfo(0)
        }

        initView()
        // Only starts the request; the rows are filled later by the observer above.
        reload()

        return rootView
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only tablets rebuild on rotation; phones keep their layout as it is.
        if (!App.getIsTablet())
            return

        if (rows.size > 0) {
            orientationChanged = true
            // Ad rows are resized to the new screen width before the adapter refresh, so banners
            // fit the new orientation.
            rows.forEach {
                if (it is AdRow)
                    it.setAdMaxWidth(App.screenWidth())
            }
            listAdapter.notifyDataSetChangedWithAdRow()

            // The 100ms delay lets the rotation settle before tabs, title and rows are rebuilt.
            // The rebuild is skipped when no guide data has arrived, and afterwards the list
            // scrolls back to firstVisibleItem.
            recyclerView.postDelayed({
                if (viewModel.responseEpg.value != null && viewModel.responseEpg.value!!.item != null && viewModel.responseEpg.value!!.item!!.isNotEmpty()) {
                    orientationChanged = true
                    initTab()
                    initTitle()
                    bindInfo(firstVisibleItem)
                }
            }, 100)
        }
    }

    override fun onPrepareParams(params: HashMap<String, String>) {
        super.onPrepareParams(params)
    }

    override fun reload() {
        // Keeps the ad and tab rows (indices 0 and 1) and clears the day's rows before fetching.
        removeRow()
        listAdapter.notifyDataSetChangedWithAdRow()
        getEpg(App.curChannel)
    }

    private fun initView() {
        // Puts the channel name and its icon in the title bar when a current channel exists. The
        // background colours are then set either way.
        if (App.curChannel != null) {
            val liveChannel = App.curChannel
            setTitle(liveChannel.getTitle())
            if (title != null)
                title.setCompoundDrawablesWithIntrinsicBounds(liveChannel.getChannelIcon(), 0, 0, 0)
        }
        setBack(true)
        initTitle()
        rootView.findViewById<View>(R.id.contentView).setBackgroundColor(ColorHelper.getBlackWhiteColorCode())
        rootView.findViewById<View>(R.id.list_container).setBackgroundColor(ColorHelper.getBlackWhiteColorCode())
        rootView.findViewById<View>(R.id.layout_text_now)
            .setBackgroundColor(ColorHelper.getBlackWhiteColorCode())
    }

    private fun initTitle() {
        layoutTextNow = rootView.findViewById(R.id.layout_text_now)
        textNow = rootView.findViewById(R.id.text_now)
        // The "now" date header is shown only on a tablet in landscape; in portrait a
        // LiveEPGDetailTitleRow inside the list takes its place.
        if (!App.me.isPortrait && App.getIsTablet()) {
            layoutTextNow?.visibility = View.VISIBLE
            textNow?.text = getNowTitle(true)
        } else
            layoutTextNow?.visibility = View.GONE
    }

    override fun onResume() {
        StateManager.setPath("epg")
        super.onResume()
    }

    /**
     * Names of every row type this list may contain; bindInfo and initTab build rows of these
     * kinds.
     */
    override fun onInitRowType(list: ArrayList<String>) {
        list.add("AdRow")
        list.add("AdRow1")
        list.add("EmptyRow")
        list.add("LiveEpgDetailRow")
        list.add("LiveEPGDetailTitleRow")
        list.add("TabRow")
        list.add("TextRow")
    }

    fun getEpg(liveChannel: Channel?) {
        // Returns without a request when there is no channel or its networkCode is null, so the
        // list then stays with only the ad and tab rows.
        viewModel.getWeekEpg(liveChannel?.networkCode ?: return)
    }

    override fun onLoadSuccess(json: Map<*, *>, meta: Map<*, *>?) {
        listAdapter.notifyDataSetChangedWithAdRow()
    }

    override fun _onScroll(dx: Int, dy: Int) {
        // Position 0 is the ad banner and 1 is the inline tab row, so a value of 1 or more means
        // the banner has scrolled off.
        val firstVisibleItemPos = (recyclerView.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()
        firstVisibleItem = firstVisibleItemPos
        // Nothing below applies before initTab has created the floating tab strip.
        if (tabManager == null)
            return
        if (firstVisibleItemPos >= 1) {
            if (!App.me.isPortrait && App.getIsTablet()) {
                layoutTextNow?.visibility = View.VISIBLE
            }
            // The condition is checked again after 100ms, so a quick scroll back to the top does
            // not flash the floating tabs. Any exception from show() is ignored.
            Handler().postDelayed({
                try {
                    if (firstVisibleItem >= 1) {
                        tabManager!!.show()
                    }
                } catch (ignored: Exception) {
                }
            }, 100)
        } else {
            if (!App.me.isPortrait && App.getIsTablet()) {
                layoutTextNow?.visibility = View.GONE
            }
            // Back at the top the floating tabs hide, unless a rotation just happened; in that
            // case the flag is consumed once instead.
            if (rows.size != 0 && !orientationChanged)
                tabManager!!.hide()
            else if (rows.size > 0 && orientationChanged) {
                orientationChanged = false
            }
        }
        // keep scrolling in small steps until the requested position is reached
        if (forceScrollPos != -1) {
            if (firstVisibleItemPos < forceScrollPos)
                recyclerView.scrollBy(0, App.dpToPx(10))
            else
                forceScrollPos = -1
        }
    }

    /**
     * Ad parameters for live content; the channel path is added only when a current channel is
     * set.
     */
    override fun getAdBundle(type: String): Bundle {
        val bundle = Bundle()
        AdManager.addDefaultBundle(bundle, type)
        bundle.putString("vtype", "live")
        if (App.curChannel != null)
            bundle.putString("channel", App.curChannel.path)
        return bundle
    }

    /**
     * The inline tab row, always stored at rows[1].
     */
    private var tabRow: TabRow? = null

    private fun initTab() {
        // The broadcast day starts at 06:00, so before 6am the first tab is yesterday's date. For
        // example, at 03:00 on the 15th the first tab reads "15" only if it is after 6am;
        // otherwise it reads the 14th.
        val cal = Calendar.getInstance()
        if (cal.get(Calendar.HOUR_OF_DAY) < 6)
            cal.add(Calendar.DAY_OF_MONTH, -1)
        tabList.clear()
        var dayOfWeek = cal.get(Calendar.DAY_OF_WEEK)
        var dayOfMonth = cal.get(Calendar.DAY_OF_MONTH)
        // trimIndent drops the blank first and last lines, so each label becomes
        // "dayOfMonth\nweekday", with the first tab's weekday replaced by the "Today" text.
        tabList.add("""
                $dayOfMonth
                ${App.me.getAppString(R.string.TXT_WEEKDAY_Today)}
                """.trimIndent())

        // One more tab for each extra day in the response: N response items give N tabs. With no
        // response the range is empty and only the "Today" tab exists.
        for (i in 0 until (viewModel.responseEpg.value?.item?.size ?: 0) - 1) {
            try {
                cal.add(Calendar.DAY_OF_MONTH, +1)
                dayOfWeek = cal.get(Calendar.DAY_OF_WEEK)
                dayOfMonth = cal.get(Calendar.DAY_OF_MONTH)
                // DAY_OF_WEEK values run from 1 to 7, and shortWeekdays is laid out with an empty
                // index 0, so they index it directly.
                val weekDay = DateFormatSymbols.getInstance().shortWeekdays[dayOfWeek]
                tabList.add("""
                                $dayOfMonth
                                $weekDay
                                """.trimIndent())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        Log.e("tabList", "tabList" + tabList.size)
        // The first call creates the strip and turns off its scrolling; later calls re-init it
        // with the rebuilt tabList.
        if (tabManager == null) {
            tabManager = TabManager()
            tabManager!!.disableScroll(true)
            tabManager!!.init(
                fragmentActivity,
                rootView.findViewById(R.id.tab_manager),
                tabCallBack,
                tabList,
                App.screenWidth(),
                App.dpToPx(60),
                false
            )
        } else {
            tabManager!!.init(
                fragmentActivity,
                rootView.findViewById(R.id.tab_manager),
                tabCallBack,
                tabList,
                App.screenWidth(),
                App.dpToPx(60),
                false
            )
        }
        // The banner is added only once, on the first build, so it keeps index 0 across rebuilds.
        if (rows.size == 0) {
            rows.add(AdRow(getAdUnit("bn"), getADBundle("banner"), "1"))
        }
        tabRow = TabRow(tabList, curtab, App.screenWidth(), false, event)
        setTabColor()
        setTabManagerColor()
        tabRow!!.setHeight(App.dpToPx(60))
        tabRow!!.setDisableScroll(true)
        // Adds the tab row at index 1 the first time and replaces it afterwards, so the day rows
        // from index 2 stay where they are.
        if (rows.size <= 1)
            rows.add(tabRow)
        else
            rows[1] = tabRow
        tabRow!!.animateTo(curtab)
        if (tabManager != null)
            tabManager!!.update(curtab)
        listAdapter.notifyDataSetChangedWithAdRow()
    }

    /**
     * Uses the same colours as setTabManagerColor, so the inline and floating tab strips look the
     * same.
     */
    private fun setTabColor() {
        tabRow!!.setBackground(ColorHelper.getDefaultTabBackgroundColorCode())
        tabRow!!.textSelectedColor =
            ColorHelper.getDefaultTabTitleColorCode(true)
        tabRow!!.textNormalColor =
            ColorHelper.getDefaultTabTitleColorCode(false)
    }

    private fun setTabManagerColor() {
        tabManager!!.setBackground(
            ColorHelper.getDefaultTabBackgroundColorCode()
        )
        tabManager!!.setTextSelectedColor(
            ColorHelper.getDefaultTabTitleColorCode(true)
        )
        tabManager!!.setTextNormalColor(
            ColorHelper.getDefaultTabTitleColorCode(false)
        )
        tabManager!!.updateColor()
    }

    private fun removeRow() {
        // Removes everything after the banner and tab row; with two rows or fewer it does nothing.
        while (rows.size > 2)
            rows.removeAt(2)
    }

    /**
     * Index of the first programme row, or 0 when there is none.
     */
    private fun getFirstEpgRowPos(): Int {
        for (x in 0 until rows.size) {
            if (rows[x] is LiveEpgDetailRow)
                return x
        }
        return 0
    }

    private fun goEpgSynopsis(epg: Epg) {
        startActivity(
            EpgSynopsisActivity.getIntentToActivity(
                epg.title,
                epg.synopsis
            )
        )
    }

    private fun getEpgList(): List<Epg> {
        // Returns an empty list if the response, its items or that day's epg is null. get(curtab)
        // expects curtab to be within range; bindInfo checks this before calling.
        return viewModel.responseEpg.value?.item?.get(curtab)?.epg ?: emptyList()
    }

    private fun bindInfo(scrollTo: Int) {
        // Logs a page view for the selected day as "epg/yyyy-MM-dd".
        TrackingManager.startTrackPV(
            activity,
            "epg/" + getNowTitleForTracking()
        )
        removeRow()
        if (App.me.isPortrait) { // portrait only
            val row = LiveEPGDetailTitleRow()
            row.setLeftTitle(getNowTitle(false))
            rows.add(row)
        }
        // The elvis binds tighter than ">", so a missing response compares -1 and no programme
        // rows are added.
        if (viewModel.responseEpg.value?.item?.size ?: -1 > curtab) {
            val stateData = getEpgList()
            // Each row gets the following programme, or null for the last one. Only the first row
            // gets the date title.
            stateData.forEachIndexed { index, response ->
                val row = LiveEpgDetailRow(
                    response,
                    if (index + 1 < stateData.size) stateData[index + 1] else null,
                    if (index == 0) getNowTitle(true) else null,
                    { descriptionOnClickListener(response) },
                    { epg, check -> alarmOnClickListener(epg, check) }
                )
                rows.add(row)
            }
        }
        textNow!!.text = getNowTitle(true)
        rows.forEach {
            if (it is LiveEPGDetailTitleRow) {
                it.setLeftTitle(getNowTitle(false))
            }
        }
        // The footer is a spacer, the hint text and another spacer, appended after the programme
        // rows.
        rows.add(EmptyRow("", App.dpToPx(8), resources.getColor(R.color.soft_grey)))
        val row = TextRow(App.me.getAppString(R.string.TXT_EPG_bottom_hint))
        row.setColor(App.me.resources.getColor(R.color.grey_text))
        if (App.getIsTablet() && !App.me.isPortrait)
            row.setLeftMargin(App.dpToPx(308))
        else
            row.setLeftMargin(App.dpToPx(8))
        rows.add(row)
        rows.add(EmptyRow("", App.dpToPx(8), resources.getColor(R.color.soft_grey)))
        listAdapter.notifyDataSetChangedWithAdRow()
        // A non-zero scrollTo, as passed after a rotation, scrolls smoothly after 300ms. A zero
        // value instead jumps to the programme on air, on the first load only.
        if (scrollTo != 0)
            recyclerView.postDelayed({
                if (recyclerView != null)
                    recyclerView.smoothScrollToPosition(scrollTo)
            }, 300)
        else if (firstLoad) {
            if (viewModel.responseEpg.value != null && viewModel.responseEpg.value!!.item != null && viewModel.responseEpg.value!!.item!!.isNotEmpty()) {
                // firstLoad is cleared only once data exists, so an empty first response does not
                // use up the jump.
                firstLoad = false
                // scroll to the programme that is currently on air
                getEpgList().forEachIndexed { index, epg ->
                    if (getEpgList().size > index + 1 && epg.isOnAir(getEpgList()[index + 1].getTimeStamp())) {
                        recyclerView.postDelayed({
                            if (recyclerView != null)
                                (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                                    index + getFirstEpgRowPos() -
                                            1, 0)
                        }, 300)
                        return
                    }
                }
            }
        }
    }

    override fun _onRowBtnClick(view: View?, row: BaseRecyclerRow, bundle: Bundle) {
        // A tab tap on the inline row passes the chosen index as "curTab". The floating strip is
        // synced to it and the day is rebound.
        if (row is TabRow) {
            curtab = bundle.getInt("curTab")
            tabManager!!.update(curtab)
            bindInfo(0)
            listAdapter.notifyDataSetChangedWithAdRow()
            tabRow?.animateTo(curtab)
        }
    }

    private fun descriptionOnClickListener(epg: Epg) {
        goEpgSynopsis(epg)
    }

    private fun alarmOnClickListener(epg: Epg, checked: Boolean) {
        if (checked) { //setting the alarm here
            // The programme id is the PendingIntent request code, so setting and cancelling the
            // same programme refer to the same alarm. FLAG_UPDATE_CURRENT replaces the stored
            // notification extra.
            val id = epg.programmeID
            val intent = Intent(activity, AlarmReceiver::class.java)
            val startTime = epg.getTimeStamp()
            val current = Calendar.getInstance().timeInMillis
            intent.putExtra("notification", getEPGNotification(epg.title))
            val pendingIntent = PendingIntent.getBroadcast(
                activity,
                id,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // alert 15 minutes before the start, or in 5 seconds if that time has passed
            var alertTime = startTime - 900000
            if (alertTime - current <= 0) {
                alertTime = current + 5000
            }
            val am = requireActivity().getSystemService(Context.ALARM_SERVICE) as AlarmManager?
            am!!.set(AlarmManager.RTC_WAKEUP, alertTime, pendingIntent)
            Common.showMessageDialog(activity, String.format(getString(R.string.TXT_EPG_Alarm_Set), epg.title), null)
            App.alarmEPGNew.add(epg)
            App.me.saveAlarmEPG()
            TrackingManager.startTrackButtonOther(activity, "funcCall", "addAlert", "alert", App.curChannel.path, App.curChannel.channelNo.toString())
        } else {
            val id = epg.programmeID
            //cancel the alarm
            val intent = Intent(activity, AlarmReceiver::class.java)
            intent.putExtra("notification", getEPGNotification(epg.title))
            // This rebuilds the same request code and component as the set branch, which is what
            // cancel needs to match. Extras do not take part in PendingIntent matching.
            val pendingIntent = PendingIntent.getBroadcast(
                activity,
                id,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val am = requireActivity().getSystemService(Context.ALARM_SERVICE) as AlarmManager?
            am!!.cancel(pendingIntent)
            Common.showMessageDialog(activity, getString(R.string.TXT_EPG_Alarm_Removed), null)
            // Matches are collected first and removed in one go, so the list is not changed while
            // it is being iterated. Matching is by start time and episode number, ignoring case.
            synchronized(App.alarmEPGNew) {
                val list = ArrayList<Epg>()
                for (e in App.alarmEPGNew) {
                    if (e.startDatetime.equals(epg.startDatetime, true)
                            && e.episodeNo.equals(epg.episodeNo, true))
                            list.add(e)
                }
                App.alarmEPGNew.removeAll(list)
                App.me.saveAlarmEPG()
            }
            TrackingManager.startTrackButtonOther(activity, "funcCall", "removeAlert", "alert", App.curChannel.path, App.curChannel.channelNo.toString())
        }
    }

    /**
     * A selection on the floating strip updates curtab, points the inline TabRow at the same day,
     * and rebinds that day.
     */
    private val tabCallBack = TabManager.Callback { bundle ->
        curtab = bundle.getInt("curTab")
        rows.forEach {
            if (it is TabRow) it.curtab = curtab
        }
        tabRow?.animateTo(curtab)
        bindInfo(0)
    }

    private fun getEPGNotification(content: String): Notification {
        // The fourth component of the current channel becomes the targetId extra for LiveActivity.
        val targetId = App.curChannel.component4()
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setClass(App.me, LiveActivity::class.java)
        intent.putExtra("targetId", targetId)
        // A random request code gives each reminder its own PendingIntent, so FLAG_UPDATE_CURRENT
        // does not rewrite the target of an earlier reminder's notification.
        val pendingIntent = PendingIntent.getActivity(
            App.me, (Math.random() * Int.MAX_VALUE).toInt(),
            intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val builder = Notification.Builder(activity)
        builder.setContentTitle(App.me.getAppString(R.string.app_name_mytv))
        builder.setContentText( String.format(
            App.me.getAppString(R.string.TXT_EPG_Alarm_Message),
            content
        ))
        builder.setSmallIcon(getNotificationIcon())
        builder.setLargeIcon(getNotificationLarge())
        builder.setContentIntent(pendingIntent)
        builder.setAutoCancel(true)
        // On Android O and newer a notification needs a channel, so the channel id is attached
        // only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelHelper.setNotificationChannelId(builder)
        }
        return builder.build()
    }

    private fun getNotificationIcon(): Int {
        return R.drawable.ic_notification
    }

    private fun getNotificationLarge(): Bitmap {
        return (App.me.resources.getDrawable(R.drawable.ic_launcher) as BitmapDrawable).bitmap
    }

    /**
     * Uses the same 6am shift and curtab offset as the tab labels. For example, at 05:30 with
     * curtab 2 the date is yesterday plus two days, formatted yyyy-MM-dd.
     */
    private fun getNowTitleForTracking(): String {
        val calendar = Calendar.getInstance()
        if (calendar[Calendar.HOUR_OF_DAY] < 6) {
            calendar.add(Calendar.DAY_OF_MONTH, -1)
        }
        calendar.add(Calendar.DAY_OF_MONTH, curtab)
        return getDate(calendar)
    }

    /**
     * forShow puts the date on a second line; otherwise the parts are joined with " | ". English
     * reads "day month, weekday", while other languages write month and day followed by the
     * TXT_DAY suffix. For later days the forShow text starts with an empty line, because
     * trimIndent keeps the inner blank line, so it still spans two lines in the same way "Today"
     * does.
     */
    private fun getNowTitle(forShow: Boolean): String {
        var now = ""
        var weekday = ""
        var month = ""
        val calendar = Calendar.getInstance()
        if (calendar[Calendar.HOUR_OF_DAY] < 6) {
            calendar.add(Calendar.DAY_OF_MONTH, -1)
        }
        calendar.add(Calendar.DAY_OF_MONTH, curtab)
        weekday = DateFormatSymbols.getInstance().shortWeekdays[calendar[Calendar.DAY_OF_WEEK]]
        month = DateFormatSymbols.getInstance().shortMonths[calendar[Calendar.MONTH]]
        val day = calendar[Calendar.DAY_OF_MONTH].toString() + ""
        if (curtab == 0) {
            now = if (forShow) {
                if (UtilLang.getCurLang() == Locale.ENGLISH)
                    App.me.getText(R.string.TXT_WEEKDAY_Today)
                        .toString() + "\n" + day + " " + month + ", " + weekday
                else App.me.getText(R.string.TXT_WEEKDAY_Today)
                    .toString() + "\n" + month + day + App.me.getAppString(R.string.TXT_DAY) + ", " + weekday
            } else {
                if (UtilLang.getCurLang() == Locale.ENGLISH)
                    App.me.getText(R.string.TXT_WEEKDAY_Today)
                        .toString() + " | " + day + " " + month + ", " + weekday
                else App.me.getText(R.string.TXT_WEEKDAY_Today)
                    .toString() + " | " + month + day + App.me.getAppString(R.string.TXT_DAY) + ", " + weekday
            }
        } else {
            now = if (forShow) {
                if (UtilLang.getCurLang() == Locale.ENGLISH)
                    """
                        
                        $day $month, $weekday
                        """.trimIndent()
                else
                    """
                        
                        $month$day
                        """.trimIndent() + App.me.getAppString(R.string.TXT_DAY) + ", " + weekday
            } else {
                if (UtilLang.getCurLang() == Locale.ENGLISH)
                    "$day $month, $weekday"
                else "$month$day" + App.me.getAppString(R.string.TXT_DAY) + ", " + weekday
            }
        }
        return now
    }

    /**
     * Returns an empty string when no calendar is given.
     */
    private fun getDate(calendar: Calendar?): String {
        if (calendar != null) {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            return sdf.format(calendar.time)
        }
        return ""
    }

    override fun getAdUnit(type: String): String {
        return StateManager.getADUnit(type)
    }

    private fun getADBundle(adViewType: String): Bundle {
        val bundle = Bundle()
        // Without a current channel the bundle stays empty; otherwise adtype is set before the
        // default ad fields are added.
        if (App.curChannel == null)
            return bundle
        bundle.putString("adtype", adViewType)
        AdManager.addDefaultBundle(bundle, adViewType)
        return bundle
    }

}
