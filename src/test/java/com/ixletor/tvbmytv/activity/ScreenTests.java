package com.ixletor.tvbmytv.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cydara.casaFramework.activation.mobile.activity.MobileActivationActivity;
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.presentation.ProfileListActivity;
import com.cydara.mytvsuper.R;
import com.ixletor.tvbmytv.CommonFlow;
import com.ixletor.tvbmytv.model.ResponseMPM;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** What the screen tests share: the stand-in server as the app's server, and waiting on the main looper. */
public final class ScreenTests {
    private ScreenTests() {
    }

    /**
     * Starts the stand-in server (once) and points the app's hosts and its live chat at it. The VM is named as on a
     * device, so that Retrofit hands its answers to the main thread as it does on Android (it asks java.vm.name).
     */
    public static void startServer() {
        com.ixletor.tvbmytv.AppTestSupport.startServer();
        System.setProperty("mytv.chat", StubServer.chatUrl());
    }

    /** Runs the main looper until the condition holds (network answers come on other threads), at most 30 s. */
    public static boolean waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /** The next activity the given one started, waiting for it. */
    public static Intent nextStarted(Activity activity) {
        Intent[] found = new Intent[1];
        waitUntil(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return found[0];
    }

    /** The next activity anyone started (activities and the App alike), waiting for it. */
    public static Intent nextStarted() {
        Intent[] found = new Intent[1];
        waitUntil(() -> (found[0] = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext())
                .getNextStartedActivity()) != null);
        return found[0];
    }

    /**
     * Opens the activity of the intent and each activity it goes on to start, as the system would, until one of
     * the target class is open (at most 6 screens); gives the screens opened, the target last.
     */
    public static List<Activity> follow(Intent intent, Class<? extends Activity> target) {
        List<Activity> opened = new ArrayList<>();
        for (int i = 0; i < 6 && intent != null; i++) {
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            opened.add(activity);
            if (cls == target) break;
            intent = nextStarted();
        }
        return opened;
    }

