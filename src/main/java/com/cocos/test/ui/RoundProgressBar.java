package com.cocos.test.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import display.DensityUtil;

/**
 * The arc uses index/maxCount in model 2, otherwise progress/max. Model 3 therefore shows index
 * text while the arc follows progress.
 */
public class RoundProgressBar extends View {
    private int circleColor = Color.RED; // ring color
    private int progressColor = Color.GREEN; // ring progress color
    private int textColor = Color.WHITE; // middle text color
    private float textSize = DensityUtil.dpToPx(15); // middle text size
    private float roundWidth = DensityUtil.dpToPx(5); // ring width

    private Paint paint;

    private int max = 100; // Maximum progress
    private int maxCount = 0; // Maximum index
    private int model = 1; // Text display mode, 0: custom text, 1: percentage, 2 and 3: index/maxCount
    private String text = ""; // Custom text displayed in the middle of the ring
    private int progress = 0; // Current progress
    int centerY;
    private int index = 0;
    private boolean showText = true; // Whether to display text in the middle of the ring
    private int style = 0;
    /**
     * Computed on the first draw together with centerX and centerY, and never reset, so later size
     * or roundWidth changes don't move it.
     */
    RectF rect = null; // Bounds of the progress arc
    int centerX = 0;
    /**
     * -1 means not yet computed. Like rect, it is fixed at the first draw, using the text size
     * current then.
     */
    float textY = -1;

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // init already ran in the delegated constructor. It only assigns fixed values, so running
        // it again changes nothing.
        this.init();
    }

    /**
     * Overrides the field defaults, for example 12 dp text and a 4 dp ring instead of 15 and 5.
     */
    void init() {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.circleColor = Color.parseColor("#F2F2F2");
        this.progressColor = Color.parseColor("#6851E3");
        this.textColor = Color.parseColor("#000000");
        this.textSize = DensityUtil.dpToPx(12);
        this.roundWidth = DensityUtil.dpToPx(4);
        this.max = 100;
        this.showText = true;
        this.style = 0;
    }

    /**
     * Smaller of the content width and height
     *
     * @return Diameter of the ring
     */
    int getCircleWidth() {
        int circleWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        int contentHeight = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();

        // For example, 200x150 with 10 px padding on every side gives min(180, 130) = 130.
        return circleWidth > contentHeight ? contentHeight : circleWidth;
    }

    /**
     * Get the inner circle color
     */
    public int getCricleColor() {
        return this.circleColor;
    }

    /**
     * Get Progress Ring color
     */
    public int getCricleProgressColor() {
        return this.progressColor;
    }

    public synchronized int getIndex() {
        return this.index;
    }

    /**
     * Get the maximum progress
     */
    public synchronized int getMax() {
        return this.max;
    }

    /**
     * Get the maximum index
     */
    public synchronized int getMaxCount() {
        return this.maxCount;
    }

    /**
     * Get the current progress
     */
    public synchronized int getProgress() {
        return this.progress;
    }

    /**
     * For 200x150 with no padding and roundWidth 4 px: diameter 150, center (100, 75), half side
     * (int)(75 - 4) = 71, rect 29,4 to 171,146. The full-width inset leaves half a stroke of
     * margin, because the stroke is centered on the path.
     */
    RectF getRect() {
        if (rect == null) {
            int circleWidth = getCircleWidth();
            int left = (getWidth() - circleWidth) / 2;
            int top = (getHeight() - circleWidth) / 2;
            int offset = circleWidth / 2;
            centerX = left + offset;
            centerY = top + offset;
            rect = new RectF(centerX - (int) (offset - roundWidth), centerY - (int) (offset - roundWidth),
                    centerX + (int) (offset - roundWidth), centerY + (int) (offset - roundWidth)); // Rectangle,
                                                                                                     // specify the
                                                                                                     // geometric center
                                                                                                     // of the image and
                                                                                                     // the radius
        }
        return rect;
    }

    /**
     * Get the ring width
     */
    public float getRoundWidth() {
        return this.roundWidth;
    }

    /**
     * Get the color of the text displayed in the middle of the ring
     */
    public int getTextColor() {
        return this.textColor;
    }

    /**
     * Get the size of the text displayed in the middle of the ring
     */
    public float getTextSize() {
        return this.textSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF arcOval = getRect();
        // Outer ring
        this.paint.setColor(this.circleColor); // Set color
        this.paint.setStyle(Paint.Style.STROKE); // Set the hollow
        this.paint.setStrokeWidth(this.roundWidth); // Set the width of the ring of
        this.paint.setAntiAlias(true); // Antialiasing
        // The radius is half the rect width, so the background ring and the progress arc share one
        // path.
        canvas.drawCircle(centerX, centerY, arcOval.width() / 2, this.paint); // drawing circles

        this.paint.setColor(this.progressColor);

        // Integer math truncates: progress 37 of 100 gives 133 degrees. A zero divisor draws no
        // arc. 360 * progress exceeds int range once progress passes about 5.9 million.
        int degree = this.model == 2 ? (maxCount == 0 ? 0 : 360 * index / maxCount) : (max == 0 ? 0 : 360 * progress / max); // Gets the percent angle of
                                                                                          // the arc

        switch (this.style) { // Determine Style
        case 0: // Arc
            this.paint.setStyle(Paint.Style.STROKE);
            // 270 starts at twelve o'clock, and a positive sweep runs clockwise.
            canvas.drawArc(arcOval, 270, degree, false, this.paint); // Empty
            break;
        case 1: // Sector
            this.paint.setStyle(Paint.Style.FILL_AND_STROKE); // Padding
            if (degree != 0) {
                canvas.drawArc(arcOval, 270, degree, true, this.paint); // draw sector
            }
            break;
        }

        // Percent
        if (this.showText) {
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(this.textColor); // Set the text color
            this.paint.setTextSize(this.textSize); // Set the text size
            this.paint.setTypeface(Typeface.DEFAULT); // Set the text typeface
            if (textY == -1) {
                Paint.FontMetricsInt fm = this.paint.getFontMetricsInt();
                // Centers the span from fm.top to fm.bottom in rect. With top 4, height 142,
                // fm.top -12 and fm.bottom 3: 4 + (142 - 3 - 12) / 2 + 12 = 79.5.
                textY = this.rect.top + ((this.rect.bottom - this.rect.top - fm.bottom) + fm.top) / 2.0f - fm.top;
            }
            switch (model) {
            case 0:
                canvas.drawText(text, rect.centerX(), textY, paint);

                break;
            case 1: {
                // Float division truncated to int, so 2 of 3 shows 66%. With max 0, progress is
                // also 0, NaN casts to 0, and it shows 0%.
                String percent = (int) (((float) this.progress / this.max) * 100) + "%"; // Percentage in the
                                                                                          // middle of the
                                                                                          // display ring
                canvas.drawText(percent, rect.centerX(), textY, paint);

                break;
            }
            case 2:
            case 3:
                canvas.drawText(index + "/" + maxCount, rect.centerX(), textY, paint);
                break;
            }
        }
    }

    /**
     * Set the inner circle color
     */
    public void setCricleColor(int cricleColor) {
        // Color and size setters don't invalidate, so they take effect on the next draw.
        this.circleColor = cricleColor;
    }

    /**
     * Set Progress Ring color
     */
    public void setCricleProgressColor(int cricleProgressColor) {
        this.progressColor = cricleProgressColor;
    }

    /**
     * Clamps against the current maxCount, so set maxCount first. setMaxCount neither re-clamps
     * index nor redraws.
     */
    public synchronized void setIndex(int index) {
        if (index < 0) {
            throw new IllegalArgumentException("count not less than 0");
        }
        if (index > this.maxCount) {
            index = this.maxCount;
        }
        if (index <= this.maxCount) {
            this.index = index;
            // postInvalidate lets callers update from any thread.
            this.postInvalidate();
        }
    }

    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * Set the maximum index
     */
    public synchronized void setMaxCount(int maxCount) {
        if (maxCount < 0) {
            throw new IllegalArgumentException("maxCount not less than 0");
        }
        this.maxCount = maxCount;
    }

    /**
     * Setting model
     */
    public synchronized void setModel(int model) {
        if (model < 0 || model > 3) {
            // Out-of-range models fall back to percentage mode.
            model = 1;
        }
        this.model = model;
        this.postInvalidate();
    }

    /**
     * Clamps against the current max, so set max first. setMax neither re-clamps progress nor
     * redraws.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > this.max) {
            progress = this.max;
        }
        if (progress <= this.max) {
            this.progress = progress;
            this.postInvalidate();
        }

    }

    /**
     * Set the ring width
     */
    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public void setText(int res) {
    }

    /**
     * Set the color of the text displayed in the middle of the ring
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Set the size of the text displayed in the middle of the ring
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setText(String text) {
        // Null is stored as empty text, so model 0 never draws null.
        this.text = text == null ? "" : text;
    }

}
