package com.cydara.media.interactivevod.view.question;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydara.media.interactivevod.model.Answer;
import com.cydara.media.interactivevod.model.IVConstants;
import com.cydara.media.interactivevod.model.Question;

import java.util.List;

/**
 * Shows one question of an interactive VOD with a button per answer, in a row or a two-column
 * grid as the question's answer layout says. A tap reports the answer's index.
 */
public class InteractiveVodQuestionPanel extends LinearLayout {

    public interface OnAnswerClickListener {
        void onAnswerClick(Question question, int selectedAnswer);
    }

    public InteractiveVodQuestionPanel(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#99000000"));
    }

    public void displayQuestion(final Question question, final OnAnswerClickListener listener) {
        removeAllViews();
        if (question == null) {
            return;
        }
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setText(question.getQuestionText());
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        List<Answer> answers = question.getAnswers();
        if (answers == null) {
            return;
        }
        boolean grid = question.getAnswerLayoutEnum() == IVConstants.AnswerLayout.GRID;
        GridLayout buttons = new GridLayout(getContext());
        buttons.setColumnCount(grid ? 2 : Math.max(answers.size(), 1));
        for (int i = 0; i < answers.size(); i++) {
            final int index = i;
            Button button = new Button(getContext());
            button.setText(answers.get(i).getText());
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAnswerClick(question, index);
                }
            });
            buttons.addView(button);
        }
        addView(buttons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
