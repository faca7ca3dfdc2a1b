/*
 * General helpers shared across the app: device and version fields, external-storage checks,
 * recursive size and deletion of directories, size and time formatting, HTML cleanup, network type
 * detection, dip/pixel conversion and grayscale conversion of a bitmap. All methods are static
 * except formateHtml, which is reached through the lazily created singleton from getInstance.
 * Beyond that singleton, the only shared state is the public static fields, which this class
 * initializes but never assigns afterwards.
 */
package com.cytavo.official.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.cytavo.official.bean.User;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 常用工具类
 */

public class Utility {

    /**
     * These start as null, 0 or fixed version strings; nothing in this class assigns them
     * afterwards.
     */
    public static String DEVICE = null;// 设备串码
    public static String DEVICEID = null;// 手机串码
    public static String VERSIONNAME = "3.1";// 版本名
    public static String softVersion = "3.1";// 软件版本
    public static int VERSIONCODE = 0;// 版本号
    public static int systemWidth = 0;// 手机宽
    public static int systemHeight = 0;// 手机高
    public static String CHANNEL = null;// 来源

    static Utility instance = null;
    public static User userinfor = null;// 个人信息
    private static final String ERROR_TIME = "2145888000000";

    /**
     * synchronized keeps two threads from each creating an instance on the first call.
     */
    public static synchronized Utility getInstance() {
        if (instance == null) {
            instance = new Utility();
        }
        return instance;
    }

