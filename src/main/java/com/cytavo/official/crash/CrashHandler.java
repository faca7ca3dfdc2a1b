/*
 * Catches uncaught exceptions for the whole process, writes each stack trace to a text file in a
 * crashlog directory on external storage, and then ends the process. install or init must run
 * first: init remembers the previous default handler and puts this one in its place. On a crash,
 * uncaughtException either passes the exception straight to that previous handler (when
 * ApiUrls.initialized is false and one exists) or saves the log and calls killAfterDelay.
 * killAfterDelay hands off to the previous handler or kills the process. The static writeCrashLog,
 * saveCrashLog and report methods can also be called directly to log caught exceptions.
 */
package com.cytavo.official.crash;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.DateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 这个类实现从未被处理的异常力捕获程序，可在Application中初始化设置<br>
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录日志<br>
 * 在本地
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashUtil";

    private static final String FILE_SUFFIX = ".txt";
    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;

    private Context context;

    /**
     * 日志文件最大值
     */
    public static final int MAX_LOG_SIZE = 100;
    /**
     * 最多保存文件个数
     */
    public static final int MAX_LOG_COUNT = 20;

    private CrashHandler() {
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if(!ApiUrls.initialized){
            if(defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }else{
                handleException(thread,ex);
            }
        }else{
            handleException(thread,ex);
        }
    }

    /**
     * 初始化,注册Context对象, 获取系统默认的UncaughtException处理器, 设置该CrashHandler为程序的默认处理器
     */
    public void init(Context ctx) {
        context = ctx;
        // The previous handler must be read before this instance replaces it, otherwise delegating
        // to it would call back into this same handler.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 自定义错误处理,收集错误信息并保存到本地.
     *
     * @return 总是返回true.
     */
    private boolean handleException(Thread thread, Throwable ex) {
        // A null exception returns at once, so nothing is saved and no shutdown is scheduled.
        if (ex == null) {
            return true;
        }
        saveCrashLog(ex);
        String msg = ex.getLocalizedMessage();

        // A crash on the main thread has already unwound out of its looper, so Looper.loop()
        // restarts it here; without this the runnable posted to the main looper would never run.
        // On other threads the main looper is still running, so posting is enough.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            killAfterDelay(thread, msg, ex);
            Looper.loop();
        } else {
            killAfterDelay(thread, msg, ex);
        }


        return true;
    }


    /**
     * Whichever thread crashed, the final step runs on the main thread 100 ms after being posted.
     */
    void killAfterDelay(final Thread thread, String msg, final Throwable ex) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (defaultHandler != null) {
                    CrashHandler.this.defaultHandler.uncaughtException(thread, ex);
                } else {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }

            }
        }, 100);
    }

    /**
     * 拿到异常栈，写入到 外部存储/jobapp/crashlog/crash-TAG.txt（TAG为空时用时间戳） 返回文件名
     */
    public static String writeCrashLog(Throwable ex, String post, String TAG) {
        // Log layout: an exceptionTime line, the stack trace of ex, then the trace of each cause
        // in the chain, and finally post on its own line if it is non-empty.
        final String info = "exceptionTime:" + DateUtil.getDateHms(System.currentTimeMillis()) + "\n";
        String result = info;
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        result += writer.toString();

        printWriter.close();
        if (!TextUtils.isEmpty(post)) {
            result += "\n" + post;
        }
        // Creates the directory tree on first use; the mkdirs result is not checked, so a failure
        // here shows up later as an exception from createNewFile and a null return.
        File theCrashLogDir = new File(Environment.getExternalStorageDirectory() + "/jobapp/crashlog/");
        if (!theCrashLogDir.exists()) {
            theCrashLogDir.mkdirs();
        }

        FileOutputStream stream = null;
        try {
            long timestamp = System.currentTimeMillis();
            String fileName;
            // Without a TAG the name changes every millisecond, e.g. crash-123456.txt; with TAG
            // "login" it is always crash-login.txt, and the delete below makes each new log with
            // that TAG replace the last one.
            if (TextUtils.isEmpty(TAG)) {
                fileName = "crash-" + timestamp + FILE_SUFFIX;
            } else {
                fileName = "crash-" + TAG + FILE_SUFFIX;
            }
            File theCrashLog = new File(Environment.getExternalStorageDirectory()
                    + "/jobapp/crashlog/"+fileName);
            if (theCrashLog.exists()) {
                theCrashLog.delete();
            }
            theCrashLog.createNewFile();

            stream = new FileOutputStream(theCrashLog);

            // The text is encoded with the platform default charset.
            stream.write(result.toString().getBytes());
            stream.flush();

            // Returns just the file name, not the full path; any exception while writing is
            // printed and the method falls through to return null.
            return fileName;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * 拿到异常栈，写入到 外部存储/jobapp/crashlog/crash-时间戳.txt
     */
    public static String saveCrashLog(Throwable ex) {
        // Always uses the timestamp name, so every call writes a separate file.
        return writeCrashLog(ex, null, null);
    }

    /**
     * 拿到异常栈并附加post，写入到 外部存储/jobapp/crashlog/crash-时间戳.txt
     */
    public static String saveCrashLog(Throwable ex, String post) {
        return writeCrashLog(ex, post, null);
    }

    /**
     * 上报被捕获的异常：写入本地崩溃日志
     */
    public static void report(Throwable ex) {
        // A null exception is ignored instead of being written.
        if (ex != null) {
            saveCrashLog(ex);
        }
    }

    /**
     * 安装为程序默认的未捕获异常处理器
     */
    public static void install(Application app) {
        // Each call creates a new instance that wraps whatever handler is default at that moment,
        // including one set by an earlier install.
        CrashHandler crashHandler = new CrashHandler();
        crashHandler.init(app);
        boolean initialized = ApiUrls.initialized;
    }


    /**
     * 重命名一下crash log，相当于隐藏了
     */
    private static void renameCrashLogs(File theCrashLogDir) {
        // Prefixing '~' means renamed files no longer start with "crash-", so a second call leaves
        // them alone; e.g. crash-123.txt becomes ~crash-123.txt in the same directory.
        File[] logs = theCrashLogDir.listFiles();
        for (File fileLog : logs) {
            if (fileLog.getName().startsWith("crash-")) {
                fileLog.renameTo(new File(fileLog.getParent() + "/~" + fileLog.getName()));
            }
        }
    }
}
