/*
 * Base for screens that share a top navigation bar. It finds the bar's views inside the subclass's
 * rootView, styles them from ColorHelper and the subscription level, and offers setters for the
 * title, the left and right buttons and an upgrade button. Subclasses assign rootView and then
 * call super.onCreateView, which wires the bar and returns null. Each onResume re-applies colours
 * and the logo and registers a local receiver for "AvailableUpsellsUpdated". That receiver
 * rebuilds the upgrade button from the last view type, and onDestroy unregisters it. Tapping the
 * upgrade button opens a deep link, a purchase flow or an external browser, depending on the
 * upsell's promo type.
 */
package com.ixletor.tvbmytv.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.google.firebase.firestore.FirebaseFirestore;
import com.ixletor.tvbmytv.activity.HomeActivity;
import com.ixletor.tvbmytv.activity.TVBDrawerFragmentActivity;
import com.ixletor.tvbmytv.activity.TVBFragmentActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.app.constant.DeepLinkManager;
import com.ixletor.tvbmytv.manager.CatalogManager;
import com.ixletor.tvbmytv.manager.ColorHelper;
import com.ixletor.tvbmytv.manager.MGMHelper;
import com.ixletor.tvbmytv.manager.PurchaseHelper;
import com.ixletor.tvbmytv.manager.SideMenuManagerNew;
import com.ixletor.tvbmytv.manager.SplashHelper;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.manager.payment.PaymentManagerKt;
import com.ixletor.tvbmytv.redsobase.activity.BaseFragment;
import com.ixletor.tvbmytv.util.UtilLang;
import com.ixletor.tvbmytv.util.kmm.model.extension.AvailableUpsellExtensionKt;
import com.cydara.mytvsuper.R;

import helper.BossTempTokenHelper;
import helper.BossUpsellHelper;
import helper.ConfigHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import model.boss.AvailableUpsell;
import model.boss.AvailableUpsellPromoType;

public abstract class TVBFragment extends BaseFragment {
    public String TAG = "TVBFragment";

    protected ImageView img_back;
    ImageView img_menu;
    ImageView img_logo;
    public boolean resetMenu = true;

    TextView text_title;
    TextView text_titleLineOne;
    TextView text_titleLineTwo;

    public ImageView img_right;
    public ImageView img_right2;
    public ImageView img_right3;
    public ImageView img_home_right;
    public TextView text_right;
    public View tabSeparator;

    AppCompatButton upgradeButton;
    /**
     * Holds the last non-null type passed to setUpgradeButton, so the upsell broadcast can rebuild
     * the button. It stays null until that first call, and until then a rebuild does nothing.
     */
    private BossUpsellHelper.UpgradeViewType currentUpgradeViewType = null;

    View layoutHomeTopButtonsView;
    View topNavDividerView;

    protected FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();

    @Override
    public void onResume() {
        // The splash flag is cleared only when this screen reports a non-empty ad unit and is
        // visible. The base getAdUnit returns "", so only subclasses that override it clear the
        // flag.
        if(SplashHelper.isSplashAdShown) {
            String splashUnit = getAdUnit("");
            if(!TextUtils.isEmpty(splashUnit) && this.isVisible()) {
                SplashHelper.isSplashAdShown = false;
            }
        }
        super.onResume();
        setHeaderBackground();
        setNavTopImageViewColorFilter();
        updateHeaderIcon();
        UtilLang.loadSavedLang();

        // The receiver is registered on every resume. requireActivity throws if the fragment is
        // not attached.
        LocalBroadcastManager.getInstance(requireActivity())
                .registerReceiver(availableUpsellsUpdatedReceiver,
                        new IntentFilter("AvailableUpsellsUpdated"));
    }

