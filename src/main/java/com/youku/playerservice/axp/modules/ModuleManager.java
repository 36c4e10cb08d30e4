/*
 * Holds the player's modules in a list and passes each player event to them in the order they were
 * added. The constructor adds a HeadSetModule only for clients that AppInfoUtils accepts, then
 * always adds a PlaybackStateModule. addModule appends further modules and returns its argument,
 * so the caller keeps a typed reference. isModuleEnabled checks the "player_module_manager" config
 * for the value "1".
 */
package com.youku.playerservice.axp.modules;

import android.content.Context;
import android.os.Handler;

import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.playerservice.player.PlayerImpl;
import com.youku.playerservice.axp.playinfo.PlayInfo;
import com.youku.playerservice.axp.playparams.PlayParams;
import com.youku.playerservice.axp.utils.AppInfoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModuleManager {

    /**
     * Insertion order is the dispatch order for every event, and it decides which module gets the
     * first chance at an error.
     */
    private final List<IModule> modules = new ArrayList<IModule>();

    public ModuleManager(Context context, PlayerImpl player, Handler handler) {
        if(AppInfoUtils.isYoukuOrGoogleClient(context)) {
            modules.add(new HeadSetModule(context, player, handler));
        }
        modules.add(new PlaybackStateModule(context, player));
    }

    public static boolean isModuleEnabled(String moduleName, String defaultValue) {
        return "1".equals(ConfigFetcher.getInstance().getConfig("player_module_manager", moduleName, defaultValue));
    }

    public <T extends BaseModule> T addModule(T module) {
        modules.add(module);
        return module;
    }

    public void dispatchPause() {
        for (IModule module : modules) {
            module.onPause();
        }
    }

    public void dispatchSeekTo(int position) {
        for (IModule module : modules) {
            module.onSeekTo(position);
        }
    }

    public void dispatchDataReady(PlayInfo playInfo) {
        for (IModule module : modules) {
            module.onDataReady(playInfo);
        }
    }

    public void dispatchPlay(PlayParams playParams) {
        for (IModule module : modules) {
            module.onPlay(playParams);
        }
    }

    public void dispatchQualityChangeFinish(boolean success, Object param) {
        for (IModule module : modules) {
            module.onQualityChangeFinish(success, param);
        }
    }

    public void dispatchAudioModeChangeFinished(boolean success, Map<String, Object> params) {
        for (IModule module : modules) {
            module.onAudioModeChangeFinished(success, params);
        }
    }

    /**
     * Stops at the first module that returns true, so later modules never see that error. The
     * return value says whether any module handled it; an empty list gives false.
     */
    public boolean dispatchError(int what, Map<String, Object> params) {

        for (IModule module : modules) {
            if (module.onError(what, params)) {
                return true;
            }
        }
        return false;
    }

    public void dispatchRealVideoStart() {
        for (IModule module : modules) {
            module.onRealVideoStart();
        }
    }

    public void dispatchLanguageChangeFinish(boolean success, Map<String, Object> params) {
        for (IModule module : modules) {
            module.onLanguageChangeFinish(success, params);
        }
    }

    public void dispatchStart() {
        for (IModule module : modules) {
            module.onStart();
        }
    }

    public void dispatchStop() {
        for (IModule module : modules) {
            module.onStop();
        }
    }
}
