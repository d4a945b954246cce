/*
 * Draws a ring chart of the values given to setParts. setParts computes sweep angles, and
 * onSizeChanged builds the paints with a stroke one eighth of the smaller side. onDraw draws the
 * segments clockwise from the top, each at lower opacity than the last and each followed by a
 * white one-degree gap.
 */
package com.dalnetro.messenger.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SuperPieViewTwo extends View {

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

    public SuperPieViewTwo(Context context) {
        this(context, null);
    }

    public SuperPieViewTwo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPieViewTwo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * The RGB bits of color are kept and the top byte is replaced by alpha times 255. For example,
     * 1.0 yields 255, so the first segment is opaque.
     */
    private int applyAlpha(int color, float alpha) {
        int alphaBytes = (int) (255.0f * alpha);
        return alphaBytes << 24 | (0xFFFFFF & color);
    }

    private void init() {
        initDrawing();
    }

    private void drawBackground(Canvas canvas) {
        // Depends on drawSegment having just set bounds, and moves startAngle past the gap.
        canvas.drawArc(bounds, startAngle, gap, false, backPaint);
        startAngle += gap;
    }

    private void drawSegment(Canvas canvas, float angle, int color) {
        arcPaint.setColor(color);
        // The stroke is centred on the oval, so the inset keeps it inside the view. For a 400 by
        // 300 view the stroke is 37 and the oval spans (37, 37) to (363, 263).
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
        // One degree is reserved per part. For parts {1, 1, 1, 1} this leaves 356 degrees, or 89
        // per segment.
        float fullAngle = 360f - (parts.length * gap);
        for (int i = 0; i < angles.length; i++) {
            angles[i] = (parts[i] * 1f / total) * fullAngle;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (parts != null) {
            // Both draw helpers move startAngle forward, so each draw starts again from the top of
            // the circle at -90.
            startAngle = -90f;
            float alpha = 1.0f;
            // Opacity drops by 1/(n+1) per segment. With four parts the step is 0.2 and the last
            // segment stays visible.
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
        // A null array throws at parts.length. An empty one is drawn as four equal parts.
        this.parts = parts.length == 0 ? new long[]{1, 1, 1, 1} : parts;
        computeAngles();
        invalidate();
    }
}
