/*
 * Draws a ring chart of the values given to setParts. setParts turns them into sweep angles, and
 * onSizeChanged sizes the stroke and paints. onDraw draws the segments clockwise from the top,
 * each in the base color at falling opacity and followed by a white one-degree gap.
 */
package com.dalnetro.messenger.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SuperPieView extends View {
    private RectF bounds;
    private long[] parts;
    private int color = 0x0b92f4;
    private float startAngle = -90f;
    private float[] angles;
    private Paint arcPaint;
    private Paint backPaint;
    private int strokeWidth;
    private int width;
    private int height;
    private int diameter;
    private float gap = 1;

    public SuperPieView(Context context) {
        this(context, null);
    }

    public SuperPieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Keeps the low 24 RGB bits of color and puts alpha, scaled to 0–255, in the top byte. An
     * alpha of 1.0 gives 255, a fully opaque segment.
     */
    private int applyAlpha(int color, float alpha) {
        int alphaBytes = (int) (255.0f * alpha);
        return alphaBytes << 24 | (0xFFFFFF & color);
    }

    private void init() {
        initDrawing();
    }

    private void drawBackground(Canvas canvas) {
        // Reuses the bounds set by the drawSegment call just before it, and advances startAngle so
        // that the next segment begins after the gap.
        canvas.drawArc(bounds, startAngle, gap, false, backPaint);
        startAngle += gap;
    }

    private void drawSegment(Canvas canvas, float angle, int color) {
        arcPaint.setColor(color);
        // Inset by the stroke width on every side. For a 400 by 300 view the stroke is 37, and the
        // bounds run from (37, 37) to (363, 263).
        bounds.set(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth);
        canvas.drawArc(bounds, startAngle, angle, false, arcPaint);
        startAngle += angle;
    }

    private void initDrawing() {
        bounds = new RectF();
        strokeWidth = (int) (diameter * 1f / 8f);
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);

        backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backPaint.setColor(Color.WHITE);

    }

    private void computeAngles() {
        angles = new float[parts.length];
        long total = 0;
        for (long part : parts) total += part;
        // With four equal parts, fullAngle is 356 and each angle is 89, so the segments plus four
        // one-degree gaps make a full circle.
        float fullAngle = 360f - (parts.length * gap);
        for (int i = 0; i < angles.length; i++) {
            angles[i] = (parts[i] * 1f / total) * fullAngle;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (parts != null) {
            // Reset on each draw because the draw helpers advance startAngle. On a Canvas, -90 is
            // the top of the circle.
            startAngle = -90f;
            float alpha = 1.0f;
            // With four parts the step is 0.2, so opacity falls by a fifth per segment and never
            // reaches zero.
            float interval = 1f / (angles.length + 1);
            for (float angle : angles) {
                drawSegment(canvas, angle, applyAlpha(color, alpha));
                drawBackground(canvas);
                alpha -= interval;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        diameter = Math.min(width, height);
        init();
    }

    public void setParts(long[] parts) {
        // parts must not be null. An empty array becomes four equal parts.
        this.parts = parts.length == 0 ? new long[]{1, 1, 1, 1} : parts;
        computeAngles();
        invalidate();
    }
}
