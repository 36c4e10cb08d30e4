/*
 * Registers a single instance with MMDog the first time install is called. isYkmmEnabled reports
 * the "axp_memory"/"enable_ykmm" config, where the default "1" means enabled.
 */
package com.youku.playerservice.axp.modules;

import com.youku.arch.mm.MMBiz;
import com.youku.arch.mm.MMDog;
import com.youku.media.arch.instruments.ConfigFetcher;

/**
 * 用于注册 youkumemorymonitor 模块到 player 层
 */
public class MemoryModule2 implements MMBiz {

    private static MemoryModule2 instance;

    private MemoryModule2() {
        MMDog.INSTANCE.addBiz(this);
    }

    public synchronized static void install() {
        if (instance == null) {
            instance = new MemoryModule2();
        }
    }

    public static boolean isYkmmEnabled() {
        return "1".equals(ConfigFetcher.getInstance().getConfig("axp_memory", "enable_ykmm", "1"));
    }
}
