/*
 * Draws a round record-and-play button whose look is chosen in onDraw by the status field: a plain
 * microphone button, a recording ring with a moving ball and a seconds label, a stop-state play
 * button, or a playback ring with a pause or play icon. Callers set the status and feed time
 * through setProgress for recording or setRing_progress for playback. Both values use a scale
 * where 60 fills the whole circle. Recording progress is clamped at 60, and reaching it also
 * switches the status to the stopped state. Colors come from styled attributes, which are read
 * before the paints are built.
 */
package com.cytavo.official.widget.circleprogress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.cytavo.official.R;
import com.cytavo.official.util.DensityUtil;

/**
 * 录音/播放进度的圆形按钮
 */
public class RecordingProgress extends View {

    /**
     * Used only when the parent gives an AT_MOST limit, so a wrap_content side is at most 300 px.
     */
    private int DEFAULT_SIZE = 300;

    /**
     * Serves as the ring stroke width, the inset of the ring from the view edge, and the radius of
     * the moving ball.
     */
    private int default_strokeWidth = 8;

    public static final int DEFAULT_STATUS = -1;//初始状态
    public static final int RECORDING = 0;//正在录音
    public static final int RECORD_STOPPED = 1;//录音停止
    public static final int RINGING = 2;//正在播放
    public static final int TOUCH_DOWN= 3;	//录制初始状态按住麦克风
    public static final int RING_END = 4;//播放结束
    public static final int RING_SUSPEND = 5;//播放暂停

    /**
     * Wrapped around the whole seconds of progress in the recording label, so a progress of 12.7
     * shows as "12s".
     */
    private String prefixText = "";
    private String suffixText = "s";

    private int default_status = DEFAULT_STATUS;

    /**
     * Recording time on a scale where 60 is a full turn; setProgress keeps it at no more than 60.
     */
    private float progress = 0;
    // 播放进行时长
    private float ring_progress=0;

    private int default_unfinished_color = Color.rgb(205, 205, 205);
    private int default_finished_color = Color.rgb(0x6b, 0xd4, 0xe0);

    private float default_text_size = 44.0F;
    private int default_text_color = 0xFF0DB6D7;

    private Paint progressUnfinishPaint;
    private Paint progressFinishPaint;
    private TextPaint textPaint;
    private Paint paint;
    private Paint clickRingPaint;
    private Paint defaultPaint;
    private Paint touch_down_paint;
    /**
     * 移动的小球画笔
     */
    private Paint ballPaint;

    private int widthSpecSize;
    private int heightSpecSize;
    private Context context;
    public RecordingProgress(Context context) {
        this(context, null);
    }

    /**
     * AT_MOST takes the smaller of the limit and DEFAULT_SIZE, so a 500 px limit gives 300.
     * EXACTLY keeps the given size, and UNSPECIFIED gives 0.
     */
    private int getMeasureSize(int measureSpec){
        int Mode = MeasureSpec.getMode(measureSpec);
        int Size = MeasureSpec.getSize(measureSpec);
        switch (Mode){
            case MeasureSpec.AT_MOST:
                Size = Math.min(Size, DEFAULT_SIZE);
                break;
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.UNSPECIFIED:
                Size = 0;
                break;
        }
        return Size;
    }

