/*
 * Connects a player to a native subtitle renderer, and for the SDK render type builds the subtitle
 * views itself inside a ConstraintLayout. SetOPRSubtitle checks its parameters, creates the native
 * object on first use through InitOPRSubtitleModule, and hands the parameters down. Most other
 * setters call native only while mHasInited is true and also cache their values in
 * mOPRSubtitleParams. Native code calls back through the static PostOPRSubtitleEventFromNative and
 * GetCurrentPosition, which unwrap the WeakReference given at init and re-post events to a
 * main-looper SubtitleHandler. That handler lays out each line with Layout and the DoLayoutBy*
 * helpers and stacks text, shadow, background and theme image views.
 */
package com.youku.android.subtitle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.android.barrage.utils.OPRBitmapUtils;
import com.youku.android.subtitle.utils.SubtitleLayoutInfo;
import com.youku.android.subtitle.utils.SubtitleRect;
import com.youku.android.subtitle.utils.SubtitleRegion;
import com.youku.android.subtitle.view.OPRSubtitleView;
import com.youku.android.utils.ApsConfigUtils;
import com.youku.android.utils.OPRSoLoader;
import com.youku.android.utils.OPRSubtitleFontUtils;
import com.youku.android.utils.OPRUtils;
import com.youku.android.utils.OprLogUtils;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Subtitle模块:负责送显字幕显示;
 */
public class OPRSubtitleModule extends AbsOPRSubtitle {

    /**
     * Tag shared by every Log and OprLogUtils call in this class, including those in the inner
     * handler and the layout helpers.
     */
    private static final String TAG = "OPR_v3_SubtitleModule";
    /**
     * Message code that SetOPRSubtitle sends to OnSubtitleMsg when it rejects its input: native
     * libraries not loaded, null params, empty URL, a missing Context for SDK rendering, or a
     * render id that does not split into three parts.
     */
    private static final int OPR_SUBTITLE_INVALID_PARAMS = 2451;//非法参数
    private static final int OPR_SUBTITLE_FONT_NOT_READY = 2452;//字体设置的时候字体文件没ready

    static {
        // Runs once when the class loads, so the native methods are bound before any instance
        // exists; SetOPRSubtitle still checks OPRSoLoader.isSoLoaded() and refuses to go on when
        // loading did not succeed.
        OPRSoLoader.loadSo(true);
    }

    //字幕渲染动态库名
    private String auroraSoName = "aurora";

    /**
     * Receives error and event codes and supplies the playback position to native; handleMessage
     * drops every event while it is null, and DestroyOPRSubtitle clears it.
     */
    private OPRSubtitleCallback mCallback = null;
    /**
     * Created once in InitOPRSubtitleModule on the main looper and kept across later inits;
     * DestroyOPRSubtitle nulls it, after which PostOPRSubtitleEventFromNative stops posting.
     */
    private SubtitleHandler mEventHandler = null;
    /**
     * handleMessage ignores events while this is 0, and DestroyOPRSubtitle resets it to 0, so
     * events already queued before destruction are thrown away.
     */
    private long mNativeContext = 0;    //由JNI层写入的native对象指针
    /**
     * Exists only for the SDK render type; its id 100 is the parent every subtitle view is
     * constrained to, and it is set to null when a non-SDK subtitle is set or on destroy.
     */
    private ConstraintLayout mNewSubtitleContainer = null;
    /**
     * Latest params passed to SetOPRSubtitle, stored even when that call later fails; font,
     * position and scale setters write into it so the next rendered frame uses their values.
     */
    private OPRSubtitleParams mOPRSubtitleParams = null;
    private OPRSubtitleTheme mSubtitleTheme = null;
    private Context mContext = null;
    /**
     * Compared in SetOPRSubtitle to spot a repeat of the same subtitle, and reported as the "URL="
     * detail of every native event message.
     */
    private String mCurUrl = null;
    /**
     * Caller's ARGB color, kept even when it is not sent to native; SDK rendering paints it behind
     * outlined lines whose outlineColor is -1.
     */
    private int mCurBackgroundColor;
    /**
     * True from InitOPRSubtitleModule until StopOPRSubtitle or DestroyOPRSubtitle; every native
     * call except init and set is skipped while it is false.
     */
    private boolean mHasInited = false;
    /**
     * Set only after NativeSetOPRSubtitle returns 0 and cleared on stop and destroy; it arms the
     * same-URL stop at the start of SetOPRSubtitle.
     */
    private boolean mHasSetSubtitle = false;//是否已成功设置过字幕
    /**
     * Turned on from config in InitOPRSubtitleModule and never turned off here; when on and fonts
     * are ready, SetOPRSubtitle swaps params.mFontPath for the standard font path.
     */
    private boolean mEnableStandardFont = false;

    /**
     * Re-read from config on every SetOPRSubtitle; when false, no theme images are placed beside
     * non-styled SDK lines.
     */
    private boolean mThemeEnableImage = true;//主题播放打开立绘开关

    //系统化渲染单行字幕底框配置相关
    private boolean mSystemRenderEnableBg = true; //控制系统渲染单行字幕是否启用底框
    /**
     * Pixels added on each side of the background box and subtracted from its bottom margin;
     * SetOPRSubtitle overwrites the default from config.
     */
    private int mSystemRenderBorderWidth = 30;  //系统渲染单行字幕底框边宽
    private boolean mSystemRenderEnableRoundCorner = true; //控制系统渲染单行字幕底框是否启用圆角
    /**
     * Radius in dp, turned into pixels with dp2pxConvertInt when the rounded background is built;
     * SetOPRSubtitle overwrites it from config.
     */
    private int mSystemRenderCornerRadius = 10; //系统渲染单行字幕底框圆角

    //各对齐方式下已排布字幕行的纵向位置(0~1)
    float[] mVPosMap = new float[OPRSubtitleLayoutAlignment.Max_Pos.getAlignmentValue()];

    /**
     * Gives native the WeakReference to this module; native hands that same object back to
     * PostOPRSubtitleEventFromNative and GetCurrentPosition, which unwrap it, so native never
     * keeps the module itself alive.
     */
    private native int NativeInitOPRSubtitle(Object weakThiz);

    private native int NativeSetOPRSubtitle(Object params);

    private native int NativeSetOPREffect(Object effect);

    private native int NativeStartOPRSubtitle();

    private native int NativeStopOPRSubtitle();

    private native int NativePauseOPRSubtitle();

    private native int NativeResumeOPRSubtitle();

    private native int NativeSwitchOPRSubtitle(String strSub);

    private native void NativeSetEnableAnimation(boolean enable);

    private native void NativeSetEnableSubtitle(boolean enable);

    private native void NativeSetSkipTimeRange(String timeRangeStr);

    private native void NativeSetADPosition(String timeRangeStr);

    private native int NativeSetOPRSubtitleFontSize(int iSize1, int iSize2);

    private native int NativeSetOPRSubtitleFontInfo(HashMap<String, String> fontInfo);

    private native int NativeSetOPRSubtitleFontScale(float scaleFactor);

    private native String NativeGetRenderInfo();

    private native int NativeSetEffect(String effect);

    private native void NativeSetFps(int fps);

    private native void NativeSetPlaySpeed(float speed);

    private native void NativeSetSubtitlePosition(int alignment, int marginL, int marginR, int marginV);

    private native void NativeSetBackgroundColor(int color);

    private native int NativeSetHandleUncommonWords(boolean bRet, String tImagePath, String bImagePath);

    @Override
    public int PauseOPRSubtitle() {
        Log.d(TAG, "PauseOPRSubtitle, mHasInited: " + mHasInited);
        if (mHasInited) {
            return NativePauseOPRSubtitle();
        }
        return 0;
    }

    @Override
    public int ResumeOPRSubtitle() {
        Log.d(TAG, "ResumeOPRSubtitle, mHasInited: " + mHasInited);
        if (mHasInited) {
            return NativeResumeOPRSubtitle();
        }
        return 0;
    }

    @Override
    public void SetBackgroundColor(int color) {
        // The color is always stored; for the SDK render type it is only used locally by
        // buildSubtitleViews and never reaches native.
        mCurBackgroundColor = color;
        if (mOPRSubtitleParams != null
                && mOPRSubtitleParams.mRenderType != OPRSubtitleParams.OPR_SUBTITLE_RENDER_TYPE.RENDER_SDK.ordinal()) {
            //字幕库中的背景色的A值为透明度,A值为0时是不透明,为255时透明
            int a = 255 - ((color >> 24) & 0xff);
            // Worked example: 0x80FF0000 gives a = 255 - 0x80 = 0x7F, r = 0xFF, g = b = 0, so the
            // packed value is 0xFF00007F; masking with 0xff after each shift drops the sign bits a
            // negative ARGB int would carry.
            int r = (color >> 16) & 0xff;
            int g = (color >> 8) & 0xff;
            int b = (color) & 0xff;
            //把a,r,g,b转换为hexColor:0xRGBA
            int convertedColor = (r << 24) | (g << 16) | (b << 8) | (a);
            Log.d(TAG, "SetBackgroundColor color: " + color + ", hexColor: " + Integer.toHexString(color)
                    + ", converted color: " + Integer.toHexString(convertedColor));
            // Before init the packed value is discarded; mCurBackgroundColor keeps the raw color,
            // but InitOPRSubtitleModule does not resend it.
            if (mHasInited) {
                NativeSetBackgroundColor(convertedColor);
            }
        }
    }

