/*
 * Shows a "continue watching" prompt for the signed-in user's last watched item, either as a bar
 * that slides down over the action bar area or as an inline row. Each bind method works out a
 * programme path and id (or none), then asks HistoryHelper for the last history entry
 * asynchronously. In the callback it fills in the title and description and wires up a resume
 * click. That click records a tracking event, then either opens a downloaded copy or starts the
 * player intent at the saved position, first storing an ad path in StateManager when one exists.
 * The drop-down bar relies on initDropDownBar parking it above its parent with a negative top
 * margin; translationY by the action bar height then shows it, and the opposite move hides it.
 */
package com.ixletor.tvbmytv.manager;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.model.ProgrammeItem;
import com.ixletor.tvbmytv.model.ServerHistory;
import com.ixletor.tvbmytv.model.local.DefaultCatalog;
import com.ixletor.tvbmytv.model.local.DefaultCatalogFirestore;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.cydara.mytvsuper.R;

import helper.user.UserAccountHelper;

import model.programme.programme_detail.ProgrammeDetail;

public class DropDownResumeBarManager {

    /**
     * When false, bindCatupResume and bindWatchResume return false at once and hideWatchResume
     * does nothing; bindInlineResume does not read it.
     */
    static boolean isEnableDropDownResumeBarManager = true;

