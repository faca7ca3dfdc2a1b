/*
 * A process-wide holder of device facts and a set of static Android helpers. The first call to
 * initInstance runs the private constructor. The constructor fills the public static fields from
 * the given Context: smallest screen side, density, files and cache directories, SDK version,
 * large-screen flag and API level. Until that call these statics keep their defaults of 0, null or
 * false. The other methods read screen metrics, network state and storage, trigger garbage
 * collection, or detach listeners and drawables from views and popups so they can be released.
 */
package com.cytavo.official;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cytavo.official.util.TextUtil;

import java.io.File;

/**
 * 应用程序运行环境，包含环境相关各种属性
 * 
 * 
 */
public class Environment {

    /** debug开关 */
    public static final boolean DEBUG = false;

    /** 包名 */
    public static final String CYTAVO_OFFICIAL_PACKAGE_NAME = "com.cytavo.offical";

    // ////////////////////////////////////////////////////////////////////////////
    // system
    // ////////////////////////////////////////////////////////////////////////////

    /** 屏幕宽高中较小的像素值 */
    public static int FRACTION_BASE;

    /**
     * Set once by initInstance and never reset, so every later call returns this first instance.
     */
    private static Environment gEnvironment;

    public static String CYTAVO_OFFICIAL_CACHE_DIR = null;
    public static String FILES_DIR = null;

    public static int SDK_VERSION;

    public static double DEVICE_SCREEN_SIZE;


    /** 像素密度 */
    public static float FRACTION_BASE_DENSITY;
    /** 固定分辨率标志符  */
    public static final String RESOLUTION_SEPRATOR = "x";

    /**
     * Threshold in bytes for collectGarbage: a pass that frees less than this ends the loop.
     */
    private static final int GC_LEAST_SIZE = 1024;

    /**
     * collectGarbage loops with i from 0 through this value inclusive, so a value of 3 allows up
     * to four passes.
     */
    private static final int GC_TIMES = 3;

    /** We have large screen */
    public static boolean LARGE_SCREEN_MODE_ENABLE = false;

    /** 临时文件目录 */
    public static String CYTAVO_OFFICIAL_TEMP_DIR = null;
    /** 安装包临时目录 */
    public static String APK_FILE_PATH = null;

    public static String MESSAGE_FILE_PATH = null;

    public static int API_LEVEL;

    /**
     * Synchronized so that concurrent first calls build only one instance. Later calls ignore
     * their context, so the static values reflect the first context's display at that moment and
     * are not refreshed on rotation or configuration change.
     */
    public synchronized static Environment initInstance(Context context) {
        if (gEnvironment == null) {
            gEnvironment = new Environment(context);
        }
        return gEnvironment;
    }


    private Environment(Context context) {
        // 手机密度
        FRACTION_BASE = getFractionBase(context);
        FRACTION_BASE_DENSITY = getFractionBaseDensity(context);

        // Must run before the next line, because the cache path is built by appending
        // "/cytavo_official/" to this absolute files directory.
        FILES_DIR = context.getFilesDir().getAbsolutePath();

        CYTAVO_OFFICIAL_CACHE_DIR = FILES_DIR + "/cytavo_official/";

        // 版本号
        SDK_VERSION = getSdkVersion();

        // Computed independently from the display metrics, so it does not depend on FRACTION_BASE
        // having been set first.
        LARGE_SCREEN_MODE_ENABLE = getDeviceMode(context);

        API_LEVEL = getAPILevel();

    }


    /**
     * 获取随机数，返回用户时间戳
     */
    public static String getRandomID() {
        // Yields 0 to 9999 with no zero padding, so the result length varies; for example a time
        // of 1000 ms and a count of 42 give "100042".
        int count = (int) (Math.random() * (10000));
        return String.valueOf(System.currentTimeMillis()) + String.valueOf(count);
    }

    /**
     * 获取系统分辨率
     */
    public static String getSysResolution(Context context) {
        StringBuilder buf = new StringBuilder();
        Configuration conf = context.getResources().getConfiguration();
        DisplayMetrics disMetrics = context.getResources().getDisplayMetrics();
        // In landscape the two dimensions are swapped, so the result is always short side first.
        // For example, metrics of width 1920 and height 1080 in landscape give "1080x1920".
        if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            buf.append(Integer.toString(disMetrics.heightPixels)).append(RESOLUTION_SEPRATOR)
                    .append(Integer.toString(disMetrics.widthPixels));
        } else {
            buf.append(Integer.toString(disMetrics.widthPixels)).append(RESOLUTION_SEPRATOR)
                    .append(Integer.toString(disMetrics.heightPixels));
        }

