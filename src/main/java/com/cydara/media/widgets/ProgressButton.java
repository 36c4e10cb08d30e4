/*
 * Draws a rounded, clickable button whose fill shows progress as a hard-edged two-color gradient,
 * with a stroked border and centered text on top. Attributes are read once in init. After that,
 * onDraw paints fill, border and text in that order, so the border and text sit over the fill.
 * Setters only store values and call invalidate, and the paints are set up again from those fields
 * at draw time. setProgress starts a timed linear animation from the previous value, and onDraw
 * keeps calling invalidate until animationEndTime has passed.
 */
package com.cydara.media.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.cydara.mediaplayer.R;

public class ProgressButton extends View {

    // 进度条当前的颜色。
    private int progressColor;

    // 进度画笔。
    private Paint mProgressPaint;

    // 画布大小
    private int width;
    /**
     * Both sizes are written only by onMeasure, and every draw step reads these fields rather than
     * the view's own getWidth and getHeight.
     */
    private int height;

    // 当前的进度。
    private int progress;

    // 最大的进度。
    private int max = defaultMax;

    // 默认的进度颜色为透明白色。
    private static final int defaultProgressColor = Color.parseColor("#99ffffff");

    // 默认最大的进度为100。
    private static final int defaultMax = 100;

    // 默认当前的进度为0。
    private static final int defaultProgress = 0;

    // 显示的文字。
    private String text;

    // 文字颜色。
    private int textColor;

    // 文字覆盖时候的颜色。
    private int textCoverColor;

    // 文字的大小。
    private float textSize;

    // 边框的颜色。
    private int borderColor;

    // 边框的宽度。
    private float borderWidth;

    // 边框的圆角。
    private float borderRadius;

    // View的大小
    private RectF mProgressBounds;

    // 边框画笔。
    private Paint mBorderPaint;

    // 边框大小
    private RectF mBorderRect;

    // 背景颜色。
    private int backgroundColor;

    // 按钮上文字画笔。
    private Paint mTextPaint;

    // 进度文字区域。
    private Rect mTextRect = new Rect();

    // 进度颜色渐变器。
    private LinearGradient mProgressBgGradient;

    // 按钮文字颜色渐变器。
    private LinearGradient mTextBgGradient;

    // 默认颜色属性。
    private static final String defaultText = "button";
    private static final int defaultTextColor = Color.parseColor("#FFFFFF");
    private static final int defaultTextCoverColor = Color.WHITE;
    private static final float defaultTextSize = 14f;
    private static final float defaultBorderWidth = 1f;
    private static final int defaultBorderColor = Color.parseColor("#FFFFFF");
    private static final float defaultBorderRadius = 8f;
    private static final int defaultBackgroundColor = Color.parseColor("#99000000");

    // 动画时长。
    private int animationDuration;

    // 默认的动画时长。
    private static final int defaultAnimationDuration = 100;

    /**
     * Progress target from before the latest setProgress call, used as the start of the animation;
     * it begins at 0, so the progress read from attributes animates up from 0 after init.
     */
    private long lastProgress = 0L;
    /**
     * Wall-clock milliseconds at which the current animation ends; onDraw compares it with
     * System.currentTimeMillis to choose between interpolated and final progress.
     */
    private long animationEndTime = 0;

