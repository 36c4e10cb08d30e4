package com.youku.arch.analysis.net;

/**
 * Estimates the network latency as the smallest positive value among the given candidates
 * when the score provider's mode is 1.
 */
public class NetLatencyEstimator {
    private String address = "";
    private double latency = -1;

    public static NetLatencyEstimator getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Outside mode 1 the latency is returned unchanged. Candidates of zero or below are ignored.
     * Example: 120, 80, 0 gives 80.
     */
    public double minPositive(double latency, double latencyCheck, double latencyPing) {
        if(NetScoreProvider.getInstance().getMode() == 1) {
            if (latencyCheck > 0 && latencyCheck < latency) {
                latency = latencyCheck;
            }
            if (latencyPing > 0 && latencyPing < latency) {
                latency = latencyPing;
            }
        }
        return latency;
    }

    private static class InstanceHolder {
        private final static  NetLatencyEstimator INSTANCE = new NetLatencyEstimator();
    }

}
