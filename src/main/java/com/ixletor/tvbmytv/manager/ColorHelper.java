/*
 * Maps the current user's theme to colors and drawables, and applies them to views. Most getters
 * read the display level from UserSubscriptionManager: level 1 picks the gold-named resources and
 * every other value falls to the default branch, while a few also read the sub level. Kids
 * profiles cut several getters short with a profile color taken from remote config, with a fixed
 * hex fallback. The setup and set methods call these getters and push the results into a view
 * after a type or null check. Nothing is cached, so every call reads the levels again, and a view
 * styled earlier keeps its colors until it is styled again.
 */
package com.ixletor.tvbmytv.manager;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixletor.tvbmytv.app.App;
import com.cydara.mytvsuper.R;

public class ColorHelper {
    /**
     * Only the exact string "pink" picks the pink key; any other profile color, null included,
     * picks blue. An empty config value falls back to the built-in hex. A non-empty value that
     * Color.parseColor cannot read makes it throw IllegalArgumentException.
     */
    public static int getKidsProfileColor() {
        if ("pink".equals(UserAccountProfileHelper.getCurrentProfile().getProfileColor())) {
            String kidsPinkColor = FirebaseRemoteConfigHelper.getRemoteConfigString("kids_theme_pink_color");
            return (!TextUtils.isEmpty(kidsPinkColor)) ? Color.parseColor(kidsPinkColor) : Color.parseColor("#F945AD");
        } else {
            String kidsBlueColor = FirebaseRemoteConfigHelper.getRemoteConfigString("kids_theme_blue_color");
            return (!TextUtils.isEmpty(kidsBlueColor)) ? Color.parseColor(kidsBlueColor) : Color.parseColor("#3574CF");
        }
    }

    /**
     * Under level 1 the sub level is ignored and the gold header color is used. Under any other
     * level, sub level 21 gives greyCC and every other sub level gives white. For example, level 0
     * with sub 21 gives greyCC, while level 1 with sub 21 gives the gold header color.
     */
    public static int getHeaderBackgroundColorCode() {

        int result;
        int ui_display_level = UserSubscriptionManager.getUserUiDisplayLevel();
        int ui_sub_display_level = UserSubscriptionManager.getUserUiSubDisplayLevel();
        switch (ui_display_level) {
            case 1:
                result = App.me.getResources().getColor(R.color.nav_bar_header_background_gold);
                break;
            default:
                if (ui_sub_display_level == 10 || ui_sub_display_level ==20) {
                    result = App.me.getResources().getColor(R.color.white);
                } else if (ui_sub_display_level == 21){
                    result = App.me.getResources().getColor(R.color.greyCC);
                } else {
                    result = App.me.getResources().getColor(R.color.white);
                }
                break;
        }
        return result;
    }
    /**
     * For any level other than 1 the result is white, whatever the sub level.
     */
    public static int getHeaderTabBackgroundColorCode() {
        int result;
        int ui_display_level = UserSubscriptionManager.getUserUiDisplayLevel();
        int ui_sub_display_level = UserSubscriptionManager.getUserUiSubDisplayLevel();
        switch (ui_display_level) {
            case 1:
                result = App.me.getResources().getColor(R.color.nav_bar_background_gold);
                break;
            default:
                if (ui_sub_display_level == 10) {
                    result = App.me.getResources().getColor(R.color.white);
                } else {
                    result = App.me.getResources().getColor(R.color.white);
                }
                break;
        }
        return result;
    }
    /**
     * Tint source for setupUserThemeTintColor. Level 1 gives gold; otherwise sub level 21 gives
     * grey44 and every other sub level gives black.
     */
    public static int getHeaderIconTileColorCode() {
        int result;
        int ui_display_level = UserSubscriptionManager.getUserUiDisplayLevel();
        int ui_sub_display_level = UserSubscriptionManager.getUserUiSubDisplayLevel();
        switch (ui_display_level) {
            case 1:
                result = App.me.getResources().getColor(R.color.gold);
                break;
            default:
                if (ui_sub_display_level == 10 || ui_sub_display_level == 20) {
                    result = App.me.getResources().getColor(R.color.black);
                } else if (ui_sub_display_level == 21){
                    result = App.me.getResources().getColor(R.color.grey44);
                } else {
                    result = App.me.getResources().getColor(R.color.black);
                }
                break;
        }
        return result;
    }

