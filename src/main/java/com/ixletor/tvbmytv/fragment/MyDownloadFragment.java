/*
 * Lists the user's offline video downloads as a grid of episode cells, keeps each cell in step
 * with download broadcasts, and lets the user play, pause, resume, start or delete downloads.
 * bindInfo rebuilds the inherited rows from the download manager's list. The broadcast handler
 * instead finds one row by video id and updates its visible view holder directly. An edit-mode
 * flag, flipped from the nav bar buttons, turns the right button into a delete action. Deletion
 * runs on a background thread, and isDeleteingVideo silences broadcast updates until the rows are
 * rebuilt. A quota line and an upgrade link are filled from the monthly download list and the
 * purchasable items, and they are refilled after a purchase result.
 */
package com.ixletor.tvbmytv.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletor.tvbmytv.activity.LandingActivity;
import com.ixletor.tvbmytv.activity.OfflineLandingActivity;
import com.ixletor.tvbmytv.activity.OfflinePlayerActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.feature.purchase.PurchaseDownloadListActivity;
import com.ixletor.tvbmytv.feature.user.ResponsePurchased;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.listrow.recycler.DownloadedProgrammeEpisodeCell;
import com.ixletor.tvbmytv.listrow.recycler.MarginDecorator;
import com.ixletor.tvbmytv.listrow.recycler.ProgrammeEpisodeCell;
import com.ixletor.tvbmytv.manager.ColorHelper;
import com.ixletor.tvbmytv.manager.VideoDownloadManager.DownloadStatus;
import com.ixletor.tvbmytv.manager.FetchVideoCallback;
import com.ixletor.tvbmytv.manager.NetworkManager;
import com.ixletor.tvbmytv.manager.OfflineEpisodeData;
import com.ixletor.tvbmytv.manager.OfflineErrorManager;
import com.ixletor.tvbmytv.manager.PurchaseMode;
import com.ixletor.tvbmytv.manager.PurchasedCallback;
import com.ixletor.tvbmytv.manager.SubscriptionErrorManager;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.manager.VideoDownloadManagerNew;
import com.ixletor.tvbmytv.manager.VideoDownloadManagerNewKt;
import com.ixletor.tvbmytv.manager.payment.PaymentManager;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.model.local.TVODPurchasableItem;
import com.ixletor.tvbmytv.service.VideoDownloadListenser;
import com.ixletor.tvbmytv.util.UtilDialog;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.redsoapp.sniper.SniperManager;
import com.cydara.android.addownload.helper.AdDownloadManager;
import com.cydara.mytvsuper.R;
import com.cydara.nexdownload.info.NxbOfflinePlaybackInfo;

import helper.BossUpsellHelper;

import java.util.ArrayList;

/**
 * Positions returned by findRowPosByVideoId are indexes into the inherited rows list, and they are
 * passed straight to recyclerView.findViewHolderForAdapterPosition, so rows must not change
 * between the lookup and the holder update.
 */
public class MyDownloadFragment extends TVBRecyclerListFragment {


    /**
     * Reset to true in onAttach and cleared at the end of each onResume. The first resume
     * therefore skips bindInfo, which leaves the initial fill to the delayed call in
     * onViewCreated; later resumes rebuild the rows to pick up changes made while the screen was
     * hidden.
     */
    boolean isFirstLoad = true;
    /**
     * Passed to every cell built in bindInfo, and read by the right nav button's click handler to
     * choose between deleting and entering edit mode.
     */
    boolean isEditMode = false;
    /**
     * True from the start of removeItems until its UI-thread callback runs. While it is set,
     * onReceiveBoardcast returns early for every action, so cells that are being removed are not
     * touched.
     */
    boolean isDeleteingVideo = false;
    private TextView textNumDownload, textUpgrade;
    /**
     * Grid column count chosen by setSpanSize: 1 on phones, 2 on a tablet in portrait, and COL (3)
     * on a tablet in landscape.
     */
    private int spanCount;
    public static final int COL = 3;
    /**
     * Holds the first entry of the most recent non-null purchasable item list.
     */
    private TVODPurchasableItem tvodPurchasableItem;

    public static MyDownloadFragment newInstance() {
        return new MyDownloadFragment();
    }


    public MyDownloadFragment() {
    }