    /**
     * Called at the end of the constructor, after initAttr and after the context field is set,
     * because the colors and the text size in dp depend on both.
     */
    private void initPaint(){
        defaultPaint = new Paint();
        defaultPaint.setColor(0xFFEBFCFF);
        defaultPaint.setStyle(Paint.Style.FILL);

        touch_down_paint = new Paint();
        touch_down_paint.setColor(0xFFC2F3FD);
        touch_down_paint.setStyle(Paint.Style.FILL);

        ballPaint = new Paint();
        ballPaint.setColor(Color.rgb(0x6b, 0xd4, 0xe0));
        ballPaint.setStyle(Paint.Style.FILL);

        paint = new Paint();
        // The stroke is centered on the circle radius, so the fill drawn over it at the same
        // radius hides the inner half and leaves a 4 px outer rim visible.
        paint.setFlags(Paint.ANTI_ALIAS_FLAG );
        paint.setColor(0xFF0DB6D7);
        paint.setStrokeWidth(default_strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        progressUnfinishPaint = new Paint();
        progressUnfinishPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        progressUnfinishPaint.setColor(default_unfinished_color);
        progressUnfinishPaint.setStrokeWidth(default_strokeWidth);
        progressUnfinishPaint.setStyle(Paint.Style.STROKE);

        progressFinishPaint = new Paint();
        progressFinishPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        progressFinishPaint.setColor(default_finished_color);
        progressFinishPaint.setStrokeWidth(5);
        progressFinishPaint.setStyle(Paint.Style.STROKE);

        textPaint = new TextPaint();
        textPaint.setColor(default_text_color);
        textPaint.setTextSize(DensityUtil.dip2px(context, 16.0F));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        clickRingPaint = new Paint();
        clickRingPaint.setColor(Color.rgb(0x6b, 0xd4, 0xe0));
        clickRingPaint.setStyle(Paint.Style.FILL);
    }

    public int getDefault_status() {
        return default_status;
    }

    public float getProgress(){
        return this.progress;
    }

    public float getRing_progress() {
        return ring_progress;
    }

    /**
     * Reads the attributes by position: 0 finished color, 1 text color, 2 text size, 3 unfinished
     * color. Any attribute that is not set keeps the field's current default.
     */
    public void initAttr(TypedArray attr){
        default_unfinished_color = attr.getColor(3, default_unfinished_color);
        default_finished_color = attr.getColor(0, default_finished_color);
        default_text_size = attr.getDimension(2, default_text_size);
        default_text_color = attr.getColor(1, default_text_color);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The idle and touch-down states return before canvas.save, so the later branches never
        // see a rotated canvas. With a 300 px width the circle radius is 150 - 8 = 142.
        if(getDefault_status() == DEFAULT_STATUS){
            canvas.drawCircle(getWidth()/2, getHeight()/2, (getWidth()/2 - default_strokeWidth), paint);
            canvas.drawCircle(getWidth()/2, getHeight()/2, (getWidth()/2 - default_strokeWidth), defaultPaint);
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_records_btn_mic);
            // Subtracting the bitmap size before halving centers the icon in the view.
            canvas.drawBitmap(bmp, (getWidth() - bmp.getWidth())/2, (getHeight() - bmp.getHeight())/2, new Paint());
            return;
        }

        if(getDefault_status() == TOUCH_DOWN){
            canvas.drawCircle(getWidth()/2, getHeight()/2, (getWidth()/2 - default_strokeWidth), paint);
            canvas.drawCircle(getWidth()/2, getHeight()/2, (getWidth()/2 - default_strokeWidth), touch_down_paint);
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_records_btn_mic);
            canvas.drawBitmap(bmp, (getWidth() - bmp.getWidth())/2, (getHeight() - bmp.getHeight())/2, new Paint());
            return;
        }
        // Paired with the restore below so that the -90 degree rotation used for the recording arc
        // does not rotate the label text.
        canvas.save();

        if(getDefault_status() == RECORDING){
            //下边一个圆色带
            //圆弧
            RectF aimRectF = new RectF(default_strokeWidth, default_strokeWidth, getWidth() - default_strokeWidth, getWidth() - default_strokeWidth);
            // The inner fill is 30 px smaller than the ring, which leaves a gap between the fill
            // and the progress arc.
            canvas.drawCircle(getWidth()/2, getHeight()/2, (getWidth()/2 - default_strokeWidth - 30), defaultPaint);

            // Rotating by -90 makes angle 0 point up, so the arc grows clockwise from 12 o'clock.
            canvas.rotate(-90, getWidth()/2, getHeight()/2);
            // Each unit of progress is 6 degrees; progress 15 gives a 90 degree arc ending at 3
            // o'clock.
            float point = (getProgress() * 360 / (60));
            canvas.drawArc(aimRectF, 0, point , false, progressFinishPaint);
            //绘制沿圆弧移动的小球
            double dx = (double)(getWidth()/2) + (double)(getWidth()/2 - default_strokeWidth) * Math.cos(Math.PI*getProgress()*360/10800);
            double dy = (double)(getHeight()/2) + (double)(getWidth()/2 - default_strokeWidth) * Math.sin(Math.PI*getProgress()*360/10800);
            canvas.drawCircle((float)dx, (float)dy, default_strokeWidth, ballPaint);
        }

        canvas.restore();
        //绘制字
        if(getProgress()>=0 && getDefault_status() == RECORDING){
            // The baseline is the height minus (ascent + descent), halved. Because ascent is
            // negative, this centers the glyphs vertically on the unrotated canvas.
            canvas.drawText(prefixText + (int) getProgress() + suffixText, getWidth() / 2,
                    (getHeight() - (textPaint.ascent() + textPaint.descent())) / 2.0F, textPaint);
        }

