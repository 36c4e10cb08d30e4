/*
 * Shows a survey invitation as a tappable image row. Glide loads the button image from the
 * survey's button URL, and a tap anywhere on the row passes the survey to
 * SurveyManager.consumePendingSurvey together with the activity held in App.curAct.
 */
package com.ixletor.tvbmytv.listrow.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.manager.SurveyManager;
import com.ixletor.tvbmytv.model.survey.SurveyMonkey;
import com.cydara.mytvsuper.R;

public class SurveyButtonRow extends BaseRecyclerRow {

    public SurveyMonkey survey;

    /**
     * The survey is fixed per row; each bind loads its image and click action from it.
     */
    public SurveyButtonRow(SurveyMonkey survey) {
        this.survey = survey;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_survey_button, parent, false);

        return new Holder(v);
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder holder, int position, BaseRecyclerEvent event) {
        Holder viewHolder = (Holder) holder;
        // Glide's load is scoped to the row view's context. The click listener on the next line
        // reads App.curAct only when tapped, so it gets whatever activity is current at tap time.
        Glide.with(viewHolder.rootView.getContext()).load(survey.getButtonUrl()).into(viewHolder.surveyButton);
        (viewHolder.rootView).setOnClickListener(v -> SurveyManager.consumePendingSurvey(this.survey, App.curAct, null));
    }

    class Holder extends RecyclerView.ViewHolder {
        public View rootView;
        ImageView surveyButton;

        /**
         * rootView is the whole inflated row, so the click target covers the full row, not just
         * the image.
         */
        public Holder(View v) {
            super(v);
            rootView = v;
            surveyButton = v.findViewById(R.id.surveyButton);
        }
    }
}
