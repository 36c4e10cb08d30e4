package com.ixletor.tvbmytv.widget.sidemenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Insets;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixletor.tvbmytv.app.App;

import java.util.ArrayList;
import java.util.List;

/**
 * The side drawer of TVBDrawerFragmentActivity. attachToActivity moves the window's content into
 * this layout, above a scrolling column of ResideMenuItem rows; opening the menu slides (and, with a
 * scale value below 1, shrinks) the content aside, and a tap on the content closes it again.
 */
public class ResideMenu extends FrameLayout {

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    /** Width of the menu column in pixels, set when the first menu is built. */
    public static int MENU_WIDTH;

    public interface OnMenuListener {
        void openMenu();

        void closeMenu();
    }

    private final ScrollView scrollViewMenu;
    private final LinearLayout layoutMenu;
    private final View viewShield;
    private final List<ResideMenuItem> leftMenuItems = new ArrayList<>();
    private final List<Integer> disabledSwipeDirection = new ArrayList<>();

    private View viewActivity;
    private OnMenuListener menuListener;
    private boolean isOpened;
    private float scaleValue = 0.5f;

    public ResideMenu(Context context) {
        super(context);
        MENU_WIDTH = Math.min((int) (App.screenWidth() * 0.8f), App.dpToPx(320));

        scrollViewMenu = new ScrollView(context);
        layoutMenu = new LinearLayout(context);
        layoutMenu.setOrientation(LinearLayout.VERTICAL);
        scrollViewMenu.addView(layoutMenu, new ScrollView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollViewMenu.setVisibility(View.GONE);
        addView(scrollViewMenu, new LayoutParams(MENU_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT));

        // Covers the slid-away content while the menu is open: a tap on it closes the menu.
        viewShield = new View(context);
        viewShield.setClickable(true);
        viewShield.setOnClickListener(v -> closeMenu());
    }

    public void setBackground(int resId) {
        setBackgroundResource(resId);
    }

    /** Puts the activity's window content inside this menu. */
    public void attachToActivity(Activity activity) {
        ViewGroup viewDecor = (ViewGroup) activity.getWindow().getDecorView();
        viewActivity = viewDecor.getChildAt(0);
        viewDecor.removeViewAt(0);
        addView(viewActivity, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewDecor.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Kept for the callers: the menu opens from the menu button only, never by swiping. */
    public void setSwipeDirectionDisable(int direction) {
        disabledSwipeDirection.add(direction);
    }

    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    public boolean isOpened() {
        return isOpened;
    }

    public OnMenuListener getMenuListener() {
        return menuListener;
    }

    public void setMenuListener(OnMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void openMenu(int direction) {
        if (viewActivity == null)
            return;
        isOpened = true;
        scrollViewMenu.setVisibility(View.VISIBLE);
        float shift = direction == DIRECTION_RIGHT ? -MENU_WIDTH : MENU_WIDTH;
        viewActivity.setPivotX(direction == DIRECTION_RIGHT ? viewActivity.getWidth() : 0);
        viewActivity.setPivotY(viewActivity.getHeight() / 2f);
        viewActivity.setScaleX(scaleValue);
        viewActivity.setScaleY(scaleValue);
        viewActivity.setTranslationX(shift);
        if (viewShield.getParent() == null)
            addView(viewShield, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewShield.setTranslationX(shift);
        if (menuListener != null)
            menuListener.openMenu();
    }

    public void closeMenu() {
        isOpened = false;
        if (viewActivity != null) {
            viewActivity.setTranslationX(0);
            viewActivity.setScaleX(1f);
            viewActivity.setScaleY(1f);
        }
        removeView(viewShield);
        scrollViewMenu.setVisibility(View.GONE);
        if (menuListener != null)
            menuListener.closeMenu();
    }

    /** In full screen the menu keeps clear of a display cutout at the top. */
    public void updateCutout(boolean isFullScreen) {
        int top = 0;
        if (isFullScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsets insets = getRootWindowInsets();
            if (insets != null) {
                Insets cutout = insets.getInsets(WindowInsets.Type.displayCutout());
                top = cutout.top;
            }
        }
        scrollViewMenu.setPadding(0, top, 0, 0);
    }

    public void addMenuItem(ResideMenuItem menuItem, int direction) {
        leftMenuItems.add(menuItem);
        layoutMenu.addView(menuItem);
    }

    public List<ResideMenuItem> getMenuItems(int direction) {
        return leftMenuItems;
    }

    public void setMenuItems(List<ResideMenuItem> menuItems, int direction) {
        List<ResideMenuItem> items = new ArrayList<>(menuItems);
        removeAllMenuItem();
        for (ResideMenuItem item : items)
            addMenuItem(item, direction);
    }

    /** Removes the row at position and every row below it. */
    public void removeItemAfter(int position) {
        while (leftMenuItems.size() > position && position >= 0) {
            ResideMenuItem item = leftMenuItems.remove(leftMenuItems.size() - 1);
            layoutMenu.removeView(item);
        }
    }

    public void removeAllMenuItem() {
        leftMenuItems.clear();
        layoutMenu.removeAllViews();
    }

    public void scrollToTop() {
        scrollViewMenu.scrollTo(0, 0);
    }
}
