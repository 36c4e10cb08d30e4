/*
 * Holds one process-wide set of sample, retry and TTL settings, reached through a holder-class
 * singleton and replaced all together by setConfig.
 */
package com.youku.arch.analysis.net;

/**
 * Configuration values for counts and durations.
 */
public class NetConfig {
    private int sampleCount = 5;
    private int minValidCount = 1;
    private int retryCount = 3;
    private double shortTtl = 300;
    private double mediumTtl = 86400;
    private double longTtl = 604800;

    public static NetConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The TTL arguments arrive as int and widen to double; nothing checks ranges, so zero or
     * negative values are stored as given.
     */
    public void setConfig(int sampleCount, int minValidCount, int retryCount, int shortTtl, int mediumTtl, int longTtl) {
        this.sampleCount = sampleCount;
        this.minValidCount = minValidCount;
        this.retryCount = retryCount;
        this.shortTtl = shortTtl;
        this.mediumTtl = mediumTtl;
        this.longTtl = longTtl;
    }

    private static class InstanceHolder {
        private final static NetConfig INSTANCE = new NetConfig();
    }
}
