package com.cydetro.jiwen.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.cydetro.jiwen.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rings that spread out from the centre and fade. addWave adds a ring; once started, each ring
 * grows on every frame and a new one follows when the last has spread a third of the way.
 */
public class CircleWaveView extends View {
    private static final float STEP = 0.01f;
    private static final long FRAME_MS = 30;
    /** Each wave's radius as a fraction of the largest radius. */
    private final List<Float> waves = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;

    public CircleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(context, R.color.common_app_color));
    }

    public void addWave() {
        waves.add(0f);
        invalidate();
    }

    public void start() {
        running = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (Float wave : waves) {
            paint.setAlpha((int) ((1 - wave) * 120));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, wave * maxRadius, paint);
        }
        if (!running) {
            return;
        }
        for (int i = 0; i < waves.size(); i++) {
            waves.set(i, waves.get(i) + STEP);
        }
        for (Iterator<Float> it = waves.iterator(); it.hasNext(); ) {
            if (it.next() >= 1f) {
                it.remove();
            }
        }
        if (waves.isEmpty() || waves.get(waves.size() - 1) >= 1f / 3) {
            waves.add(0f);
        }
        postInvalidateDelayed(FRAME_MS);
    }
}
