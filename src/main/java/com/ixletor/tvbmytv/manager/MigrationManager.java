package com.ixletor.tvbmytv.manager;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.model.ProgrammeVideo;

import extension.BossUserAccountExtensionKt;

import helper.user.UserAccountHelper;

import java.util.ArrayList;

public class MigrationManager
{

    /**
     * Checks for the package by name. A missing package throws NameNotFoundException, which maps
     * to false.
     */
    public static boolean isMytvInstalled()
    {
        PackageManager manager = App.me.getPackageManager();
        boolean result = true;
        try {
            manager.getPackageInfo("com.ixletor.tvbmytv", PackageManager.GET_ACTIVITIES);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            result = false;
        }
        return result;
    }

    /**
     * Also stores the intent flag in isComeFromMyTV. An absent extra counts as false.
     */
    public static boolean isComeFromMyTv(Intent intent)
    {
        Log.e("Migration","isComeFromMyTv "+intent.getBooleanExtra("fromMytv",false));
        isComeFromMyTV = intent.getBooleanExtra("fromMytv",false);
        return isComeFromMyTV;
    }

    public static boolean isFreeUser()
    {
        // With no signed-in account the user is treated as free.
        if (UserAccountHelper.Companion.getCurrentBossAccount() != null) {
            return BossUserAccountExtensionKt.isFreeUser(UserAccountHelper.Companion.getCurrentBossAccount());
        }
        return true;
    }

    public static boolean isComeFromMyTV = false;
    public static int MAX_EPISOIDE_FOR_FREE_USER = 25;
    /**
     * Returns currentLM unchanged. movieList is not read.
     */
    public static boolean updateLoadMore(boolean currentLM, ArrayList<ProgrammeVideo> movieList) {
        return currentLM;
    }

    /**
     * Returns the list unchanged.
     */
    public static ArrayList<ArrayList<ProgrammeVideo>> updatePlayList(ArrayList<ArrayList<ProgrammeVideo>> list) {
        return list;
    }

    public static String GREETING_SHOWN = "GREETING_SHOWN";
    public static String TUT_SHOWN = "TUT_SHOWN";
}