    @Override
    public int SetEffectWithJson(String jsonStr) {
        Log.d(TAG, "SetEffectWithJson start");
        // -1 tells the caller native was not initialized; otherwise the native result is returned
        // as is.
        int ret = -1;
        if (mHasInited) {
            ret = NativeSetEffect(jsonStr);
        }
        // Theme parsing runs whether or not native is initialized, so SDK rendering gets theme
        // fonts, shadows and images even before init.
        Log.d(TAG, "SetEffectWithJson done");
        //解析主题配置
        ParseEffectJson(jsonStr);

        return ret;
    }

    @Override
    public void SetEnableAnimation(Boolean bEnableAnimation) {
        Log.d(TAG, "SetEnableAnimation enable: " + bEnableAnimation);
        if (mHasInited) {
            NativeSetEnableAnimation(bEnableAnimation);
        }
    }

    @Override
    public void SetEnableSubtitle(boolean bEnableSubtitle) {
        Log.e(TAG, "SetEnableSubtitle enable: " + bEnableSubtitle);
        if (mHasInited) {
            NativeSetEnableSubtitle(bEnableSubtitle);
        }
        //SDK渲染场景字幕容器为 mNewSubtitleContainer
        try {
            // Visibility changes without regard to init state; GONE hides the SDK-rendered views
            // and also frees their layout space.
            if (mNewSubtitleContainer != null) {
                mNewSubtitleContainer.setVisibility(bEnableSubtitle ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void SetFps(int iFps) {
        Log.d(TAG, "SetFps fps: " + iFps);
        if (mHasInited) {
            NativeSetFps(iFps);
        }
    }

    @Override
    public void SetHandleUncommonWords(Boolean bRet) {
        Log.d(TAG, "SetHandleUncommonWords, handle: " + bRet);
        // Needs both native init and ready font resources; when either is missing the request is
        // dropped and not remembered for later.
        if (mHasInited && OPRSubtitleFontUtils.getInstance().isReady()) {
            NativeSetHandleUncommonWords(bRet, OPRSubtitleFontUtils.getInstance().tImagePath, OPRSubtitleFontUtils.getInstance().bImagePath);
        }
    }

    @Override
    public void SetOPREffect(OPRSubtitleEffect effect) {
        Log.d(TAG, "SetEffect");
        if (mHasInited) {
            NativeSetOPREffect(effect);
        }
    }

    @Override
    public void SetOPRExclusiveTimeRange(String timeRangeStr) {
        OprLogUtils.TLogPrintWithLogcat(TAG,
                "SetOPRExclusiveTimeRange timeRangeStr: " + timeRangeStr + ", mHasInited: " + mHasInited);
        // Null or empty strings are ignored, and nothing is stored before init, so a range sent
        // too early never reaches native.
        if (mHasInited && !TextUtils.isEmpty(timeRangeStr)) {
            NativeSetADPosition(timeRangeStr);
        }
    }

    @Override
    public void SetOPRMinSetTimeRange(String timeRangeStr) {
        OprLogUtils.TLogPrintWithLogcat(TAG,
                "SetOPRMinSetTimeRange timeRangeStr: " + timeRangeStr + ", mHasInited: " + mHasInited);
        if (mHasInited && !TextUtils.isEmpty(timeRangeStr)) {
            NativeSetSkipTimeRange(timeRangeStr);
        }
    }

    @Override
    public int SetOPRSubtitle(OPRSubtitleParams params) {
        // These checks run before any state changes, so a rejected call keeps the earlier
        // subtitle; the callback, if present, gets OPR_SUBTITLE_INVALID_PARAMS with the URL or
        // "null" as detail.
        if (!OPRSoLoader.isSoLoaded() || params == null || TextUtils.isEmpty(params.mUrl)) {
            OprLogUtils.TLogPrint(TAG, "params is null, invalid params");
            if (mCallback != null) {
                mCallback.OnSubtitleMsg(OPR_SUBTITLE_INVALID_PARAMS, "URL=" + (params != null ? params.mUrl : null));
            }
            return -1;
        }
        // Config values are strings with defaults; "1" turns a feature on. The multi-URL switch
        // decides whether setting the same URL again first stops the running subtitle.
        String enableSetMultiUrl = ApsConfigUtils.getInstance().getConfig("ns_opr3_subtitle", "key_support_set_multi_url", "1");
        //主题动画开关
        this.mThemeEnableImage = "1".equals(ApsConfigUtils.getInstance().getConfig("ns_opr_theme_render_image", "enable", "1"));
        //系统化渲染单行字幕底框配置下发
        mSystemRenderEnableBg = ApsConfigUtils.getInstance().getConfig("opr_subtitle_module_sys_render_bg", "enable", "1").equals("1");
        // Integer.parseInt throws NumberFormatException on a non-numeric config value, which
        // leaves this method before the subtitle is set.
        mSystemRenderBorderWidth = Integer.parseInt(ApsConfigUtils.getInstance().getConfig("opr_subtitle_module_sys_render_bg_width", "value", "30"));
        mSystemRenderEnableRoundCorner = ApsConfigUtils.getInstance().getConfig("opr_subtitle_module_sys_render_bg_corner", "enable", "1").equals("1");
        mSystemRenderCornerRadius = Integer.parseInt(ApsConfigUtils.getInstance().getConfig("opr_subtitle_module_sys_render_bg_corner", "radius", "10"));
        //已设置过相同URL的字幕时,先停掉旧的
        if (!TextUtils.isEmpty(enableSetMultiUrl) && enableSetMultiUrl.equals("1")
                && mHasSetSubtitle && mCurUrl.equals(params.mUrl)) {
            //停掉老的opr字幕,避免显示多个opr字幕内容
            StopOPRSubtitle();
            OprLogUtils.TLogPrintWithLogcat(TAG, "mHasSetSubtitle url: " + params.mUrl);
        }
        // StopOPRSubtitle above clears mHasInited, so setting the same URL again makes this block
        // create the native object anew; the stop has to come before this check.
        if (!mHasInited) {
            InitOPRSubtitleModule();
        }

        // Updated before the render-type checks, so the URL changes even when this call later
        // returns -1.
        mCurUrl = params.mUrl;
        String defLibPath = "";
        // A fallback is used when the given path is empty or names no existing file; the resolved
        // default is written back into params so native receives it. V2 is chosen unless config
        // sets the switch to something other than "1".
        if (TextUtils.isEmpty(params.mSoPath) || !(new File(params.mSoPath).exists())) {
            String useDefLibV2 = ApsConfigUtils.getInstance().getConfig("ns_opr3_subtitle", "key_get_default_lib_v2", "1");
            if (!TextUtils.isEmpty(useDefLibV2) && useDefLibV2.equals("1")) {
                defLibPath = GetDefaultLibV2();
            } else {
                defLibPath = GetDefaultLibV1();
            }
            params.mSoPath = defLibPath;
        }
        OprLogUtils.TLogPrintWithLogcat(TAG, "SetOPRSubtitle url: " + params.mUrl
                + ", mSoPath: " + params.mSoPath
                + ", renderType: " + params.mRenderType
                + ", renderId: " + params.mVideoRenderId
                + ", sourceType: " + params.mSourceType
                + ", enableAnimation: " + params.mbEnableAnimation);
        // Stored before the render-type checks, so even a rejected call replaces the params that
        // later setters and frames read.
        mOPRSubtitleParams = params;
        if (params.mRenderType == OPRSubtitleParams.OPR_SUBTITLE_RENDER_TYPE.RENDER_SDK.ordinal()) {
            // SDK rendering needs a Context to build views; without one the old views are cleared
            // and the call fails.
            if (params.mContext == null) {
                try {
                    if (mNewSubtitleContainer != null) {
                        mNewSubtitleContainer.removeAllViews();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OprLogUtils.TLogPrint(TAG, "params.mContext is null, illegal params");
                if (mCallback != null) {
                    mCallback.OnSubtitleMsg(OPR_SUBTITLE_INVALID_PARAMS, "URL=" + params.mUrl);
                }
                return -1;
            }
            mContext = params.mContext;
            OprLogUtils.TLogPrint(TAG, "SetOPRSubtitle");
            try {
                // Reusing the container keeps the same View that GetSubtitleContainer already
                // handed out; only its children are removed.
                if (mNewSubtitleContainer == null) {
                    mNewSubtitleContainer = new ConstraintLayout(params.mContext);
                    // Id 100 is the parent id that every leftToLeft, rightToRight and
                    // bottomToBottom constraint in buildSubtitleViews refers to.
                    mNewSubtitleContainer.setId(100);
                } else {
                    mNewSubtitleContainer.removeAllViews();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Non-SDK types draw in native code, so the Java container is emptied and dropped;
            // GetSubtitleContainer then returns null.
            try {
                if (mNewSubtitleContainer != null) {
                    mNewSubtitleContainer.removeAllViews();
                    mNewSubtitleContainer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //非SDK渲染检测renderId格式
            String[] videoRenderIds = null;
            String videoRenderId = params.mVideoRenderId;
            // The render id must split on "_" into exactly three parts: "a_b_c" passes, while
            // "a_b" or "a_b_c_d" fail with OPR_SUBTITLE_INVALID_PARAMS.
            if (TextUtils.isEmpty(videoRenderId)
                    || (videoRenderIds = videoRenderId.split("_")) == null || videoRenderIds.length != 3) {

                if (mCallback != null) {
                    mCallback.OnSubtitleMsg(OPR_SUBTITLE_INVALID_PARAMS, "URL=" + params.mUrl);
                }
                return -1;
            }
        }
        // Once the font files are ready, the standard font replaces any font path the caller gave.
        if (mEnableStandardFont && OPRSubtitleFontUtils.getInstance().isReady()) {
            params.mFontPath = OPRSubtitleFontUtils.getInstance().standardFontPath;
        }
        // This only logs; the call goes ahead with whatever font path is left.
        if (mEnableStandardFont && TextUtils.isEmpty(params.mFontPath) && mCallback != null) {
            OprLogUtils.TLogPrintWithLogcat(TAG, "OPR_SUBTITLE_FONT_NOT_READY standard font file is not ready: " + params.mFontPath);
        }
        // Native receives the whole params object; a nonzero result is sent to the callback as the
        // message code itself, while this method returns -1 rather than that code.
        int ret = NativeSetOPRSubtitle(params);
        if (ret != 0) {
            if (mCallback != null) {
                OprLogUtils.TLogPrintWithLogcat(TAG, "NativeSetOPRSubtitle returns error: " + ret);
                mCallback.OnSubtitleMsg(ret, "URL=" + params.mUrl);
            }
            return -1;
        }
        // Only a successful native set marks the subtitle as set, which arms the same-URL stop on
        // the next call.
        mHasSetSubtitle = true;
        return ret;
    }

    @Override
    public void SetOPRSubtitleCallback(OPRSubtitleCallback callback) {
        Log.d(TAG, "SetOPRSubtitleCallback callback: " + callback);
        mCallback = callback;
    }

    @Override
    public int SetOPRSubtitleFontInfo(HashMap<String, String> fontInfo) {
        // Font info is cached in params even before init, but only an initialized module passes it
        // on to native.
        if (mOPRSubtitleParams != null) {
            mOPRSubtitleParams.mFontInfo = fontInfo;
        }
        if (mHasInited) {
            return NativeSetOPRSubtitleFontInfo(fontInfo);
        }
        return 0;
    }

    /**
     * 注意：当前接口是修改手持端设置的字体大小，和当前字体大小是乘积的关系
     */
    @Override
    public int SetOPRSubtitleFontScale(float scaleFactor) {
        OprLogUtils.TLogPrintWithLogcat(TAG, "SetOPRSubtitleFontScale, mHasInited: " + mHasInited + ", fontScale: " + scaleFactor);

        // The caller's factor is multiplied by display density before it is stored and sent: 1.2
        // on a density-3.0 screen becomes 3.6. Without params or a Context, density stays 1.0 and
        // the factor passes unchanged.
        float density = 1.0f;
        if (mOPRSubtitleParams != null && mOPRSubtitleParams.mContext != null) {
            DisplayMetrics dm = mOPRSubtitleParams.mContext.getResources().getDisplayMetrics();
            density = dm.density;
        }
        if (density > 0.0f) {
            scaleFactor *= density;
        }
        OprLogUtils.TLogPrintWithLogcat(TAG, "SetOPRSubtitleFontScale, final fontScale:" + scaleFactor);

        if (mOPRSubtitleParams != null) {
            mOPRSubtitleParams.mFontScale = scaleFactor;
        }

        if (mHasInited) {
            return NativeSetOPRSubtitleFontScale(scaleFactor);
        }
        return 0;
    }

    /**
     * 注意：当前接口是设置当前的绝对字体大小
     */
    @Override
    public int SetOPRSubtitleFontSize(int iFontSize, int iSecondFontSize) {
        OprLogUtils.TLogPrintWithLogcat(TAG,
                "SetOPRSubtitleFontSize, mHasInited: " + mHasInited + ", iFontSize: " + iFontSize
                        + ", iSecondFontSize: " + iSecondFontSize);
        // Only the first size is cached in params; the second size reaches native only, and only
        // when initialized.
        if (mOPRSubtitleParams != null) {
            mOPRSubtitleParams.mFontSize = iFontSize;
        }
        if (mHasInited) {
            return NativeSetOPRSubtitleFontSize(iFontSize, iSecondFontSize);
        }
        return 0;
    }

    @Override
    public int SetOPRSubtitleParams(Map<String, String> params) {
        // No-op that reports success, so callers cannot tell the map was ignored.
        Log.e(TAG, "SetOPRSubtitleParams, unimplemented");
        return 0;
    }

    @Override
    public void SetPlaySpeed(float iSpeed) {
        Log.d(TAG, "SetPlaySpeed speed: " + iSpeed);
        if (mHasInited) {
            NativeSetPlaySpeed(iSpeed);
        }
    }

    @Override
    public void SetSubtitlePosition(OPRSubtitleLayoutAlignment alignment,int marginL, int marginR, int marginV) {
        Log.e(TAG, "SetSubtitlePosition alignment: " + alignment + ", marginL: " + marginL + ", marginR: " + marginR
                + ", marginV: " + marginV);
        //字幕自带样式时不使用外部设置的位置
        if (mOPRSubtitleParams == null || mOPRSubtitleParams.mbApplyV4Style || mOPRSubtitleParams.mbParseTextStyle) {
            Log.e(TAG, "SetSubtitlePosition just return, mOPRSubtitleParams: " + mOPRSubtitleParams);
            return;
        }
        // mMarginV feeds the non-styled SDK layout as the bottom margin of the lowest line; styled
        // subtitles returned above, so their per-line margins stay in force.
        mOPRSubtitleParams.mMarginV = marginV;
        if (mOPRSubtitleParams.mRenderType == OPRSubtitleParams.OPR_SUBTITLE_RENDER_TYPE.RENDER_SDK.ordinal()) {
            // mContext is set only by an SDK-type SetOPRSubtitle. Example: 90 px at densityDpi 480
            // divides by 480 / 160 = 3.0, storing 30.
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            //SDK渲染使用dp单位,按densityDpi把像素换算为dp
            mOPRSubtitleParams.mMarginV = (int) (marginV / (dm.densityDpi / 160.f));
        }
        // Native receives the caller's pixel marginV, not the value converted for SDK rendering.
        if (mHasInited) {
            NativeSetSubtitlePosition(alignment.getAlignmentValue(), marginL, marginR, marginV);
        }
    }

    @Override
    public int StartOPRSubtitle() {
        OprLogUtils.TLogPrintWithLogcat(TAG, "StartOPRSubtitle, mHasInited: " + mHasInited);
        if (mHasInited) {
            return NativeStartOPRSubtitle();
        }
        return 0;
    }

    @Override
    public int StopOPRSubtitle() {
        Log.d(TAG, "StopOPRSubtitle, mHasInited: " + mHasInited);
        int ret = 0;
        if (mHasInited) {
            // The flag drops before the native stop, so any call made after this skips native
            // until SetOPRSubtitle runs InitOPRSubtitleModule again.
            mHasInited = false;
            ret = NativeStopOPRSubtitle();
            try {
                if (mNewSubtitleContainer != null) {
                    mNewSubtitleContainer.removeAllViews();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared even when not initialized, so the next SetOPRSubtitle with the same URL does not
        // stop again.
        mHasSetSubtitle = false;
        return ret;
    }

    @Override
    public int SwitchOPRSubtitle(String url) {
        Log.d(TAG, "SwitchOPRSubtitle: " + url + ", mHasInited: " + mHasInited);
        // Recorded even before init, so later event messages report the newest URL.
        mCurUrl = url;
        if (mHasInited) {
            return NativeSwitchOPRSubtitle(url);
        }
        return 0;
    }

    private void InitOPRSubtitleModule() {
        // The handler survives re-inits and is bound to the main looper, so events land on the UI
        // thread whatever thread native calls back on.
        if (null == mEventHandler) {
            mEventHandler = new SubtitleHandler(this, Looper.getMainLooper());
        }
        // A config value of "1" (the default) turns standard fonts on; any other value leaves the
        // earlier setting as it was.
        String enableStandardFont = ApsConfigUtils.getInstance().getConfig("ns_opr2_subtitle_standard", "enable_standard_font", "1");
        if (!TextUtils.isEmpty(enableStandardFont) && enableStandardFont.equals("1")) {
            mEnableStandardFont = true;
        }
        OPRSubtitleFontUtils.getInstance().init(OPRUtils.getContext());
        // The result is only logged; mHasInited turns true even if native init returned an error,
        // so later native calls still go ahead.
        int ret = NativeInitOPRSubtitle(new WeakReference<OPRSubtitleModule>(this));
        Log.d(TAG, "NativeInit ret: " + ret);
        mHasInited = true;
    }

    /**
     * 通过ClassLoader查找字幕动态库路径
     */
    private String GetDefaultLibV1() {
        Log.d(TAG, "GetDefaultLibV1");
        String path = "";
        // Only a BaseDexClassLoader offers findLibrary; with any other loader the path stays
        // empty. findLibrary maps the short name auroraSoName to a full library path, or to null
        // when none is found.
        ClassLoader cl = getClass().getClassLoader();
        int iSdkInt = Build.VERSION.SDK_INT;
        if (cl instanceof BaseDexClassLoader) {
            BaseDexClassLoader bdcl = (BaseDexClassLoader) cl;
            path = bdcl.findLibrary(auroraSoName);
        }
        OprLogUtils.TLogPrintWithLogcat(TAG, "GetDefaultLibV1 path: " + path
                + ", Build.VERSION.SDK_INT: " + iSdkInt);
        return path;
    }

    /**
     * 查找失败时回退到应用nativeLibraryDir下的动态库
     */
    private String GetDefaultLibV2() {
        Log.d(TAG, "GetDefaultLibV2");
        String path = GetDefaultLibV1();
        // The first result is kept when it is non-empty and either points inside an APK (contains
        // ".apk!", which File.exists cannot check) or names an existing file. Otherwise
        // nativeLibraryDir plus "/lib" + auroraSoName + ".so" is used; with no Context the first
        // result is returned unchanged, even if empty or null.
        if (TextUtils.isEmpty(path) || !(path.contains(".apk!") || new File(path).exists())) {
            Context context = OPRUtils.getContext();
            if (context != null) {
                path = context.getApplicationInfo().nativeLibraryDir + "/lib" + auroraSoName + ".so";
                OprLogUtils.TLogPrintWithLogcat(TAG, "GetDefaultLibV2 path: " + path
                        + ", Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT);
            }
        }
        return path;
    }

    /**
     * native层回调的事件,转发到主线程处理
     */
    private static void PostOPRSubtitleEventFromNative(Object SubtitleModuleRef,
                                                       int what, int arg1, int arg2, Object obj) {
        // Unwraps the WeakReference created in InitOPRSubtitleModule; once the module has been
        // collected, events are dropped rather than delivered.
        OPRSubtitleModule subtitleObj = (OPRSubtitleModule) ((WeakReference) SubtitleModuleRef).get();
        //表现层已经被回收,就不再往下送字幕数据
        if (null == subtitleObj) {
            Log.e(TAG, "PostOPRSubtitleEventFromNative ref is null");
            return;
        }
        SubtitleHandler handler = subtitleObj.mEventHandler;
        if (handler != null) {
            // The four native arguments travel unchanged in a Message and are handled on the main
            // looper by handleMessage, so native threads never touch views.
            Message msg = handler.obtainMessage(what, arg1, arg2, obj);
            handler.sendMessage(msg);
        }
    }

    /**
     * Native asks for the playback position here; -1 comes back when the module has been collected
     * or no callback is set.
     */
    private static int GetCurrentPosition(Object SubtitleModuleRef) {
        OPRSubtitleModule subtitleObj = (OPRSubtitleModule) ((WeakReference) SubtitleModuleRef).get();
        if (subtitleObj == null) {
            Log.e(TAG, "GetCurrentPosition ref is null");
            return -1;
        }
        if (subtitleObj.mCallback != null) {
            return subtitleObj.mCallback.GetCurrentPosition();
        }
        return -1;
    }

    /**
     * 获取native渲染信息,未初始化时返回空串
     */
    @Override
    public String GetRenderInfo() {
        Log.d(TAG, "GetRenderInfo, mHasInited: " + mHasInited);
        if (mHasInited) {
            return NativeGetRenderInfo();
        } else {
            return "";
        }
    }

    @Override
    public View GetSubtitleContainer() { //外面把容器加到播放器上
        // Null for non-SDK render types, before any SDK subtitle was set, and after
        // DestroyOPRSubtitle.
        return mNewSubtitleContainer;
    }

    /**
     * 释放字幕的资源
     */
    @Override
    public void DestroyOPRSubtitle() {
        // Only Java-side state is cleared; zeroing mNativeContext makes handleMessage discard
        // queued events, and nulling mEventHandler stops new ones from being posted.
        Log.d(TAG, "DestroyOPRSubtitle");
        try {
            if (mNewSubtitleContainer != null) {
                mNewSubtitleContainer.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mNewSubtitleContainer = null;
        mCallback = null;
        mEventHandler = null;
        mNativeContext = 0;
        mHasInited = false;
        mHasSetSubtitle = false;
    }

    /**
     * 解析主题数据,存入mSubtitleTheme
     */
    private void ParseEffectJson(String json) {
        OprLogUtils.TLogPrint(TAG, "ParseEffectJson enableSDKRenderTheme");
        // One theme object is reused across calls; each parse() re-reads the themeJson just
        // assigned.
        if (null == mSubtitleTheme) {
            mSubtitleTheme = new OPRSubtitleTheme();
        }
        mSubtitleTheme.themeJson = json;
        mSubtitleTheme.parse();
    }

    /**
     * Handles native events on the main looper: message 1001 carries subtitle data to lay out, and
     * 950 carries an event code for the callback. The fields below carry layout state from one
     * line to the next within a single data message.
     */
    private class SubtitleHandler extends Handler {
        OPRSubtitleModule mModule;
        /**
         * Wrapped line count of the line placed just before; with mLastHeight, mLastHPadding and
         * mLastMarginB it lets the top line rise above a wrapped line below it. All four are reset
         * at the start of each data message.
         */
        private int mMultiLineRatio = 1;
        private int mLastHeight = 0;
        private int mLastHPadding = 0;
        private int mLastMarginB = 0;

        public SubtitleHandler(OPRSubtitleModule module, Looper looper) {
            super(looper);
            mModule = module;
        }

        @Override
        public void handleMessage(Message msg) {
            // mCallback here is the outer module's field; after DestroyOPRSubtitle both it and
            // mNativeContext are cleared, so any leftover queued message ends here.
            if (mModule == null || mModule.mNativeContext == 0 || mCallback == null) {
                Log.d(TAG, "OPRSubtitle went away with unhandled events, mCallback: " + mCallback);
                return;
            }
            switch (msg.what) {
                case 1001: { //字幕数据
                    buildSubtitleViews(msg);
                }
                break;
                case 950: //字幕事件
                    // The event code in arg1 goes straight to OnSubtitleMsg, with the current URL
                    // as detail.
                    String detail = "URL=" + mCurUrl;
                    Log.e(TAG, "[opr_subtitle_info]OPR_SUBTITLE_EVENT: " + msg.arg1 + ", detail: " + detail);
                    OprLogUtils.TLogPrint(TAG, "[opr_subtitle_info]OPR_SUBTITLE_EVENT: " + msg.arg1 + ", detail: " + detail);
                    if (mCallback != null) {
                        mCallback.OnSubtitleMsg(msg.arg1, detail);
                    }
                    break;
                default:
                    break;
            }
        }

        private void buildSubtitleViews(Message msg) {
            try {

                // Null until SetOPRSubtitle has stored params; without them there is no render
                // type or font size to lay out with.
                if (mOPRSubtitleParams == null) {
                    Log.e(TAG, "mOPRSubtitleParams is null, just return");
                    return;
                }

                OPRSubtitleData subtitle = (OPRSubtitleData) msg.obj;
                // RENDER_OPR subtitles are drawn natively, so data messages for them are logged
                // and ignored.
                if (mOPRSubtitleParams.mRenderType == OPRSubtitleParams.OPR_SUBTITLE_RENDER_TYPE.RENDER_OPR.ordinal()) {
                    Log.e(TAG, "mRenderType is RENDER_OPR, should not be here");
                } else if (mOPRSubtitleParams.mRenderType == OPRSubtitleParams.OPR_SUBTITLE_RENDER_TYPE.RENDER_SDK.ordinal()) {
                    // Each data message replaces the whole display: old views go first, so a null
                    // or empty subtitle clears the screen.
                    mNewSubtitleContainer.removeAllViews();
                    if (subtitle == null || subtitle.numLines <= 0) {
                        return;
                    }
                    //重置各对齐方式的纵向位置记录
                    for (int i = 0; i < mVPosMap.length; ++i) {
                        mVPosMap[i] = 0.f;
                    }
                    mMultiLineRatio = 1;
                    mLastHeight = 0;
                    mLastHPadding = 0;
                    mLastMarginB = 0;
                    Stack lines = new Stack();
                    // Lines are visited from last to first, so in the non-styled layout lower
                    // lines are placed before the lines above them; views wait on a stack and are
                    // added only after the loop.
                    for (int i = subtitle.numLines - 1; i >= 0; --i) {
                        OPRSubtitleLine subLine = subtitle.lines[i];
                        if (null == subLine) {
                            continue;
                        }
                        // A line's own size and color apply only when the subtitle carries style
                        // and the value is positive; otherwise the params font size and
                        // Color.WHITE are used, so a zero or negative startColor int falls back to
                        // white.
                        int iFontSize = ((subtitle.lines[i].fontSize > 0) && (mOPRSubtitleParams.mbParseTextStyle || mOPRSubtitleParams.mbApplyV4Style)) ? subtitle.lines[i].fontSize : mOPRSubtitleParams.mFontSize;
                        int iFormatColor = ((subtitle.lines[i].startColor > 0) && (mOPRSubtitleParams.mbParseTextStyle || mOPRSubtitleParams.mbApplyV4Style)) ? subtitle.lines[i].startColor : Color.WHITE;
                        String strShowText = subtitle.lines[i].text;
                        final OPRSubtitleView textView = new OPRSubtitleView(mContext);
                        textView.setText(strShowText);

                        //使用字幕行指定的字体
                        if (!TextUtils.isEmpty(subtitle.lines[i].font)) {
                            // An unreadable font file makes createFromFile throw, and the outer
                            // catch then drops the whole message; the theme font below has its own
                            // try.
                            Typeface typeface = Typeface.createFromFile(subtitle.lines[i].font);
                            textView.setTypeface(typeface);
                        }

                        //主题字体优先
                        if (mSubtitleTheme != null && mSubtitleTheme.fontPath != null) {
                            // Applied after the per-line font, so a non-empty theme font path wins
                            // over it.
                            if (!TextUtils.isEmpty(mSubtitleTheme.fontPath)) {
                                try {
                                    Log.d(TAG, "OPRSubtitleModule font: " + mSubtitleTheme.fontPath);
                                    Typeface typeface = Typeface.createFromFile(mSubtitleTheme.fontPath);
                                    textView.setTypeface(typeface);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        textView.setTextColor(iFormatColor);
                        // Size is in sp, the default unit of setTextSize; a non-positive size
                        // keeps the view's default.
                        if (iFontSize > 0) {
                            textView.setTextSize(iFontSize);
                        }

                        // Bounds are measured after typeface and size are set, so rect matches the
                        // drawn text; every position computed below comes from rect.
                        Rect rect = new Rect();
                        TextPaint paint = textView.getPaint();
                        paint.getTextBounds(strShowText, 0, strShowText.length(), rect);
                        // Pushed first for this line, so it is popped last and drawn above the
                        // shadow, background and images of the same line.
                        lines.push(textView);

                        //主题阴影效果
                        TextView shadowTextView = null;
                        if (mSubtitleTheme != null && mSubtitleTheme.hasShadow()) {
                            // The shadow copies the text view's typeface and pixel size and is
                            // pushed after it, so it is added before the text and sits beneath it.
                            shadowTextView = new OPRSubtitleView(mContext, true);
                            ((OPRSubtitleView)shadowTextView).setTheme(mSubtitleTheme);
                            shadowTextView.setText(strShowText);
                            shadowTextView.setTypeface(textView.getTypeface());
                            shadowTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize());
                            lines.push(shadowTextView);
                        }

                        // The main text gets the theme only when it parsed as valid, while the
                        // shadow above received it whenever it has a shadow.
                        if (mSubtitleTheme != null && mSubtitleTheme.isValid) {
                            textView.setTheme(mSubtitleTheme);
                        }

                        ConstraintLayout.LayoutParams cl;
                        if (mOPRSubtitleParams.mbParseTextStyle || mOPRSubtitleParams.mbApplyV4Style) {
                            int textHeight = rect.height();
                            int textWidth = rect.width();
                            // Example: 8 dp at density 3.0 is 24 px; container heights 1080, 2160
                            // and 720 give (int)(h / 1080f) = 1, 2 and 0, adding 24, 48 or 0 px to
                            // textHeight.
                            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f,
                                    mContext.getResources().getDisplayMetrics());
                            textHeight += padding * (int)(mNewSubtitleContainer.getHeight()/1080.0f);

                            SubtitleLayoutInfo layout = new SubtitleLayoutInfo();
                            layout.alignment = subLine.alignment;
                            layout.marginL = subLine.marginL;
                            layout.marginR = subLine.marginR;
                            layout.marginV = subLine.marginV;
                            // The region comes back in 0..1 container fractions; only its bottom
                            // is used below, for the background box. The call also moves the
                            // stacking edge in mVPosMap.
                            SubtitleRegion region = Layout(textWidth, textHeight, layout, subLine.bCustom, subLine.bFixPos,
                                    subLine.playResX, subLine.playResY, mNewSubtitleContainer.getWidth(), mNewSubtitleContainer.getHeight());
                            int borderHeightPadding = rect.height() / 6;
                            ConstraintLayout bg = null;
                            GradientDrawable gradientDrawable = null;
                            // With background enabled the text is centered inside a box placed
                            // from the region; otherwise the text is anchored to the bottom with
                            // the line's own marginV.
                            if (mSystemRenderEnableBg) {
                                bg = new ConstraintLayout(mContext);
                                if (mSystemRenderEnableRoundCorner) {
                                    //设置圆角
                                    gradientDrawable = new GradientDrawable();
                                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                                    gradientDrawable.setCornerRadius(OPRBitmapUtils.dp2pxConvertInt(OPRUtils.getContext(), mSystemRenderCornerRadius));
                                    bg.setBackground(gradientDrawable);
                                }
                                
                                // Pushed after the text and shadow, so the box is added before
                                // them and drawn underneath.
                                lines.push(bg);

                                //底框处理,四周各留出边宽
                                int bMargin_air = (int) ((1D - region.bottom) * mNewSubtitleContainer.getHeight()) - mSystemRenderBorderWidth;
                                // Box bottom margin is the space from region bottom to container
                                // bottom minus the border: bottom 0.9 in a 1000 px container with
                                // border 30 gives 100 - 30 = 70. The box is the text bounds plus
                                // the border on each side: 300x40 becomes 360x100.
                                int widthDoublePadding = mSystemRenderBorderWidth * 2;
                                ConstraintLayout.LayoutParams borderCl = new ConstraintLayout.LayoutParams(rect.width() + widthDoublePadding, rect.height() + widthDoublePadding);
                                borderCl.leftToLeft = mNewSubtitleContainer.getId();
                                borderCl.rightToRight = mNewSubtitleContainer.getId();
                                borderCl.bottomToBottom = mNewSubtitleContainer.getId();
                                borderCl.bottomMargin = bMargin_air;
                                // Id i + 10000 keeps boxes apart from text ids (i + 1), so the
                                // text can be constrained to its own box.
                                bg.setId(i + 10000);
                                bg.setLayoutParams(borderCl);
                                cl = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                        ConstraintLayout.LayoutParams.WRAP_CONTENT);
                                // The text is centered across the container and centered
                                // vertically inside its box by tying top and bottom to the box.
                                cl.leftToLeft = mNewSubtitleContainer.getId();
                                cl.rightToRight = mNewSubtitleContainer.getId();
                                cl.topToTop = bg.getId();
                                cl.bottomToBottom = bg.getId();
                                cl.bottomMargin = 0;
                                textView.setLayoutParams(cl);

                                if (shadowTextView != null) {
                                    shadowTextView.setLayoutParams(cl);
                                }
                            } else {
                                cl = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                                cl.leftToLeft = mNewSubtitleContainer.getId();
                                cl.rightToRight = mNewSubtitleContainer.getId();
                                cl.bottomToBottom = mNewSubtitleContainer.getId();
                                // With no box, the line's marginV from the data is used directly
                                // as a pixel bottom margin.
                                cl.bottomMargin = subtitle.lines[i].marginV;
                                textView.setLayoutParams(cl);

                                if (shadowTextView != null) {
                                    shadowTextView.setLayoutParams(cl);
                                }
                            }
                            Log.d(TAG, "OPRSubtitleModule: " + textWidth + ", " + textHeight + ", " + subtitle.lines[i].bCustom + ", " + subtitle.lines[i].bFixPos + ", " + subtitle.lines[i].playResX + ", " + subtitle.lines[i].playResY + ", " +
                                    layout.alignment + ", " + layout.marginV + ", rect, l: " + region.left + ", t: " + region.top + ", r: " + region.right + ", b: " + region.bottom + ", mNewSubtitleContainer.getWidth(): " + mNewSubtitleContainer.getWidth() + ", mNewSubtitleContainer.getHeight(): " + mNewSubtitleContainer.getHeight() + ", outlineColor: " + Integer.toHexString(subtitle.lines[i].outlineColor) + ", text: " + strShowText);

                            // Lines without an outline get a transparent background; outlined
                            // lines get a color below.
                            if (!subtitle.lines[i].shouldHasOutline) {
                                textView.setBackgroundColor(Color.TRANSPARENT);
                            } else {
                                // An outlineColor of -1 keeps mCurBackgroundColor; any other value
                                // is RGBA with A as transparency, turned into ARGB: 0x11223380
                                // becomes 0x00112233 plus (255 - 0x80) << 24, that is 0x7F112233.
                                // The unsigned shift stops a high red byte from spreading sign
                                // bits.
                                int curColor = mCurBackgroundColor;
                                if (subtitle.lines[i].outlineColor != -1) {
                                    //描边色为RGBA且A值为透明度,转换为ARGB
                                    curColor = (subtitle.lines[i].outlineColor & 0xffffff00) >>> 8;
                                    curColor = curColor + ((255 - (subtitle.lines[i].outlineColor & 0xff)) << 24);
                                }

                                //这里单独处理下整色块背景
                                if (bg != null) {
                                    // With a box, the color goes on the box and the text stays
                                    // transparent; the rounded drawable is recolored rather than
                                    // replaced, so the corners stay.
                                    textView.setBackgroundColor(Color.TRANSPARENT);
                                    //圆角使用curColor
                                    if (gradientDrawable != null) {
                                        gradientDrawable.setColor(curColor);
                                        bg.setBackgroundColor(Color.TRANSPARENT);
                                        bg.setBackground(gradientDrawable);
                                    } else {
                                        bg.setBackgroundColor(curColor);
                                    }
                                } else {
                                    textView.setBackgroundColor(curColor);
                                }
                            }
                        } else {
                            int padding;
                            // Font sizes up to 25 use a 2 dp padding and also set params.mMarginV
                            // to 3, which stays in effect for later frames; larger sizes use 14
                            // dp.
                            if (iFontSize <= 25) {
                                padding = 2;
                                mOPRSubtitleParams.mMarginV = 3;
                            } else {
                                padding = 14;
                            }
                            int lPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, mContext.getResources().getDisplayMetrics());
                            int maxWidth = 0;
                            // Wrap width is the container width when it is wider than both
                            // paddings, else 600 - 2 * lPadding: before layout (width 0), 14 dp at
                            // density 3.0 is 42 px and gives 516.
                            if (mNewSubtitleContainer.getWidth() > (lPadding * 2)) {
                                maxWidth = mNewSubtitleContainer.getWidth();
                            } else {
                                maxWidth = 600 - lPadding * 2;
                            }
                            if (i == 0) {
                                Log.d(TAG, "mNewSubtitleContainer width: " + mNewSubtitleContainer.getWidth() + ", font size: " + iFontSize + ", bounds: " + rect.width() + " x " + rect.height() + ", padding: " + padding + ", lPadding: " + lPadding);
                                StaticLayout layout = new StaticLayout(strShowText, paint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

                                int lineHeight = layout.getLineCount();
                                int bMargin = (mLastMarginB + (mLastHeight + mLastHPadding) * (mMultiLineRatio - 1)) + rect.height() + rect.height() / 6;
                                Log.d(TAG, "height: " + rect.height() + ", lPadding: " + lPadding + ", firstLineRatio: " + lineHeight + ", mMultiLineRatio: " + mMultiLineRatio + ", mLastMarginB: " + mLastMarginB + ", mLastHeight: " + mLastHeight + ", mLastHPadding: " + mLastHPadding + ", bMargin: " + bMargin + ", text: " + strShowText);
                                cl = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                                cl.leftToLeft = mNewSubtitleContainer.getId();
                                cl.rightToRight = mNewSubtitleContainer.getId();
                                cl.bottomToBottom = mNewSubtitleContainer.getId();
                                cl.bottomMargin = bMargin;
                                textView.setLayoutParams(cl);
                                // The id must be set before createTURLBackgroundImages, which ties
                                // every image to this view's id.
                                textView.setId(i + 1);
                                if (shadowTextView != null) {
                                    shadowTextView.setLayoutParams(cl);
                                }

                                //如果是主题播放,依赖主题渲染立绘
                                if (mModule != null && mModule.mThemeEnableImage) {
                                    try {
                                        // Theme images are sized from this line's measured bounds
                                        // and centered vertically on the text; a failure only
                                        // loses the images, not the line.
                                        List<View> imageViews = createTURLBackgroundImages(textView, bMargin, rect);
                                        if (imageViews != null && !imageViews.isEmpty()) {
                                            for (View v : imageViews) {
                                                lines.push(v);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                StaticLayout layout = new StaticLayout(strShowText, paint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

                                // Wrapped row count, height and padding of this line are kept for
                                // the lines placed after it, which sit above it.
                                mMultiLineRatio = layout.getLineCount();
                                mLastHeight = rect.height();
                                mLastHPadding = rect.height() / 6;
                                // Lines stack upward from mMarginV by this line's height plus a
                                // sixth: with mMarginV 3 and height 42, the last line sits at 3
                                // and the one above at 3 + 49 = 52.
                                mLastMarginB = mOPRSubtitleParams.mMarginV + (subtitle.numLines - i - 1) * (mLastHeight + mLastHPadding);
                                cl = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                                cl.leftToLeft = mNewSubtitleContainer.getId();
                                cl.rightToRight = mNewSubtitleContainer.getId();
                                cl.bottomToBottom = mNewSubtitleContainer.getId();
                                cl.bottomMargin = mLastMarginB;
                                textView.setLayoutParams(cl);
                                textView.setId(i + 1);
                                if (shadowTextView != null) {
                                    shadowTextView.setLayoutParams(cl);
                                }

                                //如果是主题播放,依赖主题渲染立绘
                                if (mModule != null && mModule.mThemeEnableImage) {
                                    try {
                                        List<View> imageViews = createTURLBackgroundImages(textView, mLastMarginB, rect);
                                        if (imageViews != null && !imageViews.isEmpty()) {
                                            for (View v : imageViews) {
                                                lines.push(v);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }

                    //批量添加到容器,后入栈的先添加
                    int count = lines.size();
                    // The count is taken first because pop shrinks the stack; popping reverses
                    // push order, so within each line images and background go under the shadow
                    // and text.
                    for (int i = 0; i < count; i++) {
                        mNewSubtitleContainer.addView((View) lines.pop());
                    }
                } else {
                    Log.e(TAG, "Unsupported render type: " + mOPRSubtitleParams.mRenderType);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }


        //单行字幕处理
        private List<View> createTURLBackgroundImages(View subtitleView, float marginBottom, Rect rect) {
            // Returns null when there is no Context, no valid theme, no container, or a container
            // not yet laid out; otherwise a list that may be empty.
            do {
                if (mContext == null || mSubtitleTheme == null || !mSubtitleTheme.isValid) {
                    break;
                }
                ConstraintLayout subtitleContainer = mNewSubtitleContainer;
                if (subtitleContainer == null) {
                    break;
                }
                int subtitleViewWidth = subtitleContainer.getWidth();
                int subtitleViewHeight = subtitleContainer.getHeight();
                if (subtitleViewWidth == 0 || subtitleViewHeight == 0) {
                    break;
                }

                //字幕文字所在矩形
                float x = (subtitleViewWidth - rect.width()) * 0.5f;
                float y = subtitleViewHeight - marginBottom - rect.height();
                SubtitleRect subtitleRect = new SubtitleRect(x, y, rect.width(), rect.height());

                float leftPngPadding = 0.7f;//图片内与左侧透明部分
                float marginBottomPngPadding = 0.25f;//图片到背景框底的偏移
                // Example: text 400x40 gives square 60, size 60, sideMargin 18, a background 400 +
                // 84 = 484 wide, and a center strip 484 - 2 * 60 = 364 wide between the two corner
                // squares.
                float square = rect.height() * 1.5f;
                float left = x - square * leftPngPadding;
                float top = y - rect.height() * marginBottomPngPadding;
                int sideMargin = (int) (square * 0.3f);//立绘到字幕两侧的偏移
                int size = (int) square;
                //整个立绘背景区域
                SubtitleRect bgRect = new SubtitleRect(left, top, rect.width() + square * 1.4f, square);
                float squareSize = size;
                SubtitleRect leftRect = new SubtitleRect(left, top, squareSize, squareSize);
                SubtitleRect rightRect = new SubtitleRect(bgRect.getRight() - squareSize, top, squareSize, squareSize);
                //leftRect左边，rightRect右边，中间就是可填充立绘的矩形
                SubtitleRect centerRect = new SubtitleRect(leftRect.getRight(), top, rightRect.left - leftRect.getRight(), squareSize);
                List<View> imageViews = new ArrayList<>(2);
                try {
                    do {

                        if (mSubtitleTheme.leftImagePath != null && !mSubtitleTheme.leftImagePath.isEmpty()) {
                            TUrlImageView imageView = new TUrlImageView(mContext);
                            imageView.setSkipAutoSize(true);
                            imageView.setImageUrl(mSubtitleTheme.leftImagePath);
                            //1像素宽的占位布局,用于定位左侧立绘
                            ConstraintLayout.LayoutParams leftInvisibleParams = new ConstraintLayout.LayoutParams(1, size);
                            leftInvisibleParams.leftToLeft = subtitleView.getId();
                            leftInvisibleParams.leftMargin = sideMargin;
                            leftInvisibleParams.topToTop = subtitleView.getId();
                            leftInvisibleParams.bottomToBottom = subtitleView.getId();
                            ConstraintLayout subLeftPaddingInvisible = new ConstraintLayout(mContext);
                            subLeftPaddingInvisible.setLayoutParams(leftInvisibleParams);
                            subLeftPaddingInvisible.setId(subtitleView.getId() + 11000);
                            imageViews.add(subLeftPaddingInvisible);

                            //主图
                            ConstraintLayout.LayoutParams leftImageParams = new ConstraintLayout.LayoutParams(size, size);
                            leftImageParams.rightToLeft = subLeftPaddingInvisible.getId();
                            leftImageParams.topToTop = subtitleView.getId();
                            leftImageParams.bottomToBottom = subtitleView.getId();

                            imageView.setLayoutParams(leftImageParams);
                            imageViews.add(imageView);
                        }
                    } while (false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    do {
                        if (mSubtitleTheme.rightImagePath != null && !mSubtitleTheme.rightImagePath.isEmpty()) {
                            TUrlImageView imageView = new TUrlImageView(mContext);
                            imageView.setImageUrl(mSubtitleTheme.rightImagePath);
                            //1像素宽的占位布局,用于定位右侧立绘
                            ConstraintLayout.LayoutParams rightInvisibleParams = new ConstraintLayout.LayoutParams(1, size);
                            rightInvisibleParams.rightToRight = subtitleView.getId();
                            rightInvisibleParams.rightMargin = sideMargin;
                            rightInvisibleParams.topToTop = subtitleView.getId();
                            rightInvisibleParams.bottomToBottom = subtitleView.getId();
                            ConstraintLayout subRightPaddingInvisible = new ConstraintLayout(mContext);
                            subRightPaddingInvisible.setLayoutParams(rightInvisibleParams);
                            subRightPaddingInvisible.setId(subtitleView.getId() + 111000);
                            imageViews.add(subRightPaddingInvisible);

                            //主图
                            ConstraintLayout.LayoutParams rightImageParams = new ConstraintLayout.LayoutParams(size, size);
                            rightImageParams.leftToRight = subRightPaddingInvisible.getId();
                            rightImageParams.topToTop = subtitleView.getId();
                            rightImageParams.bottomToBottom = subtitleView.getId();

                            imageView.setLayoutParams(rightImageParams);
                            imageViews.add(imageView);
                        }
                    } while (false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //填充中间立绘
                try {
                    do {
                        // With one center image the strip is tiled ceil(364 / 60) = 7 times: tiles
                        // 0 to 5 are left-anchored at 18 + i * 60, and the seventh is
                        // right-anchored 18 px in, so the row reaches the right end.
                        if (mSubtitleTheme.centerImagePaths.length == 1) {
                            String imagePath = mSubtitleTheme.centerImagePaths[0];
                            int centerPngCount = (int) Math.ceil(centerRect.width / squareSize);
                            for (int i = 0; i < centerPngCount; i++) {
                                TUrlImageView centerImageView = new TUrlImageView(mContext);
                                centerImageView.setImageUrl(imagePath);
                                ConstraintLayout.LayoutParams centerImageParams = new ConstraintLayout.LayoutParams(size, size);
                                if (i == centerPngCount - 1) {
                                    centerImageParams.rightToRight = subtitleView.getId();
                                    centerImageParams.rightMargin = sideMargin;
                                    centerImageParams.topToTop = subtitleView.getId();
                                } else {
                                    centerImageParams.leftToLeft = subtitleView.getId();
                                    centerImageParams.leftMargin = sideMargin + i * size;
                                    centerImageParams.topToTop = subtitleView.getId();
                                }
                                centerImageParams.bottomToBottom = subtitleView.getId();
                                centerImageView.setLayoutParams(centerImageParams);
                                imageViews.add(centerImageView);
                            }
                        } else if (mSubtitleTheme.centerImagePaths.length == 2) {
                            // With two center images, 364 / 60 = 6 tiles are made; the first uses
                            // the first path and the rest use the second, all left-anchored in 60
                            // px steps.
                            int capacity = (int) (centerRect.width) / size;
                            for (int i = 0; i < capacity; i++) {
                                TUrlImageView url;
                                url = new TUrlImageView(mContext);
                                String imagePath = mSubtitleTheme.centerImagePaths[0];
                                if (i != 0) {
                                    imagePath = mSubtitleTheme.centerImagePaths[1];
                                }
                                url.setImageUrl(imagePath);
                                ConstraintLayout.LayoutParams urlLayout = new ConstraintLayout.LayoutParams(size, size);
                                urlLayout.leftToLeft = subtitleView.getId();
                                urlLayout.leftMargin = sideMargin + size * i;
                                urlLayout.topToTop = subtitleView.getId();
                                urlLayout.bottomToBottom = subtitleView.getId();
                                url.setLayoutParams(urlLayout);
                                imageViews.add(url);
                            }
                        } else if (mSubtitleTheme.centerImagePaths.length == 3) {
                            // With three center images, the first tile uses path 0, the last uses
                            // path 2 and the rest use path 1; the last is right-anchored only when
                            // there are at least two tiles, and a strip narrower than one tile
                            // gets none.
                            int pngCount = (int) (centerRect.width) / size;
                            for (int i = 0; i < pngCount; i++) {
                                TUrlImageView url;
                                url = new TUrlImageView(mContext);
                                String imagePath = mSubtitleTheme.centerImagePaths[1];
                                if (i == 0) {
                                    imagePath = mSubtitleTheme.centerImagePaths[0];
                                } else if (i == pngCount - 1) {
                                    imagePath = mSubtitleTheme.centerImagePaths[2];
                                }
                                url.setImageUrl(imagePath);

                                ConstraintLayout.LayoutParams centerImageParams = new ConstraintLayout.LayoutParams(size, size);
                                //最后一张靠右对齐
                                if (pngCount >= 2 && i == pngCount - 1) {
                                    centerImageParams.rightToRight = subtitleView.getId();
                                    centerImageParams.rightMargin = sideMargin;
                                    centerImageParams.topToTop = subtitleView.getId();
                                } else {
                                    centerImageParams.leftToLeft = subtitleView.getId();
                                    centerImageParams.leftMargin = sideMargin + size * i;
                                    centerImageParams.topToTop = subtitleView.getId();
                                }
                                centerImageParams.bottomToBottom = subtitleView.getId();
                                url.setLayoutParams(centerImageParams);
                                imageViews.add(url);
                            }
                        }
                    } while (false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return imageViews;
            } while (false);

            // Reached only from the early breaks above; callers check for null before pushing
            // views.
            return null;
        }
    }

    /**
     * Turns a text size and its layout info into a region in container fractions, choosing
     * fixed-point or alignment-stacked placement, then clamps each edge to 0..1.
     */
    private SubtitleRegion Layout(int nTextWidth, int nTextHeight, SubtitleLayoutInfo layout, boolean bCustom,
                                  boolean bFixPos, int nPlayResX, int nPlayResY, int nWidth, int nHeight) {
        // A non-positive play resolution falls back to the container size, so the margins are read
        // as container pixels.
        if (nPlayResX <= 0) {
            nPlayResX = nWidth;
        }
        if (nPlayResY <= 0) {
            nPlayResY = nHeight;
        }
        // Text sizes are normalized by the larger of play resolution and container size on each
        // axis.
        int nRefPlayResX = nPlayResX > nWidth ? nPlayResX : nWidth;
        int nRefPlayResY = nPlayResY > nHeight ? nPlayResY : nHeight;
        //自定义样式且非固定位置时以容器尺寸为参考,否则以playRes为坐标系
        if (bCustom && !bFixPos) {
            // Custom, non-fixed lines are measured against the container alone; otherwise margins
            // are in play-resolution units while sizes keep the larger reference. For example,
            // 384x288 in a 1920x1080 container uses 384x288 for margins and 1920x1080 for text
            // size.
            nRefPlayResX = nWidth;
            nRefPlayResY = nHeight;
        } else {
            nWidth = nPlayResX;
            nHeight = nPlayResY;
        }
        SubtitleRegion region = new SubtitleRegion();
        // Fixed-position lines are placed at an anchor point; all others stack by alignment using
        // mVPosMap.
        if (!bFixPos) {
            DoLayoutByAlignment(nWidth, nHeight, nRefPlayResX, nRefPlayResY, nTextWidth, nTextHeight, layout, region);
        } else {
            DoLayoutByFixPos(nWidth, nHeight, nRefPlayResX, nRefPlayResY, nTextWidth, nTextHeight, layout, region);
        }
        //结果统一限制在0~1范围内
        double leftF = region.left;
        // Clamping keeps each edge inside the container: a left of -0.05 becomes 0 and a bottom of
        // 1.2 becomes 1, so a clipped region can be narrower than the text.
        leftF = leftF < 0.0f ? 0.0f : leftF > 1.0f ? 1.0f : leftF;
        region.left = (float) leftF;
        double rightF = region.right;
        rightF = rightF < 0.0f ? 0.0f : rightF > 1.0 ? 1.0f : rightF;
        region.right = (float) rightF;
        double topF = region.top;
        topF = topF < 0.0f ? 0.0f : topF > 1.0f ? 1.0f : topF;
        region.top = (float) topF;
        double bottomF = region.bottom;
        bottomF = bottomF < 0.0f ? 0.0f : bottomF > 1.0f ? 1.0f : bottomF;
        region.bottom = (float) bottomF;
        return region;
    }

    //固定位置布局,输出0~1范围的相对区域
    private void DoLayoutByFixPos(int nPlayResX, int nPlayResY, int nRefPlayResX, int nRefPlayResY, int nTextWidth,
                                  int nTextHeight, SubtitleLayoutInfo layout, SubtitleRegion region) {
        //bFixPos为true,说明本行字幕需要放在固定位置,marginL/marginV为定位点坐标
        OPRSubtitleLayoutAlignment alignValue = OPRSubtitleLayoutAlignment.fromValue(layout.alignment);
        // marginL is the left edge, center or right edge for Left_*, Center_* and Right_*; marginV
        // is the vertical center for *_Center, the top for *_Top and the bottom for *_Bottom.
        switch (alignValue) {
            case Left_Center: {
                // Example: marginL 100 of play width 1000 gives left 0.1; text 200 over a 2000
                // reference gives width 0.1 and right 0.2; marginV 500 of 1000 with height 0.04
                // gives bottom 0.52 and top 0.48.
                float leftF = (float) layout.marginL / nPlayResX;
                region.left = leftF;
                region.right = leftF + (float) nTextWidth / nRefPlayResX;
                float heightF = (float) nTextHeight / nRefPlayResY;
                float bottomF = (float) layout.marginV / nPlayResY + heightF / 2.0f;
                region.bottom = bottomF;
                region.top = bottomF - heightF;
            }
            break;
            // The line is centered on the anchor point: half its width on either side and half its
            // height above and below.
            case Center_Center: {
                float centerX = (float) layout.marginL / nPlayResX;
                float widthF = (float) nTextWidth / nRefPlayResX;
                float l = centerX - widthF / 2.0f;
                region.left = l;
                region.right = l + widthF;
                float heightF = (float) nTextHeight / nRefPlayResY;
                float bottomF = (float) layout.marginV / nPlayResY + heightF / 2.0f;
                region.bottom = bottomF;
                region.top = bottomF - heightF;
            }
            break;
            case Right_Center: {
                // Right alignments also read marginL, here as the right edge of the text, not as a
                // distance from the right side.
                float rightF = (float) layout.marginL / nPlayResX;
                region.right = rightF;
                region.left = rightF - (float) nTextWidth / nRefPlayResX;
                float heightF = (float) nTextHeight / nRefPlayResY;
                float bottomF = (float) layout.marginV / nPlayResY + heightF / 2.0f;
                region.bottom = bottomF;
                region.top = bottomF - heightF;
            }
            break;
            // Top alignments hang the text down from marginV, so the anchor is its top edge.
            case Left_Top: {
                float leftF = (float) layout.marginL / nPlayResX;
                region.left = leftF;
                region.right = leftF + (float) nTextWidth / nRefPlayResX;
                float topF = (float) layout.marginV / nPlayResY;
                region.top = topF;
                region.bottom = topF + (float) nTextHeight / nRefPlayResY;
            }
            break;
            case Center_Top: {
                float centerX = (float) layout.marginL / nPlayResX;
                float widthF = (float) nTextWidth / nRefPlayResX;
                float l = centerX - widthF / 2.0f;
                region.left = l;
                region.right = l + widthF;
                float topF = (float) layout.marginV / nPlayResY;
                region.top = topF;
                region.bottom = topF + (float) nTextHeight / nRefPlayResY;
            }
            break;
            case Right_Top: {
                float rightF = (float) layout.marginL / nPlayResX;
                region.right = rightF;
                region.left = rightF - (float) nTextWidth / nRefPlayResX;
                float topF = (float) layout.marginV / nPlayResY;
                region.top = topF;
                region.bottom = topF + (float) nTextHeight / nRefPlayResY;
            }
            break;
            // Bottom alignments rest the text on marginV, so the anchor is its bottom edge.
            case Left_Bottom: {
                float leftF = (float) layout.marginL / nPlayResX;
                region.left = leftF;
                region.right = leftF + (float) nTextWidth / nRefPlayResX;
                float bottomF = (float) layout.marginV / nPlayResY;
                region.bottom = bottomF;
                region.top = bottomF - (float) nTextHeight / nRefPlayResY;
            }
            break;
            // Auto is placed exactly like Center_Bottom.
            case Auto:
            case Center_Bottom: {
                float centerX = (float) layout.marginL / nPlayResX;
                float widthF = (float) nTextWidth / nRefPlayResX;
                float l = centerX - widthF / 2.0f;
                region.left = l;
                region.right = l + widthF;
                float bottomF = (float) layout.marginV / nPlayResY;
                region.bottom = bottomF;
                region.top = bottomF - (float) nTextHeight / nRefPlayResY;
            }
            break;
            case Right_Bottom: {
                float rightF = (float) layout.marginL / nPlayResX;
                region.right = rightF;
                region.left = rightF - (float) nTextWidth / nRefPlayResX;
                float bottomF = (float) layout.marginV / nPlayResY;
                region.bottom = bottomF;
                region.top = bottomF - (float) nTextHeight / nRefPlayResY;
            }
            break;
            // Unknown alignments leave the region fields untouched; Layout still clamps whatever
            // they hold.
            default: {
                Log.e(TAG, "[error]:invalid alignment:%d" + layout.alignment);
            }
            break;
        }
    }

    //按对齐方式布局,同一对齐方式的多行字幕依次堆叠
    private void DoLayoutByAlignment(int nPlayResX, int nPlayResY, int nRefPlayResX, int nRefPlayResY,
                                     int nTextWidth, int nTextHeight, SubtitleLayoutInfo layout, SubtitleRegion region) {
        // mVPosMap keeps, per raw alignment value, the edge where the next line of that alignment
        // starts; values at or below 0.001 mean no line of that alignment has been placed yet in
        // the current message.
        OPRSubtitleLayoutAlignment alignValue = OPRSubtitleLayoutAlignment.fromValue(layout.alignment);
        switch (alignValue) {
            case Left_Center: {
                float leftF = (float) layout.marginL / nPlayResX;
                region.left = leftF;
                region.right = leftF + (float) nTextWidth / nRefPlayResX;
                int vAlign = layout.alignment;
                // The first center line is centered vertically: height 0.1 gives bottom (0.1 + 1)
                // / 2 = 0.55 and top 0.45, and 0.45 is stored, so the next center line ends at
                // 0.45 and stacks upward.
                float bottomF = mVPosMap[vAlign] <= 0.001f ? ((float) nTextHeight / nRefPlayResY + 1.0f) / 2.0f : mVPosMap[vAlign];
                region.bottom = bottomF;
                mVPosMap[vAlign] = region.top = bottomF - (float) nTextHeight / nRefPlayResY;
            }
            break;
            case Center_Center: {
                float widthF = (float) nTextWidth / nRefPlayResX;
                float l = (1.0f - widthF) / 2.0f;
                region.left = l;
                region.right = l + widthF;
                int vAlign = layout.alignment;
                float bottomF = mVPosMap[vAlign] <= 0.001f ? ((float) nTextHeight / nRefPlayResY + 1.0f) / 2.0f : mVPosMap[vAlign];
                region.bottom = bottomF;
                mVPosMap[vAlign] = region.top = bottomF - (float) nTextHeight / nRefPlayResY;
            }
            break;
            case Right_Center: {
                // Right alignments measure marginR from the right edge: marginR 50 of play width
                // 1000 gives right 0.95.
                float rightF = 1.0f - (float) layout.marginR / nPlayResX;
                region.right = rightF;
                region.left = rightF - (float) nTextWidth / nRefPlayResX;
                int vAlign = layout.alignment;
                float bottomF = mVPosMap[vAlign] <= 0.001f ? ((float) nTextHeight / nRefPlayResY + 1.0f) / 2.0f : mVPosMap[vAlign];
                region.bottom = bottomF;
                mVPosMap[vAlign] = region.top = bottomF - (float) nTextHeight / nRefPlayResY;
            }
            break;
            case Left_Top: {
                float leftF = (float) layout.marginL / nPlayResX;
                region.left = leftF;
                region.right = leftF + (float) nTextWidth / nRefPlayResX;
                int vAlign = layout.alignment;
                // Top lines stack downward: marginV 20 of 1000 gives top 0.02, height 0.05 gives
                // bottom 0.07, and 0.07 is stored, so the next line starts at 0.07.
                float topF = mVPosMap[vAlign] <= 0.001f ? (float) layout.marginV / nPlayResY : mVPosMap[vAlign];
                region.top = topF;
                mVPosMap[vAlign] = region.bottom = topF + (float) nTextHeight / nRefPlayResY;
            }
            break;
            case Center_Top: {
                float widthF = (float) nTextWidth / nRefPlayResX;
                float l = (1.0f - widthF) / 2.0f;
                region.left = l;
                region.right = l + widthF;
                int vAlign = layout.alignment;
                float topF = mVPosMap[vAlign] <= 0.001f ? (float) layout.marginV / nPlayResY : mVPosMap[vAlign];
                region.top = topF;
                mVPosMap[vAlign] = region.bottom = topF + (float) nTextHeight / nRefPlayResY;
            }
            break;
            case Right_Top: {
                float rightF = 1.0f - (float) layout.marginR / nPlayResX;
                region.right = rightF;
                region.left = rightF - (float) nTextWidth / nRefPlayResX;
                int vAlign = layout.alignment;
                float topF = mVPosMap[vAlign] <= 0.001f ? (float) layout.marginV / nPlayResY : mVPosMap[vAlign];
                region.top = topF;
                mVPosMap[vAlign] = region.bottom = topF + (float) nTextHeight / nRefPlayResY;
            }
            break;
            case Left_Bottom: {
                float leftF = (float) layout.marginL / nPlayResX;
                region.left = leftF;
                region.right = leftF + (float) nTextWidth / nRefPlayResX;
                int vAlign = layout.alignment;
                // Bottom lines stack upward: marginV 54 of 1080 gives bottom 0.95, height 0.05
                // gives top 0.90, and 0.90 is stored, so the next line ends at 0.90.
                float bottomF = mVPosMap[vAlign] <= 0.001f ? 1.0f - (float) layout.marginV / nPlayResY : mVPosMap[vAlign];
                region.bottom = bottomF;
                mVPosMap[vAlign] = region.top = bottomF - (float) nTextHeight / nRefPlayResY;
            }
            break;
            // Auto shares the Center_Bottom math but keeps its own mVPosMap slot, so Auto and
            // Center_Bottom lines stack separately.
            case Auto:
            case Center_Bottom: {
                float widthF = (float) nTextWidth / nRefPlayResX;
                float l = (1.0f - widthF) / 2.0f;
                region.left = l;
                region.right = l + widthF;
                int vAlign = layout.alignment;
                float bottomF = mVPosMap[vAlign] <= 0.001f ? 1.0f - (float) layout.marginV / nPlayResY : mVPosMap[vAlign];
                region.bottom = bottomF;
                mVPosMap[vAlign] = region.top = bottomF - (float) nTextHeight / nRefPlayResY;
            }
            break;
            case Right_Bottom: {
                float rightF = 1.0f - (float) layout.marginR / nPlayResX;
                region.right = rightF;
                region.left = rightF - (float) nTextWidth / nRefPlayResX;
                int vAlign = layout.alignment;
                float bottomF = mVPosMap[vAlign] <= 0.001f ? 1.0f - (float) layout.marginV / nPlayResY : mVPosMap[vAlign];
                region.bottom = bottomF;
                mVPosMap[vAlign] = region.top = bottomF - (float) nTextHeight / nRefPlayResY;
            }
            break;
            // Any other value is only logged, and its region is left as it was.
            default: {//预期外的对齐值
                Log.e(TAG, "[error]:invalid alignment: " + layout.alignment);
            }
            break;
        }
    }
}
