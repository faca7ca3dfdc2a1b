/*
 * Custom view that draws a circular payment indicator in three states: a spinning arc while
 * loading, a circle that fills and then a tick on success, and a circle with a cross on failure.
 * The loading state keeps itself moving because onDraw calls invalidate() on every frame. Success
 * and failure are driven by ValueAnimators that update float fields and request redraws.
 * setLoading, setSuccess and setFailed switch the state, and the optional AnimListener is told
 * only when the success tick finishes. The view's size comes from the radius and stroke width,
 * which are read from XML attributes with dp defaults.
 */
package com.cytavo.official.pay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.cytavo.official.R;

public class DjPayProgress extends View {
    public enum Status {
        Loading, LoadSuccess, LoadFail
    }

    private Status mStatus = Status.Loading;

    private Context mContext;
    private Paint progressPaint;

    /**
     * 扫线颜色
     */
    private static final int DEFAULT_PROGRESS_COLOR = Color.parseColor("#10a679");
    private int mProgressColor = DEFAULT_PROGRESS_COLOR;

    /**
     * 扫线宽度
     */
    private static final int DEFAULT_PROGRESS_WIDTH = 2;
    /**
     * Field initializers run after the View constructor, so getResources() inside dp2px already
     * works here; init later replaces these defaults with attribute values.
     */
    private int mProgressWidth = dp2px(DEFAULT_PROGRESS_WIDTH);
    /**
     * 圆半径
     */
    private static final int DEFAULT_RADIUS = 30;
    private int mRadius = dp2px(DEFAULT_RADIUS);
    private int rotateDelta = 4;
    private RectF rectF;
    private int curAngle = 0;
    /**
     * Loading arc state: startAngle is where the arc begins, endAngle is passed to drawArc as the
     * sweep, and minAngle marks where the current grow phase began.
     */
    private int minAngle = -90;

    /**
     * 起点
     */
    private int startAngle = -90;
    /**
     * 终点
     */
    private int endAngle = 120;
    /**
     * 对号的绘制
     */
    private PathMeasure tickPathMeasure;
    /**
     * 成功时，圆圈的动画绘制
     */
    private float successCircleValue;
    /**
     * 对号的动画绘制
     */
    private float successTickValue;
    /**
     * 叉线动画
     */
    private float failLineFirst;
    private float failLineSecond;

    /**
     * 画对号用的
     */
    private Path path;

    private AnimListener mAnimListener;// 当前动画及其回调

    public DjPayProgress(Context context) {
        this(context, null);
    }

    public DjPayProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void drawTick(Canvas canvas) {
        Path dst = new Path();
        // The share of the tick to draw is successTickValue divided by mRadius/2 (integer
        // division). For example, with mRadius 90 and a value of 22.5, half of the tick path's
        // length is drawn.
        float stop = tickPathMeasure.getLength() * (successTickValue / (mRadius / 2));
        tickPathMeasure.getSegment(0, stop, dst, true);
        dst.rLineTo(0, 0);
        canvas.drawPath(dst, progressPaint);
        canvas.drawArc(rectF, 0, 360, false, progressPaint);
    }

