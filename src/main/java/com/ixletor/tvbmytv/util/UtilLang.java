/*
 * Keeps the app's current language in a static Locale, backed by the "lang" and "country" keys of
 * the Preference shared preferences, and applies changes to the default locale, the resource
 * configuration and those preferences. setCurLang is the full path: it passes the locale to
 * SniperManager, updates resources, stores language and country, refreshes app-level language
 * state and then the EPG widgets. loadSavedLang restores the stored choice through setCurLang, and
 * getCurLang derives and normalizes a locale only when none is cached. switchLang toggles between
 * English and Chinese without the refresh steps.
 */
package com.ixletor.tvbmytv.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.widget.appwidget.EpgWidgetHelper;
import com.redsoapp.sniper.SniperManager;

import helper.ConfigHelper;

import java.util.Locale;

public class UtilLang {

    static String TAG = "UtilLang";

    /**
     * Null until one of the methods sets it; once it is set, getCurLang returns it without reading
     * preferences again.
     */
    static Locale curLocale;

    /**
     * If nothing is cached, it reads the stored language and defaults to Chinese. Exactly
     * Locale.ENGLISH ("en" with no country) becomes Chinese, and anything else, including en_US or
     * zh_TW, becomes English.
     */
    public static void switchLang() {
        //切换當前的語言環境
        if(curLocale == null){
            SharedPreferences pref = App.me.getSharedPreferences("Preference", Context.MODE_PRIVATE);
            curLocale = new Locale(pref.getString("lang", Locale.CHINESE.toString()));
        }
        Log.d(TAG, "Current Lang:  " + curLocale.toString());
        if(curLocale.equals(Locale.ENGLISH)){
            curLocale = Locale.CHINESE;
        } else {
            curLocale = Locale.ENGLISH;
        }

        Log.d(TAG, "Language to Load: " + curLocale.toString());

        //更新語言資源
        Locale.setDefault(curLocale);

        //更新配置
        Configuration config = new Configuration();
        config.locale = curLocale;
        // Updates the app context's resources in place; unlike setCurLang, this path leaves
        // SniperManager, ConfigHelper and the widgets unchanged.
        App.context.getResources().updateConfiguration(config,
                App.context.getResources().getDisplayMetrics());
        //更新SharedPreferences
        SharedPreferences pref = App.me.getSharedPreferences("Preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        // Stores toString(), for example "en" or "zh", and the locale's country, which is empty here.
        edit.putString("lang", curLocale.toString());
        edit.putString("country", curLocale.getCountry());
        edit.commit();

    }

    public static void setCurLang(Locale locale) {
        SniperManager.setLocale(locale);
        curLocale = locale;
        Log.d(TAG, "Language to set: " + curLocale.toString());

        Locale.setDefault(curLocale);

        //更新配置
        Configuration config = new Configuration();
        config.locale = curLocale;



        UtilLang.setLanguage(locale);
        SharedPreferences pref = App.me.getSharedPreferences("Preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        // Language and country are stored separately, for example zh and TW for
        // Locale.TRADITIONAL_CHINESE, and loadSavedLang and getCurLang rebuild them into a Locale.
        edit.putString("lang", curLocale.getLanguage());
        edit.putString("country", curLocale.getCountry());
        edit.commit();

        App.me.updateAppLanguage();

        // Only a locale equal to Locale.ENGLISH maps to the English app language; en_US or any
        // other locale maps to Chinese.
        if (Locale.ENGLISH.equals(locale)) {
            ConfigHelper.setAppLanguage(ConfigHelper.AppLanguage.English);
        } else {
            ConfigHelper.setAppLanguage(ConfigHelper.AppLanguage.Chinese);
        }

        //Sync the EPG widget config state after language change
        App.me.syncEpgWidgetState();
        EpgWidgetHelper.INSTANCE.refreshAllWidgets(App.me, null);
    }

    /**
     * With an empty language and no country it falls back to Locale.TRADITIONAL_CHINESE, and a
     * language without a country builds a language-only locale. A stored country always rebuilds
     * with both values, so an empty language with a stored country gives a locale whose language
     * is empty. The result goes through setCurLang, which writes the preferences back.
     */
    public static void loadSavedLang() {
        SharedPreferences pref = App.me.getSharedPreferences("Preference", Context.MODE_PRIVATE);
        String lang = pref.getString("lang", "");
        if (lang.equalsIgnoreCase("")) {
            Log.e("TAG", "no locale");
            curLocale = Locale.TRADITIONAL_CHINESE;
        }
        String country = pref.getString("country", "");
        if (country.equalsIgnoreCase("")) {
            Log.e("TAG", "no country");
            if(!lang.equalsIgnoreCase(""))
                curLocale = new Locale(lang);

        }
        else curLocale = new Locale(lang, country);

        Locale.setDefault(curLocale);
        setCurLang(curLocale);
    }

    public static Locale getCurLang() {
        return getCurLang(App.me);
    }

    /**
     * Normalizes the value to one of three locales by searching its uppercased toString: HK, TW or
     * HANT give Traditional Chinese, any other ZH gives Simplified Chinese, and anything else
     * gives English. For example, zh_HK becomes zh_TW, plain zh becomes zh_CN and fr becomes en.
     * The normalized value is cached but not saved.
     */
    public static Locale getCurLang(Context ctx) {
        if (curLocale != null) return curLocale;
        SharedPreferences pref = ctx.getSharedPreferences("Preference", Context.MODE_PRIVATE);
        String lang = pref.getString("lang", "");
        String country = pref.getString("country", "");
        if (!lang.equalsIgnoreCase("") && !country.equalsIgnoreCase("")){
            curLocale = new Locale(lang, country);
        } else if(!lang.equalsIgnoreCase("") && country.equalsIgnoreCase("")){
            curLocale = new Locale(lang);
        } else {
            curLocale = Locale.getDefault();
        }

        String defaultLang = curLocale.toString().toUpperCase();
        if(defaultLang.contains("HK") || defaultLang.contains("TW") || defaultLang.contains("HANT")) {
            curLocale = Locale.TRADITIONAL_CHINESE;
        }else if(defaultLang.contains("ZH")) {
            curLocale = Locale.SIMPLIFIED_CHINESE;
        }else {
            curLocale = Locale.ENGLISH;
        }
        Log.d(TAG, "Current Lang:  " + curLocale);
        return curLocale;
    }

    public static void setSystemLocaleLegacy(Configuration config, Locale locale){
        config.locale = locale;
    }

    public static void setSystemLocale(Configuration config, Locale locale) {
        config.setLocale(locale);
    }

    /**
     * The current configuration is copied so that other settings are kept. On Android 8.0 and
     * later the locale goes into a newly created context that is returned, and the given context's
     * resources are left unchanged. Below that, the given context's resources are updated in place
     * and that same context is returned.
     */
    public static Context setLanguage(Context context, Locale locale){
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //sdk level >= android 8.0
            setSystemLocale(configuration, locale);
            context = context.createConfigurationContext(configuration);
        } else {
            //sdk level < android 8.0
            setSystemLocaleLegacy(configuration, locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return context;
    }

    public static Context setLanguage(Locale locale){
        return setLanguage(App.me, locale);
    }
}