    public static int getBackgroundColor() {
        int result;

        // The kids check runs first, so a kids profile overrides the display level entirely.
        if (UserAccountProfileHelper.isKidsProfile()) {
            return getKidsProfileColor();
        }

        int ui_display_level = UserSubscriptionManager.getUserUiDisplayLevel();

        switch (ui_display_level) {
            case 1:
                result = App.me.getResources().getColor(R.color.nav_bar_background_gold);
                break;
            default:
                result = App.me.getResources().getColor(R.color.main_bg);
                break;

        }
        return result;
    }

    /**
     * Level 1 gives white text and all other levels give black; getBlackWhiteColorCode below
     * returns the reverse pair.
     */
    public static int getDefaultTextColorCode() {

        int result;
        int ui_display_level = UserSubscriptionManager.getUserUiDisplayLevel();
        switch (ui_display_level) {
            case 1:
                result = App.me.getResources().getColor(R.color.white);
                break;
            default:
                result = App.me.getResources().getColor(R.color.black);
                break;
        }
        return result;
    }


    public static int getBlackWhiteColorCode() {

        int result;
        int ui_display_level = UserSubscriptionManager.getUserUiDisplayLevel();
        switch (ui_display_level) {
            case 1:
                result = App.me.getResources().getColor(R.color.black);
                break;
            default:
                result = App.me.getResources().getColor(R.color.white);
                break;
        }
        return result;
    }

    /**
     * Kids profiles get white before the level is read. Otherwise level 1 gives gold and all other
     * levels give black.
     */
    public static int getDefaultTitleColorCode() {
        int result;

        if (UserAccountProfileHelper.isKidsProfile()) {
            return App.me.getResources().getColor(R.color.white);
        }

        int ui_display_level = UserSubscriptionManager.getUserUiDisplayLevel();

        switch (ui_display_level) {
            case 1:
                result = App.me.getResources().getColor(R.color.gold);
                break;
            default:
                result = App.me.getResources().getColor(R.color.black);
                break;
        }
        return result;
    }


    /**
     * Both branches return tran_30, so the level does not change the result.
     */
    public static int getDefaultEpisodeCellColor() {

        int result;
        int ui_display_level = UserSubscriptionManager.getUserUiDisplayLevel();
        switch (ui_display_level) {
            case 1:
                result = App.me.getResources().getColor(R.color.tran_30);
                break;
            default:
                result = App.me.getResources().getColor(R.color.tran_30);
                break;
        }
        return result;
    }


    public static int getDefaultTabBackgroundColorCode() {

        int result;
        int ui_display_level = UserSubscriptionManager.getUserUiDisplayLevel();
        switch (ui_display_level) {
            case 1:
                result = App.me.getResources().getColor(R.color.nav_bar_background_gold);
                break;
            default:
                result = App.me.getResources().getColor(R.color.white);
                break;
        }
        return result;
    }

    /**
     * Kids profiles get the profile color. Otherwise level 1 gives grey77 and all other levels
     * give white.
     */
    public static int getProgrammeDetailTabBackgroundColorCode() {

        int result;

        if (UserAccountProfileHelper.isKidsProfile()) {
            return getKidsProfileColor();
        }
        int ui_display_level = UserSubscriptionManager.getUserUiDisplayLevel();
        switch (ui_display_level) {
            case 1:
                result = App.me.getResources().getColor(R.color.grey77);
                break;
            default:
                result = App.me.getResources().getColor(R.color.white);
                break;
        }
        return result;
    }

    /**
     * Both branches return tab_separator, so the level does not change the result.
     */
    public static int getDefaultTabSeparatorColorCode() {

        int result;
        int ui_display_level = UserSubscriptionManager.getUserUiDisplayLevel();
        switch (ui_display_level) {
            case 1:
                result = App.me.getResources().getColor(R.color.tab_separator);
                break;
            default:
                result = App.me.getResources().getColor(R.color.tab_separator);
                break;
        }
        return result;
    }

    /**
     * Feeds setupUserThemeDarkBackgroundColor: black under level 1, grey33 under any other level.
     */
    public static int getDefaultTabDarkBackgroundColorCode() {

        int result;
        int ui_display_level = UserSubscriptionManager.getUserUiDisplayLevel();
        switch (ui_display_level) {
            case 1:
                result = App.me.getResources().getColor(R.color.black);
                break;
            default:
                result = App.me.getResources().getColor(R.color.grey33);
                break;
        }
        return result;
    }

    /**
     * An unpressed tab is grey99 at every level. A pressed tab follows the same white/black split
     * as getDefaultTextColorCode.
     */
    public static int getDefaultTabTitleColorCode(boolean isPressed) {

        int result;
        if (!isPressed) {
            result = App.me.getResources().getColor(R.color.grey99);
        } else {
            int ui_display_level = UserSubscriptionManager.getUserUiDisplayLevel();
            switch (ui_display_level) {
                case 1:
                    result = App.me.getResources().getColor(R.color.white);
                    break;
                default:
                    result = App.me.getResources().getColor(R.color.black);
                    break;
            }

        }

        return result;
    }