        return buf.toString();
    }

    /**
     * 宽高比不超过1.5且宽度不超过640像素的低分辨率屏幕
     */
    public static boolean isScreenLow(Context context) {
        Configuration conf = context.getResources().getConfiguration();
        DisplayMetrics disMetrics = context.getResources().getDisplayMetrics();
        // Height over width in the current orientation. For example, 800/480 is about 1.67, which
        // is not low, while 720/480 is exactly 1.5 and, with width 480, counts as low. In
        // landscape the ratio is below 1, so only the width test decides.
        float rate = (float) disMetrics.heightPixels / disMetrics.widthPixels;
        if (rate <= 1.5f && disMetrics.widthPixels <= 640) {
            return true;
        }

        return false;
    }

    /**
     * 获取手机内部存储可用空间
     */
    public static long getAvailableInternalMemorySize() {
        File path = android.os.Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Both getters are widened to long before multiplying, so the byte count does not overflow
        // int on large partitions.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    public static int dip2px(Context context, float dpValue, boolean isLimit) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // With isLimit set and density above 2, the scale is capped at 2; for example 10 dp at
        // density 3 gives 20 px instead of 30. Adding 0.5 rounds positive values to the nearest
        // pixel.
        if (scale > 2f && isLimit)
            return (int) (dpValue * 2f + 0.5f);

        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // Checks every network the system reports, not only the active one, and returns true
            // as soon as any of them is CONNECTED.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void collectGarbageOnce() {
        Runtime s_runtime = Runtime.getRuntime();
        s_runtime.gc();
    }

    /**
     * 判断sdcard是否可用
     */
    public static boolean isCanUseSdCard() {
        boolean flag = false;
        try {
            // True only for the MEDIA_MOUNTED state, so read-only or unmounted storage gives
            // false. Any exception is printed and also yields false.
            return android.os.Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 判断wifi网络可用
     */
    public static boolean isWifiNetworkAvailable(Context ctx) {
        boolean blReturn = false;

        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            // Only the active network is examined, so a connected Wi-Fi that is not the active
            // network still gives false.
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null && NetworkInfo.State.CONNECTED.equals(ni.getState())
                    && ni.getType() == ConnectivityManager.TYPE_WIFI) {
                blReturn = true;
            }
        }
        return blReturn;
    }

    /**
     * 判断mobile网络可用
     */
    public static boolean isMobileNetworkAvailable(Context ctx) {
        boolean blReturn = false;

        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            // Same test as the Wi-Fi check, but for the active network being of mobile type.
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null && NetworkInfo.State.CONNECTED.equals(ni.getState())
                    && ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                blReturn = true;
            }
        }
        return blReturn;
    }

    public static int getFractionBase(Context context) {
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;

        // The smaller of height and width, so the value is the same in portrait and landscape.
        return (heightPixels <= widthPixels) ? heightPixels : widthPixels;
    }

    public static float getFractionBaseDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getPhysicalWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;

        // Width in density-independent pixels, truncated; for example 1080 px at density 3.0 gives
        // 360.
        return (int) (widthPixels / dm.density);
    }

    public static boolean getDeviceMode(Context context) {
        // The smallest side in dp decides large-screen mode. For example, 1200 px at density 2.0
        // gives 600, which is at least 550 and so true; 1080 px at density 3.0 gives 360, which is
        // false.
        int size = (int) (getFractionBase(context) / getFractionBaseDensity(context));
        if (size >= 550) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取设备高
     */
    public static int getFractionHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;

    }

    private static int getSdkVersion() {
        int sdk = 1;
        try {
            // Reads the string form of the SDK level and parses it through TextUtil.parseInt. If a
            // NumberFormatException is thrown, the version falls back to 1.
            String tempStr = Build.VERSION.SDK;
            sdk = TextUtil.parseInt(tempStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            sdk = 1;
        }
        return sdk;
    }

    private static int getAPILevel() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * 强制回收冗余内存
     */
    public static void collectGarbage() {
        Runtime s_runtime = Runtime.getRuntime();

        // Each pass measures used heap before and after a gc request. The loop stops as soon as a
        // pass frees less than GC_LEAST_SIZE; for example, if the first pass frees 500 bytes, only
        // one gc is requested.
        for (int i = 0; i <= GC_TIMES; i++) {
            long total1 = s_runtime.totalMemory() - s_runtime.freeMemory();
            s_runtime.gc();
            long total2 = s_runtime.totalMemory() - s_runtime.freeMemory();
            if (total1 - total2 < GC_LEAST_SIZE) {
                break;
            }
        }
    }

    /**
     * Tears down the content view tree first, then clears the background's callback so the
     * drawable no longer points back at the popup.
     */
    public static void unbindPopupWindowAndRecyle(PopupWindow pw) {
        if (pw != null) {
            if (pw.getContentView() != null) {
                unbindDrawablesAndRecyle(pw.getContentView());
            }
            if (pw.getBackground() != null) {
                pw.getBackground().setCallback(null);
                pw.setBackgroundDrawable(null);
            }
        }
    }

    public static void unbindDrawablesAndRecyle(View mRoot) {
        if (mRoot != null) {
            // Each listener reset has its own try, so a failure on one does not skip the rest.
            try {

                mRoot.setOnClickListener(null);
            } catch (Throwable e) {
            }
            try {
                mRoot.setOnCreateContextMenuListener(null);
            } catch (Throwable e) {
            }
            try {
                mRoot.setOnFocusChangeListener(null);
            } catch (Throwable e) {
            }
            try {
                mRoot.setOnKeyListener(null);
            } catch (Throwable e) {
            }
            try {
                mRoot.setOnLongClickListener(null);
            } catch (Throwable e) {
            }
            try {
                mRoot.setOnClickListener(null);
            } catch (Throwable e) {
            }
            try {
                mRoot.setOnTouchListener(null);
            } catch (Throwable e) {
            }
            mRoot.destroyDrawingCache();

            // Clearing the drawable's callback before detaching it leaves the drawable with no
            // reference back to this view.
            if (mRoot.getBackground() != null) {
                mRoot.getBackground().setCallback(null);
                mRoot.setBackgroundDrawable(null);

            }
            if (mRoot instanceof ImageView) {
                ImageView mImg = (ImageView) mRoot;
                Drawable mImgDrawable = mImg.getDrawable();
                if (mImgDrawable != null) {
                    mImgDrawable.setCallback(null);
                }
                mImg.setImageDrawable(null);
                mImg.setImageBitmap(null);
            }

            if (mRoot instanceof WebView) {
                WebView mWebView = (WebView) mRoot;
                mWebView.stopLoading();
                // After destroy the WebView cannot be used again, so this teardown is only for
                // views that are being discarded.
                mWebView.destroy();
            }

            // ImageButton is a subclass of ImageView, so for an ImageButton this block repeats the
            // ImageView step above.
            if (mRoot instanceof ImageButton) {
                ImageButton btn = (ImageButton) mRoot;
                Drawable mImgDrawable = btn.getDrawable();
                if (mImgDrawable != null) {
                    mImgDrawable.setCallback(null);
                }
                btn.setImageDrawable(null);
                btn.setImageBitmap(null);
            }
            if (mRoot instanceof ListView) {
                ListView mViewParent = ((ListView) mRoot);
                try {
                    mViewParent.setAdapter(null);
                } catch (Throwable e) {
                }
                try {
                    mViewParent.setOnScrollListener(null);
                } catch (Throwable e) {
                }
                try {
                    mViewParent.setOnItemClickListener(null);
                } catch (Throwable e) {
                }
                try {
                    mViewParent.setOnItemLongClickListener(null);
                } catch (Throwable e) {
                }
                try {
                    mViewParent.setOnItemSelectedListener(null);
                } catch (Throwable e) {
                }

            }
            // ListView is also a ViewGroup, so its current children are processed here after its
            // adapter and listeners are cleared. Children are visited before removeAllViews, since
            // after removal there would be nothing left to walk. Recursion depth equals the depth
            // of the view tree.
            if (mRoot instanceof ViewGroup) {

                for (int i = 0; i < ((ViewGroup) mRoot).getChildCount(); i++) {
                    unbindDrawablesAndRecyle(((ViewGroup) mRoot).getChildAt(i));
                }
                try {

                    ((ViewGroup) mRoot).removeAllViews();
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * Only a BitmapDrawable whose bitmap exists and is not yet recycled is affected; null and
     * other drawable types do nothing. The bitmap must not be drawn after this call.
     */
    public static void recycleDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap btp = ((BitmapDrawable) drawable).getBitmap();
            if (btp != null && !btp.isRecycled()) {
                btp.recycle();
            }
        }
    }

}