    public DjPayProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DjPayProgress);
        // Attributes are read by index into the DjPayProgress styleable array, so indexes 0, 1 and
        // 2 must match the declared order: color, radius and stroke width as used here.
        mProgressColor = typedArray.getColor(0, DEFAULT_PROGRESS_COLOR);
        mProgressWidth = (int) typedArray.getDimension(2, mProgressWidth);
        mRadius = (int) typedArray.getDimension(1, mRadius);
        typedArray.recycle();
        setPaint();
        // The bounding square starts at the origin; onDraw translates by the padding plus half the
        // stroke, so the circle's center sits at (mRadius, mRadius) in drawing coordinates.
        rectF = new RectF(0, 0, 2 * mRadius, 2 * mRadius);

        Path path = new Path();
        // The tick's points scale with the radius; for mRadius 60 they are (25, 60), (55, 87.5)
        // and (100, 40), all inside the 120-wide box.
        path.moveTo(mRadius * 5 / 12f, mRadius * 1);
        path.lineTo(mRadius * 11 / 12f, mRadius * 35 / 24f);
        path.lineTo(mRadius * 20 / 12f, mRadius * 8 / 12f);

        tickPathMeasure = new PathMeasure(path, false);
    }

    private void setPaint() {
        // 圆圈
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setColor(mProgressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(mProgressWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void startFailAnim() {
        mStatus = Status.LoadFail;
        failLineSecond = 0;
        failLineFirst = 0;
        // Each cross line grows from 0 to mRadius. The set plays the second line after the first,
        // and setDuration(300) applies to each one, about 600 ms in all.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mRadius);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                failLineFirst = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(0, mRadius);
        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                failLineSecond = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(valueAnimator2).after(valueAnimator);
        animatorSet.setDuration(300).start();
    }

    private void startLoadingAnim() {
        mStatus = Status.Loading;
        invalidate();
    }

    private void startSuccessAnim() {
        mStatus = Status.LoadSuccess;
        successTickValue = 0;
        successCircleValue = 0;
        // Both values run from 0 to mRadius/2, matching the divisors in onDraw and drawTick, so
        // each phase maps onto 0 to 1 of the circle or the tick.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mRadius / 2f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                successCircleValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(0, mRadius / 2f);
        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                successTickValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        // Only the tick animator notifies the listener, so onAnimEnd fires after the whole success
        // sequence.
        valueAnimator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (mAnimListener != null)
                    mAnimListener.onAnimEnd();
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(valueAnimator2).after(valueAnimator);
        animatorSet.setDuration(300).start();
    }

    /**
     * dp2px
     */
    protected int dp2px(int dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, getResources().getDisplayMetrics());
    }

    public Status getStatus() {
        return mStatus;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        // Shifting by half the stroke keeps the stroke's outer edge inside the measured area,
        // matching the extra mProgressWidth that onMeasure adds.
        canvas.translate(getPaddingLeft() + mProgressWidth / 2, getPaddingTop() + mProgressWidth / 2);

        if (mStatus == Status.Loading) {
            // On each frame, while startAngle equals minAngle the sweep grows by 6 up to 300;
            // after that, start advances by 6 and the sweep shrinks by 6 down to 18. For example,
            // from start -90 and sweep 120 it grows for 30 frames, then shrinks until start passes
            // minAngle + 300, where a new cycle begins with a 20-degree sweep.
            if (startAngle == minAngle) {
                endAngle += 6;
            }
            if (endAngle < 300 && startAngle <= minAngle) {
            } else {
                startAngle += 6;
                if (endAngle > 20)
                    endAngle -= 6;
            }
            if (startAngle > minAngle + 300) {
                minAngle = startAngle;
                endAngle = 20;
            }

            curAngle += rotateDelta;
            canvas.rotate(curAngle, mRadius, mRadius);

            canvas.drawArc(rectF, startAngle, endAngle, false, progressPaint);

            // Requesting another frame from inside onDraw keeps the spinner running for as long as
            // the state stays Loading.
            invalidate();
        } else if (mStatus == Status.LoadSuccess) {
            if (successTickValue > 0) {
                drawTick(canvas);
            } else {
                // Before the tick starts, the circle's sweep is successCircleValue * 360 /
                // (mRadius/2), so it reaches a full 360 degrees when the first animator ends.
                canvas.drawArc(rectF, 0, successCircleValue * 360 / (mRadius / 2), false, progressPaint);
            }
        } else if (mStatus == Status.LoadFail) {
            canvas.drawArc(rectF, startAngle, 360, false, progressPaint);
            // The two lines start at the upper-right and upper-left quarter points and each grows
            // diagonally by its animated value. At value mRadius they end at (mRadius/2,
            // 3mRadius/2) and (3mRadius/2, 3mRadius/2), forming a cross.
            canvas.drawLine(mRadius + mRadius / 2, mRadius / 2, mRadius * 3 / 2 - failLineFirst, mRadius / 2 + failLineFirst, progressPaint);
            canvas.drawLine(mRadius / 2, mRadius / 2, mRadius / 2 + failLineSecond, mRadius / 2 + failLineSecond, progressPaint);
        }

        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {//确切数值或者match_parent
            width = widthMeasureSpec;
        } else {
            width = MeasureSpec.makeMeasureSpec(getPaddingLeft() + mProgressWidth + mRadius * 2 + getPaddingRight(), MeasureSpec.EXACTLY);
        }
        mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {//确切数值或者match_parent
            height = heightMeasureSpec;
        } else {
            height = MeasureSpec.makeMeasureSpec(getPaddingTop() + mProgressWidth + mRadius * 2 + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(width, height);
    }

    public void setAnimListener(AnimListener mAnimListener) {
        this.mAnimListener = mAnimListener;
    }

    public void setFailed() {
        startFailAnim();
    }

    public void setLoading() {
        startLoadingAnim();
    }

    public void setSuccess() {
        startSuccessAnim();
    }

    protected int sp2px(int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spVal, getResources().getDisplayMetrics());
    }

    public interface AnimListener {
        void onAnimEnd();
    }

}
