/*
 * Holds a navigation path and optional params; the one-argument constructor leaves params null.
 */
package com.ixletor.tvbmytv.manager.state;

public class PathState {
    public String path;
    public String params;

    public PathState(String path) {
        this.path = path;
    }

    public PathState(String path, String params) {
        this.path = path;
        this.params = params;
    }
}
