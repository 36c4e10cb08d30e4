/*
 * Replaces the side-menu row's layout with a profile header that shows either a login prompt for
 * guests or the signed-in account's identifier. Because initViews is invoked from the parent
 * constructor, all binding happens once, at construction, from the login state at that moment.
 * setRightImage attaches one click handler to the right image and both text views, and setSelected
 * is overridden to do nothing.
 */
package com.ixletor.tvbmytv.widget.sidemenu;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixletor.tvbmytv.manager.UserAccountProfileHelper;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.util.ImageViewExtensionKt;
import com.redsoapp.sniper.SniperManager;
import com.cydara.mytvsuper.R;

import helper.ConfigHelper;
import helper.user.UserAccountHelper;

import model.boss.BossUserAccount;

public class ResideMenuProfileItem extends ResideMenuItem{

    private TextView textCustomerIdText;
    private TextView textUserIdText;
    private ImageView rightImage;
    private View rootView;

    private ImageView imageHome;

    /**
     * Only calls the parent constructor, which runs the overriding initViews below.
     */
    public ResideMenuProfileItem(Context context, Handler mHandler) {
        super(context);
    }

    /**
     * Does not call super, so only the fields assigned here are bound and the parent's layout is
     * never inflated.
     */
    @Override
    public void initViews(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        rootView = mInflater.inflate(R.layout.residemenuprofileitem, this);
        textCustomerIdText = rootView.findViewById(R.id.textCustomerId);
        // The user id is shown in the view with the tv_title id of the profile layout.
        textUserIdText = rootView.findViewById(R.id.tv_title);
        rightImage = (ImageView)rootView.findViewById(R.id.rightImage);
        imageHome = (ImageView)rootView.findViewById(R.id.imageHome);
        final TextView userNameText = rootView.findViewById(R.id.userNameText);
        final TextView idCircleText = rootView.findViewById(R.id.idCircleText);
        // Guest branch: hides the customer id label and shows a login prompt in normal 18sp text,
        // against bold 14sp for a signed-in id.
        if (!ConfigHelper.Companion.isLoggedIn(false)) {

            textCustomerIdText.setVisibility(View.GONE);
            String defaultStr = context.getText(R.string.TXT_Login_or_Register).toString();
            // Takes the prompt from the remote string table, falling back to the bundled resource
            // text.
            String loginText = SniperManager.getAppString("guest_intro_login", defaultStr);
            textUserIdText.setText(loginText);
            textUserIdText.setTypeface(null, Typeface.NORMAL);
            textUserIdText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            setupLaunchPageLogo(imageHome, userNameText, idCircleText);
        } else {
            BossUserAccount account = UserAccountHelper.Companion.getCurrentBossAccount();
            // With no current account, nothing below runs, so the logo and profile name are not
            // set.
            if (null != account){
                boolean isEmailLogin = UserSubscriptionManager.isEmailLogin();
                textUserIdText.setTypeface(null, Typeface.BOLD);
                textUserIdText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textCustomerIdText.setVisibility(View.VISIBLE);
                // The label reads as member id for email logins and customer id otherwise.
                textCustomerIdText.setText(context.getString(isEmailLogin ? R.string.TXT_MENU_TVB_Member_Id : R.string.TXT_MENU_Customer_Id));
                // Accounts from this sales channel get two lines, e.g. boss id A1 gives "A1 /"
                // then "852 91234567"; email logins show the email on the first line without the
                // slash.
                if (UserSubscriptionManager.SALES_CHANNEL_CTM.equalsIgnoreCase(account.getSalesChannel())) {
                    textUserIdText.setSingleLine(false);
                    textUserIdText.setSelected(true);
                    textUserIdText.setMaxLines(2);
                    String line1 = isEmailLogin ? account.getEmail() : account.getBossId() +" /";
                    String line2 = account.getAreaCode()+" "+account.getMobileNumber();
                    textUserIdText.setText(line1+"\n"+line2);
                } else {
                    // Other accounts get one line that scrolls as a marquee forever (limit -1);
                    // the view must be selected for the marquee to run.
                    textUserIdText.setMarqueeRepeatLimit(-1);
                    textUserIdText.setHorizontallyScrolling(true);
                    textUserIdText.setSingleLine(true);
                    textUserIdText.setSelected(true);
                    textUserIdText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    textUserIdText.setText(isEmailLogin ? account.getEmail() : account.getBossId());
                }
                setupLaunchPageLogo(imageHome, userNameText, idCircleText);
            }
        }
    }

    /**
     * Always shows the home logo and hides the circle text; the name is blank for guests or when
     * no current profile exists.
     */
    private void setupLaunchPageLogo(final ImageView iconImg, final TextView userNameText, final TextView idCircleText) {
        iconImg.setVisibility(View.VISIBLE);
        idCircleText.setVisibility(View.GONE);
        iconImg.setImageResource(R.drawable.btn_home_super);
        if (!UserAccountHelper.Companion.isLoggedIn(false)) {
            userNameText.setText("");
            return;
        }
        if (null != userNameText && null != UserAccountProfileHelper.getCurrentProfile()) {
            userNameText.setText(UserAccountProfileHelper.getCurrentProfile().getProfileName());
        } else {
            userNameText.setText("");
        }
    }

    public ImageView getImageHome() {
        return imageHome;
    }

    /**
     * An image is set, with its hover variant, only when both ids are non-zero; otherwise it is
     * cleared.
     */
    public void setRightImage(int resId, int alphaResId, OnClickListener callback) {
        if(resId!=0 && alphaResId!=0){
            rightImage.setImageResource(resId);
            ImageViewExtensionKt.setHoverImage(rightImage, resId, alphaResId);
        }else{
            rightImage.setImageDrawable(null);
        }
        // The callback goes on the image and both text views, so tapping the id text acts like
        // tapping the image.
        rightImage.setOnClickListener(callback);
        if(textCustomerIdText!=null) textCustomerIdText.setOnClickListener(callback);
        if(textUserIdText!=null) textUserIdText.setOnClickListener(callback);
    }

    // The profile entry has no selected state.
    @Override
    public void setSelected(boolean isSelected) {}
}
