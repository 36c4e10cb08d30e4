package com.ixletor.tvbmytv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.junit.runners.model.InitializationError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.time.Duration;

import stubs.server.StubServer;

/**
 * The README's start command (`mvn test -Dtest=StartProgram`): starts the stand-in server, launches the manifest's
 * MAIN/LAUNCHER activity with the real App under Robolectric, lets the main looper run, follows the activities it
 * starts (up to four), and writes a screenshot (PNG) and a text dump of the view tree of each screen to target/start/.
 */
@RunWith(StartProgram.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    /** Starts the stand-in server and points the app at it before Robolectric creates the App. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
            StubServer.start(Integer.getInteger("start.port", 0));
            System.setProperty("mytv.server", StubServer.baseUrl());
            System.setProperty("mytv.chat", StubServer.chatUrl());
            System.setProperty("java.vm.name", "Dalvik"); // Retrofit answers on the main thread, as on Android
        }
    }

    @Test
    public void start() throws Exception {
        File out = new File(System.getProperty("start.out", "target/start"));
        out.mkdirs();
        Context context = ApplicationProvider.getApplicationContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        for (int screen = 1; intent != null && screen <= 4; screen++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            intent = null;
            // the main looper runs, in real time too, so that the server's answers arrive
            for (long end = System.currentTimeMillis() + 8000; intent == null && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                intent = shadowOf(activity).getNextStartedActivity();
            }
            String name = screen + "-" + activity.getClass().getSimpleName();
            write(activity, new File(out, name));
            System.out.println("start: screen " + name + " written to " + out);
        }
    }

    /** Writes the screen (with its shown dialogs) as a PNG and its shown view tree as text, at base + ".png" and ".txt". */
    public static void write(Activity activity, File base) throws IOException {
        base.getParentFile().mkdirs();
        View root = activity.getWindow().getDecorView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // the dialogs shown over the screen (e.g. Home's guest intro), where their window's gravity puts them
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing() || dialog.getOwnerActivity() != activity) continue;
            View window = dialog.getWindow().getDecorView();
            android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            android.graphics.Rect at = new android.graphics.Rect();
            android.view.Gravity.apply(lp.gravity, window.getWidth(), window.getHeight(),
                    new android.graphics.Rect(0, 0, metrics.widthPixels, metrics.heightPixels), lp.x, lp.y, at);
            canvas.translate(at.left, at.top);
            window.draw(canvas);
            canvas.translate(-at.left, -at.top);
        }
        try (FileOutputStream png = new FileOutputStream(base.getPath() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter text = new PrintWriter(base.getPath() + ".txt")) {
            dump(root, "", text);
        }
    }

    private static void dump(View view, String indent, PrintWriter out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? safeName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    private static String safeName(View view) {
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException unnamed) {
            return "";
        }
    }
}
