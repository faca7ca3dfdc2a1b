/*
 * Bitmap helpers that draw text onto a banner asset, blur an image (optionally after shrinking
 * it), center-crop to a view's aspect ratio, load resources with sampling, and round corners.
 * Every blur path ends in Blur.fastblur. The scaling overloads shrink the image first with a
 * Matrix. showBlurred and setBlurredBackground pass 1/scale, so a scale of 6 blurs a bitmap one
 * sixth the size on each side. getBitmap is the only helper that recycles a bitmap.
 */
package com.cytavo.official.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * 增加文字到时间轴图片中
     * 
     * @param ctx
     * @param cityText
     * @param timeLabelText
     * @param time
     * @return
     */
    public static Bitmap getBitmap(Context ctx, String cityText, String timeLabelText, int time) {
        // Stays null when the asset cannot be opened or decoded, and null is then returned.
        Bitmap bitmap = null;
        try {
            Bitmap mutableBitmap = null;
            Paint paint = new Paint();

            try {
                InputStream open = ctx.getAssets().open("banner_default.png");
                bitmap = BitmapFactory.decodeStream(open);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                // Decoded bitmaps are immutable by default, so the image is copied into a new
                // ARGB_8888 bitmap that a Canvas can draw on.
                mutableBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mutableBitmap);
                canvas.drawBitmap(bitmap, 0, 0, paint);

                // 添加文字
                paint.setColor(0xFFFFFFFF);// 白色
                paint.setTextSize(19);

                paint.setAntiAlias(true);

                // Coordinates are raw pixels and y is the text baseline, so both labels sit 28
                // pixels from the left whatever the banner size.
                canvas.drawText(timeLabelText, 28, 110, paint);
                canvas.drawText(cityText, 28, 145, paint);

                String timeStr = String.valueOf(time);
                paint.setColor(0xFFFFFA70);
                paint.setTextSize(140);
                float width = paint.measureText(timeStr);
                float middle = 210;
                // Centers the number on x = 210. If "12" measures 160 pixels wide, drawing starts
                // at 210 - 80 = 130.
                float x = middle - width / 2;
                // Bold is applied after measuring, so the centering width is that of the regular
                // face.
                paint.setTypeface(Typeface.DEFAULT_BOLD);// 加粗
                canvas.drawText(timeStr, x, 140, paint);

                // The source is recycled only on success, once it has been copied; the mutable
                // copy is returned instead.
                bitmap.recycle();
                return mutableBitmap;
            }

        } catch (OutOfMemoryError e) {
        }
        // Reached when decoding failed, giving null, or when an OutOfMemoryError was caught, in
        // which case the decoded source is returned without text.
        return bitmap;
    }

    /**
     * 得到模糊图片
     * 
     * @param con
     * @param bmp
     * @return
     */
    public static Bitmap getBlured(Context con, Bitmap bmp, int blurRadius) {
        // A null input gives null. The scaling overloads below have no such check and read the
        // bitmap's size directly.
        if (bmp == null) {
            return null;
        }
        return Blur.fastblur(con, bmp, blurRadius);
    }

    /**
     * 得到模糊图片
     * 
     * @param con
     * @param bmp
     * @param scaleRatio
     *            缩放比例
     * @param blurRadius
     * @return
     */
    public static Bitmap getBlured(Context con, Bitmap bmp, float scaleRatio, int blurRadius) {
        Matrix matrix = new Matrix();
        // A scaleRatio below 1 shrinks both sides before blurring; 0.5 turns 600x400 into 300x200.
        matrix.postScale(scaleRatio, scaleRatio);
        Bitmap blurimg = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix,
                false);

        return Blur.fastblur(con, blurimg, blurRadius);
    }

    /**
     * 得到模糊图片
     * 
     * @param con
     * @param resId
     *            图片资源id
     * @param scaleRatio
     *            缩放比例
     * @param blurRadius
     * @return
     */
    public static Bitmap getBlured(Context con, int resId, float scaleRatio, int blurRadius) {
        // Loaded at full size because a scale of 1.0 gives inSampleSize 1; the resizing is left to
        // the matrix.
        Bitmap bmp = loadBitmapScaled(con, resId, 1.0f);// blurRadius是模糊的程度，越大月模糊

        Matrix matrix = new Matrix();
        matrix.postScale(scaleRatio, scaleRatio);
        Bitmap blurimg = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix,
                false);

        return Blur.fastblur(con, blurimg, blurRadius);
    }

    /**
     * 按控件的宽高比居中裁剪图片，控件尚未布局时返回null
     */
    public static Bitmap fitToView(Bitmap bmp, View view) {
        int vw = view.getWidth();
        int vh = view.getHeight();
        if (bmp == null || vw <= 0 || vh <= 0) {
            return null;
        }
        int w = bmp.getWidth();
        // Keeps the full width and derives the height from the view's ratio. A 1000x800 bitmap for
        // a 500x250 view gives h = 1000*250/500 = 500, cropped from y = 150.
        int h = w * vh / vw;
        // If that height exceeds the bitmap, the height is fixed instead. For a 200x400 view h
        // would be 2000, so h = 800 and w = 800*200/400 = 400, cropped from x = 300. Integer
        // division truncates both.
        if (h > bmp.getHeight()) {
            h = bmp.getHeight();
            w = h * vw / vh;
        }
        return Bitmap.createBitmap(bmp, (bmp.getWidth() - w) / 2, (bmp.getHeight() - h) / 2, w, h);
    }

    /**
     * 缩小为1/scale后模糊，作为控件背景
     */
    public static void setBlurredBackground(Context con, Bitmap bmp, View view, float scale, float blurRadius) {
        // bmp must be non-null here because the scaling overload reads its width, and blurRadius
        // is truncated to an int.
        view.setBackground(new BitmapDrawable(con.getResources(), getBlured(con, bmp, 1 / scale, (int) blurRadius)));
    }

    /**
     * 缩小为1/scale后模糊，显示到ImageView
     */
    public static void showBlurred(Context con, Bitmap bmp, ImageView view, float scale, float blurRadius) {
        if (bmp != null) {
            view.setImageBitmap(getBlured(con, bmp, 1 / scale, (int) blurRadius));
        }
    }

    /**
     * Defaults to one sixth of the size and a blur radius of 2.
     */
    public static void showBlurred(Context con, Bitmap bmp, ImageView view) {
        showBlurred(con, bmp, view, 6.0f, 2.0f);
    }

    /**
     * 从resource中加载图片并按照一定比例缩放图片
     */
    public static Bitmap loadBitmapScaled(Context con, int id, float scale) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Truncates 1/scale: 0.5 gives 2, 0.3 gives 3, and any scale above 1 gives 0.
        opts.inSampleSize = (int) (1 / scale);
        Bitmap image = BitmapFactory.decodeResource(con.getResources(), id, opts);// 根据缩放比例读取文件生成Bitmap对象
        return image;
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int nCorner) {
        // Returns the same object, not a copy, when there is nothing to round.
        if (bitmap == null || nCorner <= 0) {
            return bitmap;
        }
        Bitmap output = Bitmap
                .createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = nCorner;

        paint.setAntiAlias(true);
        // Clears the output to fully transparent so everything outside the rounded rectangle stays
        // transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The color only needs to be opaque; it marks where the next draw will be kept.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the destination is already painted, so the bitmap
        // is clipped to the rounded rectangle drawn above.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

}