    @Override
    public void onResume() {
        // One receiver is registered four times, each time with a single-action filter, so it
        // handles all four download actions; the one unregisterReceiver call in onPause removes
        // every registration together.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter(VideoDownloadListenser.BOARDCAST_DOWNLOADCOMPLETE));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter(VideoDownloadListenser.BOARDCAST_DOWNLOADERROR));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter(VideoDownloadListenser.BOARDCAST_DOWNLOADPROGRESS));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter(VideoDownloadListenser.BOARDCAST_DOWNLOADSTART));


        //init tracking
        StateManager.setPath("smartdownload");
        TrackingManager.startTrackPV(getActivity(), StateManager.getScreenName());

        // Skipped on the first resume because onViewCreated already schedules bindInfo 500 ms
        // after the view is created.
        if (!isFirstLoad) {
            bindInfo();
        }
        isFirstLoad = false;
        super.onResume();
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * On a tablet, rotation switches between 2 and 3 columns. setSpanSize updates the field and
     * every row's total span, the layout manager gets the same count, and the adapter then redraws
     * with the new layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setSpanSize();
        ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(spanCount);
        listAdapter.notifyDataSetChangedWithAdRow();
    }

    /**
     * Forwards every registered action to onReceiveBoardcast; LocalBroadcastManager delivers to
     * registered receivers on the main thread, so the handler may touch views directly.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyDownloadFragment.this.onReceiveBoardcast(intent);
        }
    };

    /**
     * Each intent carries an NxbOfflinePlaybackInfo under "nxbOfflinePlaybackInfo" and an int
     * under "intInfo". That int is a start status, a progress value or an error code, depending on
     * the action. Intents without the parcelable are ignored.
     */
    public void onReceiveBoardcast(Intent intent) {

        NxbOfflinePlaybackInfo nxbOfflinePlaybackInfo = intent.getExtras().getParcelable("nxbOfflinePlaybackInfo");
        if (nxbOfflinePlaybackInfo == null)
            return;
        // For a start, progress is reset to 0 in the manager before the holder lookup, so the
        // reset is kept even when the row is off screen. The visible cell switches to its
        // downloading look, and the downloading message appears only when the status is 0; for
        // example, status 0 shows it and status 1 does not.
        if (intent.getAction().equals(VideoDownloadListenser.BOARDCAST_DOWNLOADSTART)) {
            int status = intent.getExtras().getInt("intInfo");
            if (isDeleteingVideo)
                return;
            int currentPosition = findRowPosByVideoId(nxbOfflinePlaybackInfo.getVideoId());
            if (currentPosition == -1)
                return;
            VideoDownloadManagerNew.INSTANCE.addDownloadProgress(nxbOfflinePlaybackInfo.getVideoId(), 0);
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(currentPosition);
            if (viewHolder == null)
                return;
            DownloadedProgrammeEpisodeCell.setDownloading((DownloadedProgrammeEpisodeCell.Holder) viewHolder);
            if (status == 0) {
                VideoDownloadManagerNew.INSTANCE.displayDownloadingMessage(nxbOfflinePlaybackInfo);
            }
        } else if (intent.getAction().equals(VideoDownloadListenser.BOARDCAST_DOWNLOADPROGRESS)) {
            // The progress value is recorded in the manager first and only then drawn on the cell,
            // so an off-screen row (null holder) still has its progress stored.
            int progress = intent.getExtras().getInt("intInfo");

            if (isDeleteingVideo)
                return;
            int currentPosition = findRowPosByVideoId(nxbOfflinePlaybackInfo.getVideoId());
            if (currentPosition == -1)
                return;
            VideoDownloadManagerNew.INSTANCE.addDownloadProgress(nxbOfflinePlaybackInfo.getVideoId(), progress);
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(currentPosition);
            if (viewHolder == null)
                return;
            DownloadedProgrammeEpisodeCell.setDownloading((DownloadedProgrammeEpisodeCell.Holder) viewHolder, progress);

        } else if (intent.getAction().equals(VideoDownloadListenser.BOARDCAST_DOWNLOADERROR)) {
            // The error message is shown before the row check. A failed download with no row on
            // this screen still reports its error, unless a deletion is running.
            int errorCode = intent.getExtras().getInt("intInfo");
            if (isDeleteingVideo)
                return;
            int currentPosition = findRowPosByVideoId(nxbOfflinePlaybackInfo.getVideoId());
            OfflineErrorManager.displayError(errorCode + "");
            if (currentPosition == -1)
                return;

            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(currentPosition);
            if (viewHolder == null)
                return;
            DownloadedProgrammeEpisodeCell.setError((DownloadedProgrammeEpisodeCell.Holder) viewHolder, nxbOfflinePlaybackInfo.getVideoId());
        } else if (intent.getAction().equals(VideoDownloadListenser.BOARDCAST_DOWNLOADCOMPLETE)) {

            // Refreshes the manager's download list but does not rebuild rows here; only the
            // visible cell for this video is switched to its downloaded look.
            if (isDeleteingVideo)
                return;

            VideoDownloadManagerNew.INSTANCE.updateDownloadList();

            int currentPosition = findRowPosByVideoId(nxbOfflinePlaybackInfo.getVideoId());
            if (currentPosition == -1)
                return;
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(currentPosition);
            if (viewHolder == null)
                return;
            DownloadedProgrammeEpisodeCell.setDownloaded((DownloadedProgrammeEpisodeCell.Holder) viewHolder);
        }
    }


