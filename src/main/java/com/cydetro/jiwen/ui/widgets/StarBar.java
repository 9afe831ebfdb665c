/*
 * Draws five stars of a fixed 20dp size, 6dp apart, and fills them from the left up to the mark. A
 * partial mark fills a star only in part, by clipping. When touch is on, the finger's x position
 * becomes the mark through setStarMark. That method rounds the mark and keeps it in range, then
 * redraws.
 */
package com.cydetro.jiwen.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cydetro.jiwen.R;

/**
 * A row of five stars showing a mark from 0 to 5. The user can set the mark by touch unless
 * setCanTouch(false); with setIntegerMark(true) marks are rounded up to whole stars.
 */
public class StarBar extends View {
    private static final int STAR_COUNT = 5;
    /**
     * Kept between 0 and STAR_COUNT by setStarMark.
     */
    private float starMark = 0;
    private boolean integerMark = false;
    private boolean canTouch = true;
    private final float starSize;
    private final float starDistance;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        starSize = 20 * density;
        starDistance = 6 * density;
        fillPaint.setColor(ContextCompat.getColor(context, R.color.color_FFA421));
        emptyPaint.setColor(ContextCompat.getColor(context, R.color.color_BDBDBD));
    }

    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setStarMark(float mark) {
        // Rounding affects only marks set after setIntegerMark(true); the current mark is not
        // rounded again. With it on, 2.3 becomes 3, and 3.0 stays 3.
        if (integerMark) {
            mark = (float) Math.ceil(mark);
        }
        // Clamps the mark, so -1 gives 0 and 7 gives 5.
        starMark = Math.max(0, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 1 this is 5 × 20 + 4 × 6 = 124 px, plus padding; resolveSize lets the
        // parent's limits win.
        int width = (int) (STAR_COUNT * starSize + (STAR_COUNT - 1) * starDistance) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A view shorter than starSize draws smaller stars, while the gap between them stays
        // starDistance.
        float size = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(), starSize);
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + starDistance);
            buildStar(left, getPaddingTop(), size);
            canvas.drawPath(starPath, emptyPaint);
            // How much of star i is filled: for mark 3.4, stars 0 to 2 get 1, star 3 gets 0.4 and
            // star 4 gets 0, so it is skipped.
            float filled = Math.max(0, Math.min(1, starMark - i));
            if (filled > 0) {
                canvas.save();
                // The clip keeps only the left part of the star, size × filled wide, so a partial
                // star is filled from the left.
                canvas.clipRect(left, getPaddingTop(), left + size * filled, getPaddingTop() + size);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float top, float size) {
        float cx = left + size / 2;
        float cy = top + size / 2;
        float outer = size / 2;
        float inner = outer * 0.4f;
        starPath.reset();
        // Ten points 36° apart alternate between the outer and the 0.4× inner radius. Starting at
        // -90° puts the first point at the top.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canTouch) {
            // With touch off, events go to the default View handling and the mark is left alone.
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float size = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(), starSize);
                float x = event.getX() - getPaddingLeft();
                // With size 20 and gap 6, x = 50 gives star 1 and inStar min(1, 24/20) = 1, so the
                // mark is 2. A touch in the left padding, x = -5, truncates to star 0 with inStar
                // -0.25, which gives mark 0.
                int star = (int) (x / (size + starDistance));
                float inStar = Math.min(1, (x - star * (size + starDistance)) / size);
                setStarMark(star + Math.max(0, inStar));
                // Returning true for ACTION_DOWN is what keeps the move and up events coming.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
