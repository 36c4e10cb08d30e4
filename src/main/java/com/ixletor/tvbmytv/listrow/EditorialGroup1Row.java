/*
 * Renders an editorial group as one horizontally paged row of poster cards inside a list. getView
 * inflates or reuses the row view and sizes the pager, and fill makes sure an
 * EditorialGroupPagerAdapter over this row's targets is attached. The adapter builds one card per
 * page from either SearchProgramme or Programme elements. It passes card taps to the ListEvent
 * with a Bundle describing the item and the group. The row keeps its ViewHolder between calls, and
 * release detaches the adapter so that a later fill builds a new one.
 */
package com.ixletor.tvbmytv.listrow;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.manager.FreePreviewManager;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.model.EditorialGroup;
import com.ixletor.tvbmytv.model.search.SearchProgramme;
import com.ixletor.tvbmytv.redsobase.list.ListEvent;
import com.ixletor.tvbmytv.redsobase.list.ListRow;
import com.ixletor.tvbmytv.util.AppImageLoader;
import com.ixletor.tvbmytv.util.UtilLang;
import com.ixletor.tvbmytv.widget.LayoutPosterTagCover;
import com.ixletor.tvbmytv.widget.VelocityViewPager;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;
import java.util.Locale;

import model.search.programme.Programme;

public class EditorialGroup1Row implements ListRow, ListRow.ListRowContext {
    static int SEP = 0;

    static {
        SEP = App.dpToPx(16);
    }

    ListEvent event;
    public ArrayList<?> targets;
    /**
     * curPos holds the index of the page last selected in the pager; the listener set in
     * initHolder updates it.
     */
    int rowNum = 0, curPos;
    /**
     * forceReload makes the next getView throw away the recycled view once; changeTypeName puts
     * rowNum into the view type name.
     */
    boolean forceReload = false, changeTypeName = true;
    int width = 0;
    public EditorialGroup group;

    public EditorialGroup1Row(EditorialGroup group, ArrayList<?> targets, int rowNum, ListEvent event) {
        // Pixel width of one card slot: the 140dp poster plus its 8dp left margin. The pager
        // height, card heights and page fractions below are all derived from it.
        width = App.dpToPx(140) + App.dpToPx(8);
        this.rowNum = 0;
        forceReload = false;
        changeTypeName = true;
        this.targets = targets;
        this.event = event;
        this.rowNum = rowNum;
        this.group = group;
    }

    public void setForceReload(boolean v) {
        this.forceReload = v;
    }

    public void setChangeTypeName(boolean v) {
        this.changeTypeName = v;
    }

    /**
     * Detaches and empties the pager and drops the holder's adapter. The ViewHolder object is
     * still the view's tag, so a later getView on that view finds a null adapter and fill attaches
     * a new one.
     */
    public void release() {
        if (null != holder) {
            holder.pager.setAdapter(null);
            holder.pager.removeAllViews();
            holder.pagerAdapter = null;
            holder = null;
        }
    }

    @Override
    public String getViewTypeName() {
        // With changeTypeName, rowNum 3 gives "EditorialGroup1Row3", so each row has its own view
        // type and gets back its own recycled view; without it, all these rows share one type.
        if (changeTypeName) {
            return getClass().getSimpleName() + "" + rowNum;
        } else {
            return getClass().getSimpleName();
        }
    }

    static class ViewHolder {

        public VelocityViewPager pager;
        public EditorialGroupPagerAdapter pagerAdapter;
    }

    ViewHolder holder;

    @Override
    public View getView(Context actContext, View view) {
        // The flag is cleared before use, so only one call inflates afresh, even if a recycled
        // view was passed in.
        if (forceReload) {
            forceReload = false;
            view = null;
        }
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(actContext);
            view = inflater.inflate(R.layout.list_editorial_group1, null);
            // The pager is given the 440:640 poster ratio of one slot; for example, a 444 px slot
            // gives (int)(444 * 640 / 440) = 645 px.
            view.findViewById(R.id.layout_pager).getLayoutParams().height = (int) (width * 640f / 440f);

            holder = initHolder(view);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        fill(view);
        return view;
    }