    /**
     * Example: a tablet in landscape gives spanCount 3, and every existing row is told the total
     * span is 3 so its own span stays consistent with the grid.
     */
    private void setSpanSize() {
        if (App.getIsTablet()) {
            if (App.me.isPortrait()) {
                spanCount = 2;
            } else {
                spanCount = COL;
            }
        } else {
            spanCount = 1;
        }
        for (BaseRecyclerRow baseRow : rows) {
            baseRow.setTotalSpanSize(spanCount);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A re-attached fragment again treats its next resume as the first one, leaving the fill
        // to onViewCreated's delayed bind.
        isFirstLoad = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout resource and the grid manager with the computed span count are assigned
        // before super.onCreateView runs; rootView, returned below, comes from that call.
        layoutRes = R.layout.fragment_mydownload;
        setSpanSize();
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
        setLayoutManager(layoutManager);
        super.onCreateView(inflater, container, savedInstanceState);
        AdDownloadManager.getInstance().houseKeep(getContext());

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(App.me.getAppString(R.string.TXT_MENU_Download));

        setupRecyclerList();
        // The list only changes through bindInfo, so pull-to-refresh is switched off and the swipe
        // layout disabled.
        needPullToRefresh = false;
        swipeLayoutView.setEnabled(false);

        int defaultMargin = (int) getResources().getDimension(R.dimen.default_margin);
        recyclerView.addItemDecoration(new MarginDecorator(defaultMargin));
        // In edit mode the button asks to delete, but only when at least one row is selected;
        // outside edit mode it enters edit mode, swaps the nav buttons and rebuilds rows so every
        // cell shows its edit state. Leaving edit mode goes through the close button set in
        // toggleMode.
        setRight(getString(R.string.TXT_Edit), v -> {
            if (isEditMode) {
                if (getSelectedItem().size() > 0) {
                    askForRemoveItem();
                }
            } else {
                isEditMode = !isEditMode;
                toggleMode();
                bindInfo();
            }
        });
        setUpgradeButton(BossUpsellHelper.UpgradeViewType.DOWNLOAD_TOP_NAV);
        String network = NetworkManager.getNetworkType();
        // An empty network type is treated as offline, and only then is a back button shown. It
        // opens LandingActivity when this activity is the task root, otherwise
        // OfflineLandingActivity with ARG_MODE set to MODE_OFFLINE, and then finishes the current
        // activity.
        if (network.equalsIgnoreCase("")) {
            setLeft(R.drawable.btn_nav_back, v12 -> {
                Intent homeIntent;
                if (getActivity().isTaskRoot())
                    homeIntent = new Intent(getActivity(), LandingActivity.class);
                else {
                    homeIntent = new Intent(getActivity(), OfflineLandingActivity.class);
                    homeIntent.putExtra("ARG_MODE", "MODE_OFFLINE");
                }
                startActivity(homeIntent);
                getActivity().finish();
            });
        }

        // The list is refreshed now and bound 500 ms later; the isAdded check stops bindInfo from
        // touching views if the fragment was detached during the delay.
        VideoDownloadManagerNew.INSTANCE.updateDownloadList();
        rootView.postDelayed(() -> {
            if (isAdded())
                bindInfo();
        }, 500);


        // Both text views must be found before setupUserThemeColor and getPurchaseableItem, which
        // style and fill them.
        textNumDownload = (TextView) rootView.findViewById(R.id.textNumDownload);
        textUpgrade = (TextView) rootView.findViewById(R.id.textUpgrade);
        setupUserThemeColor();
        getPurchaseableItem();


    }

    /**
     * Installs the adapter's click handler. A "goDownload" action carries "targetId" and a
     * "target" parcelable, and the branch is picked from the manager's status for that id.
     * COMPLETED plays or reports a missing file, PROGRESS asks to pause, and PAUSED asks to
     * resume. Any other status starts the download flow. Loading is shown first and each branch
     * hides it.
     */
    public void setupRecyclerList() {
        listAdapter.event = (view, row, bundle) -> {
            String action = bundle.getString("action");

            getFragmentActivity().showLoading();
            if (action != null) {
                if (action.equalsIgnoreCase("goDownload")) {

                    String videoId = (String) bundle.get("targetId");
                    NxbOfflinePlaybackInfo target = bundle.getParcelable("target");
                    DownloadStatus downloadStatus = VideoDownloadManagerNew.INSTANCE.getStatusByVideoId(videoId);
                    if (downloadStatus == DownloadStatus.COMPLETED) {
                        // A completed entry can still have its file gone; in that case a
                        // re-download error dialog is shown instead of opening the player.
                        if (VideoDownloadManagerNew.INSTANCE.isVideoExist(target)) {
                            Intent it = new Intent(getFragmentActivity(), OfflinePlayerActivity.class);
                            it.putExtra("targetId", (String) bundle.get("targetId"));

                            getFragmentActivity().startActivity(it);
                        } else {
                            UtilDialog.getInstance().showGeneralDialog(App.curAct, OfflineErrorManager.getReDownloadErrorMessage(),
                                    UtilDialog.getInstance().getOptionList(App.context.getString(android.R.string.yes)), null);
                        }
                        getFragmentActivity().hideLoading();
                    } else if (downloadStatus == DownloadStatus.PROGRESS) {
                        getFragmentActivity().hideLoading();
                        NxbOfflinePlaybackInfo nxbOfflinePlaybackInfo = VideoDownloadManagerNew.INSTANCE.getDownloadedInfoByVideoId(videoId);
                        OfflineEpisodeData extraData = VideoDownloadManagerNew.INSTANCE.getOfflineEpisodeDataByNxbOfflinePlaybackInfo(nxbOfflinePlaybackInfo);

                        if (extraData == null)
                            return;
                        TrackingManager.startTrackButtonDownload(getActivity(), "pause", "vodDownload", videoId, extraData.getNewVideoPath().getVideoStage());
                        UtilDialog.getInstance().showGeneralDialog(App.curAct, getString(R.string.TXT_Download_Pause),
                                UtilDialog.getInstance().getOptionList(getString(R.string.TXT_Cancel), getString(R.string.TXT_OK)),
                                option -> {
                                    if (option.equals(getString(R.string.TXT_OK))) {
                                        TrackingManager.startTrackButtonDownload(getActivity(), "confirmPause", "vodDownload", videoId, extraData.getNewVideoPath().getVideoStage());
                                        VideoDownloadManagerNew.INSTANCE.pauseDownload(nxbOfflinePlaybackInfo);
                                        // Runs 100 ms after pauseDownload returns: it refreshes
                                        // the list, finds the row again by id, since positions may
                                        // have moved, and shows the paused state only if the
                                        // holder is on screen.
                                        new Handler().postDelayed(() -> {
                                            VideoDownloadManagerNew.INSTANCE.updateDownloadList();
                                            int currentPosition = findRowPosByVideoId(videoId);
                                            if (currentPosition == -1)
                                                return;
                                            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(currentPosition);
                                            if (viewHolder == null)
                                                return;
                                            ProgrammeEpisodeCell.setPause((ProgrammeEpisodeCell.Holder) viewHolder);
                                        }, 100);

                                    }
                                }
                        );
                    } else if (downloadStatus == DownloadStatus.PAUSED) {
                        getFragmentActivity().hideLoading();
                        NxbOfflinePlaybackInfo info = VideoDownloadManagerNew.INSTANCE.getDownloadedInfoByVideoId(videoId);
                        OfflineEpisodeData extraData = VideoDownloadManagerNewKt.getExtraData(info, info.getExtra());


                        if (extraData == null) return;

                        String pause = String.format(getString(R.string.TXT_Download_Resume), extraData.getDisplayTitle());

                        UtilDialog.getInstance().showGeneralDialog(App.curAct, pause,
                                UtilDialog.getInstance().getOptionList(getString(R.string.TXT_Cancel), getString(R.string.TXT_Download)),
                                option -> {
                                    if (option.equals(getString(R.string.TXT_Download))) {
                                        String videoStr = "" + extraData.getVideoId();
                                        VideoDownloadManagerNewKt.getPurchased(videoStr,
                                                new PurchasedCallback() {
                                                    @Override
                                                    public void onPurchaseResult(ResponsePurchased purchased) {
                                                        if (purchased != null) {
                                                            if (purchased.purchased) {
                                                                VideoDownloadManagerNew.INSTANCE.startDownload(extraData, false);
                                                            } else {
                                                                VideoDownloadManagerNewKt.checkPreDownload(extraData, false);
                                                            }
                                                        }
                                                    }
                                                }
                                        );
                                    }
                                }
                        );

                    } else
                        new Handler().post(() -> {
                            NxbOfflinePlaybackInfo nxbOfflinePlaybackInfo = ((DownloadedProgrammeEpisodeCell) row).getTarget();
                            OfflineEpisodeData episodeData = VideoDownloadManagerNewKt.getExtraData(nxbOfflinePlaybackInfo, nxbOfflinePlaybackInfo.getExtra());
                            VideoDownloadManagerNew.INSTANCE.onDownloadPressed(getActivity(), episodeData, new FetchVideoCallback() {
                                @Override
                                public void onDataReady(OfflineEpisodeData data, PurchaseMode mode) {
                                    if (VideoDownloadManagerNew.INSTANCE.getStatusByVideoId(videoId) == DownloadStatus.NOT_STARTED
                                            && !"MODE_START_PURCHASE".equals(data.getMode())) {
                                        UserSubscriptionManager.getMonthlyDownloadList(
                                                videoList -> {
                                                }
                                        );
                                    }
                                    getFragmentActivity().hideLoading();
                                }

                                @Override
                                public void onFail(String error) {
                                    getFragmentActivity().hideLoading();
                                    Log.e("onFail", "onFail");
                                }
                            });


                        });
                }
            }

        };
    }

    /**
     * Also called from onActivityResult after a purchase, so the quota text and upgrade link are
     * rebuilt from fresh data.
     */
    public void getPurchaseableItem() {
        // The quota line reads the month's remaining downloads, so that list is loaded first.
        UserSubscriptionManager.getMonthlyDownloadList(list -> getPurchaseableItemForDownload());
    }

    private void getPurchaseableItemForDownload() {
        // A non-null list keeps its first item and is bound as is. Failure and "no item" both bind
        // null, so the upgrade link is hidden, and they do so only while the fragment still has an
        // activity.
        UserSubscriptionManager.getPurchaseableItemForDownload(new UserSubscriptionManager.GetPurchaseItemCallback() {
            @Override
            public void onPurchaseItemReady(ArrayList<TVODPurchasableItem> itemList) {
                if (itemList != null) {
                    tvodPurchasableItem = itemList.get(0);
                    bindData(itemList);
                }
            }

            @Override
            public void onPurchaseItemFail() {
                if (getFragmentActivity() != null)
                    bindData(null);
            }

            @Override
            public void onNoPurchaseItem() {
                if (getFragmentActivity() != null)
                    bindData(null);
            }
        });
    }

    /**
     * The quota line appears only when the user has a positive download maximum: offline it reads
     * " - ", online it shows the manager's monthly quota, for example "5", in the
     * smart_download_remain_quota text. Otherwise the line is blank.
     */
    public void bindData(ArrayList<TVODPurchasableItem> itemList) {
        if (UserSubscriptionManager.getMaxDownloadNumber() > 0) {

            String remainQuota = TextUtils.isEmpty(App.me.getNetworkType()) ? " - " : "" + VideoDownloadManagerNew.INSTANCE.getMonthlyDownloadQuota();
            textNumDownload.setText(String.format(SniperManager.getAppString("smart_download_remain_quota"), remainQuota));
        } else
            textNumDownload.setText("");
        // The upgrade link is hidden when there is nothing to buy or the user already has a
        // download quota; the offline check below hides it too.
        if (itemList == null || itemList.size() == 0 || UserSubscriptionManager.getMaxDownloadNumber() > 0) {
            textUpgrade.setVisibility(View.GONE);
            return;
        }
        textUpgrade.setText(SniperManager.getAppString("smart_download_purchase_monthly_subscription"));
        String network = NetworkManager.getNetworkType();
        if (network.equalsIgnoreCase("")) {
            textUpgrade.setVisibility(View.GONE);
            return;
        }
        textUpgrade.setVisibility(View.VISIBLE);

        // Codes of every offered item, used on click to see whether the user already holds one of
        // these campaigns.
        ArrayList<String> list = new ArrayList<>();

        if (itemList != null) {
            for (TVODPurchasableItem item : itemList)
                list.add(item.code);
        }
        // A click tracks the first item's code. If a matching purchased campaign exists, the click
        // shows error 20010132 instead of opening the purchase screen.
        textUpgrade.setOnClickListener(view -> {
            if (itemList != null && !itemList.isEmpty())
                TrackingManager.startTrackEvent(App.curAct, "btnClick", TrackingManager.getTrackingHashMap("resID", "upgrade", "type", "smartdownload/purchase", "ID", itemList.get(0).code, "programID", ""));
            if (UserSubscriptionManager.getPurchasedCampaign(list) != null) {
                //show dialog
                UtilDialog.getInstance().showGeneralDialog(App.curAct,
                        SubscriptionErrorManager.formatErrorMessage(getString(R.string.TXT_Download_Purchase_Error_20010132), "20010132"),
                        UtilDialog.getInstance().getOptionList(getString(android.R.string.yes)),
                        null
                );
            } else {
                goToUpgrade();
            }
        });
    }

    /**
     * setRight is given only a label here, so the click handler set in onViewCreated stays in
     * place and reads isEditMode. In edit mode the left button becomes a close icon that leaves
     * edit mode and rebuilds rows. Outside it, the left button is the same offline back action as
     * in onViewCreated, and online the back button is turned off.
     */
    public void toggleMode() {
        if (isEditMode) {
            setRight(getString(R.string.TXT_Delete));
            setBack(true);
            setLeft(R.drawable.btn_nav_close, view -> {
                isEditMode = false;
                toggleMode();
                bindInfo();

            });

        } else {
            setRight(getString(R.string.TXT_Edit));
            String network = NetworkManager.getNetworkType();
            if (network.equalsIgnoreCase("")) {
                setLeft(R.drawable.btn_nav_back, view -> {
                    Intent homeIntent;
                    if (getActivity().isTaskRoot())
                        homeIntent = new Intent(getActivity(), LandingActivity.class);
                    else {
                        homeIntent = new Intent(getActivity(), OfflineLandingActivity.class);
                        homeIntent.putExtra("ARG_MODE", "MODE_OFFLINE");
                    }
                    startActivity(homeIntent);
                    getActivity().finish();

                });
            } else {
                setBack(false);
            }

        }
    }

    @Override
    public void onInitRowType(ArrayList<String> rowTypes) {
        // Only DownloadedProgrammeEpisodeCell is registered as a row type.
        rowTypes.add(DownloadedProgrammeEpisodeCell.class.getSimpleName());
    }

    /**
     * Rows are cleared first, so the empty case shows the no-result layout over an empty list.
     * Entries without episode data are skipped; for example, three downloads where one lacks data
     * give two rows. removeDeprecatedVideo runs only after the rows are built.
     */
    private void bindInfo() {
        rows.clear();

        ArrayList<NxbOfflinePlaybackInfo> videoList = VideoDownloadManagerNew.INSTANCE.getDownloadList();

        if (videoList == null || videoList.size() == 0) {
            rootView.findViewById(R.id.layoutNoResult).setVisibility(View.VISIBLE);
            TextView noResultText = (TextView) rootView.findViewById(R.id.textNoResult);
            noResultText.setText(App.me.getAppString(R.string.TXT_Download_No_Result));
            listAdapter.notifyDataSetChangedWithAdRow();
            return;
        }

        rootView.findViewById(R.id.layoutNoResult).setVisibility(View.GONE);
        for (NxbOfflinePlaybackInfo item : videoList) {

            OfflineEpisodeData episodeData = VideoDownloadManagerNew.INSTANCE.getOfflineEpisodeDataByNxbOfflinePlaybackInfo((item));
            if (episodeData == null)
                continue;
            rows.add(new DownloadedProgrammeEpisodeCell(item).setEditMode(isEditMode));
        }
        VideoDownloadManagerNew.INSTANCE.removeDeprecatedVideo();
        listAdapter.notifyDataSetChangedWithAdRow();
    }

    private void setupUserThemeColor() {
        ColorHelper.setupUserThemeTextButton(getRight());
        ColorHelper.setupUserThemeTextButton(textUpgrade);
        ColorHelper.setupUserThemeBackgroundColor(rootView);
        ColorHelper.setupUserThemeTintColor(rootView.findViewById(R.id.imageNoResult));
        ColorHelper.setupUserThemeTextColor(rootView.findViewById(R.id.textNoResult));
    }


    /**
     * The selection and the activity are captured on the UI thread before the worker starts. The
     * worker removes each selected download and refreshes the list, then returns to the UI thread.
     * The deleting flag is cleared before the isAdded check, so broadcasts resume even if the
     * fragment has gone.
     */
    private void removeItems() {
        isDeleteingVideo = true;
        getFragmentActivity().showLoading();


        final ArrayList<NxbOfflinePlaybackInfo> selectedItems = getSelectedItem();
        final Activity activity = getActivity();
        new Thread(() -> {
            for (NxbOfflinePlaybackInfo target : selectedItems) {

                VideoDownloadManagerNew.INSTANCE.removeDownload(target);

            }
            VideoDownloadManagerNew.INSTANCE.updateDownloadList();
            activity.runOnUiThread(() -> {
                isDeleteingVideo = false;
                if (!isAdded())
                    return;
                getFragmentActivity().hideLoading();
                bindInfo();
            });

        }).start();
    }


    /**
     * Uses request code App.CODE_PURCHASE; onActivityResult decides through PaymentManager whether
     * the purchase needs a refresh.
     */
    private void goToUpgrade() {
        Intent intent = PurchaseDownloadListActivity.getPurchaseDownloadListActivity(
                getActivity(),
                null,
                "MODE_PURCHASE_MONTHLY"
        );

        startActivityForResult(intent, App.CODE_PURCHASE);
    }


    /**
     * Returns the selected targets in row order, or an empty list when nothing is selected; the
     * right button checks its size before asking to delete.
     */
    ArrayList<NxbOfflinePlaybackInfo> getSelectedItem() {
        ArrayList<NxbOfflinePlaybackInfo> selectedItems = new ArrayList<>();
        for (BaseRecyclerRow baseRow : rows) {
            if (baseRow instanceof DownloadedProgrammeEpisodeCell) {
                DownloadedProgrammeEpisodeCell targetRow = (DownloadedProgrammeEpisodeCell) baseRow;
                if (targetRow.isSelected())
                    selectedItems.add(targetRow.getTarget());
            }
        }
        return selectedItems;
    }

    //------------------------------------------------  Remove  ---------------------------------------------------//
    private void askForRemoveItem() {
        // Only the Confirm option starts removal; Cancel or any other choice leaves the rows as
        // they are.
        UtilDialog.getInstance().showGeneralDialog(App.curAct,
                App.me.getAppString(R.string.TXT_MSG_Remove_Download),
                UtilDialog.getInstance().getOptionList(App.me.getAppString(R.string.TXT_Cancel), App.me.getAppString(R.string.TXT_SURVEY_Confirm)),
                option -> {
                    if (option.equals(App.me.getAppString(R.string.TXT_SURVEY_Confirm))) {
                        removeItems();
                    }
                }
        );
    }

    /**
     * Returns the index of the first row whose target has this video id, or -1 when none matches.
     * A row that throws during the check, for example through a null video id, is skipped and the
     * search continues.
     */
    int findRowPosByVideoId(String videoId) {
        for (BaseRecyclerRow r : rows) {
            if (r instanceof DownloadedProgrammeEpisodeCell)
                try {
                    DownloadedProgrammeEpisodeCell row = (DownloadedProgrammeEpisodeCell) r;
                    if (row.getTarget() != null && row.getTarget().getVideoId().equals(videoId))
                        return rows.indexOf(r);
                } catch (Exception ignored) {
                }

        }
        return -1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a purchase that needs a refresh, the quota and upgrade link are reloaded and the
        // download log is written; super is called in every case.
        if (PaymentManager.isActivityResultNeedFresh(requestCode, resultCode, data)) {
            getPurchaseableItem();
            VideoDownloadManagerNewKt.logDownload();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
