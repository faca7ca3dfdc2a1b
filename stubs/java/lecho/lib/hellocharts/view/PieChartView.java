/*
 * Stand-in for hellocharts' PieChartView (served, but it needs support-v4 23, which is not): draws the
 * slices as arcs in proportion to their values, from the chart rotation clockwise, with their labels (in
 * the slice, or outside it in the slice's colour) and the centre circle. No touch: the chart neither
 * rotates nor selects.
 */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;

public class PieChartView extends View {

    /**
     * This stub always makes the centre circle 0.6 of the radius, whereas hellocharts takes it
     * from the data's centre circle scale, which defaults to 0.6.
     */
    private static final float CENTER_CIRCLE_SCALE = 0.6f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieChartData data;
    private float circleFillRatio = 1f;
    private int rotation = 45;

    public PieChartView(Context context) {
        super(context);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPieChartData(PieChartData data) {
        this.data = data;
        invalidate();
    }

    public void setCircleFillRatio(float circleFillRatio) {
        this.circleFillRatio = circleFillRatio;
        invalidate();
    }

    /**
     * isAnimated is ignored, so the chart jumps to the new angle, whereas hellocharts animates the
     * turn when it is true.
     */
    public void setChartRotation(int rotation, boolean isAnimated) {
        this.rotation = rotation;
        invalidate();
    }

    public void setChartRotationEnabled(boolean enabled) {
    }

    public void setValueTouchEnabled(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getValues() == null) {
            return;
        }
        float total = 0;
        for (SliceValue slice : data.getValues()) {
            total += slice.getValue();
        }
        if (total <= 0) {
            return;
        }
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(w, h) / 2f * circleFillRatio;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float gap = dp(data.getSlicesSpacing());
        float labelRadius = data.hasLabelsOutside() ? radius * 1.15f
                : data.hasCenterCircle() ? radius * (1 + CENTER_CIRCLE_SCALE) / 2 : radius * 0.6f;
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, data.getValueLabelTextSize(),
                getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        float start = rotation;
        for (SliceValue slice : data.getValues()) {
            float sweep = slice.getValue() / total * 360f;
            double mid = Math.toRadians(start + sweep / 2);
            float dx = (float) Math.cos(mid), dy = (float) Math.sin(mid);
            canvas.save();
            canvas.translate(dx * gap / 2, dy * gap / 2);
            paint.setColor(slice.getColor());
            canvas.drawArc(oval, start, sweep, true, paint);
            canvas.restore();
            start += sweep;
        }
        if (data.hasCenterCircle()) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * CENTER_CIRCLE_SCALE, paint);
        }
        if (data.hasLabels()) {
            start = rotation;
            for (SliceValue slice : data.getValues()) {
                float sweep = slice.getValue() / total * 360f;
                char[] label = slice.getLabelAsChars();
                double mid = Math.toRadians(start + sweep / 2);
                if (label != null) {
                    paint.setColor(data.hasLabelsOutside() ? slice.getColor() : Color.WHITE);
                    canvas.drawText(label, 0, label.length, cx + (float) Math.cos(mid) * labelRadius,
                            cy + (float) Math.sin(mid) * labelRadius - (paint.ascent() + paint.descent()) / 2, paint);
                }
                start += sweep;
            }
        }
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
