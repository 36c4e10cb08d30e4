/*
 * Maps a PlayRequest to a NetworkResponse2 holding URL, headers and data.
 */
package com.youku.upsplayer.network;

import com.youku.upsplayer.data.NetworkResponse2;
import com.youku.upsplayer.data.PlayRequest;

/**
 * 网络请求接口，可替换具体的实现类。
 */
public interface INetworkTask {
    NetworkResponse2 getData(PlayRequest r);
}
