/*
 * Builds one row of a side menu by inflating a layout into this LinearLayout and binding an icon,
 * title, badge and selection marker to its children. Each constructor calls initViews first so the
 * child fields exist. The two argument-taking constructors then call setupView, which picks
 * between two forms: an upgrade banner filled from the first available upsell offer, or a normal
 * entry with an icon, title and optional badge. setSelected toggles a highlight layer together
 * with the title and icon selected states.
 */
package com.ixletor.tvbmytv.widget.sidemenu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.bumptech.glide.Glide;
import com.ixletor.tvbmytv.manager.MenuMode;
import com.ixletor.tvbmytv.manager.ScoopPlusHelper;
import com.ixletor.tvbmytv.util.UtilLang;
import com.cydara.mytvsuper.R;

import helper.BossUpsellHelper;

import java.util.List;
import java.util.Locale;

import model.boss.AvailableUpsell;
import model.category.category_list.Category;

public class ResideMenuItem extends LinearLayout {
    /**
     * icon
     */
    private ImageView iv_icon;
    /**
     * title
     */
    private TextView tv_title;
    /**
     * Receives the same text as tv_title in setupView; no other member here updates it.
     */
    private TextView dummyTitle;
    private View badgeImage;

    private ImageView iv_sub_residemenu;

    /**
     * Shown while selected and made INVISIBLE otherwise, so the row keeps its size either way.
     */
    View layout_selected;

    private View upgradeView;

    /**
     * Set only by setupView; stays null for items built with the single-argument constructor.
     */
    public MenuMode menuMode;

    Category category;

    /**
     * Inflates and binds the children only; category and menuMode stay null until setupView is
     * called.
     */
    public ResideMenuItem(Context context) {
        super(context);
        initViews(context);
    }

    public ResideMenuItem(Context context, int icon, String title,
                          Category category, MenuMode menuMode) {
        super(context);
        initViews(context);
        setupView(icon, "", title, category, menuMode);
    }

    public ResideMenuItem(Context context, int icon, String imageUrl, String title,
                          Category category, MenuMode menuMode) {
        super(context);
        initViews(context);
        setupView(icon, imageUrl, title, category, menuMode);
    }

