/*
 * Draws water up to the progress level inside a circle with a border. The wave shape is clipped to
 * the circle path. Each onDraw moves the wave's phase and schedules the next frame, so the wave
 * keeps moving while the view is being drawn.
 */
package com.cydetro.jiwen.ui.widgets.waveView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.cydetro.jiwen.R;

/**
 * A round gauge filled with moving water up to the progress level (0 to 100).
 */
public class WaveView extends View {
    private static final long FRAME_MS = 30;
    private int progress;
    private float phase;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circlePath = new Path();
    private final Path wavePath = new Path();

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = ContextCompat.getColor(context, R.color.common_app_color);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(color);
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(color);
        // An alpha of 160 out of 255 leaves the water partly see-through.
        wavePaint.setAlpha(160);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped, so 150 draws as full.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float radius = Math.min(w, h) / 2f;
        circlePath.reset();
        circlePath.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);

        // The water's top is measured from the view's top: with h = 200 and progress 30 it is 200
        // - 60 = 140.
        float level = h - h * progress / 100f;
        // A wave height of one twentieth of the view, which is 10 px for h = 200.
        float amplitude = h / 20f;
        wavePath.reset();
        wavePath.moveTo(0, h);
        // One full sine period spans the width, sampled every 4 px; the path is closed along the
        // bottom edge.
        for (int x = 0; x <= w; x += 4) {
            wavePath.lineTo(x, (float) (level + amplitude * Math.sin(2 * Math.PI * x / w + phase)));
        }
        wavePath.lineTo(w, h);
        wavePath.close();

        canvas.save();
        canvas.clipPath(circlePath);
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();
        // Pulling the radius in by half the stroke keeps the whole border inside the view.
        canvas.drawCircle(w / 2f, h / 2f, radius - borderPaint.getStrokeWidth() / 2, borderPaint);

        phase += 0.15f;
        // Calling this from onDraw makes a redraw loop about every 30 ms.
        postInvalidateDelayed(FRAME_MS);
    }
}
