// Stand-in for com.github.shchurov.horizontalwheelview.HorizontalWheelView (shchurov's HorizontalWheelView,
// not served): a wheel seen edge-on; dragging it sideways turns its angle and tells the listener.
package com.github.shchurov.horizontalwheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HorizontalWheelView extends View {
    private static final double TICK = Math.PI / 12;

    public static class Listener {
        public void onRotationChanged(double radians) {
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Listener listener;
    private double radiansAngle;
    private float lastX;

    public HorizontalWheelView(Context context) {
        this(context, null);
    }

    /**
     * Attributes go only to View; the library's own wheel attributes, such as colours and mark
     * count, are not read here.
     */
    public HorizontalWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public double getRadiansAngle() {
        return radiansAngle;
    }

    /** Sets the angle, kept within one turn either way. */
    public void setRadiansAngle(double radians) {
        radiansAngle = radians % (2 * Math.PI);
        invalidate();
        if (listener != null) {
            listener.onRotationChanged(radiansAngle);
        }
    }

    /** A drag across the whole width turns the wheel by half a turn. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && getWidth() > 0) {
            setRadiansAngle(radiansAngle - (event.getX() - lastX) * Math.PI / getWidth());
        }
        lastX = event.getX();
        return true;
    }

    /** Marks every 15 degrees on the visible half of the wheel, and the centre mark. */
    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, h = getHeight();
        paint.setColor(Color.GRAY);
        double first = Math.ceil((radiansAngle - Math.PI / 2) / TICK) * TICK;
        for (double a = first; a <= radiansAngle + Math.PI / 2; a += TICK) {
            float x = cx + (float) Math.sin(a - radiansAngle) * cx;
            canvas.drawLine(x, h / 4, x, h * 3 / 4, paint);
        }
        paint.setColor(Color.WHITE);
        canvas.drawLine(cx, 0, cx, h, paint);
    }
}
