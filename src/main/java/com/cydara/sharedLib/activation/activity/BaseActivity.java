/*
 * Base for the activation activities. Unless Constants.PLATFORM is "set_top_box", it applies the
 * saved language and country as the locale: when the context is attached, in onCreate, on each
 * configuration change and before each fragment replace. Subclasses set fragmentContainer, the
 * view id that pushFragment fills through FragmentUtils after hiding the soft keyboard, and the
 * pop methods also hide the keyboard first. It also holds a static switch of the global server
 * domains, screen-size checks, a status bar color applied in onCreate, and a broadcast of back
 * events to fragments that implement BackHandler.
 */
package com.cydara.sharedLib.activation.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cydara.casaFramework.deviceModel.Utils;
import com.cydara.sharedLib.activation.Constants;
import com.cydara.sharedLib.activation.utils.ContextWrapper;
import com.cydara.sharedLib.activation.utils.FragmentUtils;

import java.util.List;
import java.util.Locale;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * View id that pushFragment replaces into; it stays 0 until a subclass assigns it, and
     * pushFragment passes it on unchecked.
     */
    protected int fragmentContainer;

    /**
     * Implemented by fragments that want back events; broadBackEvent passes the confirmation flag
     * to each attached fragment that implements it.
     */
    public interface BackHandler{
        public void onBackPressed(boolean isComfirmed);
    }

    @Override
    protected void attachBaseContext(Context newBase) {

        // attachBaseContext runs before onCreate, so wrapping here makes resources resolved from
        // the start use the saved locale; set-top boxes keep the context they were given.
        if(!Constants.PLATFORM.equals("set_top_box")) {
            Locale locale = new Locale(Utils.getSavedLanguage(newBase), Utils.getSavedCountry(newBase));
            ContextWrapper contextWrapper = ContextWrapper.wrap(newBase, locale);
            Log.d("Base", "attachBaseContext locale:"+ locale.getLanguage());

            super.attachBaseContext(contextWrapper);
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("Base", "onCreate locale:"+ Locale.getDefault().getLanguage());
        super.onCreate(savedInstanceState);

        if(!Constants.PLATFORM.equals("set_top_box")) {
            // Runs after super.onCreate so the saved locale is also written into the base
            // context's resources and the JVM default.
            setLanguage();
        }
        updateStatusBarColor();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("Base", "onConfigurationChanged locale:"+ Locale.getDefault().getLanguage());

        if(!Constants.PLATFORM.equals("set_top_box")) {
            // Runs after super so the saved locale is written over the configuration that just
            // arrived.
            setLanguage();
        }
    }

    /**
     * Builds a new Configuration holding only the saved locale and applies it in place to the base
     * context's Resources, so later string and layout lookups use it.
     */
    public void setLanguage() {
        //change language with current settings
        Configuration config = new Configuration();
        Locale locale = new Locale(Utils.getSavedLanguage(this),Utils.getSavedCountry(this));
        // Process-wide default, so Locale.getDefault elsewhere (the terms-of-service URL language,
        // for one) sees the saved language.
        Locale.setDefault(locale);
        config.setLocale(locale);

        Log.d("Base", " new locale: " + locale);
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

    }

    public abstract void showBackButton(boolean needShow);

    public abstract void showBackButton(int position);

    public abstract void setActionBarTitle(String titleString);

    /**
     * Single-argument form always adds the transaction to the back stack.
     */
    public void pushFragment(Fragment fragment){
        pushFragment(fragment, true);
    }

    public void pushFragment(Fragment fragment, boolean addToBackStack){

        hideKeyboard();

        replaceFragment(fragmentContainer, fragment,addToBackStack);
    }

    /**
     * The fragment's simple class name is both the tag and, with addToBackStack, the back-stack
     * name, so popFragmentUntil can target it by that name; two fragments of one class share a
     * tag.
     */
    public void addFragment(int container, Fragment fragment, boolean addToBackStack){
        String simpleName = fragment.getClass().getSimpleName();
        if (addToBackStack) {
            FragmentUtils.add(this, fragment,container, simpleName, simpleName);
        } else {
            FragmentUtils.add(this, fragment,container, simpleName);
        }
    }

    public void replaceFragment(int container, Fragment fragment, boolean addToBackStack){

        if(!Constants.PLATFORM.equals("set_top_box")) {
            // Re-applied before each replace so the incoming fragment inflates with the saved
            // locale.
            setLanguage();
        }

        String simpleName = fragment.getClass().getSimpleName();
        if(addToBackStack) {
            FragmentUtils.replace(this, fragment,container, simpleName, simpleName);
        } else {
            FragmentUtils.replace(this, fragment,container, simpleName);
        }
    }

    public Fragment getDisplayingFragment(int container) {
        return FragmentUtils.getDisplayingFragment(this, container);
    }

    /**
     * tag is the simple class name that addFragment or replaceFragment recorded for the entry.
     */
    public void popFragmentUntil(String tag){

        hideKeyboard();

        FragmentUtils.popBackStackUntil(this, tag);
    }

    public void popAllBackStackFragment() {
        hideKeyboard();

        FragmentUtils.clearBackStack(this);
    }

    public void hideKeyboard() {
        // Check if no view has focus:
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so the call is
        // skipped.
        if (view == null) return;
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * This changes global Constants. An env other than qa, prod or sit changes only CURRENT_ENV
     * and leaves DOMAIN and SFM_DOMAIN as they were. sit shares the QA content domain. The system
     * property mytv.server, when set, points both at that server instead.
     */
    public static void setEnvironment(String env) {
        Constants.CURRENT_ENV = env;

        if("qa".equals(Constants.CURRENT_ENV)) {
            Constants.DOMAIN = "https://api.qa.backend.example/";
            Constants.SFM_DOMAIN = "https://qa-content.catalog.example/";
        } else if("prod".equals(Constants.CURRENT_ENV)) {
            Constants.DOMAIN = "https://api.backend.example/";
            Constants.SFM_DOMAIN = "https://content.catalog.example/";
        }
        else if("sit".equals(Constants.CURRENT_ENV)) {
            Constants.DOMAIN= "http://api.sit.backend.example/";
            Constants.SFM_DOMAIN = "https://qa-content.catalog.example/";
        }
        // Called last, after any branch or none, so what it sets replaces the domains assigned
        // above.
        Constants.useServerSetting();
    }

    /**
     * True when the smallest screen width is at least 600dp: 600 gives true, 599 false; any
     * exception leaves false.
     */
    public boolean isTabletDevice() {
        boolean xlarge = false;
        try {
            if (getResources().getConfiguration().smallestScreenWidthDp >= 600)
                xlarge = true;

        } catch (Exception ex) {
        }
        return xlarge;
    }

    /**
     * Diagonal in inches from pixels over physical dpi per axis; e.g. 1080x1920 at 480 dpi gives
     * 2.25 and 4.0 inches, sqrt(5.0625 + 16) ≈ 4.59. Any throwable yields 0.
     */
    public float getScreenSize() {
        try {
            // Compute screen size
            DisplayMetrics dm = getResources().getDisplayMetrics();
            float screenWidth  = dm.widthPixels / dm.xdpi;
            float screenHeight = dm.heightPixels / dm.ydpi;
            double size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
            return (float)size;
        } catch (Throwable t) {
            Log.e("BaseActivity", "deviceType:::exception is:::" + t.getMessage());
            return 0;
        }
    }

    protected void broadBackEvent(boolean isComfirmed){
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        // Null check guards against a null fragment list before iterating.
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof BackHandler)
                    ((BackHandler) fragment).onBackPressed(isComfirmed);
            }
        }
    }

    /**
     * On API 35 and newer, apps are drawn edge to edge and the status bar color call has no
     * effect, so the decor view is painted and padded by the bar insets instead.
     */
    public void updateStatusBarColor() {
        String colorTVB = "#111111";
        int color = Color.parseColor(colorTVB);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets windowInsets) {
                    Insets statusBars = windowInsets.getInsets(WindowInsets.Type.statusBars());
                    Insets navigationBars = windowInsets.getInsets(WindowInsets.Type.navigationBars());
                    v.setBackgroundColor(color);
                    // Top padding keeps content below the status bar and bottom padding above the
                    // navigation bar, both over the painted color; the insets are returned
                    // unconsumed so child views still receive them.
                    v.setPadding(0, statusBars.top, 0, navigationBars.bottom);
                    return windowInsets;
                }
            });
        } else {
            // Earlier versions color the status bar directly.
            getWindow().setStatusBarColor(color);
        }
    }

}
