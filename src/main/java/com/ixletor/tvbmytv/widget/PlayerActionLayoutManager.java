/*
 * Drives a slide-up picker panel placed inside a full-screen background; the constructor makes
 * both the background and the cancel view close it. setMethod fills the panel with one row per
 * string, highlights the row equal to the string given to setSelected, and moves the panel off its
 * resting place. show slides it to translationY 0; hide slides it back and then hides the
 * background. Row taps go to OnSelectedListener as a Bundle, and the panel stays open.
 */
package com.ixletor.tvbmytv.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.ixletor.tvbmytv.app.App;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;

public class PlayerActionLayoutManager {
    /**
     * Compared with each string by equals during setMethod, so it must be set before that call to
     * highlight a row.
     */
    String selectedMethod;
    ArrayList<String> methods = new ArrayList<>();
    View layout_player_action_background;
    View layout_player_action_layout;
    LinearLayout layout_player_action_content;
    TextView text_player_action_title;

    public PlayerActionLayoutManager(View layout_player_action_background) {
        this.layout_player_action_background = layout_player_action_background;
        this.layout_player_action_layout = ((LinearLayout) layout_player_action_background.findViewById(R.id.layout_player_action_layout));
        this.layout_player_action_content = ((LinearLayout) this.layout_player_action_background.findViewById(R.id.layout_player_action_content));

        View view = this.layout_player_action_background.findViewById(R.id.text_cancel);
        text_player_action_title = (TextView) layout_player_action_background.findViewById(R.id.text_player_action_title);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
        this.layout_player_action_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
    }

    public void setTitle(String title) {
        if (text_player_action_title != null)
            text_player_action_title.setText(title);
    }

    public void setSelected(String selected) {
        this.selectedMethod = selected;
    }

    public void setMethod(final ArrayList<String> methods, final PlayerActionLayoutManager.OnSelectedListener onPurchaseListener) {
        this.methods = methods;
        layout_player_action_content.removeAllViews();
        for (final String method : methods) {
            // Inflated against the content layout but not attached, so the row keeps that parent's
            // layout params. It is added below, after its listener is set.
            View list = LayoutInflater.from(layout_player_action_content.getContext()).inflate(R.layout.list_buy_method, layout_player_action_content, false);
            ImageView btn_selected = (ImageView) list.findViewById(R.id.btn_selected);
            TextView btn_text_button = (TextView) list.findViewById(R.id.text_method);

            // Only the matching row gets the check icon and black text; the others keep what the
            // row layout defines.
            if (method.equals(selectedMethod)) {
                btn_selected.setVisibility(View.VISIBLE);
                btn_text_button.setTextColor(layout_player_action_content.getContext().getResources().getColor(R.color.black));
            }

            btn_text_button.setText(method);
            list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onPurchaseListener == null) return;

                    Bundle bundle = new Bundle();
                    // Reads the list passed to this call. indexOf returns the first match, so
                    // duplicate strings all report the position of the first one.
                    bundle.putInt("pos", methods.indexOf(method));
                    bundle.putString("target", method);
                    onPurchaseListener.OnSelected(bundle);
                }
            });

            layout_player_action_content.addView(list);
            // A separator follows every row, including the last.
            View separator = LayoutInflater.from(layout_player_action_content.getContext()).inflate(R.layout.list_sep, null);
            layout_player_action_content.addView(separator);

        }
        // Requests a new layout pass. Then, with zero duration, moves the panel down by the screen
        // height minus its last measured height, the same offset hide uses.
        layout_player_action_layout.forceLayout();
        ViewPropertyAnimator.animate(layout_player_action_layout).setDuration(0).translationY(App.screenHeight() - layout_player_action_layout.getMeasuredHeight()).setInterpolator(new OvershootInterpolator(0.5f));
    }

    public void show() {
        layout_player_action_background.setVisibility(View.VISIBLE);
        ViewPropertyAnimator.animate(layout_player_action_layout).setDuration(300).translationY(0).setInterpolator(new OvershootInterpolator(0.5f)).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                layout_player_action_layout.clearAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void hide() {
        ViewPropertyAnimator.animate(layout_player_action_layout).setDuration(300).translationY(App.screenHeight() - layout_player_action_layout.getMeasuredHeight())
                .setInterpolator(new OvershootInterpolator(0.5f)).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                layout_player_action_layout.clearAnimation();
                // The background is hidden only after the slide ends, so until then it keeps
                // catching taps meant for views beneath it.
                layout_player_action_background.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Receives the tapped row as "pos" (its index in the list) and "target" (its text).
     */
    public interface OnSelectedListener {
        void OnSelected(Bundle bundle);
    }
}
