/*
 * Loads, downsamples and saves bitmaps: files go under the image cache directory or into the
 * system gallery, and picking an image goes through the ACTION_PICK intent from choosePicture,
 * whose result retrievePath turns into a file path. Failures are reported as null or false rather
 * than thrown.
 */
package com.cytavo.official.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.cytavo.official.commons.CacheConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的读取、缩放与保存
 */
public class ImageUtils {

    /**
     * 图片缓存目录，头像等按文件名保存在这里
     */
    public static String getDirPath() {
        return CacheConfig.IMAGE_PATH;
    }

    /**
     * 保存到图片缓存目录，文件名取name的最后一段
     */
    public static File saveBitmap(Bitmap bitmap, String name) {
        // Only the part after the last '/' is kept: "a/b/c.png" becomes "c.png"; a name with no
        // slash is used whole, since lastIndexOf gives -1.
        return saveBitmapToFile(bitmap, getDirPath() + "/" + name.substring(name.lastIndexOf('/') + 1));
    }

    /**
     * 保存为PNG文件，失败时返回null
     */
    public static File saveBitmapToFile(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return null;
        }
        File file = new File(path);
        // The parent directory is created first so FileOutputStream can open the file.
        FileUtils.makeDirs(file.getParent());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    public static Bitmap loadBitmap(String path) {
        if (path == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * 按不超过maxWidth×maxHeight的尺寸缩小读取图片
     */
    public static Bitmap zoomImgDown(String path, BitmapFactory.Options opts, int maxWidth, int maxHeight, int quality) {
        if (opts == null) {
            opts = new BitmapFactory.Options();
        }
        // The first decode reads only the image size into outWidth and outHeight without
        // allocating pixels; the caller's Options object is modified in place.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // The sample size doubles while halving again still leaves both sides at or above the
        // limits: 4000×3000 with limits 1000×1000 stops at 2 because 3000/4 < 1000, giving a
        // 2000×1500 bitmap.
        while (opts.outWidth / (sample * 2) >= maxWidth && opts.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * 保存到系统相册
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                String.valueOf(System.currentTimeMillis()), null);
        return url != null;
    }

    /**
     * 从相册选图的Intent
     */
    public static Intent choosePicture() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    /**
     * 取选中图片的文件路径
     */
    public static String retrievePath(Context context, Intent sourceIntent, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is used; any query failure falls through to null.
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // 无法读取路径
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