    @Override
    public void onDestroy() {
        // getActivity() is null once the fragment is detached, and unregistering is skipped in
        // that case.
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(availableUpsellsUpdatedReceiver);
        }
        super.onDestroy();
    }

    /**
     * Casts the host, so the host must be a TVBFragmentActivity. Returns null when the fragment is
     * not attached.
     */
    public TVBFragmentActivity getFragmentActivity() {
        return (((TVBFragmentActivity) getActivity()));
    }

    public TVBDrawerFragmentActivity getDrawerFragmentActivity() {
        return (((TVBDrawerFragmentActivity) getActivity()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers this fragment with the host before the view is built.
        getFragmentActivity().setFragment(this);

        super.onCreateView(inflater, container, savedInstanceState);

        initTopMenu();
        return null;
    }

    void initTopMenu() {
        // Without rootView or layout_nav_top, every bar field stays null. The setters below that
        // use those fields without a null check therefore need a layout that includes the bar.
        if (rootView == null) return;
        View topv = rootView.findViewById(R.id.layout_nav_top);
        if (topv == null) return;

        img_menu = (ImageView) rootView.findViewById(R.id.img_menu);
        img_menu.setContentDescription(getString(R.string.TXT_Menu));
        img_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards only against a detached fragment; the cast inside still expects a drawer
                // activity.
                if (getDrawerFragmentActivity() == null) return;
                getDrawerFragmentActivity().onMenuClicked();
            }
        });

        img_back = (ImageView) rootView.findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops one back-stack entry when there is one. With no entries, or no manager, it
                // finishes the activity instead.
                FragmentManager fm = getFragmentManager();
                if (fm == null || fm.getBackStackEntryCount() == 0) {
                    getFragmentActivity().finish();
                } else {
                    fm.popBackStack();
                }
            }
        });
        img_back.setContentDescription(getString(R.string.TXT_Back));

        img_logo = (ImageView) rootView.findViewById(R.id.img_logo);
        img_logo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onLogoClicked(view);
            }
        });

        text_title = (TextView) rootView.findViewById(R.id.text_title);
        text_titleLineOne = (TextView) rootView.findViewById(R.id.text_titleLineOne);
        text_titleLineTwo = (TextView) rootView.findViewById(R.id.text_titleLineTwo);
        img_right = (ImageView) rootView.findViewById(R.id.img_right);
        img_right2 = (ImageView) rootView.findViewById(R.id.img_right2);
        img_right3 = (ImageView) rootView.findViewById(R.id.img_right3);
        img_home_right = (ImageView) rootView.findViewById(R.id.img_home_right);
        text_right = (TextView) rootView.findViewById(R.id.text_right);

        upgradeButton = (AppCompatButton) rootView.findViewById(R.id.upgradeButton);

        layoutHomeTopButtonsView = rootView.findViewById(R.id.layoutHomeTopButtonsView);
        topNavDividerView = rootView.findViewById(R.id.topNavDividerView);

        updateHeaderIcon();
    }

    /**
     * A remote logo URL from CatalogManager takes priority. Otherwise a local drawable is chosen
     * from the display level and sub-level: level 1 with sub-level 20 or 21 gives gold_hkbn; any
     * other level with 21 gives hkbnsilver, with 20 gives hkbn, and with 10 or an unknown value
     * gives the default logo. The title and back-button colours are re-applied in both cases.
     */
    public void updateHeaderIcon(){
        int resourceID = R.drawable.logo_nav_mytv_new;
        String logoUrl = CatalogManager.getLogoDrawable();
        if (!TextUtils.isEmpty(logoUrl)){
            if (img_logo != null) Glide.with(this.getContext())
                    .load(logoUrl)
                    .into(img_logo);
        } else{
            if ( UserSubscriptionManager.getUserUiDisplayLevel() == 1 ) {
                resourceID = R.drawable.logo_nav_mytv_gold;
                switch (UserSubscriptionManager.getUserUiSubDisplayLevel()) {
                    case 10:
                        // Sub-level 10 keeps the plain gold logo.
                        break;
                    case 20:
                    case 21:
                        resourceID = R.drawable.logo_nav_mytv_gold_hkbn;
                        break;
                    default:
                        break;
                }
            } else {
                switch (UserSubscriptionManager.getUserUiSubDisplayLevel()) {
                    case 10:
                        resourceID = R.drawable.logo_nav_mytv_new;
                        break;
                    case 20:
                        resourceID = R.drawable.logo_nav_mytv_hkbn;
                        break;
                    case 21:
                        resourceID = R.drawable.logo_nav_mytv_hkbnsilver;
                        break;
                    default:
                        resourceID = R.drawable.logo_nav_mytv_new;
                        break;
                }
            }
            // The drawable is applied only while the logo is visible, so a logo hidden by a text
            // title keeps its old image.
            changeDrawable(img_logo, resourceID);
        }
        if(this.text_title != null) this.text_title.setTextColor(ColorHelper.getDefaultTitleColorCode());
        if(this.img_back != null) this.img_back.setColorFilter(ColorHelper.getDefaultTitleColorCode());
    }

    private void changeDrawable(ImageView currentIcon, int resourceID){
        if(img_logo != null && img_logo.getVisibility() == View.VISIBLE) currentIcon.setImageResource(resourceID);
    }

    public void hideTopNavLogo() {
        img_logo.setVisibility(View.GONE);
    }

    /**
     * Expects a colour resource id, which is resolved through getResources().getColor.
     */
    public void setBackground(int resourceId) {
        if (rootView != null && rootView.findViewById(R.id.layout_nav_top) != null)
            rootView.findViewById(R.id.layout_nav_top).setBackgroundColor(getResources().getColor(resourceId));
    }

    public void setHeaderBackground(){
        if (rootView != null && rootView.findViewById(R.id.layout_nav_top) != null)
            rootView.findViewById(R.id.layout_nav_top).setBackgroundColor(ColorHelper.getHeaderBackgroundColorCode());
    }

    public TextView getTitleView() {
        return text_title;
    }

    public void setTitle(String title) {
        setTextAttribute(text_title, title, -1);
    }

    public void setTitle(String title, int resourceId) {
        setTextAttribute(text_title, title, resourceId);
    }

    public void setSubtitleLineOne(String title) {
        setTextAttribute(text_titleLineOne, title, -1);
    }

    public void setSubtitleLineOneColor(int color) {
        text_titleLineOne.setTextColor(color);
    }

    public void setSubtitleLineTwo(String title) {
        setTextAttribute(text_titleLineTwo, title, -1);
    }

    /**
     * An attributeId of -1 leaves the colour alone; any other id sets the colour and clears the
     * content description. The logo is shared by all title lines. A null title shows the logo and
     * hides this line, while a non-null title hides the logo, shows the text and moves focus to
     * it. So setting a subtitle also hides the logo.
     */
    public void setTextAttribute(TextView textView, String title, int attributeId) {
        if (attributeId != -1) {
            textView.setTextColor(getResources().getColor(attributeId));
            textView.setContentDescription("");
        }
        if (title == null) {
            img_logo.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
        } else {
            img_logo.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(title);
            textView.requestFocus();
        }
    }

    protected enum TitleTextAlignment {
        START,
        CENTER,
        END
    }

    public void setTitleAlignment(TitleTextAlignment titleTextAlignment) {
        // The title's layout params must be ConstraintLayout params, or this cast throws.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) text_title.getLayoutParams();
        // reset clears every earlier constraint, so switching alignments does not pile up rules.
        lp.reset();
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        switch (titleTextAlignment) {
            // START and END both place the title between the parent start and
            // layoutTopButtonsView, with a 40dp start margin and an 8dp end margin. They differ
            // only in text alignment.
            case START:
                text_title.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.endToStart = R.id.layoutTopButtonsView;
                lp.setMarginStart(App.dpToPx(40));
                lp.setMarginEnd(App.dpToPx(8));
                break;
            // CENTER spans the whole parent and leaves the text alignment as it was.
            case CENTER:
                lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                break;
            case END:
                text_title.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.endToStart = R.id.layoutTopButtonsView;
                lp.setMarginStart(App.dpToPx(40));
                lp.setMarginEnd(App.dpToPx(8));
                break;
        }
        text_title.setLayoutParams(lp);
    }

    public TextView getTitle() {
        return text_title;
    }

    public void setBack(boolean back) {
        if (back) {
            img_menu.setVisibility(View.GONE);
            img_back.setVisibility(View.VISIBLE);
            img_back.setImageResource(R.drawable.btn_nav_back);
        } else {
            img_menu.setVisibility(View.VISIBLE);
            img_back.setVisibility(View.GONE);
        }
    }

    public void hideLeft() {
        // INVISIBLE keeps the space the buttons take, unlike GONE.
        img_back.setVisibility(View.INVISIBLE);
        img_menu.setVisibility(View.INVISIBLE);
    }

    /**
     * Replaces the default back listener set in initTopMenu and always hides the menu icon.
     */
    public void setLeft(int resourceId, View.OnClickListener listener) {
        img_back.setVisibility(View.VISIBLE);
        img_back.setImageResource(resourceId);
        img_back.setOnClickListener(listener);
        // For the close icon, the logo gets fresh RelativeLayout params that place it right of the
        // back button and centre it vertically. Any earlier rules on the logo are dropped.
        if(resourceId == R.drawable.btn_nav_close){
            if(img_logo != null && img_logo.getParent() instanceof  RelativeLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                params.addRule(RelativeLayout.RIGHT_OF, R.id.img_back);
                params.addRule(RelativeLayout.CENTER_VERTICAL);

                img_logo.setLayoutParams(params);
            }
        }
        img_menu.setVisibility(View.GONE);
    }

    public void setRight(int resourceId, View.OnClickListener listener) {
        text_right.setVisibility(View.GONE);
        img_right.setVisibility(View.VISIBLE);
        img_right.setImageResource(resourceId);
        // The resource id is kept as a tag so setNavTopImageViewColorFilter can leave short-video
        // icons untinted.
        img_right.setTag(resourceId);
        img_right.setOnClickListener(listener);
        updateContextDescription(img_right, resourceId);
    }

    public void setRight2(int resourceId, View.OnClickListener listener) {
        img_right2.setVisibility(View.VISIBLE);
        img_right2.setImageResource(resourceId);
        img_right2.setOnClickListener(listener);
        updateContextDescription(img_right2, resourceId);
    }

    public void hideRight2() {
        img_right2.setVisibility(View.GONE);
    }

    /**
     * The image is loaded from a URL, and setNavTopImageViewColorFilter does not tint this slot.
     */
    public void setRight3(String imageUrl, String contentDesc, View.OnClickListener listener) {
        Glide.with(img_right3.getContext())
                .load(imageUrl).into(img_right3);
        img_right3.setVisibility(View.VISIBLE);
        img_right3.setOnClickListener(listener);
        img_right3.setContentDescription(contentDesc);
    }

    public void hideRight3() {
        img_right3.setVisibility(View.GONE);
    }

    public void setHomeRight(int resourceId, View.OnClickListener listener) {
        img_home_right.setVisibility(View.VISIBLE);
        img_home_right.setImageResource(resourceId);
        img_home_right.setOnClickListener(listener);
        updateContextDescription(img_home_right, resourceId);
    }

    /**
     * Does nothing when there is no button or the type is null. Only the first available upsell
     * sets the button's colours and click target.
     */
    public void setUpgradeButton(BossUpsellHelper.UpgradeViewType upgradeViewType) {
        if (upgradeButton != null && upgradeViewType != null) {
            currentUpgradeViewType = upgradeViewType;

            List<AvailableUpsell> availableUpsells = BossUpsellHelper.Companion.getAvailableUpsell(upgradeViewType);
            if (availableUpsells != null && availableUpsells.size() > 0) {

                AvailableUpsell availableUpsell = availableUpsells.get(0);

                // When there is an upsell, the home buttons are moved to sit before
                // layoutTopButtonsView instead of against the parent end.
                if (layoutHomeTopButtonsView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutHomeTopButtonsView.getLayoutParams();
                    lp.addRule(RelativeLayout.START_OF, R.id.layoutTopButtonsView);
                    lp.removeRule(RelativeLayout.ALIGN_PARENT_END);
                    lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutHomeTopButtonsView.setLayoutParams(lp);
                }

                upgradeButton.setOnClickListener(v -> goPurchaseFromAvailableUpsell(availableUpsell, PurchaseHelper.Companion.getMODE_UPSELL_HEADER_BUTTON()));

                String upgradeButtonText = BossUpsellHelper.Companion.getUpgradeButtonText(upgradeViewType, UtilLang.getCurLang().equals(Locale.ENGLISH));
                if (upgradeButtonText == null) {
                    upgradeButtonText = "";
                }

                // Missing colours default to white text on "#FF6633". Colour strings must be valid
                // for Color.parseColor, which throws otherwise.
                upgradeButton.setTextColor(Color.parseColor(availableUpsell.getPromoTextButtonTextColor() != null ? availableUpsell.getPromoTextButtonTextColor() : "#FFFFFF"));
                upgradeButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(availableUpsell.getPromoTextButtonColor() != null ? availableUpsell.getPromoTextButtonColor() : "#FF6633")));
                upgradeButton.setText(upgradeButtonText);

                upgradeButton.setVisibility(View.VISIBLE);
            } else {
                upgradeButton.setVisibility(View.GONE);
            }
        }
    }

    public void goPurchaseFromAvailableUpsell(AvailableUpsell availableUpsell, String mode) {

        if (availableUpsell == null) {
            return;
        }

        String buyWeekly = availableUpsell.getUpsellType();
        // A null promo type is treated as Subscription. Promo types that match none of the three
        // branches do nothing.
        String pageType = (availableUpsell.getPromoType() != null) ? availableUpsell.getPromoType() : AvailableUpsellPromoType.Subscription.getValue();
        if (pageType.equals(AvailableUpsellPromoType.Redirect.getValue())) {

            // For Redirect, a deep link marked "newDeeplink" goes to handleNewDeepLink. Any other
            // deep link resets the side menu and brings HomeActivity to the top with CLEAR_TOP. If
            // the URL yields no deep link, nothing happens.
            MGMHelper.setLeadIn("mpmpage");
            DeepLinkManager.DeepLink deepLink = DeepLinkManager.checkAppLinkParams(AvailableUpsellExtensionKt.getUrl(availableUpsell));
            if (deepLink != null) {
                if (deepLink.type.equals("newDeeplink")) {
                    DeepLinkManager.handleNewDeepLink();
                } else {
                    SideMenuManagerNew.INSTANCE.resetMenu();
                    Intent mIntent = new Intent(App.curAct, HomeActivity.class); // Go to Home
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    App.curAct.startActivity(mIntent);
                }
            }
        } else if (pageType.equals(AvailableUpsellPromoType.Subscription.getValue())) {
            // The upsell type is passed to the buy flow together with the caller's mode string.
            PaymentManagerKt.handleBuyAction(App.curAct, this, buyWeekly, mode);
        } else if (pageType.equals(AvailableUpsellPromoType.ExtBrowser.getValue())) {
            // The external-browser flow needs the host activity to show and hide loading.
            if (getFragmentActivity() == null) {
                return;
            }

            String url = AvailableUpsellExtensionKt.getUrl(availableUpsell);
            // The URL is handed to mapUrlWithTempToken with a generated purchase id, the platform
            // and a "pending" status. The first callback toggles the loading state; the second
            // opens the returned URL with an ACTION_VIEW intent.
            String randomPurchaseId = BossTempTokenHelper.Companion.generateRandomPurchaseId(UserSubscriptionManager.getBossId(), "cat");
            HashMap<String,String> params = new HashMap<String,String>();
            params.put("randomPurchaseID",randomPurchaseId);
            params.put("platform", ConfigHelper.getPlatform().getValue());
            params.put("status","pending");
            BossTempTokenHelper.Companion.mapUrlWithTempToken(url, params, isLoading -> {
                if (isLoading) {
                    getFragmentActivity().showLoading();
                } else {
                    getFragmentActivity().hideLoading();
                }

                // These Java lambdas implement Kotlin function types that return Unit, so they
                // return null.
                return null;
            }, (newRedirectUrl, error) -> {
                // go external browser here
                Intent browserIntent = new Intent();
                browserIntent.setAction(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(newRedirectUrl));
                startActivity(browserIntent);
                return null;
            });
        }
    }

    public ImageView getRight2() {
        return img_right2;
    }

    /**
     * Shows text instead of the image and keeps whatever listener text_right already has.
     */
    public void setRight(String title) {
        img_right.setVisibility(View.GONE);
        text_right.setVisibility(View.VISIBLE);
        text_right.setText(title);
    }

    public TextView getRight() {
        return text_right;
    }

    public void setRight(String title, View.OnClickListener listener) {
        img_right.setVisibility(View.GONE);
        text_right.setVisibility(View.VISIBLE);
        text_right.setText(title);
        text_right.setOnClickListener(listener);
    }

    /**
     * Gives known icons an accessibility label. The chat icon gets the disabled-chat label while
     * TalkBack is on, and any other resource clears the description to null.
     */
    public void updateContextDescription(ImageView view, int resourceId) {
        switch (resourceId) {
            case R.drawable.btn_nav_search:
                view.setContentDescription(getString(R.string.TXT_Search));
                break;
            case R.drawable.state_btn_title_bookmark:
            case R.drawable.state_btn_title_bookmark_white:
                view.setContentDescription(getString(R.string.TXT_Fav));
                break;
            case R.drawable.btn_chat_grey:
                if (App.isTalkbackTurnedOn(getFragmentActivity())) {
                    view.setContentDescription(getString(R.string.TXT_LIVE_CHAT_Disable));
                } else {
                    view.setContentDescription(getString(R.string.TXT_Live_Chat));
                }
                break;
            case R.drawable.btn_short_video_en:
            case R.drawable.btn_short_video_zh:
                view.setContentDescription(getString(R.string.TXT_Short_Video));
                break;
            default:
                view.setContentDescription(null);
                break;
        }
    }

    public void hideTopNavDividerView() {
        if (topNavDividerView != null) {
            topNavDividerView.setVisibility(View.GONE);
        }
    }

    /**
     * The base class has no ad unit. onResume uses a non-empty value from a subclass to clear the
     * splash-ad flag.
     */
    public String getAdUnit(String contentId) {
        return "";
    }

    public Bundle getAdBundle(String unit) {
        return new Bundle();
    }

    public void onLogoClicked(View view) {
    }

    public boolean isHomePage() {
        return false;
    }

    /**
     * Re-tints the menu, right and right2 icons with the header colour, and recolours the divider.
     */
    public void setNavTopImageViewColorFilter() {
        int tintColor = ColorHelper.getHeaderIconTileColorCode();
        if (img_menu != null) {
            img_menu.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        }
        if (img_right != null) {
            try {
                // An img_right tagged with a short-video id keeps its own colours, while an
                // untagged icon is tinted. A tag that is not an Integer makes the cast throw; the
                // catch swallows it and the icon stays untinted.
                if (img_right.getTag() == null || (!((Integer) img_right.getTag()).equals(R.drawable.btn_short_video_en)
                        && !((Integer) img_right.getTag()).equals(R.drawable.btn_short_video_zh)))
                    img_right.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
            }catch (Exception e) {}
        }
        if (img_right2 != null) {
            img_right2.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        }
        if (topNavDividerView != null) {
            topNavDividerView.setBackgroundColor(ColorHelper.getNavSeparatorColorCode());
        }
    }

    /**
     * Receives the "AvailableUpsellsUpdated" local broadcast registered in onResume.
     */
    public BroadcastReceiver availableUpsellsUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            availableUpsellsUpdated();
        }
    };

    public void availableUpsellsUpdated() {
        // Before any setUpgradeButton call the type is null, so this is a no-op.
        setUpgradeButton(currentUpgradeViewType);
    }
}
