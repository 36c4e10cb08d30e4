/*
 * Detects whether audio goes to a Bluetooth headset (mode 1), a wired headset (mode 2) or neither
 * (0). It reads the output latency and passes both to the player, then re-checks on a timer.
 * Checks run on a private Handler built on the looper of the handler passed in; without one, no
 * check runs at all. Start, ad start, real video start, quality change and headset change each
 * post an immediate check. Pause and stop remove pending checks, and stop also unregisters the
 * HeadSetUtil listener that onPlay registers.
 */
package com.youku.playerservice.axp.modules;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.baseproject.utils.Logger;
import com.youku.playerservice.player.PlayerImpl;
import com.youku.playerservice.axp.playinfo.PlayInfo;
import com.youku.playerservice.axp.playparams.PlayParams;
import com.youku.playerservice.axp.utils.AxpLogger;
import com.youku.playerservice.axp.utils.HeadSetUtil;

import java.lang.reflect.Method;

/**
 * 处理耳机等设备的监听事件
 */
public class HeadSetModule extends BaseModule implements HeadSetUtil.HeadSetListener {

    /**
     * This is null when the constructor gets no handler, and every schedule or cancel is then
     * skipped.
     */
    private Handler handler;
    private static final int MSG_CHECK_HEAD_SET = 0x1101;

    public HeadSetModule(Context context, PlayerImpl player, Handler handler) {
        super(context, player);
        if (handler != null) {
            this.handler = new Handler(handler.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_CHECK_HEAD_SET) {
                        checkHeadSetState();
                    }
                }
            };
        }
    }

    /**
     * 设置 PlayInfo 中的输出音频格式信息
     */
    private void setAudioOutputType(int audioOutputType) {
        PlayInfo playInfo = getPlayInfo();
        // Only a positive mode is stored, so mode 0 leaves any earlier "audioOutputType" value in
        // place.
        if(playInfo!=null && audioOutputType>0) {
            playInfo.putString("audioOutputType", String.valueOf(audioOutputType));
        }
    }

    private void cancelPendingCheck() {
        if(handler!=null) handler.removeMessages(MSG_CHECK_HEAD_SET);
    }

    /**
     * 检测音频输出方式（蓝牙、有线耳机）和输出延迟，通知播放器，并定时重新检测
     */
    private void checkHeadSetState() {
        // Clearing first keeps at most one check pending when an event arrives while a timed
        // re-check is queued.
        if(handler!=null) handler.removeMessages(MSG_CHECK_HEAD_SET);
        // Returning here posts no further check, so the periodic loop stops until an event
        // schedules one.
        if(!playerImpl.isStarted()) return; // playerImpl should start first.

        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int latency = -1;
        try{
            // getOutputLatency is looked up by reflection. If it is missing or fails, latency
            // stays -1 and is passed on to the player as -1.
            Method method = am.getClass().getMethod("getOutputLatency" ,int.class);
            latency = (Integer)method.invoke(am, AudioManager.STREAM_MUSIC);
        }catch(Exception e){
            AxpLogger.logPlayFlow("device not find getOutputLatency!");
        }

        int headsetMode = 0;
        try {
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            // 蓝牙耳机已连接且音频正通过蓝牙输出
            if (defaultAdapter != null
                    && BluetoothGatt.STATE_CONNECTED == defaultAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET)
                    && am != null
                    && (am.isBluetoothA2dpOn() || am.isBluetoothScoOn())) {
                AxpLogger.logPlayFlow("BluetoothProfile.STATE_CONNECTED setBluetoothMode true");
                headsetMode = 1;
            } else if (am != null && am.isWiredHeadsetOn()) {
                headsetMode = 2;
            }
        } catch(Exception e) {
            AxpLogger.logPlayFlow("AudioManager find HeadSet Error");
            // Any failure while querying Bluetooth or the audio manager falls back to no headset.
            headsetMode = 0;
        }

        setAudioOutputType(headsetMode);

        Logger.d("HeadSetModule", "checkWiredAndBluetoothHeadSet latency: " + latency + ",headsetMode:" + headsetMode);
        playerImpl.updateAudioOutput(headsetMode, latency);

        // 重新检测耳机模式
        if(handler!=null) {
            // 蓝牙模式下更快地发出下次检测的调用
            handler.sendEmptyMessageDelayed(MSG_CHECK_HEAD_SET, headsetMode==1 ? 3 * 1000 : 15 * 1000); // 定时检测
        }
    }

    private void scheduleCheck() {
        if(handler!=null) handler.sendEmptyMessage(MSG_CHECK_HEAD_SET);
    }


    @Override
    public void onAdStart() {
        scheduleCheck();
    }

    @Override
    public void onHeadSetStateChange() {
        scheduleCheck();
    }

    @Override
    public void onPause() {
        cancelPendingCheck();
    }

    @Override
    public void onPlay(PlayParams playParams) {
        HeadSetUtil.addListener(this);
    }

    @Override
    public void onQualityChangeFinish(boolean isSuccess, Object param) {
        scheduleCheck();
    }

    @Override
    public void onRealVideoStart() {
        scheduleCheck();
    }

    @Override
    public void onStart() {
        scheduleCheck();
    }

    @Override
    public void onStop() {
        HeadSetUtil.removeListener(this);
        cancelPendingCheck();
    }

}
