/*
 * Turns the ad breaks of a live stream, delivered by LiveAdBreakLib, into ad events for the
 * player: U-shape, new or inserted midroll, GIS, sharp cut, cancel and seek. Break lists arrive
 * through the library callback or updateAdBreak. Each arrival, and each backward time shift,
 * starts a LiveAdThread that holds the singleton's monitor and compares the playhead date with the
 * break dates and with the dates remembered from earlier passes; forward time shifts are resolved
 * inline by timeShift. Every decision is posted as a Message to LiveAdHandler, which decodes the
 * SCTE-35 out cue of the attached break and forwards the result to the static LiveAdCallback.
 * init(fragment) must run before setUrlAndStart, which does nothing without a fragment.
 */
package com.cydara.android.livead;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.cydara.android.livead.pojos.SpliceCommand;
import com.cydara.android.livead.pojos.SpliceInsert;
import com.cydara.liveadbreaklib.LiveAdBreakLib;
import com.cydara.media.fragment.BaseVideoPlayerFragment;
import com.cydara.media.view.controller.impl.TimeShiftPlayerUIController;

import java.util.Date;
import java.util.List;

public class LiveAdSingleton {
    private static final String TAG = "LiveAdSingleton";
    /**
     * Created lazily by getInstance. The constructor is also public, so other instances can exist,
     * but getInstance and setLiveAdCallback only ever hand out this one.
     */
    private static LiveAdSingleton mInstance;
    /**
     * Static, so one callback is shared by every instance. setUrlAndStart, startAdBreak and
     * setLiveAdCallback replace it and stop clears it; while it is null the handler drops every
     * message it receives.
     */
    private static LiveAdCallback mCallback;
    /**
     * Built in the constructor with Handler's no-argument form, so it delivers on the Looper of
     * the thread that first builds the singleton, and every callback method runs on that thread.
     */
    private LiveAdHandler mHandler;
    private BaseVideoPlayerFragment mFragment;
    /**
     * Holds the SpliceInsert decoded from each break's SCTE-35 in string, indexed like the last
     * list processed by LiveAdThread. An entry is null when that string does not decode to a
     * splice insert. timeShift reads the entry before the break it finds, so it sees whatever the
     * most recent thread pass stored.
     */
    private SpliceInsert[] mSpliceInsertArray;

    /**
     * Date-range id of the break last reported as U-shape. Together with mNextDateRangeId it keeps
     * the cancel event from firing twice for the same following break.
     */
    private String mPreviousTargetDateRangeId;
    private String mNextDateRangeId;
    private LiveAdBreakLib mLiveAdBreakLib;
    /**
     * End date of the last reported U-shape. Together with mPartNumber and mDfn it suppresses
     * repeat U-shape events for the same break.
     */
    private Date mUShapeEndProgramDate;
    /**
     * Start and end of the midroll last reported. LiveAdThread compares the next break with these
     * to decide whether a new event is needed, and timeShift overwrites them when a seek lands
     * inside a break.
     */
    private Date mMidrollStartProgramDate;
    private Date mMidrollEndProgramDate;
    /**
     * Start of the current GIS window, which is set to the end date of the break behind the
     * playhead. Because it is compared before firing, the same GIS event is not repeated on every
     * pass.
     */
    private Date mGisStartProgramDate;
    private Date mGisEndProgramDate;
    /**
     * Part number and DFN of the last U-shape. They are -1 after a start or init and 0 after
     * onLiveAdEnd, so the first decoded values differ from them and the first U-shape event does
     * fire.
     */
    private Integer mPartNumber;
    private Long mDfn;

    /**
     * Latest break list, replaced wholesale on each delivery. timeShift scans it, and stop clears
     * the list object in place, which is the same object any running LiveAdThread captured.
     */
    private List<LiveAdBreakLib.LiveAdBreak> mLiveAdBreakList;
    /**
     * Set when a sharp cut has been decided but the program time is still less than
     * LIVE_NEED_BUFFER_TIME past the midroll end. Later passes send the sharp cut once that gap is
     * reached, then clear the flag.
     */
    private boolean needWaitForBufferTime = false;
    /**
     * Bundle keys for the epoch-millisecond times carried by the insert, new-midroll, GIS and
     * sharp-cut messages.
     */
    private static final String ARG_AD_START_TIME = "ARG_AD_START_TIME";
    private static final String ARG_AD_END_TIME = "ARG_AD_END_TIME";
    private static final String ARG_PLAYER_CURRENT_TIME = "ARG_PLAYER_CURRENT_TIME";
    
    /***
     * Message codes handled by LiveAdHandler
     */
    private static final int STATUS_CANCEL_LIVE_AD = 1;
    private static final int STATUS_NEW_U_SHAPE = 2;
    private static final int STATUS_NEW_MIDROLL = 3;
    private static final int STATUS_INSERT_MIDROLL = 4;
    private static final int STATUS_SEEK = 5;
    private static final int STATUS_GIS = 6;
    private static final int STATUS_SHARPCUT = 7;

    /**
     * While true, LiveAdThread skips the new-midroll branch. lock and unlock set it, and start,
     * init, stop and timeShift clear it.
     */
    private boolean hasLock = false;
    private boolean mStopped = false;
    private String mUrl;
    /**
     * Switch read by LiveAdThread alongside a per-pass controller check. Both must be true before
     * a sharp cut is considered.
     */
    private boolean canSharpCut = true;
    /**
     * SCTE-35 out string of the break that ends a GIS run, set as a side effect of
     * getEndProgramDateForGis. For insert, new-midroll and sharp-cut messages the handler decodes
     * it in place of the attached break's own cue, then clears it.
     */
    private String mProgramScte35OutAfterGis = null;

    /**
     * A null argument keeps the previous fragment, so passing null cannot detach the player; only
     * stop clears it.
     */
    public void init(BaseVideoPlayerFragment fragment){
        if(fragment != null){
            mFragment = fragment;
        }
    }
    /**
     * synchronized so that two threads racing on the first call still end up with a single
     * instance.
     */
    public static synchronized LiveAdSingleton getInstance() {
        if (mInstance == null) {
            mInstance = new LiveAdSingleton();
        }
        return mInstance;
    }

    /**
     * Returns silently if the URL, the callback or the fragment is missing. Otherwise it resets
     * the U-shape identity to -1, clears the lock and stopped flags, and then starts the library.
     */
    public void setUrlAndStart(String url, LiveAdCallback callback) {
    	if (url == null || callback == null || mFragment == null) {
    		return;
    	}
    	mUrl = url;
        mDfn = Long.valueOf(-1);
        mPartNumber = -1;
        hasLock = false;
        mStopped = false;
        startAdBreak(callback);
    }

    /**
     * The new value is read on the next LiveAdThread pass; it does not cancel a sharp cut already
     * pending through needWaitForBufferTime.
     */
    public void setCanSharpCut(boolean canSharpCut) {
        this.canSharpCut = canSharpCut;
    }

    /**
     * Stops any running library before creating a new one, so only one LiveAdBreakLib feeds breaks
     * at a time. mUrl must already be set, which setUrlAndStart does before calling here.
     */
    public void startAdBreak(LiveAdCallback callback) {
        if (mLiveAdBreakLib != null && mLiveAdBreakLib.isStarted()) {
            mLiveAdBreakLib.stop();
        }
        mCallback = callback;
        mLiveAdBreakLib = new LiveAdBreakLib();
        mLiveAdBreakLib.start(mUrl, null, new LiveAdBreakLib.Callback() {
            @Override
            public void onInitReady(boolean b, long l) {
                
            }

            @Override
            public void onLiveAdBreaks(List<LiveAdBreakLib.LiveAdBreak> liveAdBreaks) {
                // The list is stored first, so timeShift sees it even if no player is attached to
                // start a pass.
                mLiveAdBreakList = liveAdBreaks;

                if (mFragment != null && mFragment.getPlayer() != null) {
                    // Starts a live pass (not a time shift, seek end -1) using the player's
                    // content position, wall-clock date and program time. Each delivery starts a
                    // fresh thread; the threads serialise on the singleton's monitor and run one
                    // at a time in whatever order they acquire it.
                    new LiveAdThread(false, -1, mFragment.getPlayer().getContentPosition(), mFragment.getPlayer().getCurrentDateTime(), mFragment.getPlayer().getProgramTime(), liveAdBreaks).start();
                }
            }


            @Override
            public void onError(LiveAdBreakLib.ERROR error, String s) {
                // Library errors and warnings are only logged; no event reaches the callback.
                Log.e(TAG, "mLiveAdBreakLib.start onError: " + error + " " + s);
            }

            @Override
            public void onWarning(LiveAdBreakLib.WARNING warning, String s) {
                Log.w(TAG, "mLiveAdBreakLib.start onWarning: " + warning + " " + s);
            }
            
        });
    }

