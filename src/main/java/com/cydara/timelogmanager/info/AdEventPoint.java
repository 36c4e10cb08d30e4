package com.cydara.timelogmanager.info;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One ad event on a programme's time line: when it happens (seconds), what it does and its
 * values. Serializable, since AdBundle writes its list with Parcel.writeList.
 */
public class AdEventPoint implements Serializable {
    private double time;
    private String action;
    private HashMap<String, String> values;

    public void init(double time, String action, HashMap<String, String> values) {
        this.time = time;
        this.action = action;
        this.values = values;
    }

    public double getTime() {
        return time;
    }

    public String getAction() {
        return action;
    }

    public HashMap<String, String> getValues() {
        return values;
    }
}
