/*
 * Lets the user bind a newly placed EPG home-screen widget to one channel. onCreate reads the
 * widget id, attaches an inner adapter that reads filteredChannels to the ListView, and starts an
 * asynchronous channel load through EpgWidgetHelper. Search text narrows allChannels into
 * filteredChannels and asks the adapter to redraw. Tapping a row stores that channel under the
 * widget id, requests its EPG with a redraw callback, schedules background refresh and returns
 * RESULT_OK with the id. The adapter and the click handler both read filteredChannels by position,
 * so it is reassigned only together with notifyDataSetChanged.
 */
package com.ixletor.tvbmytv.widget.appwidget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.ixletor.tvbmytv.util.UtilLang
import com.cydara.mytvsuper.R
import java.util.Locale
import model.channel.channel_list.Channel

/**
 * Configuration activity shown when the user adds a new EPG widget to the home screen.
 * Displays a searchable channel list; upon selection, fetches and caches EPG data,
 * then updates the widget and finishes with RESULT_OK.
 */
class EpgWidgetConfigActivity : Activity() {

    /**
     * Read from the launching intent. It is the key under which the chosen channel and EPG are
     * stored, and it is echoed back in the result intent.
     */
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    /**
     * Holds the result of the last channel fetch. Filtering always starts from it, so clearing the
     * search brings back every channel.
     */
    private var allChannels: List<Channel> = emptyList()
    /**
     * Holds the rows on screen. Each reassignment is followed by notifyDataSetChanged, because the
     * adapter and the click listener both read it by position.
     */
    private var filteredChannels: List<Channel> = emptyList()
    /**
     * Created in onCreate only after the invalid-id check, so fetchChannels and filterChannels
     * must not run before that point.
     */
    private lateinit var adapter: ChannelAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Default result is CANCELED — if user backs out, widget is not added.
        setResult(RESULT_CANCELED)

        // Extract the widget ID from the intent
        appWidgetId = intent?.extras?.getInt(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        ) ?: AppWidgetManager.INVALID_APPWIDGET_ID

        // Without a valid id there is nothing to configure. Finishing here keeps the CANCELED
        // result and skips inflating the layout.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        setContentView(R.layout.activity_epg_widget_config)

        // Set up list adapter
        adapter = ChannelAdapter()
        val listView = findViewById<ListView>(R.id.channel_list)
        listView.adapter = adapter
        // position indexes the filtered list as shown, so a tap while a search is active picks the
        // visible row, not the row at that index in allChannels.
        listView.setOnItemClickListener { _, _, position, _ ->
            onChannelSelected(filteredChannels[position])
        }

        // Close button
        findViewById<ImageView>(R.id.btn_close).setOnClickListener {
            // Leaves the RESULT_CANCELED set at the start, so the host discards the widget.
            finish()
        }

        // Search/filter
        val searchEdit = findViewById<EditText>(R.id.search_edit)
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Null text becomes "", which filterChannels treats as blank, so every channel is
                // shown.
                filterChannels(s?.toString() ?: "")
            }
        })

        // Load channels
        fetchChannels()
    }

    private fun fetchChannels() {
        Log.d("EpgWidgetConfig", "fetchChannels start")
        // A failed request also arrives here, as an empty list, which leaves the list empty.
        EpgWidgetHelper.fetchChannels { channels ->
            Log.d("EpgWidgetConfig", "fetchChannels returned ${channels.size} channels")
            allChannels = channels
            filteredChannels = channels
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Matching is a case-insensitive substring test on either name or on the channel number as
     * text. For example, the query "8" matches channel 81 and any name containing "8". A
     * whitespace-only query counts as blank.
     */
    private fun filterChannels(query: String) {
        filteredChannels = if (query.isBlank()) {
            allChannels
        } else {
            val q = query.lowercase(Locale.ROOT)
            allChannels.filter {
                (it.nameTc?.lowercase(Locale.ROOT)?.contains(q) == true) ||
                (it.nameEn?.lowercase(Locale.ROOT)?.contains(q) == true) ||
                (it.channelNo?.toString()?.contains(q) == true)
            }
        }
        adapter.notifyDataSetChanged()
    }

    private fun onChannelSelected(channel: Channel) {
        // A channel without a network code cannot be stored, so the tap is ignored and the
        // activity stays open.
        val networkCode = channel.networkCode ?: return

        // Save channel preference
        EpgWidgetHelper.saveWidgetChannel(this, appWidgetId, networkCode, channel.channelNo, channel.nameEn, channel.nameTc)

        // Fetch EPG and trigger immediate UI draw
        EpgWidgetHelper.fetchEpgForWidget(this, appWidgetId) {
            val appWidgetManager = AppWidgetManager.getInstance(this)
            // Runs once the EPG request has finished and any successful result is cached. It calls
            // the provider directly to draw just this widget id.
            EpgWidgetProvider().onUpdate(this, appWidgetManager, intArrayOf(appWidgetId))
        }

        // Start periodic refresh if not already running
        EpgWidgetHelper.schedulePeriodicRefresh(this)

        // Return success
        val resultValue = Intent().apply {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        }
        // The host keeps the widget only after RESULT_OK with the same id. This happens right
        // away, without waiting for the EPG callback above.
        setResult(RESULT_OK, resultValue)
        finish()
    }

    private fun getChannelDisplayName(channel: Channel): String {
        // Language here comes from UtilLang, while the widget's stored name choice uses the "lang"
        // preference in EpgWidgetHelper.
        val isEn = UtilLang.getCurLang() == Locale.ENGLISH
        // Builds the number followed by the name in the current language, falling back to the
        // other language. For example, channel 81 with only nameTc, shown in English, gives "81 "
        // plus the Tc name. No number and no names gives "".
        return buildString {
            channel.channelNo?.let { append("$it ") }
            if (isEn) {
                append(channel.nameEn ?: channel.nameTc ?: "")
            } else {
                append(channel.nameTc ?: channel.nameEn ?: "")
            }
        }
    }

    inner class ChannelAdapter : BaseAdapter() {
        override fun getCount(): Int = filteredChannels.size
        override fun getItem(position: Int): Channel = filteredChannels[position]
        /**
         * List positions double as ids, so an id changes whenever the filter changes.
         */
        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Recycled rows come from the same simple_list_item_1 layout, so text, size and
            // padding are all reapplied on every bind.
            val view = convertView ?: layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false)
            val channel = filteredChannels[position]
            view.findViewById<TextView>(android.R.id.text1).apply {
                text = getChannelDisplayName(channel)
                textSize = 16f
                setPadding(48, 32, 48, 32)
            }
            return view
        }
    }
}
