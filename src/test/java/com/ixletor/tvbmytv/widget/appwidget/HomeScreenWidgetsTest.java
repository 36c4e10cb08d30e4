package com.ixletor.tvbmytv.widget.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.cydara.mytvsuper.R;
import com.ixletor.tvbmytv.activity.ScreenTests;
import com.ixletor.tvbmytv.app.App;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/** The home-screen widgets: the EPG widget of a chosen channel and the Scoop+ article widget, filled from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HomeScreenWidgetsTest {

    @BeforeClass
    public static void server() {
        ScreenTests.startServer();
    }

    @Before
    public void providers() {
        ScreenTests.startProviders();
        // Robolectric hands an explicitly addressed broadcast to every receiver with its action, and keeps one
        // instance per manifest receiver, so the providers' own redraw broadcasts collide there ("broadcast
        // already finished"). The widgets are drawn here through the providers' direct calls instead.
        Application app = ApplicationProvider.getApplicationContext();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof AppWidgetProvider) app.unregisterReceiver(wrapper.broadcastReceiver);
        }
    }

    @Test
    public void epgWidgetShowsTheChosenChannelsGuide() {
        Context context = ApplicationProvider.getApplicationContext();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int widgetId = shadowOf(manager).createWidget(EpgWidgetProvider.class, R.layout.widget_epg);
        // no channel yet: the widget asks for one
        View empty = shadowOf(manager).getViewFor(widgetId);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.epg_widget_empty).getVisibility());

        // the configuration screen the widget opens: the user picks the first channel
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(context, EpgWidgetConfigActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        EpgWidgetConfigActivity config = Robolectric.buildActivity(EpgWidgetConfigActivity.class, configure).setup().get();
        ListView channels = config.findViewById(R.id.channel_list);
        assertTrue(ScreenTests.waitUntil(() -> channels.getAdapter().getCount() > 0));
        shadowOf(channels).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        assertTrue(config.isFinishing());

        // the guide of the channel arrives and the widget is drawn with it
        assertTrue(ScreenTests.waitUntil(() -> !EpgWidgetHelper.INSTANCE.loadEpg(context, widgetId).isEmpty()));
        View widget = shadowOf(manager).getViewFor(widgetId);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.epg_widget_content).getVisibility());
        assertEquals(EpgWidgetHelper.INSTANCE.loadWidgetChannelName(context, widgetId),
                ((TextView) widget.findViewById(R.id.epg_widget_channel_name)).getText().toString());
        assertFalse(EpgWidgetHelper.INSTANCE.loadWidgetChannelName(context, widgetId).isEmpty());

        // its list rows: the programme on air and the next one
        Intent bind = new Intent(context, EpgWidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(EpgWidgetService.class).onGetViewFactory(bind);
        rows.onCreate();
        assertTrue(rows.getCount() > 0);
        View first = rows.getViewAt(0).apply(context, null);
        assertFalse(((TextView) first.findViewById(R.id.epg_item_title)).getText().toString().isEmpty());
    }

    @Test
    public void articleWidgetShowsTheHotList() {
        Context context = ApplicationProvider.getApplicationContext();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int widgetId = shadowOf(manager).createWidget(ArticleWidgetProviderMedium.class, R.layout.widget_article_list);
        assertTrue(ScreenTests.waitUntil(() -> !ArticleWidgetHelper.INSTANCE.loadArticles(context).isEmpty()));
        assertTrue(shadowOf(manager).getViewFor(widgetId) != null);

        Intent bind = new Intent(context, ArticleWidgetService.class).putExtra(ArticleWidgetService.EXTRA_WIDGET_SIZE, "medium");
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(ArticleWidgetService.class).onGetViewFactory(bind);
        rows.onCreate();
        assertEquals(2, rows.getCount());
        RemoteViews first = rows.getViewAt(0);
        View row = first.apply(context, null);
        assertEquals("海港神探大結局花絮", ((TextView) row.findViewById(R.id.widget_article_title)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.widget_article_index)).getText().toString());
    }
}
