/*
 * Loads bitmaps by URL through three tiers: an in-memory map of soft references keyed by imageUrl,
 * PNG files under CacheConfig.IMAGE_PATH named from sourceImageUrl plus the requested width and
 * height, and a network fetch on a five-thread pool. loadDrawable returns a hit from the first two
 * tiers directly and returns null when it queues a download. The download task fills the memory
 * map, starts a disk write through savePicture, and posts the result to mHandler, which hands it
 * to the caller's ImageCallback. getPicFromPath and savePicToSdcard build file names the same way,
 * so a saved thumbnail is found by the next disk lookup.
 */
package com.cytavo.official.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.cytavo.official.commons.CacheConfig;
import com.cytavo.official.protocol.BaseRequest;
import com.cytavo.official.protocol.NetworkException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThumbnailAsyncLoader {
    static final String TAG = ThumbnailAsyncLoader.class.getSimpleName();

    /**
     * Values are soft references, so the runtime may reclaim cached bitmaps under memory pressure;
     * a key can remain while its bitmap is gone. The synchronized wrapper matters because pool
     * threads write here while the caller's thread reads.
     */
    public Map<String, SoftReference<Bitmap>> mImageCache = Collections
            .synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

    /**
     * At most five downloads run at once; further tasks wait in the pool's queue.
     */
    public ExecutorService mPool = Executors.newFixedThreadPool(5);

    /**
     * 加载完异步线程图片后再显示到对应的ImageView上
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler is built without a looper argument, so it runs on the thread that
            // created this loader. Each message carries the bitmap in obj and the URL and callback
            // in its data Bundle, which is why ImageCallback extends Serializable.
            String imageUrl = msg.getData().getString("imageUrl");
            ImageCallback callback = (ImageCallback) msg.getData().getSerializable("callback");
            callback.imageLoaded((Bitmap) msg.obj, imageUrl);
        }
    };

    /**
     * 关闭线程池
     */
    public void shutdownThreadPool() {
        // shutdownNow interrupts running downloads and drops queued ones; afterwards loadDrawable
        // queues nothing, so a miss returns null and its callback is never called.
        mPool.shutdownNow();
    }

    /**
     * A true result does not mean the bitmap is still in memory, since its soft reference may have
     * been cleared.
     */
    public boolean isContainImage(String urlString) {
        return mImageCache.containsKey(urlString);
    }

    /**
     * 调用加载图片子线程
     * 
     * @param imageUrl
     * @param width
     * @param height
     * @param callback
     * @return
     */
    public Bitmap loadDrawable(final Context context, final String imageUrl,
            final String sourceImageUrl, final int width, final int height,
            final ImageCallback callback) {

        Bitmap drawable = null;
        // A present key with a null referent, either reclaimed or stored after a failed download,
        // falls through to the disk and network tiers.
        if (mImageCache.containsKey(imageUrl)) {
            drawable = mImageCache.get(imageUrl).get();
            if (drawable != null) {
                LogUtils.d(TAG, "get bitmap from cache");
                return drawable;
            }
        }

        if (Utility.isSDCardMounted()) {
            String path = CacheConfig.IMAGE_PATH;

            // The disk file is found by sourceImageUrl, while the memory entry below is keyed by
            // imageUrl.
            drawable = getPicFromPath(path, sourceImageUrl, width, height);
            if (drawable != null) {
                try {
                    mImageCache.put(imageUrl, new SoftReference<Bitmap>(drawable));
                } catch (Exception e) {
                    LogUtils.i(TAG, e.getMessage());
                }
                LogUtils.d(TAG, "get bitmap from SDCard");
                return drawable;

            }

        }

        // A null return means the result is pending: the callback later receives the bitmap, or
        // null if the download fails.
        if (!mPool.isShutdown()) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "get bitmap from net");
                    Bitmap drawable = getBitmapFromURL(imageUrl, sourceImageUrl, context, width,
                            height);
                    try {
                        // The entry is stored even when the download gave null; an
                        // OutOfMemoryError here is logged and the result is still posted.
                        mImageCache.put(imageUrl, new SoftReference<Bitmap>(drawable));
                    } catch (OutOfMemoryError e) {
                        LogUtils.i(TAG, e.getMessage());
                    }

                    Message message = mHandler.obtainMessage(0, drawable);
                    message.getData().putString("imageUrl", imageUrl);
                    message.getData().putSerializable("callback", callback);
                    mHandler.sendMessage(message);
                }
            };
            mPool.execute(task);
        }
        return null;
    }

    /**
     * 显示图标：已缓存时直接返回并显示，否则下载完成后显示到imageView
     */
    public Bitmap getAvatarIconBitmap(Context context, String imageUrl, final ImageView imageView) {
        // Width and height of 0 put "_0x0" in the disk file name, matching what the download saves
        // for the same URL. The view is set right away on a cache hit, or from the callback on the
        // handler's thread when the download succeeds.
        Bitmap bitmap = loadDrawable(context, imageUrl, imageUrl, 0, 0, new ImageCallback() {
            @Override
            public void imageLoaded(Bitmap imageDrawable, String url) {
                if (imageDrawable != null) {
                    imageView.setImageBitmap(imageDrawable);
                }
            }
        });
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        return bitmap;
    }

    /**
     * 根据文件路径以及图片url获取保存路径下的图片，以便在没有网络的时候进行显示
     * 
     * @param path
     * @param picName
     * @param width
     * @param height
     * @return
     */
    public Bitmap getPicFromPath(String path, String picName, int width, int height) {

        // Example: picName "a/b/pic.jpg" with 120 and 80 gives path + "/pic_120x80.jpg". Every dot
        // is replaced, so "pic.v2.jpg" becomes "pic_120x80.v2_120x80.jpg", and a name with no dot
        // gets no size suffix.
        String filePath = path
                + "/"
                + picName.substring(picName.lastIndexOf("/") + 1).replace(".",
                        "_" + width + "x" + height + ".");

        LogUtils.d(TAG, "filePath : " + filePath);

        Bitmap mBitmap = null;

        try {
            // decodeFile returns null for a missing or undecodable file, so to loadDrawable a
            // missing file and a failed decode look the same; OutOfMemoryError is also mapped to
            // null.
            mBitmap = BitmapFactory.decodeFile(filePath);
        } catch (OutOfMemoryError e) {
            mBitmap = null;
        }

        return mBitmap;
    }

    /**
     * 根据图片Url返回Bitmap
     * 
     * @param urlPath
     * @return
     */
    protected Bitmap getBitmapFromURL(String urlPath, String sourceImageUrl, Context context,
            int width, int height) {

        Bitmap bitmap = null;
        try {

            BaseRequest request = new BaseRequest(context);

            // A NetworkException gives null; if decoding yields null, savePicture returns early
            // and nothing is written.
            byte[] imageByte = request.get(urlPath);
            if (imageByte != null) {
                try {

                    bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
                    savePicture(bitmap, urlPath, sourceImageUrl, width, height);

                } catch (Exception e) {
                    LogUtils.i(TAG, e.getMessage());
                }
            }
        } catch (NetworkException e1) {
            bitmap = null;
            e1.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 保存图片
     * 
     * @param bitmap
     * @param imageUrl
     */
    public void savePicture(final Bitmap bitmap, final String imageUrl, final String sourceImageUrl,
            final int width, final int height) {
        // Writes only when there is a bitmap, a non-empty URL and mounted external storage. The
        // write runs on its own new thread, so the pool worker posts its result without waiting
        // for disk I/O.
        if (null == bitmap || null == imageUrl || "".equals(imageUrl)) {
            return;
        } else if (!Utility.isSDCardMounted()) {
            return;
        }

        Thread picSaveThread = new Thread(new Thread() {
            public void run() {
                savePicToSdcard(bitmap, sourceImageUrl, width, height);
            }
        });
        picSaveThread.start();
    }

    public static File savePicToSdcard(Bitmap bitmap, String picName, int width, int height) {

        String ImageNames = picName.substring(picName.lastIndexOf("/") + 1).replace(".",
                "_" + width + "x" + height + ".");

        String path = CacheConfig.IMAGE_PATH;

        File dir = new File(path);
        // mkdir creates only the last directory; if its parent is missing, the write below fails
        // and null is returned.
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(dir, ImageNames);

        LogUtils.e(TAG, "path : " + path + ", picName : " + ImageNames);

        // An existing file of the same name is replaced; any exception while writing makes the
        // method return null.
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            file = null;
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 异步加载的回调接口
     * 
     */
    public interface ImageCallback extends Serializable {
        /**
         * Called on the handler's thread with the bitmap, or null after a failed download, and the
         * imageUrl key.
         */
        public void imageLoaded(Bitmap imageDrawable, String imageUrl);
    }

}