    ViewHolder initHolder(View root) {
        ViewHolder h = new ViewHolder();
        h.pager = (VelocityViewPager) root.findViewById(R.id.pager);
        // Keeps up to five pages on each side alive. With at most ten pages, scrolling then seldom
        // rebuilds cards.
        h.pager.setOffscreenPageLimit(5);
        h.pagerAdapter = new EditorialGroupPagerAdapter();
        h.pagerAdapter.setData(targets);
        h.pager.setOnPageChangeListener(new VelocityViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                curPos = arg0;
            }
        });
        h.pager.setAdapter(h.pagerAdapter);
        h.pagerAdapter.notifyDataSetChanged();

        return h;
    }

    public void fill(View v) {
        Common.setHomeViewsBg(group, v);
        // A recycled view may hold another row's adapter, and a released view has none, so a new
        // adapter for this row's targets is attached.
        if (holder.pagerAdapter == null || holder.pagerAdapter.getData() != targets) {
            holder.pagerAdapter = new EditorialGroupPagerAdapter();
            holder.pagerAdapter.setData(targets);
            holder.pager.setAdapter(holder.pagerAdapter);
        }
    }

    @Override
    public View getView(View v) {
        return null;
    }

    /**
     * Serves the row's targets to the pager. Each page is a card view that is returned as the page
     * object itself, which is why isViewFromObject compares by identity.
     */
    public class EditorialGroupPagerAdapter extends PagerAdapter {
        public ArrayList<?> targets;


        public ArrayList<?> getData() {
            return targets;
        }


        public void setData(ArrayList<?> targets) {
            this.targets = targets;
        }


        @Override
        public int getCount() {
            // The count is capped at 10. A short list is padded to one more page than fits on
            // screen: with a 1080 px screen and 444 px slots, 1080 / 444 = 2, so lists of up to 2
            // items report 3 pages.
            if (targets.size() > 10)
                return 10;
            if (targets.size() <= App.screenWidth() / width)
                return App.screenWidth() / width + 1;
            else
                return targets.size();
        }


        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Picks the binder by element type. Positions past the end of the list and elements of
            // other types add no view and return null.
            if (targets.size() <= position)
                return null;
            else if (targets.get(position) instanceof SearchProgramme) {
                return bindFlattenedEditorialGroupItem(container, position);
            } else if (targets.get(position) instanceof Programme) {
                return bindProgramme(container, position);
            }
            return null;
        }


        @Override
        public int getItemPosition(Object object) {

            // Existing pages are never repositioned on notifyDataSetChanged, so new data needs a
            // new adapter; fill supplies one when the list instance changes.
            return POSITION_UNCHANGED;
        }


        @Override
        public float getPageWidth(int position) {
            // Fraction of the pager width taken by one card. For example, 296 / 1080 ≈ 0.27, so
            // about 3.6 cards show at once. The last card's page also holds its 8dp right margin.
            return (float) (position == targets.size() - 1 ? width + App.dpToPx(8) : width) / App.screenWidth();
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Clears the cover drawable before the view is removed so the card no longer refers to
            // the image. Any failure of the cast or lookup is printed and the removal still
            // happens.
            if (object != null) {
                try {
                    ImageView img = (ImageView) ((LinearLayout) object).findViewById(R.id.img_banner);
                    img.setImageDrawable(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            container.removeView((View) object);
        }

        /**
         * Inflates a card without a parent and sizes its 140dp banner. It fills the image, title,
         * matched-field text and poster tag from a Programme, wires the tap, and adds the card to
         * the container as the PagerAdapter contract requires.
         */
        public View bindProgramme(ViewGroup container, int position) {
            View card = LayoutInflater.from(container.getContext()).inflate(R.layout.part_editorial_item_type_1_old, null);
            View layoutBanner = card.findViewById(R.id.layout_banner);
            RelativeLayout.LayoutParams params_banner = new RelativeLayout.LayoutParams(App.dpToPx(140), ViewGroup.LayoutParams.MATCH_PARENT);
            // Only the last card gets an 8dp right margin, which matches the extra 8dp that
            // getPageWidth gives the last page.
            if (position == targets.size() - 1) {
                params_banner.rightMargin = App.dpToPx(8);
            } else {
                params_banner.rightMargin = App.dpToPx(0);
            }
            params_banner.leftMargin = App.dpToPx(8);
            params_banner.topMargin = App.dpToPx(8);
            // Banner height keeps a 200:290 ratio to the slot width, for example 444 * 290 / 200 =
            // 643 px in integer math.
            params_banner.height = width * 290 / 200;
            layoutBanner.setLayoutParams(params_banner);
            ImageView imgCover = (ImageView) card.findViewById(R.id.img_banner);

            Programme programme = (Programme) targets.get(position);

            String imgUrl = programme.getImageByResName("portrait_medium");
            if (!TextUtils.isEmpty(imgUrl)) {
                // The last argument is about 203.6dp in pixels, the poster height for a 140dp
                // width at 440:640.
                AppImageLoader.loadImg(imgUrl, imgCover, (int) (App.dpToPx(140) * 640f / 440f));
            } else {
                imgCover.setImageResource(R.drawable.default_poster);
            }
            TextView title = ((TextView) card.findViewById(R.id.txt_title));
            title.setText(programme.getTitle(UtilLang.getCurLang() == Locale.ENGLISH));

            TextView txt_text = ((TextView) card.findViewById(R.id.txt_desc));
            txt_text.setVisibility(View.VISIBLE);
            txt_text.setTextColor(App.me.getResources().getColor(R.color.grey));

            // The matched-field text is shown only when it is not empty; otherwise the description
            // keeps the layout's own text.
            if (!programme.getMatchedField(
                    App.me.getAppString(R.string.TXT_CHA_Info_Act),
                    App.me.getAppString(R.string.TXT_Search_Showing),
                    App.me.getAppString(R.string.TXT_Search_Keyword_Match_Desc)).equalsIgnoreCase("")) {
                txt_text.setText(programme.getMatchedField(
                        App.me.getAppString(R.string.TXT_CHA_Info_Act),
                        App.me.getAppString(R.string.TXT_Search_Showing),
                        App.me.getAppString(R.string.TXT_Search_Keyword_Match_Desc)));
            }
            // Initialize PosterTagCover by using FreePreviewManager
            LayoutPosterTagCover layoutPosterTagCover = card.findViewById(R.id.layoutPosterTagCover);
            layoutPosterTagCover.updateLayout(FreePreviewManager.INSTANCE.getProgrammeLabel(UserSubscriptionManager.isGoldMember(), programme.getProgrammeID(), null));

            String itemName = programme.getTitle(UtilLang.getCurLang() == Locale.ENGLISH);
            imgCover.setContentDescription(itemName);
            imgCover.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The click Bundle carries the action name, the programme ID as a string, the
                    // Traditional Chinese name and the whole group, so the handler can tell which
                    // group the item came from.
                    Bundle bundle = new Bundle();
                    bundle.putString("action", "goEditorialItem");
                    bundle.putString("targetId", "" + programme.getProgrammeID());
                    bundle.putString("targetNameZh", programme.getNameTc());
                    bundle.putSerializable("group", group);

                    // The row itself is passed as the source, not the adapter.
                    event.onRowBtnClick(arg0, EditorialGroup1Row.this, bundle);
                }

            });
            container.addView(card);
            return card;
        }

        /**
         * Builds the same card layout as bindProgramme, but from a SearchProgramme: its title
         * takes no language flag, no poster tag is set, and the click Bundle also carries the
         * SearchProgramme itself under "target".
         */
        public View bindFlattenedEditorialGroupItem(ViewGroup container, int position) {
            View card = LayoutInflater.from(container.getContext()).inflate(R.layout.part_editorial_item_type_1_old, null);
            View layoutBanner = card.findViewById(R.id.layout_banner);
            RelativeLayout.LayoutParams params_banner = new RelativeLayout.LayoutParams(App.dpToPx(140), ViewGroup.LayoutParams.MATCH_PARENT);
            if (position == targets.size() - 1) {
                params_banner.rightMargin = App.dpToPx(8);
            } else {
                params_banner.rightMargin = App.dpToPx(0);
            }
            params_banner.leftMargin = App.dpToPx(8);
            params_banner.topMargin = App.dpToPx(8);
            params_banner.height = width * 290 / 200;
            layoutBanner.setLayoutParams(params_banner);
            ImageView imgCover = (ImageView) card.findViewById(R.id.img_banner);

            SearchProgramme editorialGroupProgrammeItem = (SearchProgramme) targets.get(position);

            String imgUrl = editorialGroupProgrammeItem.getImageByResName("portrait_medium", "portrait_medium");
            if (!TextUtils.isEmpty(imgUrl)) {
                AppImageLoader.loadImg(imgUrl, imgCover, (int) (App.dpToPx(140) * 640f / 440f));
            } else {
                imgCover.setImageResource(R.drawable.default_poster);
            }
            TextView title = ((TextView) card.findViewById(R.id.txt_title));
            title.setText(editorialGroupProgrammeItem.getTitle());

            TextView txt_text = ((TextView) card.findViewById(R.id.txt_desc));
            txt_text.setVisibility(View.VISIBLE);
            txt_text.setTextColor(App.me.getResources().getColor(R.color.grey));

            // Same rule as bindProgramme: empty matched text leaves the description unchanged.
            if (!editorialGroupProgrammeItem.getMatchedField().equalsIgnoreCase("")) {
                txt_text.setText(editorialGroupProgrammeItem.getMatchedField());
            }

            String itemName = editorialGroupProgrammeItem.getTitle();
            imgCover.setContentDescription(itemName);
            imgCover.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("action", "goEditorialItem");
                    bundle.putSerializable("target", editorialGroupProgrammeItem);
                    bundle.putString("targetId", "" + editorialGroupProgrammeItem.id);
                    bundle.putSerializable("group", group);

                    event.onRowBtnClick(arg0, EditorialGroup1Row.this, bundle);
                }
            });
            container.addView(card);
            return card;
        }
    }
}