        //录音停止
        if(getDefault_status() == RECORD_STOPPED){
            canvas.drawCircle(getWidth()/2, getHeight()/2, (getWidth()/2 - default_strokeWidth), paint);
            canvas.drawCircle(getWidth()/2, getHeight()/2, (getWidth()/2 - default_strokeWidth), defaultPaint);
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_record_btn_play);
            // The play icon is shifted 8 px to the right of center.
            canvas.drawBitmap(bmp, (getWidth() - bmp.getWidth())/2 + 8, (getHeight() - bmp.getHeight())/2, new Paint());
        }

        //播放中
        if(getDefault_status() == RINGING){
            // Playback uses its own save and restore so the pause icon drawn after the ring stays
            // upright.
            canvas.save();
            //下边一个圆色带
            //圆弧
            RectF aimRectF = new RectF(default_strokeWidth, default_strokeWidth, getWidth() - default_strokeWidth, getWidth() - default_strokeWidth);
            canvas.drawCircle(getWidth()/2, getHeight()/2, (getWidth()/2 - default_strokeWidth - 30), defaultPaint);

            canvas.rotate(-90, getWidth()/2, getHeight()/2);
            // Uses ring_progress on the same 60-unit scale. setRing_progress does not clamp it, so
            // a value above 60 draws the arc past a full turn and moves the ball on around the
            // circle.
            float point = (getRing_progress() * 360 / (60));
            canvas.drawArc(aimRectF, 0, point , false, progressFinishPaint);
            //绘制沿圆弧移动的小球
            double dx = (double)(getWidth()/2) + (double)(getWidth()/2 - default_strokeWidth) * Math.cos(Math.PI*getRing_progress()*360/10800);
            double dy = (double)(getHeight()/2) + (double)(getWidth()/2 - default_strokeWidth) * Math.sin(Math.PI*getRing_progress()*360/10800);
            canvas.drawCircle((float)dx, (float)dy, default_strokeWidth, ballPaint);
            canvas.restore();

            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_record_btn_timeout);
            canvas.drawBitmap(bmp, (getWidth() - bmp.getWidth())/2, (getHeight() - bmp.getHeight())/2, new Paint());
        }

        //播放暂停、播放结束状态
        if(getDefault_status() == RING_SUSPEND || getDefault_status() == RING_END){
            canvas.save();
            //下边一个圆色带
            //圆弧
            RectF aimRectF = new RectF(default_strokeWidth, default_strokeWidth, getWidth() - default_strokeWidth, getWidth() - default_strokeWidth);
            canvas.drawCircle(getWidth()/2, getHeight()/2, (getWidth()/2 - default_strokeWidth - 30), defaultPaint);

            canvas.rotate(-90, getWidth()/2, getHeight()/2);
            float point = (getRing_progress() * 360 / (60));
            canvas.drawArc(aimRectF, 0, point , false, progressFinishPaint);
            //绘制沿圆弧移动的小球
            double dx = (double)(getWidth()/2) + (double)(getWidth()/2 - default_strokeWidth) * Math.cos(Math.PI*getRing_progress()*360/10800);
            double dy = (double)(getHeight()/2) + (double)(getWidth()/2 - default_strokeWidth) * Math.sin(Math.PI*getRing_progress()*360/10800);
            canvas.drawCircle((float)dx, (float)dy, default_strokeWidth, ballPaint);
            canvas.restore();

            //绘制播放图标
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_record_btn_play);
            canvas.drawBitmap(bmp, (getWidth() - bmp.getWidth())/2 + 8, (getHeight() - bmp.getHeight())/2, new Paint());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height are measured separately, so the two sides can differ. The arc rectangle
        // and the ball radius are both built from the width.
        widthSpecSize = getMeasureSize(widthMeasureSpec);
        heightSpecSize = getMeasureSize(heightMeasureSpec);
        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }

    /**
     * Only stores the status and does not invalidate, so the new look appears on the next redraw,
     * for example one triggered by setProgress or setRing_progress.
     */
    public void setDefault_status(int default_status) {
        this.default_status = default_status;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // At 60 or above the value is clamped to 60 and the status becomes RECORD_STOPPED. A call
        // with 61.2 therefore redraws as the stopped play button, not as a full ring.
        if(this.progress >= 60){
            this.setDefault_status(RECORD_STOPPED);
            this.progress = 60;
        }
        invalidate();
    }

    public void setRing_progress(float ring_progress) {
        this.ring_progress = ring_progress;
        invalidate();
    }

    /**
     * Both shorter constructors pass through to the three-argument one, so all of them read the
     * attributes and build the paints.
     */
    public RecordingProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordingProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored before initPaint because the text size is converted from dp using this context.
        this.context = context;
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RecordingProgress);
        initAttr(attributes);
        // The TypedArray is recycled once initAttr has copied its values into fields, so it is not
        // kept after construction.
        attributes.recycle();
        initPaint();
    }
}
