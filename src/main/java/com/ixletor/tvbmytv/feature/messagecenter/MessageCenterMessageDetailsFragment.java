/*
 * Displays one message-center message as a detail screen, with cover image, content text, an
 * optional action button and an optional marketing-consent tick box. The message arrives either as
 * a serialized MessageDetails argument or as a bare id. When MessageDetails is present, bindData
 * runs initView and then setUpSnipperInfo; that order matters because the second step reads
 * buttonExit, which the first assigns. Button taps hand the message's landing string to
 * TVBNotificationManager, which turns it into an intent, and report the tap to TrackingManager.
 * The entry label from getEntry is shared by tracking, state setup and navigation.
 */
package com.ixletor.tvbmytv.feature.messagecenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.activity.HomeActivity;
import com.ixletor.tvbmytv.activity.TVBFragmentActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.feature.messagecenter.model.MessageDetails;
import com.ixletor.tvbmytv.feature.upsell.Repository;
import com.ixletor.tvbmytv.feature.upsell.UpdatePromotionFlagPostParams;
import com.ixletor.tvbmytv.fragment.TVBFragment;
import com.ixletor.tvbmytv.manager.ColorHelper;
import com.ixletor.tvbmytv.manager.MenuMode;
import com.ixletor.tvbmytv.manager.SideMenuManagerNew;
import com.ixletor.tvbmytv.manager.TVBNotificationManager;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.model.local.TVBUser;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.redsoapp.sniper.SniperManager;
import com.cydara.mytvsuper.R;

import retrofit2.Call;
import retrofit2.Response;

public class MessageCenterMessageDetailsFragment extends TVBFragment {

    /**
     * Shown with the message image through Glide. It is hidden when the message has no image URL.
     */
    ImageView coverImageView;

    TextView contentTextView;

    /**
     * Both enter buttons carry the same label and are shown or hidden together. Only the in-scroll
     * one sends the promotion flag before opening the landing.
     */
    Button buttonEnter, buttonExit,buttonEnterInsideScrollView;

    /**
     * Assigned in setUpSnipperInfo, not initView. The in-scroll button's click handler reads
     * layoutPromotion's selected state only when tapped, which is after bindData has finished both
     * steps.
     */
    LinearLayout layoutPromotion,layoutPromotionContent;

    /**
     * Non-null once bindData runs; initView, setUpSnipperInfo and the click handlers all
     * dereference it without checks.
     */
    MessageDetails messageDetails;

    static final String KEY_MESSAGE = "KEY_MESSAGE";
    static final String KEY_MESSAGE_ID = "KEY_MESSAGE_ID";

    /**
     * Bundle key for the flag marking that the screen was opened with the API call skipped; it
     * changes the back button, exit behaviour, entry label and enter routing.
     */
    static final String KEY_IS_SKIP_API = "kEYY_IS_SKIP_API";