    public static int getDefaultMenuTabBackgroundColorCode() {

        int result;
        int ui_display_level = UserSubscriptionManager.getUserUiDisplayLevel();
        switch (ui_display_level) {
            case 1:
                result = App.me.getResources().getColor(R.color.nav_bar_menu_background_gold);
                break;
            default:
                result = App.me.getResources().getColor(R.color.white);
                break;
        }
        return result;
    }


    public static int getNavSeparatorColorCode() {
        int result;
        int ui_display_level = UserSubscriptionManager.getUserUiDisplayLevel();
        switch (ui_display_level) {
            case 1:
                result = App.me.getResources().getColor(R.color.gold);
                break;
            default:
                result = App.me.getResources().getColor(R.color.nav_separator);
                break;
        }
        return result;
    }

    /**
     * Four resources exist per branch, chosen by isForpermTab (main or secondary tab bar) and
     * isPressed. For example, level 1 with isForpermTab false and isPressed true gives
     * sec_tab_bar_text_color_gold_selected.
     */
    public static int getDefaultMenuTabTextColorCode(boolean isPressed, boolean isForpermTab) {

        int result;
        int ui_display_level = UserSubscriptionManager.getUserUiDisplayLevel();
        switch (ui_display_level) {
            case 1:
                if (isForpermTab) {
                    result = isPressed ? App.me.getResources().getColor(R.color.main_tab_bar_text_color_gold_selected) : App.me.getResources().getColor(R.color.main_tab_bar_text_color_gold);
                } else {
                    result = isPressed ? App.me.getResources().getColor(R.color.sec_tab_bar_text_color_gold_selected) : App.me.getResources().getColor(R.color.sec_tab_bar_text_color_gold);
                }
                break;
            default:
                if (isForpermTab) {
                    result = isPressed ? App.me.getResources().getColor(R.color.main_tab_bar_text_color_selected) : App.me.getResources().getColor(R.color.main_tab_bar_text_color);
                } else {
                    result = isPressed ? App.me.getResources().getColor(R.color.sec_tab_bar_text_color_selected) : App.me.getResources().getColor(R.color.sec_tab_bar_text_color);
                }
                break;
        }
        return result;
    }


    public static int getDefaultMenuTabIndicatorColor() {

        int result;
        int ui_display_level = UserSubscriptionManager.getUserUiDisplayLevel();
        switch (ui_display_level) {
            case 1:
                result = App.me.getResources().getColor(R.color.tab_bar_indicator_gold);
                break;
            default:
                result = App.me.getResources().getColor(R.color.tab_bar_indicator);
                break;
        }
        return result;
    }

    /**
     * Level 1 gets the yellow rounded tab drawable and every other level gets the blue one.
     */
    public static Drawable getSecondaryTabItemBg() {
        int ui_display_level = UserSubscriptionManager.getUserUiDisplayLevel();
        switch (ui_display_level) {
            case 1:
                return App.me.getResources().getDrawable(R.drawable.rounded_yellow_solid_tab);
            default:
                return App.me.getResources().getDrawable(R.drawable.rounded_blue_solid_tab);
        }
    }

    public static Drawable getSecondaryTabBg() {

        int ui_display_level = UserSubscriptionManager.getUserUiDisplayLevel();

        switch (ui_display_level) {
            case 1:
                return App.me.getResources().getDrawable(R.drawable.secondary_tab_bg_gold);
            default:
                return App.me.getResources().getDrawable(R.drawable.secondary_tab_bg);
        }
    }