    /**
     * Needs initViews to have run, because every view field used here comes from it.
     */
    public void setupView(int icon, String imageUrl, String title, Category category, MenuMode menuMode) {
        this.category = category;
        this.menuMode = menuMode;
        // In upgrade mode the icon, title, badge and sub-menu image are left untouched; only the
        // banner is shown and filled.
        if (menuMode == MenuMode.UPSELL_UPGRADE) {
            upgradeView.setVisibility(View.VISIBLE);
            setupUpgradeView(upgradeView);
        } else {
            upgradeView.setVisibility(View.GONE);
            // A non-empty URL wins over the resource id; with an empty URL and icon 0, the icon
            // keeps whatever the layout gives it.
            if(!TextUtils.isEmpty(imageUrl)){
                Glide.with(getContext()).load(imageUrl).into(iv_icon);
            }else if(icon!=0){
                iv_icon.setImageResource(icon);
            }

            // The badge needs both the SUPER_UPDATE mode and the helper's check; any other mode
            // hides it.
            if (menuMode == MenuMode.SUPER_UPDATE && ScoopPlusHelper.Companion.needScoopPlusBadge()) {
                badgeImage.setVisibility(VISIBLE);
            } else {
                badgeImage.setVisibility(GONE);
            }

            dummyTitle.setText(title);
            tv_title.setText(title);
            // Forces the title to span the row's full width, overriding the width the layout set.
            ViewGroup.LayoutParams layoutParams = tv_title.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            tv_title.setLayoutParams(layoutParams);

            // INVISIBLE rather than GONE keeps the image's space, so titles stay aligned across
            // rows.
            iv_sub_residemenu.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs from the constructor, so an override runs before the subclass constructor body;
     * inflating with this as root attaches the layout's children directly to the row.
     */
    public void initViews(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.residemenu_item, this);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_title = (TextView) findViewById(R.id.tv_title);
        dummyTitle = (TextView) findViewById(R.id.dummyTitle);
        badgeImage = findViewById(R.id.badgeImage);
        layout_selected = findViewById(R.id.layout_selected);
        iv_sub_residemenu = (ImageView) findViewById(R.id.img_sub_residemenu);
        upgradeView = findViewById(R.id.upgradeView);

        // Long titles stay on one line and are cut with a trailing ellipsis.
        tv_title.setMaxLines(1);
        tv_title.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * set the icon;
     *
     * @param icon
     */
    public void setIcon(int icon) {
        iv_icon.setImageResource(icon);
    }

    /**
     * The same factor goes to both axes, so the icon scales without distortion.
     */
    public void setIconScale(Float scale) {
        iv_icon.setScaleX(scale);
        iv_icon.setScaleY(scale);
    }

    public String getTitle() {
        return tv_title.getText().toString();
    }

    public void setTitle(int title) {
        tv_title.setText(title);
    }

    /**
     * set the title with string;
     *
     * @param title
     */
    public void setTitle(String title) {
        tv_title.setText(title);
    }

    @Override
    public void setSelected(boolean isSelected) {
        if (isSelected) {
            layout_selected.setVisibility(View.VISIBLE);
        } else {
            layout_selected.setVisibility(View.INVISIBLE);
        }
        tv_title.setSelected(isSelected);
        iv_icon.setSelected(isSelected);
    }

    public ImageView getImageView() {
        return iv_icon;
    }

    public TextView getTextView() {
        return tv_title;
    }

    /**
     * Only the first offer in the list is used; when the list is null or empty, the banner keeps
     * its layout defaults.
     */
    private void setupUpgradeView(View view){
        // Decides whether the helper returns English or non-English button, title and description
        // text.
        boolean isEn = UtilLang.getCurLang().equals(Locale.ENGLISH);
        List<AvailableUpsell> upsellList = BossUpsellHelper.Companion.getAvailableUpsell(BossUpsellHelper.UpgradeViewType.SIDE_MENU);
        TextView upTextView = view.findViewById(R.id.upTextView);
        AppCompatButton button = view.findViewById(R.id.rightButton);
        TextView downTextView = view.findViewById(R.id.downTextView);
        if (null!=upsellList && upsellList.size() > 0){
            AvailableUpsell availableUpsell = upsellList.get(0);
            view.setBackgroundColor(Color.parseColor(availableUpsell.getPromoTextBgColor()));
            // Each banner child is looked up by id and skipped when absent.
            if (null != button){
                // The button text shrinks from 12sp down to 4sp in 1sp steps to fit its bounds.
                button.setAutoSizeTextTypeUniformWithConfiguration(4, 12, 1, TypedValue.COMPLEX_UNIT_SP);
                // Missing colours fall back to fixed defaults: white button text, an orange button
                // tint and black banner text.
                button.setTextColor(Color.parseColor(null!=availableUpsell.getPromoTextButtonTextColor()?availableUpsell.getPromoTextButtonTextColor():"#FFFFFF"));
                ColorStateList btnColor = ColorStateList.valueOf(Color.parseColor(null != availableUpsell.getPromoTextButtonColor()?availableUpsell.getPromoTextButtonColor():"#FF6633"));
                button.setBackgroundTintList(btnColor);
                button.setText(BossUpsellHelper.Companion.getUpgradeButtonText(BossUpsellHelper.UpgradeViewType.SIDE_MENU, isEn));
                // Tapping the button fires the row's own click, so it acts the same as tapping the
                // item.
                button.setOnClickListener(v -> performClick());
            }
            if (null != upTextView) {
                upTextView.setTextColor(Color.parseColor(null!=availableUpsell.getPromoTextColor()?availableUpsell.getPromoTextColor():"#000000"));
                upTextView.setText(BossUpsellHelper.Companion.getUpgradeBannerTitle(BossUpsellHelper.UpgradeViewType.SIDE_MENU, isEn));
            }
            if (null != downTextView) {
                downTextView.setTextColor(Color.parseColor(null!=availableUpsell.getPromoTextColor()?availableUpsell.getPromoTextColor():"#000000"));
                downTextView.setText(BossUpsellHelper.Companion.getUpgradeBannerDesc(BossUpsellHelper.UpgradeViewType.SIDE_MENU, isEn));
            }
        }
    }
}