    /** Starts the app from its launcher icon, as a user does, and gives the Home screen it reaches. */
    public static HomeActivity launchHome() {
        Context context = ApplicationProvider.getApplicationContext();
        List<Activity> opened = follow(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), HomeActivity.class);
        return (HomeActivity) opened.get(opened.size() - 1);
    }

    /**
     * Signs the customer in from Home's open side menu through the login screen, as a user does: e-mail and
     * password, biometric login later, the terms or the marketing consent where the account is asked, Start, and
     * the first profile where the account has profiles. The login screen's result goes back to Home, which opens
     * again: gives that Home.
     */
    public static HomeActivity logIn(HomeActivity home, String email, String password) {
        tapText(home, home.getString(R.string.TXT_Login_or_Register));
        Intent intent = nextStarted();
        Activity login = Robolectric.buildActivity(MobileActivationActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.account_id_edittext)).setText(email);
        ((EditText) login.findViewById(R.id.account_password_edittext)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        // the prompt itself: Home's guest introduction is a dialog too, and may be the latest while the login runs
        String prompt = login.getString(R.string.biometrics_enable_dialog_message);
        AlertDialog[] found = new AlertDialog[1];
        org.junit.Assert.assertTrue(waitUntil(() -> {
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && shows(dialog.getWindow().getDecorView(), prompt)) found[0] = (AlertDialog) dialog;
            }
            return found[0] != null;
        }));
        found[0].getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        org.junit.Assert.assertTrue(waitUntil(() -> {
            for (int id : new int[]{R.id.agree, R.id.consent_next}) {
                android.view.View step = login.findViewById(id);
                if (step != null && step.isShown()) step.performClick();
            }
            return login.findViewById(R.id.start_myTVSuper) != null && login.findViewById(R.id.start_myTVSuper).isShown();
        }));
        login.findViewById(R.id.start_myTVSuper).performClick();
        Intent profiles = shadowOf(login).getNextStartedActivity();
        if (profiles != null) {
            Activity choice = Robolectric.buildActivity(ProfileListActivity.class, profiles).setup().get();
            RecyclerView list = choice.findViewById(R.id.recycler_view);
            org.junit.Assert.assertTrue(waitUntil(() -> list.getChildCount() > 0));
            list.getChildAt(0).performClick();
            org.junit.Assert.assertTrue(waitUntil(choice::isFinishing));
            shadowOf(login).receiveResult(profiles, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        }
        org.junit.Assert.assertTrue(login.isFinishing());
        shadowOf(home).receiveResult(intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        return (HomeActivity) open(nextStarted());
    }

    /** Taps a Home row item of the type and reference (CommonFlow handles it) and gives the screen it opens, of the given class. */
    public static Activity tapRowItem(Activity home, String type, String ref, Class<? extends Activity> screen) {
        ResponseMPM.HomeMPMItem item = new ResponseMPM.HomeMPMItem();
        item.setType(type);
        item.setRef(ref);
        CommonFlow.onRowBtnClickMpmItem(home, item, new ResponseMPM.NewHomeMPMBase());
        Intent next = nextStarted();
        org.junit.Assert.assertNotNull(type + " opened nothing", next);
        Activity activity = open(next);
        org.junit.Assert.assertEquals(screen, activity.getClass());
        return activity;
    }

    /**
     * What the system does at process start for the manifest's androidx.startup provider: it initialises
     * WorkManager (the widgets' refresh work). Robolectric creates no providers by itself.
     */
    public static void startProviders() {
        if (!androidx.work.WorkManager.isInitialized()) {
            Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class,
                    "com.cydara.mytvsuper.androidx-startup");
        }
    }

    /** Opens the activity of the intent (created, started, resumed, visible) and lets the main looper run. */
    public static Activity open(Intent intent) {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Whether a shown text view of the activity's window holds the text. */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(android.view.View view, String text) {
        if (view.getVisibility() != android.view.View.VISIBLE) return false;
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * The app's own process-wide state back to a fresh start (Robolectric gives each test a new App, but the
     * classes' static fields stay): no side-menu mode chosen, no pending link or link route, no guest intro showing,
     * no image loader bound to an earlier test's application.
     */
    public static void freshProcess() {
        com.bumptech.glide.Glide.tearDown();
        bindDownloadService();
        com.ixletor.tvbmytv.manager.SideMenuManagerNew.INSTANCE.resetMenu();
        com.ixletor.tvbmytv.app.constant.DeepLinkManager.deepLink = null;
        com.ixletor.tvbmytv.app.constant.DeepLinkManager.newDeepLink = null;
        com.ixletor.tvbmytv.manager.TVBNotificationManager.consumeNotificationRoute();
        com.ixletor.tvbmytv.app.App.isShowingGuestIntro = false;
    }

    /** The device on Wi-Fi (players and downloads ask first on mobile data). */
    public static void onWifi() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) ApplicationProvider.getApplicationContext().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
    }

    /** The download library's own service, bound as on a device (screens with download controls bind it). */
    public static void bindDownloadService() {
        android.app.Application app = ApplicationProvider.getApplicationContext();
        android.content.ComponentName name = new android.content.ComponentName(app, com.cydara.nexdownload.server.DownloadService.class);
        Intent intent = new Intent("com.cydara.action.download").setComponent(name);
        // the binder (the service's process-wide one) is set before the service's start runs the main looper, so a bind
        // that a late answer of an earlier test makes there gets it too
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, com.cydara.nexdownload.server.DownloadServiceImpl.getInstance(app));
        Robolectric.buildService(com.cydara.nexdownload.server.DownloadService.class).create();
    }

    /** Clicks the shown text view holding the text (or the nearest clickable view around it), as a tap on it. */
    public static void tapText(Activity activity, String text) {
        android.view.View found = find(activity.getWindow().getDecorView(), text);
        if (found == null) throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName());
        android.view.View target = found;
        while (!target.hasOnClickListeners() && target.getParent() instanceof android.view.View) {
            target = (android.view.View) target.getParent();
        }
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static android.view.View find(android.view.View view, String text) {
        if (view.getVisibility() != android.view.View.VISIBLE) return null;
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View v = find(group.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}
