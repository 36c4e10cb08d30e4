/*
 * Side-menu row that shows up to two programme posters from a history list, each sized to half the
 * menu width and opening that programme's detail screen on tap. initViews inflates the tablet or
 * phone layout, then fill hands the first two items to fillItem for label, image and title.
 * setHistory only stores the list, so fill must run again before the change shows.
 */
package com.ixletor.tvbmytv.widget.sidemenu;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.manager.FreePreviewManager;
import com.ixletor.tvbmytv.manager.TemplateManager;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.util.UtilLang;
import com.ixletor.tvbmytv.widget.LayoutPosterTagCover;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.cydara.mytvsuper.R;

import helper.user.UserAccountHelper;

import java.util.ArrayList;
import java.util.Locale;

import model.history.get_list.HistoryListItem;

public class ResideEditorialItemMenuItem extends ResideMenuItem {
	View rootView;
	final int width = App.getIsTablet()?App.dpToPx(140):App.dpToPx(140);

	public ResideEditorialItemMenuItem(Context context) {
		super(context);
	}

    /**
     * Either constructor or setHistory can replace this with null, and fill then hides both slots.
     */
    public ArrayList<HistoryListItem> history = new ArrayList<>();

	/**
	 * The parent constructor builds the views; they are filled once history is set.
	 */
	public ResideEditorialItemMenuItem(Context context, ArrayList<HistoryListItem> history) {
		super(context);
		this.history = history;
		fill();
	}

	public void setHistory(ArrayList<HistoryListItem> history) {
		this.history = history;
	}

    /**
     * The icon and title setters do nothing, because the row's content comes only from the history
     * items.
     */
    @Override
    public void setIcon(int icon) {

    }

    @Override
    public void setTitle(int title) {

    }

    @Override
    public void setTitle(String title) {

    }

	@Override
	public void initViews(Context context) {
		rootView = null;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated into this view itself. If this runs before the field
		// initialisers, as it would during a superclass constructor, history is still null and
		// fill hides both slots.
		if(App.getIsTablet()){
			rootView = inflater.inflate(R.layout.resideeditorialmenu_tablet, this);
		}else{
			rootView = inflater.inflate(R.layout.resideeditorialmenu, this);
		}
		fill();
	}

	public void fill(){
		if(history==null){
			rootView.findViewById(R.id.layout_editorial1).setVisibility(View.INVISIBLE);
			rootView.findViewById(R.id.layout_editorial2).setVisibility(View.INVISIBLE);
			return;
		}
		// An empty list skips this block, so the first slot keeps its previous visibility and
		// listener, and only the second slot is hidden below.
		if(!history.isEmpty()) {
			rootView.findViewById(R.id.layout_editorial1).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.layout_editorial2).setVisibility(View.VISIBLE);
			// two posters side by side in half the menu width, 440x640 aspect ratio
			int width = ResideMenu.MENU_WIDTH/2 - App.dpToPx(24);
			rootView.findViewById(R.id.layout_editorial1).getLayoutParams().width = width;
			// For example, a half-width of 228 px gives 228*640/440 = 331.6, which is truncated to
			// 331 px.
			int height = (int)(width*640f/440f);
			rootView.findViewById(R.id.layout_editorial1).getLayoutParams().height = height;
			rootView.findViewById(R.id.layout_editorial2).getLayoutParams().width = width;
			rootView.findViewById(R.id.layout_editorial2).getLayoutParams().height = height;

			// The row's height is the poster height plus 8dp. This is skipped while the view has
			// no layout params, which is the case before it is added to a parent.
			if(rootView.getLayoutParams()!=null){
				rootView.getLayoutParams().height = height + App.dpToPx(8);
			}
			fillItem(rootView.findViewById(R.id.layout_editorial1), history.get(0));
            // The item is captured per fill call, and a later fill replaces this listener.
            final HistoryListItem item = history.get(0);
			rootView.findViewById(R.id.layout_editorial1).setOnClickListener(view->{
				StateManager.setPath("home");
                String programmeId = String.valueOf(item.getRef());
                // A ref whose text carries a decimal part, such as "12345.0", is cut at the first
                // dot to "12345" for both the intent and the tracking call.
                if (programmeId.contains(".")){
                    programmeId = programmeId.split("\\.")[0];
                }
                Intent intent = TemplateManager.getProgrammeDetailIntent(programmeId);
                intent.putExtra("targetId", String.valueOf(programmeId));

				TrackingManager.startTrackButton(App.curAct, "prog", "side", "", programmeId);
				rootView.getContext().startActivity(intent);
			});
		}
		// With exactly one item, the second slot is hidden instead of filled.
		if(history.size()>1) {
			fillItem(rootView.findViewById(R.id.layout_editorial2), history.get(1));
            final HistoryListItem item = history.get(1);
			rootView.findViewById(R.id.layout_editorial2).setOnClickListener(view->{
				StateManager.setPath("home");
                String programmeId = String.valueOf(item.getRef());
                if (programmeId.contains(".")){
                    programmeId = programmeId.split("\\.")[0];
                }
                Intent intent = TemplateManager.getProgrammeDetailIntent(programmeId);
                intent.putExtra("targetId", String.valueOf(programmeId));
				TrackingManager.startTrackButton(App.curAct, "prog", "side", "", programmeId);
				rootView.getContext().startActivity(intent);
			});
		}else{
			rootView.findViewById(R.id.layout_editorial2).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The rootView parameter is the slot layout, not the field. The label is applied only when the
	 * slot has a tag cover and a current account exists.
	 */
	void fillItem(View rootView, HistoryListItem item){
		if(rootView.findViewById(R.id.layoutPosterTagCover) != null) {
			LayoutPosterTagCover cover = (LayoutPosterTagCover) rootView.findViewById(R.id.layoutPosterTagCover);

            if(UserAccountHelper.Companion.getCurrentBossAccount() != null) {
                cover.updateLayout(FreePreviewManager.INSTANCE.getProgrammeLabel(UserSubscriptionManager.isGoldMember(), item.getRef(), null));
            }
		}

		ImageView img = (ImageView) rootView.findViewById(R.id.img_banner);
		// A missing or empty large portrait URL, or any exception from the Glide call, falls back
		// to the default poster.
		try {
			if (item.getImage() != null
					&& item.getImage().getPortraitLarge() != null
					&& !item.getImage().getPortraitLarge().isEmpty()) {
				Glide.with(img.getContext())
						.load(item.getImage().getPortraitLarge())
						.into(img);
			} else {
				img.setImageResource(R.drawable.default_poster);
			}
		}catch (Exception ex){
			img.setImageResource(R.drawable.default_poster);
		}
		((TextView)rootView.findViewById(R.id.txt_title)).setText((UtilLang.getCurLang()== Locale.ENGLISH)?item.getNameEn():item.getNameTc());
		((TextView)rootView.findViewById(R.id.txt_desc)).setTextColor(App.me.getResources().getColor(R.color.grey));
	}

    /**
     * Returns null, so callers get no image view for this row.
     */
    @Override
    public ImageView getImageView() {
        return null;
    }

    @Override
    public void setSelected(boolean selected) {

    }

}