    /**
     * Casts both operands before dividing so an int ratio keeps its fraction, for example 30 and
     * 100 give 0.3 instead of 0.
     */
    private float divides(int a, int b) {
        return (float) a / (float) b;
    }

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Every attribute falls back to a default, and dimension defaults are converted from dp to
     * pixels first. A missing or empty text becomes the default text. The three paints are created
     * once and reused on every frame. Setting animationEndTime here makes the first frames animate
     * from 0 to the initial progress.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressButton);
        progress = typedArray.getInt(R.styleable.ProgressButton_progress, defaultProgress);
        progressColor = typedArray.getColor(R.styleable.ProgressButton_progressColor, defaultProgressColor);
        max = typedArray.getInt(R.styleable.ProgressButton_max, defaultMax);
        text = typedArray.getString(R.styleable.ProgressButton_text);
        if (TextUtils.isEmpty(text)) {
            text = defaultText;
        }
        textColor = typedArray.getColor(R.styleable.ProgressButton_textColor, defaultTextColor);
        textCoverColor = typedArray.getColor(R.styleable.ProgressButton_textCoverColor, defaultTextCoverColor);
        textSize = typedArray.getDimension(R.styleable.ProgressButton_textSize, dp2px(context, defaultTextSize));
        borderColor = typedArray.getColor(R.styleable.ProgressButton_borderColor, defaultBorderColor);
        borderWidth = typedArray.getDimension(R.styleable.ProgressButton_borderWidth, dp2px(context, defaultBorderWidth));
        borderRadius = typedArray.getDimension(R.styleable.ProgressButton_borderRadius, dp2px(context, defaultBorderRadius));
        backgroundColor = typedArray.getColor(R.styleable.ProgressButton_backgroundColor, defaultBackgroundColor);
        animationDuration = typedArray.getInt(R.styleable.ProgressButton_animationDuration, defaultAnimationDuration);
        // The TypedArray must be recycled only after the last read from it.
        typedArray.recycle();

        // 进度闭环
        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressBounds = new RectF();

        // 边框绘制
        mBorderPaint = new Paint();
        mBorderPaint.setColor(borderColor);
        mBorderPaint.setStrokeWidth(borderWidth);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderRect = new RectF();

        // 文字绘制
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(textColor);
        mTextPaint.setTextSize(textSize);

        // Makes the view take touch clicks even though it has no click handling of its own.
        setClickable(true);
        animationEndTime = System.currentTimeMillis() + animationDuration;
    }

    /**
     * In AT_MOST mode (wrap_content) the size is a fixed 200 by 80 pixels and is not capped by the
     * size the parent offers. Any other mode takes the size from the spec. setMeasuredDimension
     * satisfies the measure contract without calling super.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 计算View高度、宽度。
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode == MeasureSpec.AT_MOST) {
            width = 200;
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            height = 80;
        } else {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 计算进度。
        float percent;
        // Worked example: lastProgress 20, progress 60, duration 100 and 25 ms left give
        // currentMoment 0.75, so percent is 0.75 × 40 + 20 = 50, and 50 divided by max 100 gives
        // 0.5. Outside an animation the fraction is simply progress/max, so max must be nonzero.
        long currentTime = System.currentTimeMillis();
        if (currentTime < animationEndTime) {
            // With a duration of 0 the end time equals the moment it was set, so this branch is
            // normally skipped and the division never sees zero.
            float currentMoment = 1.0f - (float) (animationEndTime - currentTime) / animationDuration;
            percent = currentMoment * (progress - lastProgress) + lastProgress;
            percent = percent / divides(max, 1);
        } else {
            percent = divides(progress, max);
        }

        // 画进度
        drawProgress(canvas, percent);

        // 画边框
        drawBorder(canvas);

        // 画按钮文字
        drawText(canvas, percent);

        // Schedules another frame while the animation runs, so onDraw drives itself until the end
        // time and then stops.
        if (currentTime < animationEndTime) {
            invalidate();
        }
    }

    /**
     * Two gradient stops 0.001 apart make a sharp edge instead of a blend. For width 200 and
     * percent 0.25, the area left of x = 50 is progressColor and the rest is backgroundColor, and
     * CLAMP carries the end colors out to the edges. A new gradient is built on every frame, so
     * color setters take effect on the next draw.
     */
    private void drawProgress(Canvas canvas, float percent) {
        // 绘制进度。
        mProgressBgGradient = null;
        mProgressBgGradient = new LinearGradient(
                0f,
                0f,
                width,
                0f,
                // 渐变的颜色。
                new int[]{
                        progressColor,
                        backgroundColor,
                },
                // 渐变的位置。
                new float[]{
                        percent,
                        percent + 0.001f,
                },
                Shader.TileMode.CLAMP);
        mProgressPaint.setShader(mProgressBgGradient);
        mProgressBounds.left = 0;
        mProgressBounds.top = 0;
        mProgressBounds.right = width;
        mProgressBounds.bottom = height;
        canvas.drawRoundRect(mProgressBounds, borderRadius, borderRadius, mProgressPaint);
    }

    /**
     * The stroke is centered on the rectangle's edge, so the rectangle is inset by half the stroke
     * width to keep the line inside the view; with width 200 and border 2 it spans x 1 to 199.
     * Nothing is drawn when the width is 0 or negative.
     */
    private void drawBorder(Canvas canvas) {
        // draw border.
        if (borderWidth > 0f) {
            // Color and stroke width are applied again on every draw, which is how setBorderColor
            // and setBorderWidth take effect.
            mBorderPaint.setColor(borderColor);
            mBorderPaint.setStrokeWidth(borderWidth);
            mBorderRect.left = borderWidth / 2f;
            mBorderRect.top = borderWidth / 2f;
            mBorderRect.right = width - borderWidth / 2f;
            mBorderRect.bottom = height - borderWidth / 2f;
            canvas.drawRoundRect(mBorderRect, borderRadius, borderRadius, mBorderPaint);
        }
    }

    /**
     * Uses plain textColor until the progress edge reaches the text's left side, and a gradient
     * shader once the edge has passed it. Example: width 200 and text width 60 give textLeftPos
     * 70, and percent 0.3 gives progressWidth 60, so the plain color is used.
     */
    private void drawText(Canvas canvas, float percent) {
        // 计算宽度
        // 测量文字带下。
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(textSize);
        float textWidth = mTextPaint.measureText(text);
        float progressWidth = (float)width * percent;
        float textLeftPos = (float) ((width - textWidth) / 2.0);
        // If normal.
        if (progressWidth < textLeftPos) {
            // Clears any shader left by an earlier frame, because otherwise the old gradient would
            // still color the text.
            mTextPaint.setShader(null);
            mTextPaint.setColor(textColor);
        }
        // If effect.
        else {
            // Effect calc.
            // Effect 区域
            {
                // Effect 文字颜色覆盖
                // 左侧全覆盖右侧没覆盖。
                mTextBgGradient = new LinearGradient(
                        textLeftPos,
                        0,
                        progressWidth,
                        0,
                        new int[]
                                {
                                        textCoverColor,
                                        textColor,
                                },
                        new float[]{50.0f, 50.001f},
                        Shader.TileMode.CLAMP);
                mTextPaint.setShader(mTextBgGradient);
            }
        }
        // The height comes from the glyph bounds because measureText gives only the width.
        mTextPaint.getTextBounds(text, 0, text.length(), mTextRect);
        int textHeight = mTextRect.height();

        float x = (width - textWidth) / 2.0f;
        // Places the baseline so the measured glyph height sits centered; height 80 and text
        // height 20 give a baseline at y = 50.
        float y = (height + textHeight) / 2.0f;
        canvas.drawText(text, x, y, mTextPaint);
    }

    /*
    用于更新进度。
     */
    public void setProgress(int progress) {
        // The new animation starts from the previous target rather than from the value shown
        // part-way through an animation, so a call during an animation restarts it from that
        // target.
        lastProgress = this.progress;
        this.progress = progress;
        animationEndTime = System.currentTimeMillis() + animationDuration;
        invalidate();
    }

    /*
    设置进度的颜色。
     */
    public void setProgressColor(int color) {
        // Picked up when drawProgress builds a new gradient on the next frame.
        progressColor = color;
        invalidate();
    }

    /*
    更新最大进度。
     */
    public void setMaxProgress(int maxProgress) {
        // No animation runs; the next frame divides by the new value directly, so it must be
        // nonzero.
        max = maxProgress;
        invalidate();
    }

    /*
    设置文字显示。
     */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /*
    设置文字颜色。
     */
    public void setTextColor(int textColor) {
        // Applied in drawText only while the progress edge is left of the text, and as the
        // right-hand gradient color otherwise.
        this.textColor = textColor;
        invalidate();
    }

    /*
    设置文字颜色全覆盖。
     */
    public void setTextCoverColor(int textCoverColor) {
        this.textCoverColor = textCoverColor;
        invalidate();
    }

    /*
    设置文字大小。
     */
    public void setTextSize(float textSize) {
        // drawText sets this on the paint on every frame before measuring, so text size and layout
        // follow it at once.
        this.textSize = textSize;
        invalidate();
    }

    /*
    设置边框。
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
        invalidate();
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        invalidate();
    }

    /*
    设置动画时长
     */
    public void setAnimationDuration(int animationDuration) {
        // Affects later setProgress calls, and also any animation still running, since onDraw
        // divides by the current value.
        this.animationDuration = animationDuration;
        invalidate();
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel; 1 dp at density 1.5 gives 1.5 +
     * 0.5 = 2.
     */
    private int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