    /**
     * 判断SDcard是否可用
     */
    public static boolean isSDCardMounted() {
        // Any exception from the storage query is treated as not mounted.
        boolean mounted = false;
        try {
            /* 判斷是否已插SDCard */
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                mounted = true;
            }

        } catch (Exception e) {
            mounted = false;
        }
        return mounted;
    }

    /**
     * 取得文件或文件夹的大小
     * 
     * @param f
     * @return
     * @throws Exception
     */
    public static long getFileSize(File f) throws Exception {
        long size = 0;
        if (!f.exists()) {

        }
        // For a plain file or a missing path, listFiles returns null and the result is 0; only
        // files inside a directory, at any depth, are summed.
        File flist[] = f.listFiles();
        if (flist != null) {
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getFileSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        }
        return size;
    }

    /**
     * 转换文件大小为MB或KB
     * 
     * @param fileS
     * @return
     */
    public static String setFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("###.##");

        // Sizes under 1 MiB are shown in KB, others in "M", with up to two decimals: 1,536 bytes
        // gives "1.5KB" and 3,145,728 gives "3M".
        float filesize = fileS / 1048576f;
        String fileSizeString = "";
        if (filesize < 1) {
            filesize = fileS / 1024f;
            fileSizeString = df.format((double) filesize) + "KB";
        } else {
            fileSizeString = df.format((double) filesize) + "M";
        }
        return fileSizeString;
    }

    /**
     * 转换文件大小为KB
     * 
     * @param fileS
     * @return
     */
    public static String setFileSizeK(long fileS) {
        DecimalFormat df = new DecimalFormat("###.##");
        float filesize = fileS / 1048576f;
        // The value is always shown in KB: 2,048 bytes gives "2KB".
        filesize = fileS / 1024f;
        return df.format((double) filesize) + "KB";
    }

    public static boolean delSDFile(File f) {
        boolean del = false;
        try {
            if (f.exists()) {
                // Only files are deleted; f and every subdirectory stay in place, their files
                // removed. If f is an existing plain file, listFiles returns null and the
                // resulting exception makes this return false. The result does not reflect whether
                // each delete succeeded.
                File flist[] = f.listFiles();
                for (int i = 0; i < flist.length; i++) {
                    if (flist[i].isDirectory()) {
                        delSDFile(flist[i]);
                    } else {
                        flist[i].delete();
                    }
                }
            }
            del = true;
        } catch (Exception e) {
            del = false;
        }
        return del;
    }

    public static boolean delSDFile(File f, String path) {
        boolean del = false;
        try {
            if (f.exists()) {
                File flist[] = f.listFiles();
                for (int i = 0; i < flist.length; i++) {
                    if (flist[i].isDirectory()) {
                        delSDFile(flist[i], path);
                    } else if (!flist[i].getAbsolutePath().equals(path)) {
                        flist[i].delete();
                    }

                }
            }
            del = true;
        } catch (Exception e) {
            del = false;
        }
        return del;
    }

    /**
     * 转换 Long类型的 Millisecond 为 MM-dd hh:mm:ss 格式
     * 
     * @param millisecond
     * @return String
     */
    public static String getDateTimeByMillisecond(String millisecond) {

        if (millisecond == null) {
            return "";
        }
        // The string must hold a decimal long, or Long.valueOf throws NumberFormatException. The
        // hh pattern gives a 12-hour clock with no AM/PM marker.
        Date date = new Date(Long.valueOf(millisecond));

        SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");

        return format.format(date);
    }

    /**
     * @Description:对时间进行转换
     * @param time
     * @param pattern
     * @return
     */
    public static String parseTime(long time, String pattern) {
        String date;
        // time is compared as decimal text with ERROR_TIME; a match returns a fixed placeholder
        // instead of a formatted date.
        if (String.valueOf(time).equals(ERROR_TIME)) {
            date = "\ufffd\ufffd";
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            return sdf.format(calendar.getTime());
        }

        return date;

    }

    /**
     * 格式化文本信息，在HTML中的SPAN标签中的STYLE元素导致文章跟帖页面显示的字体大小不能遵循手机设置的文本约束，删除span标签中的style元素
     * 
     * @param text
     * @return
     */

    public String formateHtml(String text) {
        // replace span
        if (text != null && text.length() > 0) {
            // Order matters, since later patterns expect the "<br/>" and bare "<span>" forms made
            // earlier. Runs of two or more br tags collapse to exactly two; a span with a quoted
            // style attribute becomes "<span>" when the rest of its tag has none of the characters
            // i, d or =; "h1>" through "h9>" become "span>", turning heading tags into spans. null
            // or empty input is returned unchanged.
            text = text.replaceAll("&nbsp;", "");// 空格
            text = text.replaceAll("<span[^>]*?><\\/span>", "");// 删除空span
            text = text.replaceAll("(<br[^>]*?/>){2,}", "<br/><br/>");// 删除过多的换行
            text = text.replaceAll("<o:p>|<\\/o:p>|<b>", "");// 删除转义标签
            text = text.replaceAll("<span[^>]*?style=[\"'][^\"']*?[\"'][^id=]*?>", "<span>");
            text = text.replaceAll("<span><br/></span>", "");
            text = text.replaceAll("</script><br/><span>", "</script><span>");
            text = text.replaceAll("<br/><br/><span></span><br/><br/>", "<br/><span></span><br/>");
            text = text.replaceAll("h[1-9]>", "span>");
            return text;
        }
        return text;
    }

    /**
     * 判断是否有网络连接,以及网络连接的类型
     * 
     * @param context
     * @return 1：WIFI连接，2：其他网络连接，3：当前没有网络
     */
    public static int isWIFIConnection(Context context) {
        ConnectivityManager cManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cManager.getActiveNetworkInfo();

        // A WIFI network that is connecting but not yet connected is reported as 2.
        if (info != null && info.isAvailable() && info.isConnectedOrConnecting()) {
            String name = info.getTypeName();

            if ("WIFI".equalsIgnoreCase(name) && info.isConnected()) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return 3;
        }

    }

    /**
     * 四舍五入的方法 ：将DIP单位转換成PX
     * 
     * @param context
     * @param dipValue
     * @return
     */
    public static int convertDipOrPx(Context context, int dipValue) {
        float scaleValue = context.getResources().getDisplayMetrics().density;
        // Rounds half away from zero: at density 1.5, 3 dip gives 4.5 + 0.5 = 5 px, and -3 dip
        // gives -5 px.
        return (int) (scaleValue * dipValue + (dipValue >= 0 ? 1 : -1) * 0.5F);
    }

    /**
     * 四舍五入的方法 ：将PX转换成dip
     * 
     * @param context
     * @param pxValue
     * @return
     */
    public static int convertPxOrDip(Context context, int pxValue) {
        float scaleValue = context.getResources().getDisplayMetrics().density;
        // At density 1.5, 5 px gives 3.33 + 0.5, truncated to 3 dip.
        return (int) (pxValue / scaleValue + (pxValue >= 0 ? 1 : -1) * 0.5F);
    }

    /**
     * 将图片转换为灰度图
     * 
     * @param bmSrc
     * @return
     */
    public static Bitmap bitmap2Gray(Bitmap bmSrc) {
        Bitmap bmpGray = null;

        int height = bmSrc.getHeight();
        int width = bmSrc.getWidth();

        // RGB_565 has no alpha channel, so the gray copy is opaque; bmSrc is only read and drawn,
        // not changed.
        bmpGray = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmpGray);
        Paint paint = new Paint();

        // 饱和度为0的色彩矩阵
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);

        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        canvas.drawBitmap(bmSrc, 0, 0, paint);

        return bmpGray;
    }

}