    /**
     * Handler creation here fixes the thread on which all events are delivered.
     */
    public LiveAdSingleton(){
    	mHandler = new LiveAdHandler();
    }

    /**
     * Replaces the static callback for all instances and returns the shared instance rather than
     * this.
     */
    public LiveAdSingleton setLiveAdCallback(LiveAdCallback callback){
        mCallback = callback;
        return mInstance;
    }

    /**
     * Resets the same identity and flags as setUrlAndStart plus needWaitForBufferTime. It does not
     * touch the library, the fragment or the remembered midroll and GIS dates.
     */
    public void init(){
        mDfn = Long.valueOf(-1);
        mPartNumber = -1;
        hasLock = false;
        mStopped = false;
        needWaitForBufferTime = false;
    }

    /**
     * Same as the library callback path, except that the position is taken from getPosition rather
     * than getContentPosition.
     */
    public void updateAdBreak(List<LiveAdBreakLib.LiveAdBreak> liveAdBreaks){
        mLiveAdBreakList = liveAdBreaks;
        if (mFragment != null && mFragment.getPlayer() != null) {
            new LiveAdThread(false, -1, mFragment.getPlayer().getPosition(), mFragment.getPlayer().getCurrentDateTime(), mFragment.getPlayer().getProgramTime(), liveAdBreaks).start();
        }
    }


    public void onLiveAdStart() {
        
    }

    /**
     * Clears every remembered date and id so that the next pass treats all breaks as new. DFN and
     * part become 0 here, not -1 as in init.
     */
    public void onLiveAdEnd() {
        Log.d(TAG, "onLiveAdEnd");
        mPreviousTargetDateRangeId = "";
        mDfn = Long.valueOf(0);
        mUShapeEndProgramDate = null;
        mPartNumber = 0;
        mMidrollStartProgramDate = null;
        mMidrollEndProgramDate = null;
        mGisStartProgramDate = null;
        mGisEndProgramDate = null;
        mProgramScte35OutAfterGis = null;
        mNextDateRangeId = "";
        needWaitForBufferTime = false;
    }

