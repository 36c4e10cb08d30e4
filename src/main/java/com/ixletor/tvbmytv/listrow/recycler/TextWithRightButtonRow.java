/*
 * Shows a list row with a title, a language-switch button and a favourite button on the right. The
 * style fields fontSize, bgColor, gravity and height are read once, when the holder is built. Text
 * colour, textSize, padding, title and the two buttons are set again on every bind. The language
 * button depends on the mode and on the available-language map from RecipeHelper or
 * HomePlusHelper, and its click goes to the tablet or phone callback picked by App.getIsTablet().
 * The favourite button shows only when a titleObject is set. Its state is loaded asynchronously,
 * toggled through FavoriteHelper and kept in isFav, which the load callback and the click handler
 * both use.
 */
package com.ixletor.tvbmytv.listrow.recycler;

import static android.util.TypedValue.COMPLEX_UNIT_DIP;
import static android.util.TypedValue.COMPLEX_UNIT_SP;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.activity.ClipPlayerActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.fragment.template.TemplateClipPhoneListFragment;
import com.ixletor.tvbmytv.fragment.template.TemplateClipTabListFragment;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.manager.FavoriteHelper;
import com.ixletor.tvbmytv.manager.HomePlusHelper;
import com.ixletor.tvbmytv.manager.RecipeHelper;
import com.cydara.mytvsuper.R;

import model.favourite.FavouriteType;

public class TextWithRightButtonRow extends BaseRecyclerRow {

    public String title;
    private int fontSize;
    /**
     * The value -2 means "not set", so the layout's own background, gravity, height or text colour
     * is kept.
     */
    private int bgColor = -2;
    private int gravity = -2;
    /**
     * Zero means no override, so the size from the layout or from fontSize is used.
     */
    private int textSize = 0;
    private ClipPlayerActivity.Mode mode;
    private TemplateClipTabListFragment.TemplateClipTabListFragmentCallback tabCallBack;
    private TemplateClipPhoneListFragment.TemplateClipPhoneListFragmentCallback phoneCallBack;
    private Object titleObject;
    private String type;
    /**
     * The default 0 equals View.VISIBLE, so the button can show unless View.GONE is passed in.
     */
    private int switchLangButtonVisible;
    int color = -2;
    int height = -2;
    /**
     * Lives on the row, not the holder, so the async load and later clicks read and write the same
     * flag.
     */
    boolean isFav = false;

    public TextWithRightButtonRow(String title, int fontSize, ClipPlayerActivity.Mode mode) {
        this.fontSize = fontSize;
        this.title = title;
        this.mode = mode;
        this.type = "";
    }

    public TextWithRightButtonRow(String title, int fontSize, ClipPlayerActivity.Mode mode, String type) {
        this.fontSize = fontSize;
        this.title = title;
        this.mode = mode;
        this.type = type;
    }

    /**
     * The cast depends on the device type, so the callback passed in must implement the tablet or
     * phone interface that matches, or a ClassCastException follows. This must be called before
     * any switch-button click, because clickSwitchButton uses the matching field with no null
     * check.
     */
    public void setCallBack(Object callBack) {
        if (App.getIsTablet())
            tabCallBack = (TemplateClipTabListFragment.TemplateClipTabListFragmentCallback) callBack;
        else
            phoneCallBack = (TemplateClipPhoneListFragment.TemplateClipPhoneListFragmentCallback) callBack;
    }

    /***
     * setting cell Color
     */
    @Override
    public TextWithRightButtonRow setColor(int color) {
        this.color = color;
        return this;
    }

    /***
     * setting cell bg Color
     */
    public TextWithRightButtonRow setBgColor(int color) {
        this.bgColor = color;
        return this;
    }

    /***
     * setting cell Alignment
     */
    public void setGravity(int alignment) {
        this.gravity = alignment;
    }

    /***
     * setting cell Height
     */
    public TextWithRightButtonRow setHeight(int height) {
        this.height = height;
        return this;
    }

    /***
     * setting cell Value Font Size
     */
    public TextWithRightButtonRow setTextSize(int fontSize) {
        this.textSize = fontSize;
        return this;
    }

    /**
     * A non-null object turns on the favourite button, and FavoriteHelper derives its favourite
     * type and reference from it.
     */
    public void setTitleObject(Object titleObject) {
        this.titleObject = titleObject;
    }