    /**
     * Accepts a ProgrammeItem or a ProgrammeDetail, and any other type returns false. It returns
     * true as soon as the history lookup is requested, so true does not mean a history entry
     * exists or that the bar will show.
     */
    public static boolean bindCatupResume(View mailinHeaderDropDownLayout, Object programme) {
        if (!isEnableDropDownResumeBarManager) return false;
        String catupProPath;
        String adPath = "";
        int catupProId = -1;

        if (programme instanceof ProgrammeItem) {
            ProgrammeItem catupProgrammItem = (ProgrammeItem) programme;
            catupProPath = catupProgrammItem.programme_path;
            adPath = catupProgrammItem.adPath;
            // This parse sits outside the try, so a non-numeric programme id throws
            // NumberFormatException to the caller instead of returning false.
            catupProId = Integer.parseInt(catupProgrammItem.getProgrammeId());
        } else if (programme instanceof ProgrammeDetail) {
            ProgrammeDetail programmeDetail = (ProgrammeDetail) programme;
            catupProPath = programmeDetail.getPath();
            // A ProgrammeDetail supplies no ad path, so finalAdPath stays empty for it.
            catupProId = programmeDetail.getProgrammeID();
        } else {
            return false;
        }
        try {
            // Parks the bar above its parent before anything animates, so a later translationY of
            // actionBarHeight lands it exactly in view.
            initDropDownBar(mailinHeaderDropDownLayout);
            int actionBarHeight = getActionBarHeight(mailinHeaderDropDownLayout);
            Log.e("bindCatupResume", "bindCatupResume");
            // Guests get false, but the top margin set by initDropDownBar has already been
            // applied.
            if (!UserAccountHelper.Companion.isLoggedIn(true)) {
                return false;
            }
            // Captured by the click lambda inside the animation listener, which needs an
            // effectively final value.
            final String finalAdPath = adPath;

            HistoryHelper.getLastHistory(catupProPath, catupProId, serverHistory -> {
                // With no history the bar stays parked and no timers are scheduled.
                if (serverHistory == null)
                    return;

                TextView text_header_title = mailinHeaderDropDownLayout.findViewById(R.id.text_header_title);
                TextView text_header_desc = mailinHeaderDropDownLayout.findViewById(R.id.text_header_desc);
                TextView text_header_resume = mailinHeaderDropDownLayout.findViewById(R.id.text_header_resume);

                text_header_title.setText(getDropDownTitle(serverHistory));
                text_header_desc.setText(getDropDownDesc(serverHistory));

                ImageView mainHeaderCloseImg = mailinHeaderDropDownLayout.findViewById(R.id.img_header_close);
                mainHeaderCloseImg.setOnClickListener(view -> {
                    // Closing slides the bar back up but leaves the resume listener attached.
                    ViewPropertyAnimator.animate(mailinHeaderDropDownLayout).setDuration(300).translationY(-actionBarHeight).start();
                });

                // The bar becomes visible 2 seconds after the history arrives and slides down over
                // 300 ms.
                new Handler().postDelayed(() -> {
                    mailinHeaderDropDownLayout.setVisibility(View.VISIBLE);
                    ViewPropertyAnimator.animate(mailinHeaderDropDownLayout).setDuration(300).translationY(actionBarHeight).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (animation != null)
                                animation.removeAllListeners();

                            // The resume click is attached only once the slide-in ends, so taps
                            // during the animation do nothing.
                            if (text_header_resume != null)
                                text_header_resume.setOnClickListener(view -> {
                                    ViewPropertyAnimator.animate(mailinHeaderDropDownLayout).setDuration(300).translationY(-actionBarHeight).start();
                                    TrackingManager.startTrackGeneral(App.me, "funcCall", "resumeEntry", "epi", "", serverHistory.video_id + "", "", "", "", "", "", "");
                                    // When the video is already downloaded, offline playback
                                    // starts instead and no player intent is built.
                                    if (VideoDownloadManagerNew.INSTANCE.startOfflineIfVideoDownloaded(App.curAct, serverHistory.video_id, null)) return;
                                    Intent intent = TemplateManager.getPlayerIntent(serverHistory);
                                    intent.putExtra("targetId", serverHistory.video_id);
                                    intent.putExtra("episodeId", serverHistory.episode_id);
                                    intent.putExtra("programmeId", serverHistory.programme_id);
                                    // The resume position is passed as a string holding the long
                                    // playback time.
                                    intent.putExtra("starttime", serverHistory.getPlayBackTimeInLong() + "");
                                    // With profiles enabled, the ad path comes from the server
                                    // history entry; otherwise it comes from the ProgrammeItem
                                    // passed in. An empty path leaves StateManager untouched.
                                    if (UserSubscriptionManager.isProfileEnable()) {
                                        if (serverHistory.ad_Path != null && serverHistory.ad_Path.length() != 0) {
                                            setStateManagerHistoryPath(serverHistory.ad_Path);
                                        }
                                    }else {
                                        if (!TextUtils.isEmpty(finalAdPath)) {
                                            setStateManagerHistoryPath(finalAdPath);
                                        }

                                    }
                                    App.curAct.startActivity(intent);
                                });


                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                        }
                    }).start();
                }, 2000);

                // Auto-hide delay: with the default of 5 seconds this is 5 * 1000 + 2000 = 7000 ms
                // after the callback, which is 5 seconds after the slide-in began. Any exception
                // from hiding is swallowed.
                new Handler().postDelayed(() -> {
                    try {
                        hideWatchResume(mailinHeaderDropDownLayout);
                    } catch (Exception e) {
                    }
                }, getDroptimeSec() * 1000L + 2000);
            });
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Inline variant with no enable check, no animation and no timers. It fills in the
     * description, reveals the resume button and then runs handle. Like the others, it returns
     * true once the lookup is requested.
     */
    public static boolean bindInlineResume(View resume_video_layout, Object programme, String desc, Runnable handle) {
        String catupProPath;
        String adPath = "";
        int catupProId = -1;

        if (programme instanceof ProgrammeItem) {
            ProgrammeItem catupProgrammItem = (ProgrammeItem) programme;
            catupProPath = catupProgrammItem.programme_path;
            adPath = catupProgrammItem.adPath;
            catupProId = Integer.parseInt(catupProgrammItem.getProgrammeId());
        } else if (programme instanceof ProgrammeDetail) {
            ProgrammeDetail programmeDetail = (ProgrammeDetail) programme;
            catupProPath = programmeDetail.getPath();
            catupProId = programmeDetail.getProgrammeID();
        } else {
            return false;
        }
        try {
            if (!UserAccountHelper.Companion.isLoggedIn(true)) {
                return false;
            }
            final String finalAdPath = adPath;

            HistoryHelper.getLastHistory(catupProPath, catupProId, serverHistory -> {
                if (serverHistory == null)
                    return;


                TextView text_header_desc = resume_video_layout.findViewById(R.id.text_header_desc);
                TextView text_header_resume = resume_video_layout.findViewById(R.id.text_header_resume);

                // The description falls back in order: the history's episode text, then the
                // caller's desc, then the history title. For an Olympics-template entry with an
                // empty desc, getDropDownDesc gives "" and the episode title is shown.
                String fallbackDesc = TextUtils.isEmpty(desc) ? getDropDownTitle(serverHistory): desc;
                String dropDownDesc = getDropDownDesc(serverHistory);
                text_header_desc.setText(TextUtils.isEmpty(dropDownDesc) ? fallbackDesc : dropDownDesc);
                text_header_resume.setVisibility(View.VISIBLE);
                // handle runs only when a history entry was found, after the button is visible and
                // before the click is wired.
                if(handle!=null) handle.run();
                text_header_resume.setOnClickListener(view -> {
                    TrackingManager.startTrackGeneral(App.me, "funcCall", "resumeEntry", "epi", "", serverHistory.video_id + "", "", "", "", "", "", "");
                    if (VideoDownloadManagerNew.INSTANCE.startOfflineIfVideoDownloaded(App.curAct, serverHistory.video_id, null)) return;

                    Intent intent = TemplateManager.getPlayerIntent(serverHistory);
                    intent.putExtra("targetId", serverHistory.video_id);
                    intent.putExtra("episodeId", serverHistory.episode_id);
                    intent.putExtra("programmeId", serverHistory.programme_id);
                    intent.putExtra("starttime", serverHistory.getPlayBackTimeInLong() + "");
                    if (UserSubscriptionManager.isProfileEnable()) {
                        if (serverHistory.ad_Path != null && serverHistory.ad_Path.length() != 0) {
                            setStateManagerHistoryPath(serverHistory.ad_Path);
                        }
                    }else {
                        if (!TextUtils.isEmpty(finalAdPath)) {
                            setStateManagerHistoryPath(finalAdPath);
                        }

                    }

                    App.curAct.startActivity(intent);


                });

            });
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Seconds the drop-down bar stays shown. It uses the remote config value when that parses as
     * an integer; null, empty or non-numeric values keep the default of 5.
     */
    private static int getDroptimeSec() {
        int defaultVal = 5;
        try {
            String configValue = FirebaseRemoteConfigHelper.getRemoteConfigValue(RemoteConfigKey.KEY_PROGRAMME_HISTORY_DROPTIME_SEC);

            if (configValue != null && !configValue.isEmpty()) {
                defaultVal = Integer.parseInt(configValue);
            }
        } catch (NumberFormatException e) {
        }


        return defaultVal;
    }

    /**
     * Slides the bar up by the action bar height over 300 ms; visibility and click listeners are
     * not changed.
     */
    public static void hideWatchResume(View mailinHeaderDropDownLayout) {
        if (!isEnableDropDownResumeBarManager) return;
        int  actionBarHeight = getActionBarHeight(mailinHeaderDropDownLayout);
        ViewPropertyAnimator.animate(mailinHeaderDropDownLayout).setDuration(300).translationY(-actionBarHeight).start();

    }

    /**
     * Resumes the most recent history entry overall, since path and id are passed as null. It uses
     * a platform ValueAnimator that starts from the current translationY, so a bar already partly
     * moved continues from where it is.
     */
    public static boolean bindWatchResume(View mailinHeaderDropDownLayout) {
        if (!isEnableDropDownResumeBarManager) return false;

        try {
            initDropDownBar(mailinHeaderDropDownLayout);
            int actionBarHeight = getActionBarHeight(mailinHeaderDropDownLayout);
            if (!UserAccountHelper.Companion.isLoggedIn(true)) {
                return false;
            }

            HistoryHelper.getLastHistory(null, null, serverHistory -> {
                if (serverHistory == null)
                    return;

                TextView text_header_title = mailinHeaderDropDownLayout.findViewById(R.id.text_header_title);
                TextView text_header_desc = mailinHeaderDropDownLayout.findViewById(R.id.text_header_desc);
                TextView text_header_resume = mailinHeaderDropDownLayout.findViewById(R.id.text_header_resume);
                text_header_title.setText(getDropDownTitle(serverHistory));
                text_header_desc.setText(getDropDownDesc(serverHistory));
                ImageView mainHeaderCloseImg = mailinHeaderDropDownLayout.findViewById(R.id.img_header_close);
                mainHeaderCloseImg.setOnClickListener(view -> {
                    // Closing also removes the resume listener, so the hidden bar cannot start
                    // playback.
                    text_header_resume.setOnClickListener(null);
                    ViewPropertyAnimator.animate(mailinHeaderDropDownLayout).setDuration(300).translationY(-actionBarHeight).start();
                });

                View.OnClickListener textHeaderResumeOnClickListener = view -> {
                    ViewPropertyAnimator.animate(mailinHeaderDropDownLayout).setDuration(300).translationY(-actionBarHeight).start();
                    TrackingManager.startTrackGeneral(App.me, "funcCall", "resumeEntry", "epi", "", serverHistory.video_id + "", "", "", "", "", "", "");
                    if (VideoDownloadManagerNew.INSTANCE.startOfflineIfVideoDownloaded(App.curAct, serverHistory.video_id, null)) return;

                    Intent intent = TemplateManager.getPlayerIntent(serverHistory);
                    intent.putExtra("targetId", serverHistory.video_id);
                    intent.putExtra("episodeId", serverHistory.episode_id);
                    intent.putExtra("programmeId", serverHistory.programme_id);
                    intent.putExtra("starttime", serverHistory.getPlayBackTimeInLong() + "");
                    if (UserSubscriptionManager.isProfileEnable()) {
                        if (serverHistory.ad_Path != null && serverHistory.ad_Path.length() != 0) {
                            setStateManagerHistoryPath(serverHistory.ad_Path);
                        }

                    } else {
                        String adPath = "";
                        // Without profiles, the ad path is read from the locally held history
                        // programme that matches the entry's path, because there is no
                        // caller-supplied item here.
                        ProgrammeItem historyProgrammeItem = HistoryHelper.getProgrammeInHistory(serverHistory.programme_path);

                        if (historyProgrammeItem != null && !TextUtils.isEmpty(historyProgrammeItem.adPath)) {
                            adPath = historyProgrammeItem.adPath;
                            setStateManagerHistoryPath(adPath);
                        }
                    }


                    App.curAct.startActivity(intent);


                };

                // Moves from the current offset to actionBarHeight; a bar parked at 0 under a 168
                // px action bar goes from 0 to 168 over 300 ms.
                ValueAnimator animator = ValueAnimator.ofFloat(mailinHeaderDropDownLayout.getTranslationY(), actionBarHeight).setDuration(300);
                animator.addListener(new android.animation.Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(android.animation.Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(android.animation.Animator animation) {
                        // The resume click becomes active only after the slide-in finishes.
                        text_header_resume.setOnClickListener(textHeaderResumeOnClickListener);
                    }

                    @Override
                    public void onAnimationCancel(android.animation.Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(android.animation.Animator animation) {
                    }
                });

                // A ValueAnimator only produces values, so each frame's value is applied to the
                // view's translationY here.
                animator.addUpdateListener(animation -> mailinHeaderDropDownLayout.setTranslationY((Float) animation.getAnimatedValue()));
                // The slide-in starts after 1 second and the fixed 6 second hide below ignores
                // getDroptimeSec, so the bar is fully shown for about 6000 - 1000 - 300 = 4700 ms.
                new Handler().postDelayed(animator::start, 1000);
                new Handler().postDelayed(() -> {
                    try {
                        // Detaches the resume click before the bar slides away.
                        text_header_resume.setOnClickListener(null);
                        hideWatchResume(mailinHeaderDropDownLayout);
                    } catch (Exception ignored) {
                    }
                }, 6 * 1000);
            });
            return true;
        } catch (Exception e) {
            return false;

        }
    }

    /**
     * Parses pathJson as a DefaultCatalogFirestore object, wraps it in a DefaultCatalog and stores
     * it as the history path for the player to pick up. Malformed JSON makes Gson throw.
     */
    private static void setStateManagerHistoryPath(String pathJson) {
         Gson gson = new Gson();
        DefaultCatalogFirestore itemHistory =  gson.fromJson(pathJson, new TypeToken<DefaultCatalogFirestore>() {
        }.getType());
        StateManager.setHistoryPath(new DefaultCatalog(itemHistory));

    }

    /**
     * Olympics-template entries show the episode title; every other entry shows the programme
     * title.
     */
    private static String getDropDownTitle(ServerHistory serverHistory) {
        if (serverHistory.template != null && serverHistory.template.equals(App.OLYMPICS)) {
            return serverHistory.episode_title;
        } else {
            return serverHistory.programme_title;
        }
    }

    /**
     * Olympics entries get an empty description; others get the episode number or title, chosen by
     * the entry's hide-episode-number flag.
     */
    private static String getDropDownDesc(ServerHistory serverHistory) {
        if (serverHistory.template != null && serverHistory.template.equals(App.OLYMPICS)) {
            return "";
        } else {
            return serverHistory.getEpisodeNumOrTitle(serverHistory.isHideEpisodeNo());


        }
    }

    /**
     * Resolves the theme's actionBarSize to pixels. If the attribute is missing or resolves to 0,
     * it falls back to 53 dp through App.dpToPx.
     */
    private static int getActionBarHeight(View view) {
        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        if (view.getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, view.getContext().getResources().getDisplayMetrics());
            if (actionBarHeight == 0) {
                actionBarHeight = App.dpToPx(53);
            }
        } else {
            actionBarHeight = App.dpToPx(53);
        }

        return actionBarHeight;
    }

    /**
     * Sets a top margin of minus the action bar height when the view's params are LinearLayout,
     * RelativeLayout or FrameLayout params, so the bar sits just above its parent's top edge. Any
     * other params type is left as it is.
     */
    private static void initDropDownBar(View mailinHeaderDropDownLayout) {
        int actionBarHeight = getActionBarHeight(mailinHeaderDropDownLayout);
        Log.e("actionBarHeight", "actionBarHeight " + actionBarHeight);
        if (mailinHeaderDropDownLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mailinHeaderDropDownLayout.getLayoutParams();
            params.topMargin = -actionBarHeight;
            mailinHeaderDropDownLayout.invalidate();
        }
        if (mailinHeaderDropDownLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mailinHeaderDropDownLayout.getLayoutParams();
            params.topMargin = -actionBarHeight;
            mailinHeaderDropDownLayout.invalidate();
        }
        if (mailinHeaderDropDownLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {

            FrameLayout.LayoutParams params =
                    (FrameLayout.LayoutParams) mailinHeaderDropDownLayout.getLayoutParams();
            params.topMargin = -actionBarHeight;
            mailinHeaderDropDownLayout.invalidate();
        }

    }

}