    /**
     * Flushing the handler drops messages already queued. Since mCallback is also null, any
     * message posted later by a pass still running is ignored by the handler.
     */
    public void stop() {
        if (mLiveAdBreakLib != null && mLiveAdBreakLib.isStarted()) {
            mLiveAdBreakLib.stop();
            mLiveAdBreakLib = null;
        }
        if(mLiveAdBreakList != null){
            mLiveAdBreakList.clear();
        }
        mStopped = true;
        mUrl = null;
        mFragment = null;
        mCallback = null;
        hasLock = false;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Blocks new-midroll events from LiveAdThread until unlock, timeShift, setUrlAndStart, init or
     * stop clears the flag.
     */
    public void lock() {
        hasLock = true;
    }

    public void unlock() {
        hasLock = false;
    }

    /**
     * Synchronized with LiveAdThread passes, so a seek resolution and a pass never interleave. It
     * returns early when there is no fragment or the player date is 0. Seeks to a date at or after
     * the player's date are resolved here; earlier targets go to a LiveAdThread with isTimeShift
     * set.
     */
    public synchronized void timeShift(long currentTime) {
        if (mFragment == null || mFragment.getPlayer().getCurrentDateTime() == 0) {
            return;
        }
        Log.d(TAG, "timeShift:" + currentTime);
        // Clearing the remembered midroll and GIS state forces the next pass to report afresh
        // after the jump.
        mMidrollStartProgramDate = null;
        mMidrollEndProgramDate = null;
        mGisStartProgramDate = null;
        mGisEndProgramDate = null;
        mProgramScte35OutAfterGis = null;
        hasLock = false;
        needWaitForBufferTime = false;

        // With no breaks, the target is reported as a plain seek.
        if (mLiveAdBreakList == null || mLiveAdBreakList.size() == 0) {
            LogUtils.log(TAG, "onSeek: " + new Date(currentTime));
            Message message = new Message();
            message.what = STATUS_SEEK;
            message.obj = currentTime;
            if (mHandler != null) {
                mHandler.sendMessage(message);
            }
            return;
        }
        if (mFragment.getPlayer().getCurrentDateTime() <= currentTime) {
            Date crossDate = new Date(mFragment.getPlayer().getCurrentDateTime());
            Date seekingDate = new Date(currentTime);
            int i = 0, j = 0;
            boolean inAdBreak = false, crossInAdBreak = false;
            LiveAdBreakLib.LiveAdBreak crossedAdBreak = null;
            // One scan does two jobs: it records the last break whose start lies strictly between
            // the player date and the target, and it stops at the first break that strictly
            // contains the target. Example: player 10:00, target 10:20, breaks 10:05–10:08 and
            // 10:15–10:25. Both starts are crossed, but the second break contains 10:20, so the
            // insert for index 1 is sent and the crossed-break path is skipped.
            for (LiveAdBreakLib.LiveAdBreak liveAdBreak : mLiveAdBreakList) {
                if (liveAdBreak.getStartProgramDate().after(crossDate) && liveAdBreak.getStartProgramDate().before(seekingDate)) {
                    crossedAdBreak = liveAdBreak;
                    crossInAdBreak = true;
                    j = i;
                }
                // The out cue is decoded for each break; a revertProgram of 1 is what the branches
                // below treat as GIS.
                SpliceCommand spliceCommand = Scte35Decoder.decode(liveAdBreak.getScte35Out());
                Scte35Decoder.LiveAdDecodeResult liveAdDecodeResult = null;
                if (spliceCommand != null && spliceCommand instanceof SpliceInsert) {
                    SpliceInsert spliceInsert = (SpliceInsert) spliceCommand;
                    liveAdDecodeResult = Scte35Decoder.getDfnAndPartNumber(spliceInsert);
                }
                // Strict comparisons: a target exactly on a break's start or end date does not
                // count as inside it.
                if (seekingDate.after(liveAdBreak.getStartProgramDate()) && seekingDate.before(liveAdBreak.getEndProgramDate())) {
                    inAdBreak = true;
                    LogUtils.log(TAG, "onInsertMidroll: " + liveAdBreak.getStartProgramDate() + liveAdBreak.getEndProgramDate());
                    mMidrollStartProgramDate = liveAdBreak.getStartProgramDate();
                    mMidrollEndProgramDate = liveAdBreak.getEndProgramDate();

                    // For a GIS break, the window widens over the whole adjacent GIS run. The end
                    // comes from the forward scan, or is the start plus 3 hours when this is the
                    // last break; the start comes from the backward scan.
                    if(liveAdDecodeResult != null){
                        if(liveAdDecodeResult.getRevertProgram() == 1){
                            LogUtils.log(TAG, "onGis Forward seeking inAdBreak insert ad is gis");
                            if(mLiveAdBreakList.size()> i + 1){
                                Date endDate = getEndProgramDateForGis(i, mLiveAdBreakList);
                                if(endDate != null){
                                    mMidrollEndProgramDate = endDate;
                                }
                            }else{
                                // 3 * 60 * 60 * 1000 = 10,800,000 ms, so the end is three hours
                                // after the break start.
                                mMidrollEndProgramDate = new Date(mMidrollStartProgramDate.getTime() + 3 * 60 * 60 * 1000);
                            }
                            Date startDate = getStartProgramDateForGis(i, mLiveAdBreakList);
                            if(startDate != null){
                                mMidrollStartProgramDate = startDate;
                            }
                        }else{
                            LogUtils.log(TAG, "onGis Forward seeking inAdBreak insert ad is not gis");
                            try {
                                // A non-GIS break that directly follows a GIS one starts its
                                // window at the start of that GIS run. The previous entry is read
                                // from mSpliceInsertArray, filled from in cues by the last thread
                                // pass. Any exception from this lookup is printed, and the
                                // unwidened start is kept.
                                if(mSpliceInsertArray!=null && mSpliceInsertArray.length > 0 && ((i-1)>= 0) ){
                                    Scte35Decoder.LiveAdDecodeResult liveAdDecodeResultPrevious = Scte35Decoder.getDfnAndPartNumber(mSpliceInsertArray[i-1]);
                                    if(liveAdDecodeResultPrevious != null && liveAdDecodeResultPrevious.getRevertProgram() == 1){
                                        LogUtils.log(TAG, "onGis Forward seeking inAdBreak insert ad previous is gis");
                                        Date startDate = getStartProgramDateForGis(i, mLiveAdBreakList);
                                        if(startDate != null){
                                            mMidrollStartProgramDate = startDate;
                                        }
                                    }else{
                                        LogUtils.log(TAG, "onGis Forward seeking inAdBreak insert ad previous is not gis");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Times are epoch milliseconds, and message.obj carries the break so that the
                    // handler can decode its cue.
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putLong(ARG_AD_START_TIME, mMidrollStartProgramDate.getTime());
                    bundle.putLong(ARG_AD_END_TIME, mMidrollEndProgramDate.getTime());
                    bundle.putLong(ARG_PLAYER_CURRENT_TIME, mFragment.getPlayer().getCurrentDateTime());
                    message.what = STATUS_INSERT_MIDROLL;
                    message.obj = liveAdBreak;
                    message.setData(bundle);
                    if (mHandler != null) {
                        mHandler.sendMessage(message);
                    }
                    // Scanning stops at the first containing break, so breaks after it are neither
                    // checked nor recorded as crossed.
                    break;
                }
                i++;
            }

            // The target lies outside every break, but a break started in between. Example:
            // crossing a non-GIS break at 10:05 with target 10:20 reports an insert whose start
            // and end are both 10:20.
            if (crossInAdBreak && !inAdBreak) {
                LogUtils.log(TAG, "onInsertMidroll: " + new Date(currentTime) + " " + new Date(currentTime));
                
                Scte35Decoder.LiveAdDecodeResult liveAdDecodeResult = null;
                
                // The crossed break's cue is decoded again because the loop's decode result was
                // local to each iteration.
                if(mLiveAdBreakList != null && mLiveAdBreakList.size() > j && mLiveAdBreakList.get(j) != null){
                    SpliceCommand spliceCommand = Scte35Decoder.decode(mLiveAdBreakList.get(j).getScte35Out());
                    if (spliceCommand != null && spliceCommand instanceof SpliceInsert) {
                        SpliceInsert spliceInsert = (SpliceInsert) spliceCommand;
                        liveAdDecodeResult = Scte35Decoder.getDfnAndPartNumber(spliceInsert);
                    }
                }

                // By default the window collapses to the target. Only a GIS crossed break widens
                // it, to its run's start and end where those are found.
                long startDateTime = currentTime;
                long endDateTime = currentTime;
                if(liveAdDecodeResult != null ){
                    if(liveAdDecodeResult.getRevertProgram() == 1){
                        LogUtils.log(TAG, "onGis Forward seeking crossedAdBreak insert ad is gis");
                        Date startDate = getStartProgramDateForGis(j, mLiveAdBreakList);
                        if(startDate != null){
                            startDateTime = startDate.getTime();
                        }

                        Date endDate = getEndProgramDateForGis(j, mLiveAdBreakList);
                        if(endDate != null){
                            endDateTime = endDate.getTime();
                        }
                    }
                }

                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putLong(ARG_AD_START_TIME, startDateTime);
                bundle.putLong(ARG_AD_END_TIME, endDateTime);
                bundle.putLong(ARG_PLAYER_CURRENT_TIME, mFragment.getPlayer().getCurrentDateTime());
                message.what = STATUS_INSERT_MIDROLL;
                message.obj = crossedAdBreak;
                message.setData(bundle);
                if (mHandler != null) {
                    mHandler.sendMessage(message);
                }
                return;
            }

            // The scan found neither a crossed break nor a containing one, so a plain seek is
            // reported.
            if (!crossInAdBreak && !inAdBreak) {
                LogUtils.log(TAG, "onSeek: " + new Date(currentTime));
                Message message = new Message();
                message.what = STATUS_SEEK;
                message.obj = currentTime;
                if (mHandler != null) {
                    mHandler.sendMessage(message);
                }
                return;
            }

        } else {
            // A target before the player date is evaluated by a full pass that uses the target as
            // its current date.
            new LiveAdThread(true, currentTime, mFragment.getPlayer().getPosition(), mFragment.getPlayer().getCurrentDateTime(), mFragment.getPlayer().getProgramTime(), mLiveAdBreakList).start();
        }
    }

    
    /**
     * Scans forward from index for the end of a GIS run. The first break that is not GIS, or has
     * no decode result, closes the run: its end date is returned and its out cue is stored in
     * mProgramScte35OutAfterGis. Breaks whose out cue is not a splice insert are passed over.
     * Returns null for an empty list or when nothing was recorded.
     */
    private Date getEndProgramDateForGis(int index, List<LiveAdBreakLib.LiveAdBreak> liveAdBreakList) {
        if(liveAdBreakList == null || liveAdBreakList.size() == 0 ){
            return null;
        }

        Date endProgramDate = null;
        for (int a = index; a < liveAdBreakList.size(); a++) {

            final LiveAdBreakLib.LiveAdBreak liveAdBreak = liveAdBreakList.get(a);
            SpliceCommand spliceCommand = Scte35Decoder.decode(liveAdBreak.getScte35Out());
            if (spliceCommand != null && spliceCommand instanceof SpliceInsert) {
                SpliceInsert spliceInsert = (SpliceInsert) spliceCommand;
                Scte35Decoder.LiveAdDecodeResult liveAdDecodeResult = Scte35Decoder.getDfnAndPartNumber(spliceInsert);

                if(liveAdBreak != null ){
                    try {
                        LogUtils.log(TAG, "getEndProgramDateForGis Start Program Date: "+ liveAdBreak.getStartProgramDate() +", End Program Date: "+liveAdBreak.getEndProgramDate()+", DFN:"+(liveAdDecodeResult != null ? liveAdDecodeResult.getDfn():"")+", Part:"+(liveAdDecodeResult != null ? liveAdDecodeResult.getPartNumber() :"")+", RevertProgram:"+(liveAdDecodeResult != null ? liveAdDecodeResult.getRevertProgram() :""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Example: index 2 GIS, 3 GIS, 4 non-GIS ending 11:00 returns 11:00 and stores the
                // cue of break 4.
                if(liveAdDecodeResult == null || liveAdDecodeResult.getRevertProgram() != 1){
                    endProgramDate = liveAdBreak.getEndProgramDate();
                    mProgramScte35OutAfterGis = liveAdBreak.getScte35Out();
                    break;
                }
                // Each GIS break that is not last records its own end and cue. If the list ends on
                // a GIS break, that break yields its start plus 3 hours, and the cue stays the one
                // recorded before it.
                if(liveAdBreakList.size() > a+1){
                    endProgramDate = liveAdBreak.getEndProgramDate();
                    mProgramScte35OutAfterGis = liveAdBreak.getScte35Out();
                }else{
                    endProgramDate = new Date(liveAdBreak.getStartProgramDate().getTime() + 3 * 60 * 60 * 1000);
                    break;
                }
            }
        }
        LogUtils.log(TAG, "getEndProgramDateForGis "+" endProgramDate: "+ endProgramDate);
        return endProgramDate;
    }

    /**
     * Walks backward from index for the start of the GIS run, with the loop going down to index 1
     * only. Each GIS break moves the start back to its own start date. The first non-GIS break
     * after at least one GIS ends the walk, while non-GIS breaks met before any GIS are passed
     * over. Returns null if no GIS break is met, which includes an index of 0.
     */
    private Date getStartProgramDateForGis(int index, List<LiveAdBreakLib.LiveAdBreak> liveAdBreakList) {
        if(liveAdBreakList == null || liveAdBreakList.size() == 0 ){
            return null;
        }

        Date startProgramDate = null;
        boolean startCheckGis = false;
        for (int a = index; a > 0; a--) {

            final LiveAdBreakLib.LiveAdBreak liveAdBreak = liveAdBreakList.get(a);
            SpliceCommand spliceCommand = Scte35Decoder.decode(liveAdBreak.getScte35Out());
            if (spliceCommand != null && spliceCommand instanceof SpliceInsert) {
                SpliceInsert spliceInsert = (SpliceInsert) spliceCommand;
                Scte35Decoder.LiveAdDecodeResult liveAdDecodeResult = Scte35Decoder.getDfnAndPartNumber(spliceInsert);

                if(liveAdBreak != null ){
                    try {
                        LogUtils.log(TAG, "getStartProgramDateForGis Start Program Date: "+ liveAdBreak.getStartProgramDate() +", End Program Date: "+liveAdBreak.getEndProgramDate()+", DFN:"+(liveAdDecodeResult != null ? liveAdDecodeResult.getDfn():"")+", Part:"+(liveAdDecodeResult != null ? liveAdDecodeResult.getPartNumber() :"")+", RevertProgram:"+(liveAdDecodeResult != null ? liveAdDecodeResult.getRevertProgram() :""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                if(liveAdDecodeResult != null && liveAdDecodeResult.getRevertProgram() == 1){
                    // Example: breaks 1 non-GIS, 2 GIS, 3 GIS and index 3 take the start of 3,
                    // then of 2, and stop at 1, returning the start of break 2. A GIS break at
                    // index 1 ends the walk at once.
                    if(a-1<=0){
                        startProgramDate = liveAdBreak.getStartProgramDate();
                        break;
                    }else{
                        startCheckGis = true;
                        startProgramDate = liveAdBreak.getStartProgramDate();
                    }
                }else{
                    if(startCheckGis){
                        break;
                    }
                }
            }
        }
        LogUtils.log(TAG, "getStartProgramDateForGis "+" startProgramDate: "+ startProgramDate);
        return startProgramDate;
    }


    /**
     * One pass of break evaluation over player values captured when the thread was created, so the
     * pass works on consistent values while playback moves on. isInsertMidroll records whether
     * this pass sent an insert, which suppresses the trailing seek event.
     */
    private class LiveAdThread extends Thread {

        final List<LiveAdBreakLib.LiveAdBreak> liveAdBreakList;
        boolean isTimeShift, isInsertMidroll = false;
        long seekEndTime, currentDateTime, programTime;
        int position;

        /**
         * seekEndTime is -1 for live passes. position is on the player's own scale, and a
         * millisecond offset is added to it below to project the next break's start.
         */
        LiveAdThread(boolean isTimeShift, long seekEndTime, int position, long currentDateTime, long programTime, List<LiveAdBreakLib.LiveAdBreak> liveAdBreakList) {
            this.isTimeShift = isTimeShift;
            this.seekEndTime = seekEndTime;
            this.position = position;
            this.currentDateTime = currentDateTime;
            this.programTime = programTime;
            this.liveAdBreakList = liveAdBreakList;
        }

        @Override
        public void run() {
            super.run();
            // The whole pass holds the singleton's monitor, which timeShift also takes, so
            // remembered dates are not changed mid-pass by another pass or a forward seek. Any
            // exception is printed and ends the pass without an event.
            synchronized (LiveAdSingleton.this) {
            try {
                // A date of 0 means the player has no wall-clock date yet, so nothing is
                // evaluated.
                if (currentDateTime == 0) {
                    return;
                }
                if (liveAdBreakList == null || liveAdBreakList.size() == 0) {
                    return;
                }
                Date currentDate;
                // Time-shift passes evaluate at the seek target instead of the player's date.
                if(isTimeShift){
                    currentDate = new Date(seekEndTime);
                }else{
                    currentDate = new Date(currentDateTime);
                }

                // Rebuilt on every pass with one slot per break, so its indices match this list.
                mSpliceInsertArray = new SpliceInsert[liveAdBreakList.size()];
                LogUtils.log(TAG, "Current time: "+ currentDate);

                for (int index = 0; index < liveAdBreakList.size(); index++) {
                    final LiveAdBreakLib.LiveAdBreak liveAdBreak = liveAdBreakList.get(index);
                    String scte35In = TextUtils.isEmpty(liveAdBreak.getScte35In()) ? ", SCTE35IN: null" : ", SCTE35IN: " + liveAdBreak.getScte35In();
                    // The in cue is decoded here, unlike the out cue used in the other decoding
                    // paths.
                    SpliceCommand spliceCommand = Scte35Decoder.decode(liveAdBreak.getScte35In());
                    Scte35Decoder.LiveAdDecodeResult liveAdDecodeResult = null;
                    if (spliceCommand != null && spliceCommand instanceof SpliceInsert) {
                        SpliceInsert spliceInsert = (SpliceInsert) spliceCommand;
                        mSpliceInsertArray[index] = spliceInsert;
                        liveAdDecodeResult = Scte35Decoder.getDfnAndPartNumber(spliceInsert);
                    }else{
                        mSpliceInsertArray[index] = null;
                    }

                    try {
                        if (liveAdBreak != null){
                            LogUtils.log(TAG, "Start Program Date: "+ liveAdBreak.getStartProgramDate() +", End Program Date: "+liveAdBreak.getEndProgramDate()+", DFN:"+(liveAdDecodeResult != null ? liveAdDecodeResult.getDfn():"")+", Part:"+(liveAdDecodeResult != null ? liveAdDecodeResult.getPartNumber() :"")+", RevertProgram:"+(liveAdDecodeResult != null ? liveAdDecodeResult.getRevertProgram() :"")+scte35In);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // uShapeTargetIndex becomes the last break whose end is not after the current
                // date, scanning from the start and stopping at the first that ends later.
                // midRollTargetIndex is the one after it, or -1. Example: ends 10:05, 10:15 and
                // 10:30 with current 10:20 give 1 and 2; current 10:00 gives -1 and 0.
                int uShapeTargetIndex = -1, midRollTargetIndex;
                // Cleared so that a cue left by an earlier pass's GIS scan does not reach this
                // pass's messages.
                mProgramScte35OutAfterGis = null;
                for(int n=0; n<liveAdBreakList.size(); n++){
                    if(liveAdBreakList.get(n).getEndProgramDate().after(currentDate)){
                        break;
                    }
                    uShapeTargetIndex = n;

                }
                midRollTargetIndex = (uShapeTargetIndex + 1 < liveAdBreakList.size()? uShapeTargetIndex + 1 : -1);

                LogUtils.log(TAG,"uShapeTargetIndex = "+uShapeTargetIndex);
                LogUtils.log(TAG,"midRollTargetIndex = "+midRollTargetIndex);
                boolean isGis = false;
                if (uShapeTargetIndex != -1) {
                    final LiveAdBreakLib.LiveAdBreak targetLiveAdBreak = liveAdBreakList.get(uShapeTargetIndex);
                    // The U-shape identity comes from the in-cue splice insert stored above for
                    // that index.
                    Scte35Decoder.LiveAdDecodeResult liveAdDecodeResult = Scte35Decoder.getDfnAndPartNumber(mSpliceInsertArray[uShapeTargetIndex]);
                    boolean inAdBreak = false;
                    if (midRollTargetIndex != -1) {
                        final LiveAdBreakLib.LiveAdBreak nextLiveAdBreak = liveAdBreakList.get(midRollTargetIndex);
                        // Cancel fires once per following break: the previous U-shape is still the
                        // target, the date has passed the next break's start, and that break's id
                        // was not already cancelled. Recording its id in mNextDateRangeId blocks
                        // repeats.
                        if (targetLiveAdBreak.getDateRangeId().equals(mPreviousTargetDateRangeId) && currentDate.after(nextLiveAdBreak.getStartProgramDate()) && !nextLiveAdBreak.getDateRangeId().equals(mNextDateRangeId)) {
                            mNextDateRangeId = nextLiveAdBreak.getDateRangeId();
                            LogUtils.log(TAG, "onCancelLiveAd: "+targetLiveAdBreak.toString());
                            Message message = new Message();
                            message.what = STATUS_CANCEL_LIVE_AD;
                            if (mHandler != null) {
                                mHandler.sendMessage(message);
                            }
                        }
                        // While the current date lies strictly inside the next break, no U-shape
                        // or GIS event is sent.
                        inAdBreak = currentDate.after(nextLiveAdBreak.getStartProgramDate()) && currentDate.before(nextLiveAdBreak.getEndProgramDate());
                    }

                    LogUtils.log(TAG,"inAdBreak: "+inAdBreak);
                    // A U-shape is reported only outside a break and only when the end date, part
                    // number or DFN differs from the last one. The stored values are updated
                    // before posting, so the next pass over the same break stays quiet.
                    if (!inAdBreak && liveAdDecodeResult != null && (!targetLiveAdBreak.getEndProgramDate().equals(mUShapeEndProgramDate) || !liveAdDecodeResult.getPartNumber().equals(mPartNumber) || !liveAdDecodeResult.getDfn().equals(mDfn))) {
                        if(liveAdDecodeResult.getRevertProgram() == 1){
                            //不處理 u-shape
                        }else{
                            mUShapeEndProgramDate = targetLiveAdBreak.getEndProgramDate();
                            // The end date is put on the decode result itself because the handler
                            // reads it from message.obj.
                            liveAdDecodeResult.setEndProgramDate(mUShapeEndProgramDate);
                            mPartNumber = liveAdDecodeResult.getPartNumber();
                            mDfn = liveAdDecodeResult.getDfn();
                            mPreviousTargetDateRangeId = targetLiveAdBreak.getDateRangeId();
                            LogUtils.log(TAG, "onNewUShape: "+liveAdDecodeResult.toString());
                            Message message = new Message();
                            message.what = STATUS_NEW_U_SHAPE;
                            message.obj = liveAdDecodeResult;
                            if (mHandler != null) {
                                mHandler.sendMessage(message);
                            }
                        }
                    }
                    // The GIS window opens at the end of the break behind the playhead and closes
                    // at the end of the next break, or 3 hours later when there is none. Example:
                    // an end of 10:15 with the next break ending 10:40 gives 10:15–10:40. isGis
                    // tells the midroll logic below to use this window.
                    if(!inAdBreak && liveAdDecodeResult != null && !targetLiveAdBreak.getEndProgramDate().equals(mGisStartProgramDate) && liveAdDecodeResult.getRevertProgram() == 1){
                        LogUtils.log(TAG, "onGis 111111"+targetLiveAdBreak.toString());
                        mGisStartProgramDate = targetLiveAdBreak.getEndProgramDate();
                        isGis = true;
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putLong(ARG_AD_START_TIME, targetLiveAdBreak.getEndProgramDate().getTime());
                        if(midRollTargetIndex != -1 && liveAdBreakList.size()> midRollTargetIndex){
                            final LiveAdBreakLib.LiveAdBreak nextLiveAdBreak = liveAdBreakList.get(midRollTargetIndex);
                            LogUtils.log(TAG, "onGis next ad"+nextLiveAdBreak.toString());
                            mGisEndProgramDate = nextLiveAdBreak.getEndProgramDate();
                            bundle.putLong(ARG_AD_END_TIME, mGisEndProgramDate.getTime());
                        }else{
                            mGisEndProgramDate = new Date(mGisStartProgramDate.getTime() +  3 * 60 * 60 * 1000);
                            LogUtils.log(TAG, "onGis not next ad"+mGisEndProgramDate);
                            bundle.putLong(ARG_AD_END_TIME, mGisEndProgramDate.getTime());
                        }
                        LogUtils.log(TAG, "onGis mGisStartProgramDate"+mGisStartProgramDate);
                        LogUtils.log(TAG, "onGis mGisEndProgramDate"+mGisEndProgramDate);

                        bundle.putLong(ARG_PLAYER_CURRENT_TIME, currentDateTime);
                        message.what = STATUS_GIS;
                        message.obj = targetLiveAdBreak;
                        message.setData(bundle);
                        if (mHandler != null) {
                            mHandler.sendMessage(message);
                        }
                    }
                }

                LogUtils.log(TAG, "hasLock:"+hasLock);

                if (midRollTargetIndex != -1) {
                    final LiveAdBreakLib.LiveAdBreak targetLiveAdBreak = liveAdBreakList.get(midRollTargetIndex);

                    LogUtils.log(TAG,"targetLiveAdBreak.getStartProgramDate():"+targetLiveAdBreak.getStartProgramDate());
                    LogUtils.log(TAG,"targetLiveAdBreak.getEndProgramDate():"+targetLiveAdBreak.getEndProgramDate());
                    LogUtils.log(TAG,"mMidrollStartProgramDate:"+mMidrollStartProgramDate);
                    LogUtils.log(TAG,"mMidrollEndProgramDate:"+mMidrollEndProgramDate);

                    // This completes a deferred sharp cut. offsetTime is the program time minus
                    // the midroll end; once it is positive and at least LIVE_NEED_BUFFER_TIME, the
                    // pending event is sent and the flag is cleared.
                    if (needWaitForBufferTime && programTime > 0) {
                        Log.d(TAG, "programTime:" + programTime);
                        Log.d(TAG, "mMidrollEndProgramDate time:" + mMidrollEndProgramDate.getTime());
                        long offsetTime = programTime - mMidrollEndProgramDate.getTime();
                        if (offsetTime > 0 && offsetTime >= TimeShiftPlayerUIController.LIVE_NEED_BUFFER_TIME) {
                            needWaitForBufferTime = false;
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putLong(ARG_AD_START_TIME, mMidrollStartProgramDate.getTime());
                            bundle.putLong(ARG_AD_END_TIME, mMidrollEndProgramDate.getTime());
                            bundle.putLong(ARG_PLAYER_CURRENT_TIME, currentDateTime);
                            message.what = STATUS_SHARPCUT;
                            message.obj = targetLiveAdBreak;
                            message.setData(bundle);
                            if (mHandler != null) {
                                mHandler.sendMessage(message);
                            }
                        }
                    }

                    // Everything below runs only when the next break differs from the remembered
                    // midroll in start or end. A pass over an unchanged break therefore sends no
                    // insert and no new midroll.
                    if (!targetLiveAdBreak.getStartProgramDate().equals(mMidrollStartProgramDate) || !targetLiveAdBreak.getEndProgramDate().equals(mMidrollEndProgramDate)) {
                        SpliceCommand spliceCommand = Scte35Decoder.decode(targetLiveAdBreak.getScte35Out());
                        Scte35Decoder.LiveAdDecodeResult liveAdDecodeResult = null;
                        if (spliceCommand != null && spliceCommand instanceof SpliceInsert) {
                            SpliceInsert spliceInsert = (SpliceInsert) spliceCommand;
                            liveAdDecodeResult = Scte35Decoder.getDfnAndPartNumber(spliceInsert);
                        }
                        // nextPosition projects the break start onto the player's position scale
                        // as position plus (break start − current date). Example: position 50,000
                        // with the break 30,000 ms before the current date gives 20,000; 60,000 ms
                        // before gives −10,000. When position is negative, nextPosition stays 0.
                        int nextPosition = 0;
                        Log.d(TAG, "position:"+position);
                        Log.d(TAG, "currentDateTime:"+new Date(currentDateTime));
                        if(position >= 0){
                            long offset = targetLiveAdBreak.getStartProgramDate().getTime() - currentDateTime;
                            Log.d(TAG, "targetAdBreak.getStartProgramDate().getTime():"+targetLiveAdBreak.getStartProgramDate().getTime());
                            Log.d(TAG, "currentDateTime:"+currentDateTime);
                            Log.d(TAG, "offset:"+offset);
                            nextPosition = (int)(position + offset);
                        }
                        Log.d(TAG, "nextPosition:"+nextPosition);
                        
                        Log.d(TAG, "seekEndTime:"+new Date(seekEndTime) + " getStartProgramDate:"+targetLiveAdBreak.getStartProgramDate() + "  getEndProgramDate:"+targetLiveAdBreak.getEndProgramDate() );
                        // Only time-shift passes with a seek target can insert. Among them, an
                        // insert is chosen when the target is on or after the break start and
                        // before its end, when a GIS window is active, or when the projected start
                        // is negative.
                        if (isTimeShift && seekEndTime != -1 && ((new Date(seekEndTime).after(targetLiveAdBreak.getStartProgramDate()) || new Date(seekEndTime).equals(targetLiveAdBreak.getStartProgramDate())) && new Date(seekEndTime).before(targetLiveAdBreak.getEndProgramDate()) || isGis || nextPosition < 0)) {
                            LogUtils.log(TAG, "onInsertMidroll: " + targetLiveAdBreak.getStartProgramDate() + " " + targetLiveAdBreak.getEndProgramDate());
                            mMidrollStartProgramDate = targetLiveAdBreak.getStartProgramDate();
                            mMidrollEndProgramDate = targetLiveAdBreak.getEndProgramDate();

                            // Same widening as the forward path in timeShift: a GIS break spans
                            // its whole run, and a non-GIS break right after a GIS one starts at
                            // that run's start.
                            if(liveAdDecodeResult != null){
                                if(liveAdDecodeResult.getRevertProgram() == 1){
                                    LogUtils.log(TAG, "onGis insert ad is gis");
                                    if(liveAdBreakList.size()> midRollTargetIndex + 1){
                                        Date endDate = getEndProgramDateForGis(midRollTargetIndex, liveAdBreakList);
                                        if(endDate != null){
                                            mMidrollEndProgramDate = endDate;
                                        }
                                    }else{
                                        // Three-hour fallback used when the GIS break is the last
                                        // in the list.
                                        mMidrollEndProgramDate = new Date(mMidrollStartProgramDate.getTime() + 3 * 60 * 60 * 1000);
                                    }
                                    Date startDate = getStartProgramDateForGis(midRollTargetIndex, liveAdBreakList);
                                    if(startDate != null){
                                        mMidrollStartProgramDate = startDate;
                                    }
                                }else{
                                    LogUtils.log(TAG, "onGis insert ad is not gis");
                                    if(mSpliceInsertArray!=null && mSpliceInsertArray.length > 0 && ((midRollTargetIndex-1)>= 0) ){
                                        Scte35Decoder.LiveAdDecodeResult liveAdDecodeResultPrevious = Scte35Decoder.getDfnAndPartNumber(mSpliceInsertArray[midRollTargetIndex-1]);
                                        if(liveAdDecodeResultPrevious != null && liveAdDecodeResultPrevious.getRevertProgram() == 1){
                                            LogUtils.log(TAG, "onGis insert ad previous is gis");
                                            Date startDate = getStartProgramDateForGis(midRollTargetIndex, liveAdBreakList);
                                            if(startDate != null){
                                                mMidrollStartProgramDate = startDate;
                                            }
                                        }else{
                                            LogUtils.log(TAG, "onGis insert ad previous is not gis");
                                        }
                                    }
                                }
                            }

                            // Marks the pass so that the trailing seek event is not also sent.
                            isInsertMidroll = true;

                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putLong(ARG_AD_START_TIME, mMidrollStartProgramDate.getTime());
                            bundle.putLong(ARG_AD_END_TIME, mMidrollEndProgramDate.getTime());
                            bundle.putLong(ARG_PLAYER_CURRENT_TIME, currentDateTime);
                            message.what = STATUS_INSERT_MIDROLL;
                            message.obj = targetLiveAdBreak;
                            message.setData(bundle);
                            if (mHandler != null) {
                                mHandler.sendMessage(message);
                            }
                        } else {
                            // New midrolls are considered only while unlocked. startDate and
                            // endDate begin as the break's own dates and are widened for GIS as in
                            // the insert path.
                            if (!hasLock) {
                                LogUtils.log(TAG, "onNewMidroll: " + targetLiveAdBreak.toString());
                                Date startDate = targetLiveAdBreak.getStartProgramDate();
                                Date endDate = targetLiveAdBreak.getEndProgramDate();

                                if(liveAdDecodeResult != null ){
                                    if(liveAdDecodeResult.getRevertProgram() == 1){
                                        LogUtils.log(TAG, "onGis new ad is gis");
                                        Date endTimeDate = getEndProgramDateForGis(midRollTargetIndex, liveAdBreakList);
                                        if(endTimeDate != null){
                                            endDate = endTimeDate;
                                        }

                                        Date midStartDate = getStartProgramDateForGis(midRollTargetIndex, liveAdBreakList);
                                        if(midStartDate != null){
                                            startDate = midStartDate;
                                        }
                                    }else{
                                        LogUtils.log(TAG, "onGis new ad is not gis");
                                        if(mSpliceInsertArray!=null && mSpliceInsertArray.length > 0 && ((midRollTargetIndex-1)>= 0) ){
                                            Scte35Decoder.LiveAdDecodeResult liveAdDecodeResultPrevious = Scte35Decoder.getDfnAndPartNumber(mSpliceInsertArray[midRollTargetIndex-1]);
                                            if(liveAdDecodeResultPrevious != null && liveAdDecodeResultPrevious.getRevertProgram() == 1){
                                                LogUtils.log(TAG, "onGis new ad previous is gis");
                                                Date midStartDate = getStartProgramDateForGis(midRollTargetIndex, liveAdBreakList);
                                                if(midStartDate != null){
                                                    startDate = midStartDate;
                                                }
                                            }else{
                                                LogUtils.log(TAG, "onGis new ad previous is not gis");
                                            }
                                        }
                                    }

                                }

                                // This local shadows the field. With a TimeShiftPlayerUIController
                                // it is true only when the controller offset is below 60,000 ms
                                // (one minute); with any other controller, or none, it is true. It
                                // stays false when there is no fragment, which skips the whole
                                // block.
                                boolean canSharpCut = false;
                                if (mFragment != null) {
                                    if (mFragment.getController() != null &&
                                            mFragment.getController() instanceof TimeShiftPlayerUIController) {
                                        TimeShiftPlayerUIController controller = (TimeShiftPlayerUIController) mFragment.getController();
                                        canSharpCut = controller.getOffset() < 60000L;
                                    } else {
                                        canSharpCut = !(mFragment.getController() != null &&
                                                mFragment.getController() instanceof TimeShiftPlayerUIController);
                                    }

                                    // With an active GIS window and sharp cut allowed, the window
                                    // computed earlier in this pass replaces the break dates.
                                    if(isGis && canSharpCut){
                                        startDate = mGisStartProgramDate;
                                        endDate = mGisEndProgramDate;
                                    }
                                    LogUtils.log(TAG, "Here can sharpcut");

                                    LogUtils.log(TAG,"mMidrollStartProgramDate:"+mMidrollStartProgramDate);
                                    LogUtils.log(TAG,"mMidrollEndProgramDate:"+mMidrollEndProgramDate);
                                    LogUtils.log(TAG,"startProgramDate:"+startDate);
                                    LogUtils.log(TAG,"endProgramDate:"+endDate);
                                    LogUtils.log(TAG,"programTime:"+programTime);
                                    // A sharp cut means the start matches the remembered midroll
                                    // but the end has moved. The new end is stored first. If the
                                    // program time is less than LIVE_NEED_BUFFER_TIME past it, the
                                    // event is deferred through needWaitForBufferTime; otherwise
                                    // it is sent now, including when the program time is at or
                                    // before the end. Nothing is sent while programTime is 0 or
                                    // less.
                                    if (canSharpCut && LiveAdSingleton.this.canSharpCut && startDate.equals(mMidrollStartProgramDate) && !endDate.equals(mMidrollEndProgramDate)) {
                                        mMidrollEndProgramDate = endDate;
                                        if (programTime > 0) {
                                            long offsetTime = programTime - mMidrollEndProgramDate.getTime();
                                            LogUtils.log(TAG,"offsetTime:"+offsetTime);
                                            LogUtils.log(TAG,"LIVE_NEED_BUFFER_TIME:"+TimeShiftPlayerUIController.LIVE_NEED_BUFFER_TIME);
                                            if (offsetTime > 0 && offsetTime < TimeShiftPlayerUIController.LIVE_NEED_BUFFER_TIME) {
                                                needWaitForBufferTime = true;
                                            } else {
                                                Message message = new Message();
                                                Bundle bundle = new Bundle();
                                                bundle.putLong(ARG_AD_START_TIME, mMidrollStartProgramDate.getTime());
                                                bundle.putLong(ARG_AD_END_TIME, mMidrollEndProgramDate.getTime());
                                                bundle.putLong(ARG_PLAYER_CURRENT_TIME, currentDateTime);
                                                message.what = STATUS_SHARPCUT;
                                                message.obj = targetLiveAdBreak;
                                                message.setData(bundle);
                                                if (mHandler != null) {
                                                    mHandler.sendMessage(message);
                                                }
                                            }
                                        }
                                    }
                                }

                                // Because the sharp cut has just stored the new end, a sharp cut
                                // with the same start lands in the do-nothing branch, so no
                                // new-midroll event accompanies it.
                                if (startDate.equals(mMidrollStartProgramDate) && endDate.equals(mMidrollEndProgramDate)) {
                                    //do nothing
                                } else {

                                    // GIS break while sharp cut is possible: report from the end of the current break
                                    if(canSharpCut && (liveAdDecodeResult != null) && (liveAdDecodeResult.getRevertProgram() == 1)){
                                        LogUtils.log(TAG, "in Gis AdBreak for the channel is Live");
                                        // With a GIS window active, its dates are used. Otherwise
                                        // the midroll starts where this GIS break ends and runs to
                                        // the end of its run, or three hours on when no end is
                                        // found.
                                        if(isGis){
                                            mMidrollStartProgramDate = startDate;
                                            mMidrollEndProgramDate = endDate;
                                        }else{
                                            mMidrollStartProgramDate = targetLiveAdBreak.getEndProgramDate();

                                            Date endTimeDate = getEndProgramDateForGis(midRollTargetIndex, liveAdBreakList);
                                            if(endTimeDate != null){
                                                mMidrollEndProgramDate = endTimeDate;
                                            }else{
                                                mMidrollEndProgramDate = new Date(mMidrollStartProgramDate.getTime() + 3 * 60 * 60 * 1000);
                                            }
                                        }

                                    }else {
                                        LogUtils.log(TAG, "check 是否調用這裡 改變了mMidrollEndProgramDate");
                                        // For a non-GIS break, or when sharp cut is not allowed,
                                        // the widened break dates are used as they are.
                                        mMidrollStartProgramDate = startDate;
                                        mMidrollEndProgramDate = endDate;
                                    }
                                    // The dates were stored before posting, so the next pass over
                                    // the same break reaches the do-nothing branch.
                                    Message message = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putLong(ARG_AD_START_TIME, mMidrollStartProgramDate.getTime());
                                    bundle.putLong(ARG_AD_END_TIME, mMidrollEndProgramDate.getTime());
                                    bundle.putLong(ARG_PLAYER_CURRENT_TIME, currentDateTime);
                                    message.what = STATUS_NEW_MIDROLL;
                                    message.obj = targetLiveAdBreak;
                                    message.setData(bundle);
                                    if (mHandler != null) {
                                        mHandler.sendMessage(message);
                                    }
                                }
                            }
                        }
                    }
                }else{
                    // With no break ahead of the playhead, an active GIS window is reported as a
                    // new midroll. This happens only with a TimeShiftPlayerUIController whose
                    // offset is under 60,000 ms, and the U-shape break, or null when there is
                    // none, is attached.
                    if(isGis){

                        boolean canSharpCut = false;
                        if (mFragment != null &&
                                mFragment.getController() != null &&
                                mFragment.getController() instanceof TimeShiftPlayerUIController){

                            TimeShiftPlayerUIController controller = (TimeShiftPlayerUIController) mFragment.getController();
                            canSharpCut = (controller.getOffset() < 60000L);

                            if(canSharpCut){
                                mMidrollStartProgramDate = mGisStartProgramDate;
                                mMidrollEndProgramDate = mGisEndProgramDate;
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putLong(ARG_AD_START_TIME, mMidrollStartProgramDate.getTime());
                                bundle.putLong(ARG_AD_END_TIME, mMidrollEndProgramDate.getTime());
                                bundle.putLong(ARG_PLAYER_CURRENT_TIME, currentDateTime);

                                LiveAdBreakLib.LiveAdBreak targetLiveAdBreak = null;
                                if (uShapeTargetIndex != -1 && liveAdBreakList != null && liveAdBreakList.size() > uShapeTargetIndex) {
                                    targetLiveAdBreak = liveAdBreakList.get(uShapeTargetIndex);
                                }

                                message.what = STATUS_NEW_MIDROLL;
                                message.obj = targetLiveAdBreak;
                                message.setData(bundle);
                                if (mHandler != null) {
                                    mHandler.sendMessage(message);
                                }
                            }
                        }

                    }
                    
                    // A pending sharp cut with no next break is checked against the U-shape break;
                    // when there is no such break the pending flag is dropped.
                    if (needWaitForBufferTime) {
                        final LiveAdBreakLib.LiveAdBreak targetLiveAdBreak;
                        if (uShapeTargetIndex != -1 && liveAdBreakList != null && liveAdBreakList.size() > uShapeTargetIndex) {
                            targetLiveAdBreak = liveAdBreakList.get(uShapeTargetIndex);
                        } else {
                            targetLiveAdBreak = null;
                        }
                        
                        
                        if(targetLiveAdBreak != null) {
                            LogUtils.log(TAG, "targetLiveAdBreak.getStartProgramDate():" + targetLiveAdBreak.getStartProgramDate());
                            LogUtils.log(TAG, "targetLiveAdBreak.getEndProgramDate():" + targetLiveAdBreak.getEndProgramDate());
                            LogUtils.log(TAG, "mMidrollStartProgramDate:" + mMidrollStartProgramDate);
                            LogUtils.log(TAG, "mMidrollEndProgramDate:" + mMidrollEndProgramDate);

                            if (programTime > 0) {
                                Log.d(TAG, "programTime:" + programTime);
                                Log.d(TAG, "mMidrollEndProgramDate time:" + mMidrollEndProgramDate.getTime());
                                long offsetTime = programTime - mMidrollEndProgramDate.getTime();
                                if (offsetTime > 0 && offsetTime >= TimeShiftPlayerUIController.LIVE_NEED_BUFFER_TIME) {
                                    needWaitForBufferTime = false;
                                    Message message = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putLong(ARG_AD_START_TIME, mMidrollStartProgramDate.getTime());
                                    bundle.putLong(ARG_AD_END_TIME, mMidrollEndProgramDate.getTime());
                                    bundle.putLong(ARG_PLAYER_CURRENT_TIME, currentDateTime);
                                    message.what = STATUS_SHARPCUT;
                                    message.obj = targetLiveAdBreak;
                                    message.setData(bundle);
                                    if (mHandler != null) {
                                        mHandler.sendMessage(message);
                                    }
                                }
                            }
                        }else{
                            needWaitForBufferTime = false;
                        }
                    }
                }

                // A time-shift pass that did not insert still reports the seek target. It is
                // posted after this pass's other events, so the callback sees it last.
                if (isTimeShift && !isInsertMidroll && seekEndTime != -1) {
                    //Trigger on seek in time shift mode
                	LogUtils.log(TAG, "onSeek: " + new Date(seekEndTime));
                    Message message = new Message();
                    message.what = STATUS_SEEK;
                    message.obj = seekEndTime;
                    if (mHandler != null) {
                        mHandler.sendMessage(message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            }
        }
    }

    /**
     * Each case does nothing when no callback is set, so messages that arrive after stop are
     * dropped. message.obj carries the break or value, and the bundle carries the times.
     */
    private class LiveAdHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case LiveAdSingleton.STATUS_CANCEL_LIVE_AD:
                    if (mCallback != null) {
                        mCallback.onCancelLiveAd();
                    }
                    break;
                case LiveAdSingleton.STATUS_NEW_U_SHAPE:
                    if (mCallback != null) {
                        try {
                            // LiveAdThread set the end date on this decode result before posting.
                            // Any exception here is printed and the event is dropped.
                            Scte35Decoder.LiveAdDecodeResult liveAdDecodeResult = (Scte35Decoder.LiveAdDecodeResult) message.obj;
                            mCallback.onNewUShape(liveAdDecodeResult.getPartNumber(), liveAdDecodeResult.getDfn(), liveAdDecodeResult.getEndProgramDate().getTime());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case LiveAdSingleton.STATUS_NEW_MIDROLL:
                    if (mCallback != null) {
                        // When the break is null or its cue is not a splice insert, the defaults
                        // are sent: -1 for DFN, part number and event id, 0 for revertProgram, and
                        // true for hasScte35In.
                        long partNumber = -1, dfn = -1, player_current_time, ad_start_time, ad_end_time, spliceEventID = -1;
                        int revertProgram = 0;
                        boolean hasScte35In = true;

                        LiveAdBreakLib.LiveAdBreak liveAdBreak = (LiveAdBreakLib.LiveAdBreak) message.obj;

                        if (liveAdBreak != null) {
                            // A cue stored by getEndProgramDateForGis takes precedence over the
                            // break's own out cue, so the identity sent is that of the break
                            // closing the GIS run. The field is cleared after each such message.
                            String scte35Out = !TextUtils.isEmpty(mProgramScte35OutAfterGis) ? mProgramScte35OutAfterGis : liveAdBreak.getScte35Out();
                            SpliceCommand spliceCommand = Scte35Decoder.decode(scte35Out);
                            if (spliceCommand != null && spliceCommand instanceof SpliceInsert) {
                                SpliceInsert spliceInsert = (SpliceInsert) spliceCommand;
                                Scte35Decoder.LiveAdDecodeResult liveAdDecodeResult = Scte35Decoder.getDfnAndPartNumber(spliceInsert);
                                if (liveAdDecodeResult != null) {
                                    dfn = liveAdDecodeResult.getDfn();
                                    partNumber = liveAdDecodeResult.getPartNumber();
                                    revertProgram = liveAdDecodeResult.getRevertProgram();
                                }
                                spliceEventID = spliceInsert.getSpliceEventID();
                            }
                            // hasScte35In always reflects the break's own in cue, even when the
                            // out cue came from the stored string.
                            hasScte35In = !TextUtils.isEmpty(liveAdBreak.getScte35In());
                        }

                        mProgramScte35OutAfterGis = null;
                        player_current_time = message.getData().getLong(ARG_PLAYER_CURRENT_TIME);
                        ad_start_time = message.getData().getLong(ARG_AD_START_TIME);
                        ad_end_time = message.getData().getLong(ARG_AD_END_TIME);
                        // DFN stays long, while part number and event id are narrowed to int.
                        mCallback.onNewMidroll(player_current_time, ad_start_time, ad_end_time, dfn, (int)partNumber, revertProgram, (int)spliceEventID, hasScte35In);
                    }
                    break;
                // GIS events always decode the break's own out cue, ignore the stored cue, and
                // send neither revertProgram nor hasScte35In.
                case LiveAdSingleton.STATUS_GIS:
                    if (mCallback != null) {
                        long partNumber = -1, dfn = -1, player_current_time, ad_start_time, ad_end_time, spliceEventID = -1;
                        LiveAdBreakLib.LiveAdBreak liveAdBreak = (LiveAdBreakLib.LiveAdBreak) message.obj;
                        if (liveAdBreak != null) {
                            SpliceCommand spliceCommand = Scte35Decoder.decode(liveAdBreak.getScte35Out());
                            if (spliceCommand != null && spliceCommand instanceof SpliceInsert) {
                                SpliceInsert spliceInsert = (SpliceInsert) spliceCommand;
                                Scte35Decoder.LiveAdDecodeResult liveAdDecodeResult = Scte35Decoder.getDfnAndPartNumber(spliceInsert);
                                if (liveAdDecodeResult != null) {
                                    dfn = liveAdDecodeResult.getDfn();
                                    partNumber = liveAdDecodeResult.getPartNumber();
                                }
                                spliceEventID = spliceInsert.getSpliceEventID();
                            }
                        }
                        player_current_time = message.getData().getLong(ARG_PLAYER_CURRENT_TIME);
                        ad_start_time = message.getData().getLong(ARG_AD_START_TIME);
                        ad_end_time = message.getData().getLong(ARG_AD_END_TIME);
                        mCallback.onGis(player_current_time, ad_start_time, ad_end_time, dfn, (int)partNumber, (int)spliceEventID);
                    }
                    break;
                case LiveAdSingleton.STATUS_INSERT_MIDROLL:
                    if (mCallback != null) {
                        long partNumber = -1, dfn = -1, player_current_time, ad_start_time, ad_end_time, spliceEventID = -1;
                        int revertProgram = 0;
                        boolean hasScte35In = true;

                        LiveAdBreakLib.LiveAdBreak liveAdBreak = (LiveAdBreakLib.LiveAdBreak) message.obj;

                        if (liveAdBreak != null) {
                            String scte35Out = !TextUtils.isEmpty(mProgramScte35OutAfterGis) ? mProgramScte35OutAfterGis : liveAdBreak.getScte35Out();
                            SpliceCommand spliceCommand = Scte35Decoder.decode(scte35Out);
                            if (spliceCommand != null && spliceCommand instanceof SpliceInsert) {
                                SpliceInsert spliceInsert = (SpliceInsert) spliceCommand;
                                Scte35Decoder.LiveAdDecodeResult liveAdDecodeResult = Scte35Decoder.getDfnAndPartNumber(spliceInsert);
                                if (liveAdDecodeResult != null) {
                                    dfn = liveAdDecodeResult.getDfn();
                                    partNumber = liveAdDecodeResult.getPartNumber();
                                    revertProgram  = liveAdDecodeResult.getRevertProgram();
                                }
                                spliceEventID = spliceInsert.getSpliceEventID();
                            }
                            hasScte35In = !TextUtils.isEmpty(liveAdBreak.getScte35In());
                        }

                        mProgramScte35OutAfterGis = null;
                        player_current_time = message.getData().getLong(ARG_PLAYER_CURRENT_TIME);
                        ad_start_time = message.getData().getLong(ARG_AD_START_TIME);
                        ad_end_time = message.getData().getLong(ARG_AD_END_TIME);
                        mCallback.onInsertMidroll(player_current_time, ad_start_time, ad_end_time, dfn, (int)partNumber, revertProgram, (int)spliceEventID, hasScte35In);
                    }
                    break;
                case LiveAdSingleton.STATUS_SEEK:
                	if (mCallback != null) {
                		// obj is the boxed seek target in epoch milliseconds, from timeShift or a
                		// time-shift pass.
                		mCallback.onSeek((Long) message.obj);
                	}
                	break;
                // Decoding is the same as for new and inserted midrolls; only the callback
                // differs.
                case LiveAdSingleton.STATUS_SHARPCUT:
                    if (mCallback != null) {
                        long partNumber = -1, dfn = -1, player_current_time, ad_start_time, ad_end_time, spliceEventID = -1;
                        int revertProgram = 0;
                        boolean hasScte35In = true;

                        LiveAdBreakLib.LiveAdBreak liveAdBreak = (LiveAdBreakLib.LiveAdBreak) message.obj;

                        if (liveAdBreak != null) {
                            String scte35Out = !TextUtils.isEmpty(mProgramScte35OutAfterGis) ? mProgramScte35OutAfterGis : liveAdBreak.getScte35Out();
                            SpliceCommand spliceCommand = Scte35Decoder.decode(scte35Out);
                            if (spliceCommand != null && spliceCommand instanceof SpliceInsert) {
                                SpliceInsert spliceInsert = (SpliceInsert) spliceCommand;
                                Scte35Decoder.LiveAdDecodeResult liveAdDecodeResult = Scte35Decoder.getDfnAndPartNumber(spliceInsert);
                                if (liveAdDecodeResult != null) {
                                    dfn = liveAdDecodeResult.getDfn();
                                    partNumber = liveAdDecodeResult.getPartNumber();
                                    revertProgram  = liveAdDecodeResult.getRevertProgram();
                                }
                                spliceEventID = spliceInsert.getSpliceEventID();
                            }
                            hasScte35In = !TextUtils.isEmpty(liveAdBreak.getScte35In());
                        }

                        mProgramScte35OutAfterGis = null;
                        player_current_time = message.getData().getLong(ARG_PLAYER_CURRENT_TIME);
                        ad_start_time = message.getData().getLong(ARG_AD_START_TIME);
                        ad_end_time = message.getData().getLong(ARG_AD_END_TIME);
                        mCallback.onSharpCut(player_current_time, ad_start_time, ad_end_time, dfn, (int)partNumber , revertProgram, (int)spliceEventID, hasScte35In);
                    }
                    break;
            }
        }
    }

    /**
     * Receives every event on the handler's thread. Times are epoch milliseconds, and identity
     * values that could not be decoded arrive as -1.
     */
    public interface LiveAdCallback {
        void onNewMidroll(long player_current_time, long ad_start_time, long ad_end_time, long dfn, int partNumber, int revertProgram, int spliceEventID, boolean hasScte35In);

        /**
         * ad_end_time is the end date of the break behind the playhead.
         */
        void onNewUShape(int partNumber, long dfn, long ad_end_time);

        void onInsertMidroll(long player_current_time, long ad_start_time, long ad_end_time, long dfn, int partNumber, int revertProgram, int spliceEventID, boolean hasScte35In);

        /**
         * ad_start_time is the end of the break behind the playhead, and ad_end_time is the end of
         * the next break, or three hours later when there is none.
         */
        void onGis(long player_current_time, long ad_start_time, long ad_end_time, long dfn, int partNumber, int spliceEventID);

        void onSharpCut(long player_current_time, long ad_start_time, long ad_end_time, long dfn, int partNumber, int revertProgram, int spliceEventID, boolean hasScte35In);

        void onCancelLiveAd();

        /**
         * currentTime is the seek target, reported when no break insert applied.
         */
        void onSeek(long currentTime);
        
    }
}
