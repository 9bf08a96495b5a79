// Stand-in for the colour picker library com.flask.colorpicker (served by no registry here): a
// colour wheel of `density` rings (hue around, saturation outwards) at full value; a touch picks
// the nearest dot's colour.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private final Paint iPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int iDensity = 10;
    private int iSelectedColor = Color.WHITE;
    private OnColorSelectedListener iListener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        iDensity = Math.max(2, density);
        invalidate();
    }

    public void setInitialColor(int color) {
        iSelectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return iSelectedColor;
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        // Keeps only the latest listener, so one added earlier stops hearing selections; the
        // library adds each listener to a list.
        iListener = listener;
    }

    /** The colour at (x, y) from the wheel's centre, for a wheel of radius r. */
    int colorAt(float x, float y, float r) {
        float ring = Math.min(1f, (float) Math.hypot(x, y) / r);
        float step = 1f / (iDensity - 1);
        float saturation = Math.round(ring / step) * step;
        float hue = (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
        int dots = Math.max(1, Math.round(saturation * (iDensity - 1) * 6));
        hue = Math.round(hue / (360f / dots)) * (360f / dots) % 360;
        return Color.HSVToColor(new float[]{hue, saturation, 1f});
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f * 0.9f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius(), cx = getWidth() / 2f, cy = getHeight() / 2f;
        float dot = r / (iDensity - 1) / 2.2f;
        for (int ring = 0; ring < iDensity; ring++) {
            float ringR = r * ring / (iDensity - 1);
            int dots = Math.max(1, ring * 6);
            for (int i = 0; i < dots; i++) {
                double a = 2 * Math.PI * i / dots;
                float x = (float) (ringR * Math.cos(a)), y = (float) (ringR * Math.sin(a));
                iPaint.setColor(colorAt(x, y, r));
                canvas.drawCircle(cx + x, cy + y, dot, iPaint);
            }
        }
        iPaint.setColor(iSelectedColor);
        canvas.drawCircle(dot * 2, dot * 2, dot * 1.5f, iPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            iSelectedColor = colorAt(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f, radius());
            invalidate();
            if (iListener != null)
                iListener.onColorSelected(iSelectedColor);
        }
        return true;
    }
}
