/*
 * Reads text assets, creates directories and copies files, all streaming through one 4 KB buffer
 * loop and closing streams quietly in finally blocks; failures come back as an empty string or
 * false rather than as exceptions.
 */
package com.cytavo.official.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写
 */
public class FileUtils {

    /**
     * 读取assets下的文本文件，读取失败时返回空串
     */
    public static String readAssetAsString(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            // Bytes are decoded as UTF-8 only after the whole asset is buffered, so multi-byte
            // characters are never split across reads.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * 创建目录（含上级目录），目录已存在或创建成功时返回true
     */
    public static boolean makeDirs(String path) {
        File dir = new File(path);
        // isDirectory is checked first because mkdirs returns false when the directory already
        // exists.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean copyFile(String from, String to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File target = new File(to);
            // The target's parent directory is created before the output stream opens; if that
            // fails, opening the stream throws IOException and the method returns false.
            makeDirs(target.getParent());
            in = new FileInputStream(from);
            out = new FileOutputStream(target);
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 at end of stream; only the n bytes actually read are written.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