    /**
     * Views that are not a TextView are ignored, and so is null, since instanceof is false for
     * null.
     */
    public static void setupUserThemeTitleColor(View view) {

        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextColor(getDefaultTitleColorCode());
        }
    }

    public static void setupUserThemeTextColor(View view) {

        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextColor(getDefaultTextColorCode());
        }
    }

    /**
     * Null is skipped. Kids profiles get the profile color through getBackgroundColor.
     */
    public static void setupUserThemeBackgroundColor(View view) {
        if (view != null) {
            view.setBackgroundColor(getBackgroundColor());
        }
    }

    public static void setupUserThemeDarkBackgroundColor(View view) {
        if (view != null) {
            view.setBackgroundColor(getDefaultTabDarkBackgroundColorCode());
        }

    }

    /**
     * SRC_ATOP paints the tint only where the image already has pixels and keeps the image's
     * alpha, so the icon shape is kept while its opaque pixels take the tint color.
     */
    public static void setupUserThemeTintColor(View view) {
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setColorFilter(getHeaderIconTileColorCode(), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Only level 1 changes the view: it gets the gold button drawable and the title color, which
     * is gold, or white for a kids profile. Other levels leave the view as it is, so a view styled
     * while the level was 1 keeps that look after the level changes.
     */
    public static void setupUserThemeTextButton(View view) {
        int ui_display_level = UserSubscriptionManager.getUserUiDisplayLevel();

        switch (ui_display_level) {
            case 1:
                if (view != null) {
                    view.setBackground(view.getContext().getResources().getDrawable(R.drawable.btn_buy_gold_9));
                    setupUserThemeTitleColor(view);
                }
                break;
            default:
                break;
        }

    }

    public static void setupUserTabBackgroundColor(View view) {
        if (view != null) {
            view.setBackgroundColor(getDefaultTabBackgroundColorCode());
        }
    }

    /**
     * Sets a background drawable and, for a TextView, a ColorStateList, so the text color can
     * follow the view's state as that resource defines.
     */
    public static void setMenuTabSelectedBackground(View view) {
        if (view != null) {
            int ui_display_level = UserSubscriptionManager.getUserUiDisplayLevel();
            switch (ui_display_level) {
                case 1:
                    view.setBackground(view.getContext().getResources().getDrawable(R.drawable.bg_sod_gold_tab_item));
                    if (view instanceof TextView) {
                        ((TextView) view).setTextColor(view.getResources().getColorStateList(R.color.color_sod_gold_tab_item));
                    }
                    break;
                default:
                    view.setBackground(view.getContext().getResources().getDrawable(R.drawable.bg_sod_tab_item));
                    if (view instanceof TextView) {
                        ((TextView) view).setTextColor(view.getResources().getColorStateList(R.color.color_sod_tab_item));
                    }
                    break;
            }
        }
    }

    /**
     * The tab's position picks the drawable: isFirstTab gives the left shape, isFina the right
     * shape, and anything else the between shape. isFirstTab is tested first, so a tab flagged as
     * both first and final gets the left shape.
     */
    public static void setMenuTabSelectedBackgroundForTablet(View view, boolean isFirstTab, boolean isFina) {
        if (view != null) {
            int ui_display_level = UserSubscriptionManager.getUserUiDisplayLevel();
            switch (ui_display_level) {
                case 1:
                    if (isFirstTab) {
                        view.setBackgroundResource(R.drawable.bg_home_tab_left_tablet_gold);
                    } else if (isFina) {
                        view.setBackgroundResource(R.drawable.bg_home_tab_right_tablet_gold);
                    } else {
                        view.setBackgroundResource(R.drawable.bg_home_tab_between_tablet_gold);
                    }
                    if (view instanceof TextView) {
                        ((TextView) view).setTextColor(view.getResources().getColorStateList(R.color.color_black_selected_red));
                    }
                    break;
                default:
                    if (isFirstTab) {
                        view.setBackgroundResource(R.drawable.bg_home_tab_left_tablet);
                    } else if (isFina) {
                        view.setBackgroundResource(R.drawable.bg_home_tab_right_tablet);
                    } else {
                        view.setBackgroundResource(R.drawable.bg_home_tab_between_tablet);
                    }
                    if (view instanceof TextView) {
                        ((TextView) view).setTextColor(view.getResources().getColorStateList(R.color.color_grey_selected_white));
                    }
                    break;
            }
        }
    }

    /**
     * Level 1 gets the gold rounded popup drawable and all other levels get the normal one.
     */
    public static Drawable getMpmPopupBackground() {
        int ui_display_level = UserSubscriptionManager.getUserUiDisplayLevel();
        switch (ui_display_level) {
            case 1:
                return App.me.getResources().getDrawable(R.drawable.rounded_mpm_popup_gold);
            default:
                return App.me.getResources().getDrawable(R.drawable.rounded_mpm_popup_normal);
        }
    }

    public static void setPageBackground(View page) {
        // Kids profiles get a plain color and return before the level is read. Unlike
        // setupUserThemeBackgroundColor there is no null check, so page must be non-null.
        if (UserAccountProfileHelper.isKidsProfile()) {
            page.setBackgroundColor(getKidsProfileColor());
            return;
        }
        final int ui_display_level = UserSubscriptionManager.getUserUiDisplayLevel();
        switch (ui_display_level){
            case 1:
                page.setBackground(App.me.getResources().getDrawable(R.drawable.background_page_gold));
                break;
            default:
                page.setBackground(App.me.getResources().getDrawable(R.drawable.background_page_normal));
                break;

        }
    }
}