    String messageId;
    boolean isSkipApi;
    /**
     * Builds the fragment from an id only. onCreateView then leaves messageDetails null and goes
     * through getMessageDetails instead of bindData.
     */
    public static MessageCenterMessageDetailsFragment newInstance(String messageId, boolean isSkipApi) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_MESSAGE_ID, messageId);
        bundle.putBoolean(KEY_IS_SKIP_API, isSkipApi);

        MessageCenterMessageDetailsFragment fragment = new MessageCenterMessageDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the fragment with a full message, so onCreateView binds it straight away without a
     * lookup.
     */
    public static MessageCenterMessageDetailsFragment newInstance(MessageDetails messageDetails,boolean isSkipApi) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_MESSAGE, messageDetails);
        bundle.putBoolean(KEY_IS_SKIP_API, isSkipApi);

        MessageCenterMessageDetailsFragment fragment = new MessageCenterMessageDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is assigned before super.onCreateView runs, so the superclass already sees the
        // inflated layout.
        rootView = inflater.inflate(R.layout.fragment_message_center_details, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        // getArguments() is dereferenced without a null check. Both factories always set
        // arguments, so the fragment must be created through one of them.
        if (getArguments().containsKey(KEY_MESSAGE_ID))
            messageId = getArguments().getString(KEY_MESSAGE_ID);

        if (getArguments().containsKey(KEY_MESSAGE))
            messageDetails = (MessageDetails) getArguments().getSerializable(KEY_MESSAGE);

        if (getArguments().containsKey(KEY_IS_SKIP_API))
            isSkipApi = getArguments().getBoolean(KEY_IS_SKIP_API,false);

        //top left
        if (isSkipApi)
        {
            // A back arrow is set only in skip-API mode. quit() raises the static quit flag and
            // finishes the host activity.
            setLeft(R.drawable.btn_nav_back, v -> {
                quit();
            });
        }

        //center
        setTitle("");

        // A serialized message wins: it is bound directly. With only an id, getMessageDetails is
        // called instead.
        if (messageDetails == null)
        {
            getMessageDetails();
        }
        else
        {
            bindData();
        }


        return rootView;
    }

    private void setUpSnipperInfo(){
        TextView snipperTextTitle = (TextView)rootView.findViewById(R.id.textPromotionTextHeader);
        TextView snipperTextPromotion = (TextView)rootView.findViewById(R.id.textPromotion);
        TextView snipperTextPromotionText = (TextView)rootView.findViewById(R.id.textPromotionText);
        TextView snipperTextPromotionTextExtra = (TextView)rootView.findViewById(R.id.textPromotionTextExtra);
        layoutPromotionContent = (LinearLayout)rootView.findViewById(R.id.layoutPromotionContent);
        layoutPromotion = (LinearLayout)rootView.findViewById(R.id.layoutPromotion);


        LinearLayout bottomActionLinearLayout = (LinearLayout)rootView.findViewById(R.id.bottomActionLinearLayout);
        NestedScrollView scrollContent = (NestedScrollView) rootView.findViewById(R.id.scrollContent);
        Button buttonEnter = (Button) rootView.findViewById(R.id.buttonEnterInsideScrollView);


        // The consent block appears only when the message asks for marketing consent and the
        // current user still needs the promotion shown. In that case the bottom action bar is
        // hidden, leaving the in-scroll enter button as the action.
        if (messageDetails.isMarketingConsent() && UserSubscriptionManager.tvbUser.needShowPromotion()) {

            snipperTextPromotionTextExtra.setText(SniperManager.getAppString("market_consent_text_4"));
            snipperTextPromotion.setText(SniperManager.getAppString("market_consent_text_3"));
            snipperTextPromotionText.setText(SniperManager.getAppString("market_consent_text_2"));
            snipperTextTitle.setText(SniperManager.getAppString("market_consent_text_1"));
            // Tapping the row toggles its selected state and swaps the tick image to match. The
            // in-scroll button reads this state later.
            layoutPromotion.setOnClickListener(v -> {
                v.setSelected(!v.isSelected());
                if (v.isSelected())
                    ((ImageView)rootView.findViewById(R.id.imagePromotion)).setImageResource(R.drawable.btn_tick_on);
                else
                    ((ImageView)rootView.findViewById(R.id.imagePromotion)).setImageResource(R.drawable.btn_tick_off);
            });
            layoutPromotionContent.setVisibility(View.VISIBLE);
            bottomActionLinearLayout.setVisibility(View.GONE);
        }
        else if(messageDetails.isMustRead()){
            layoutPromotionContent.setVisibility(View.GONE);
            buttonExit.setVisibility(View.GONE);
        }
        else{
            layoutPromotionContent.setVisibility(View.GONE);
        }

    }

    /**
     * Only checks that an id was supplied. When it is null, it shows the invalid-message dialog
     * with no handler, so the screen stays open and nothing is bound.
     */
    public void getMessageDetails() {
        boolean isSuccessful = messageId != null;
        if (!isSuccessful) {
            Common.showMessageDialog(getActivity(), App.me.getAppString(R.string.TXT_Message_Centre_Invalid_Msg), null);
        }
    }

    public void showFailMessage() {
        // The dialog is given this handler; when it delivers a message, the host activity handles
        // back and the screen closes.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                getActivity().onBackPressed();
            }
        };

        Common.showMessageDialog(getActivity(), App.me.getAppString(R.string.TXT_Message_Centre_Invalid_Msg), handler);
    }

    /**
     * Casts the host to MessageDetailActivity, so this fragment must be hosted there or a
     * ClassCastException is thrown. Must-read messages lose the left navigation button, and
     * setUpSnipperInfo also hides the exit button for them, so the reader has to act on the
     * message.
     */
    public void bindData() {
        ((MessageDetailActivity) getActivity()).setCurrentSelectedMessageDetails(messageDetails);
        if (messageDetails.isMustRead()) {
            hideLeft();
        } else {
            setBack(true);
        }
        // Two setPath calls in a row give StateManager the section and then the detail screen. The
        // page view is then tracked under the resulting screen name with the master message id.
        StateManager.setPath("msgcenter");
        StateManager.setPath("msgdetail");
        if (messageDetails != null) {
            StateManager.setEntryMode(getEntry());
            TrackingManager.startTrackPV(getActivity(), StateManager.getScreenName(), messageDetails.getMasterMessageId());
        }
        initView();

        // Must follow initView, because setUpSnipperInfo reads the buttonExit field that initView
        // looks up.
        setUpSnipperInfo();
    }

    public void initView() {
        setTitle("");
        setSubtitleLineOne(messageDetails.getTitle());
        setSubtitleLineOneColor(ColorHelper.getDefaultTitleColorCode());
        setSubtitleLineTwo(messageDetails.getTimeForDisplay());

        coverImageView = (ImageView) rootView.findViewById(R.id.coverImageView);

        contentTextView = (TextView) rootView.findViewById(R.id.contentTextView);
        contentTextView.setText(messageDetails.getContent());

        buttonEnter = (Button) rootView.findViewById(R.id.buttonEnter);
        buttonEnterInsideScrollView = (Button) rootView.findViewById(R.id.buttonEnterInsideScrollView);
        buttonExit = (Button) rootView.findViewById(R.id.buttonExit);

        buttonEnter.setText(messageDetails.getButtonText());
        buttonEnterInsideScrollView.setText(messageDetails.getButtonText());

        // Tablet layout: 16dp margins, 500dp-wide buttons, and a cover image sized to the screen
        // width. For example, a 1200px-wide screen gives a 600px cover in portrait and a 400px
        // cover in landscape.
        if (App.getIsTablet()) {
            View layout = rootView.findViewById(R.id.layout_main);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            layoutParams.setMargins(App.dpToPx(16), App.dpToPx(16), App.dpToPx(16), App.dpToPx(16));

            buttonEnter.getLayoutParams().width = App.dpToPx(500);
            buttonEnterInsideScrollView.getLayoutParams().width = App.dpToPx(500);
            buttonExit.getLayoutParams().width = App.dpToPx(500);

            if (App.me.isPortrait())
                coverImageView.getLayoutParams().width = App.screenWidth() / 2;
            else
                coverImageView.getLayoutParams().width = App.screenWidth() / 3;
        }

        if (!TextUtils.isEmpty(messageDetails.getImage())) {
            Glide.with(rootView.getContext())
                    .load(messageDetails.getImage())
                    .into(coverImageView);
        } else {
            coverImageView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(messageDetails.getLanding())) {
            // Landings that contain "ToPaymentMethod" hide both enter buttons for users who are
            // not the master account. Any other non-empty landing shows them.
            if (messageDetails.getLanding().contains("ToPaymentMethod") && !UserSubscriptionManager.tvbUser.is_master) {
                buttonEnter.setVisibility(View.GONE);
                buttonEnterInsideScrollView.setVisibility(View.GONE);
            } else {
                buttonEnter.setVisibility(View.VISIBLE);
                buttonEnterInsideScrollView.setVisibility(View.VISIBLE);
                buttonEnter.setOnClickListener(v -> {
                    String landingTarget = messageDetails.getLanding();
                    // The remote string defaults to "1", so skipping stays on unless the config
                    // sets another value.
                    String isSkipBossString = SniperManager.getAppString("message_center_skip_boss", "1");
                    boolean canSkipBoss =(isSkipBossString.equals("1"))?true:false;
                    TrackingManager.startTracking(getActivity(), TrackingManager.getTrackingHashMap
                            ("event", "btnClick", "resID", "goto", "type", "msgCenter", "label", buttonEnter.getText().toString(), "ID", messageDetails.getMasterMessageId(), "code", messageDetails.project_id, "entry", getEntry()));

                    // In skip-API mode with skipping allowed, the landing intent is started
                    // directly, with isSkipApi set to false for the next screen. Otherwise
                    // openLanding routes it through push-notification handling.
                    if(isSkipApi && canSkipBoss){
                        Intent intent = TVBNotificationManager.getNotificationIntent(landingTarget,getEntry());
                        if(intent != null){
                            intent.putExtra("isSkipApi",false);
                            startActivity(intent);
                        }
                    }
                    else{
                        openLanding(landingTarget);
                    }
                });

                buttonEnterInsideScrollView.setOnClickListener(v -> {
                    // With the tick box unselected, the promotion flag update is posted first. The
                    // landing opens in both onResponse and onFailure, so a failed call never
                    // blocks navigation.
                    if(!layoutPromotion.isSelected()){
                        Repository.getBossInstance().setAcceptPromotionInfoFlag(
                                "YOUR_BOSS_API_KEY",
                                App.getToken(),
                                new UpdatePromotionFlagPostParams(true,true)
                        ).enqueue(new retrofit2.Callback<TVBUser>() {
                            @Override
                            public void onResponse(Call<TVBUser> call, Response<TVBUser> response) {
                                hideLoading();
                                openLanding(messageDetails.getLanding());
                            }

                            @Override
                            public void onFailure(Call<TVBUser> call, Throwable t) {
                                hideLoading();
                                openLanding(messageDetails.getLanding());
                            }
                        });
                    }
                    else{
                        openLanding(messageDetails.getLanding());
                    }


                });
            }
        } else {
            buttonEnter.setVisibility(View.GONE);
            buttonEnterInsideScrollView.setVisibility(View.GONE);
        }

        // In skip-API mode, exit just closes the activity. Otherwise it tracks the tap, selects
        // HOME in the side menu, and starts HomeActivity with FLAG_ACTIVITY_CLEAR_TOP, passing the
        // current entry mode.
        buttonExit.setOnClickListener(v -> {
            if (isSkipApi){
                quit();
            }
            else{
                TrackingManager.startTracking(getActivity(), TrackingManager.getTrackingHashMap
                        ("event", "btnClick", "resID", "exit", "type", "msgCenter", "label", "exit", "ID", messageDetails.getMasterMessageId(), "code", messageDetails.project_id));
                SideMenuManagerNew.INSTANCE.selectItem(MenuMode.HOME);
                Intent intent = new Intent(getContext(), HomeActivity.class);
                intent.putExtra("entry", StateManager.entryMode);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

    }

    /**
     * Later rules override earlier ones. It starts from "msgcenter", uses the launching intent's
     * "entry" extra if present, then ENTRY_PUSH_SKIP_INBOX in skip-API mode, then
     * ENTRY_PUSH_SKIP_MSG_DETAILS_PUSH when the message has skipMessageDetail set. For example,
     * extra "push" with isSkipApi true and skipMessageDetail false gives ENTRY_PUSH_SKIP_INBOX.
     */
    private String getEntry() {
        String entry = "msgcenter";
        entry = (getActivity().getIntent().hasExtra("entry")) ? getActivity().getIntent().getStringExtra("entry") : entry;
        entry = (isSkipApi)?StateManager.ENTRY_PUSH_SKIP_INBOX:entry;
        entry = (messageDetails !=null && messageDetails.skipMessageDetail)?StateManager.ENTRY_PUSH_SKIP_MSG_DETAILS_PUSH:entry;
        return entry;

    }
    private void openLanding(String landingTarget) {
        // Retrofit callbacks can arrive after the fragment has detached. Returning here avoids
        // passing a null activity on.
        if (getActivity() == null)
            return;
        // The landing string is first turned into an intent, and only its extras are passed to
        // handlePushNotification. A landing that yields no intent does nothing.
        Intent intent = TVBNotificationManager.getNotificationIntent(landingTarget, getEntry());
        if (intent != null)
            TVBNotificationManager.handlePushNotification(getActivity(), intent.getExtras());
    }

    private void quit(){
        // The static flag is set even when there is no activity to finish.
        TVBFragmentActivity.isQuit = true;
        if (getActivity()!= null)
            getActivity().finish();
    }


}