    public void setSwitchLangButtonVisibility(int visibility) {
        this.switchLangButtonVisible = visibility;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_text_with_button, parent, false);
        return new Holder(view);
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder holder, int position, final BaseRecyclerEvent event) {
        final Holder h = (Holder) holder;
        if (this.color != -2) h.txt_title.setTextColor(this.color);
        // This size is in sp and is applied on every bind. fontSize, set in the holder, is in dip
        // and is applied only when the holder is created.
        if (this.textSize != 0) h.txt_title.setTextSize(COMPLEX_UNIT_SP, this.textSize);

        // contentPaddingHorizon is inherited; when set, only left and right padding is applied and
        // vertical padding is zero.
        if (contentPaddingHorizon != 0) {
            h.rootView.setPadding(contentPaddingHorizon, 0, contentPaddingHorizon, 0);
        } else {
            int pad = App.dpToPx(8);
            // With 8dp of padding, the row at position 0 gets a top padding of 0 and every other
            // row gets 8dp on all sides.
            h.rootView.setPadding(pad, (position == 0) ? 0 : pad, pad, pad);
        }

        h.txt_title.setText(title);

        boolean shouldSwitchLang = false;
        if (mode == ClipPlayerActivity.Mode.RECIPE) {
            // Show button if available map contains more than 1 langs, or the map does not contain the current lang.
            shouldSwitchLang = RecipeHelper.getCurrentAvailableLangMap().size() > 1 ||
                    !RecipeHelper.getCurrentAvailableLangMap().containsKey(RecipeHelper.getCurrentLang());
        }

        // For example, a map holding two languages shows the button, and so does a one-entry map
        // without the current language; a one-entry map holding the current language hides it.
        boolean shouldSwitchHomePlusLang = false;
        if (mode == ClipPlayerActivity.Mode.HOME_PLUS) {
            shouldSwitchHomePlusLang = HomePlusHelper.getCurrentAvailableLangMap().size() > 1 ||
                    !HomePlusHelper.getCurrentAvailableLangMap().containsKey(HomePlusHelper.getCurrentLang());
        }

        // Modes other than RECIPE and HOME_PLUS leave both flags false, so the button is always
        // hidden for them.
        if (switchLangButtonVisible != View.GONE && (shouldSwitchLang || shouldSwitchHomePlusLang)) {
            h.switchLangButton.setVisibility(View.VISIBLE);
        } else {
            h.switchLangButton.setVisibility(View.GONE);
        }

        // Every mode other than RECIPE takes its label from HomePlusHelper.
        String buttonValue;
        if (mode == ClipPlayerActivity.Mode.RECIPE)
            buttonValue = RecipeHelper.getNextSwitchLangInValue();
        else
            buttonValue = HomePlusHelper.getNextSwitchLangInValue();

        h.switchLangButton.setText(buttonValue);

        // The listener is set again on each bind, so a recycled holder calls this row's handler.
        h.switchLangButton.setOnClickListener((View v) -> clickSwitchButton((Button) v));

        // Without a titleObject the favourite button is hidden and no favourite lookup runs.
        if (titleObject != null) {
            setFavButtonByApi(h);
        } else {
            h.favImageButton.setVisibility(View.GONE);
        }
    }

    /**
     * An inner class, so the constructor can read the outer row's style fields. Those values are
     * applied only here, when the holder is created, and not when it is bound.
     */
    class Holder extends RecyclerView.ViewHolder {
        public View rootView;
        TextView txt_title;
        private Button switchLangButton;
        private ImageButton favImageButton;

        public Holder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            switchLangButton = (Button) itemView.findViewById(R.id.switchLangButton);
            favImageButton = (ImageButton) itemView.findViewById(R.id.favImageButtonPhone);

            if (TextWithRightButtonRow.this.fontSize != 0) {
                txt_title.setTextSize(COMPLEX_UNIT_DIP, TextWithRightButtonRow.this.fontSize);
            }
            if (TextWithRightButtonRow.this.bgColor != -2)
                itemView.setBackgroundColor(TextWithRightButtonRow.this.bgColor);
            if (TextWithRightButtonRow.this.gravity != -2)
                txt_title.setGravity(TextWithRightButtonRow.this.gravity);
            if (TextWithRightButtonRow.this.height != -2)
                txt_title.getLayoutParams().height = TextWithRightButtonRow.this.height;
        }
    }

    /*
    * Set Fav Button
    * */
    private void setFavButtonByApi(Holder h) {
        // The lookup result arrives later through a callback that updates the holder passed in, so
        // the icon shows its default image until the result arrives.
        FavouriteType favouriteType = FavoriteHelper.getFavouriteType(titleObject);
        int typeRef = FavoriteHelper.getRef(titleObject);
        // The reference is passed here as a string, but as an int when toggling.
        FavoriteHelper.isObjectFavoriteAsync(favouriteType, Integer.toString(typeRef), (isFavourite) -> {
            isFav = isFavourite;
            setFavImageContentDescription(h.favImageButton, isFav, mode);
            h.favImageButton.setImageResource(isFav ? R.drawable.btn_title_bookmark_on : R.drawable.btn_title_bookmark);
            setFavButtonColor(h.favImageButton,isFav,mode,type);
        });
        h.favImageButton.setOnClickListener((view) -> {

            // The limit applies only when adding, so removal always goes through. The count for
            // the item's own favourite type is checked.
            if (!isFav && FavoriteHelper.isOverLimit(favouriteType)) {
                // In RECIPE mode the favourites-limit message is shown; in every other mode the
                // shopping-cart limit message is shown.
                Common.showMessageDialog(App.curAct, "",
                        App.me.getAppString(mode == ClipPlayerActivity.Mode.RECIPE ?
                                R.string.TXT_MSG_Favorites_Limit : R.string.TXT_MSG_Shopping_Cart_Favorites_Limit), null);
                return;
            }

            // The result is the new favourite state after the toggle. It drives the confirmation
            // dialog, the content description and the icon. The colour filter is set again only
            // outside RECIPE mode.
            FavoriteHelper.toggleUserFavorites(favouriteType, typeRef, (result) -> {
                isFav = result;
                int msg = isFav ?
                        (mode == ClipPlayerActivity.Mode.RECIPE ?
                                R.string.TXT_FAV_Favorite_Add :
                                R.string.TXT_FAV_Shopping_Cart_Added) :
                        (mode == ClipPlayerActivity.Mode.RECIPE ?
                                R.string.TXT_FAV_Favorite_Del :
                                R.string.TXT_FAV_Shopping_Cart_Removed);
                Common.showMessageDialog(App.curAct, App.me.getAppString(msg), null);
                setFavImageContentDescription(h.favImageButton, isFav, mode);
                if (mode == ClipPlayerActivity.Mode.RECIPE) {
                    h.favImageButton.setImageResource(isFav ? R.drawable.btn_title_bookmark_on : R.drawable.btn_title_bookmark);
                } else {
                    h.favImageButton.setImageResource(isFav ? R.drawable.btn_title_bookmark_on : R.drawable.btn_title_bookmark);
                setFavButtonColor(h.favImageButton, isFav,mode,type);
                }
            });
        });
    }

    /*
    * Change Fav button clr
    * */

    private void setFavButtonColor(ImageButton imageButton,boolean isFav,ClipPlayerActivity.Mode mode, String type){
        // Only HOME_PLUS mode tints the button. When not a favourite, the tint is chosen by type,
        // either "mytvshops" or "homeplus". Any other type, such as the "" set by the shorter
        // constructor, leaves the current filter as it is. When a favourite, the filter is
        // cleared.
        if(mode== ClipPlayerActivity.Mode.HOME_PLUS){
            if(!isFav){
                if(type.equals("mytvshops")){
                    imageButton.setColorFilter(Color.parseColor("#922A2B"), PorterDuff.Mode.SRC_ATOP);
                }
                if(type.equals("homeplus")){
                    imageButton.setColorFilter(Color.parseColor("#098f57"), PorterDuff.Mode.SRC_ATOP);
                }
            } else {
                imageButton.setColorFilter(null);
            }
        }
    }

    /**
     * The description names the action a tap would do: in RECIPE mode "delete" when favourited and
     * "add" otherwise, in HOME_PLUS mode the shopping-cart remove or add text, and in other modes
     * an empty string.
     */
    private void setFavImageContentDescription(View v, boolean isFav, ClipPlayerActivity.Mode mode) {
        v.setContentDescription(mode == ClipPlayerActivity.Mode.RECIPE ?
                (isFav ? App.me.getAppString(R.string.TXT_FAV_Favorite_Del) : App.me.getAppString(R.string.TXT_FAV_Favorite_Add)) :
                (mode == ClipPlayerActivity.Mode.HOME_PLUS ?
                        (isFav ? App.me.getAppString(R.string.TXT_FAV_Shopping_Cart_Remove) : App.me.getAppString(R.string.TXT_FAV_Shopping_Cart_Add)) :
                        ""));
    }

    /***
     * Handle Clicking switch lang button
     */
    private void clickSwitchButton(Button button) {
        // The label comes from the same helper as on bind, and it is set before the callback for
        // the current device type is notified.
        String buttonValue;
        if (mode == ClipPlayerActivity.Mode.RECIPE)
            buttonValue = RecipeHelper.getNextSwitchLangInValue();
        else
            buttonValue = HomePlusHelper.getNextSwitchLangInValue();

        button.setText(buttonValue);

        if (App.getIsTablet())
            tabCallBack.onSwitchLangButtonClicked(mode);
        else
            phoneCallBack.onSwitchLangButtonClicked(mode);
    }
}
