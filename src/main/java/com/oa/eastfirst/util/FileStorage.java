/*
 * Keeps offline content as files in the "offline" folder of the app's external files directory,
 * with a named subfolder beneath it. Every save or read first resolves the folder through getDir,
 * which creates it on demand and yields null when external storage is unavailable. Each public
 * method then fails quietly, returning false or null instead of throwing. Raw bytes and
 * Java-serialized lists are written whole, readObject reads back what saveNewsList wrote, and
 * deleteDir removes a folder tree depth first.
 */
package com.oa.eastfirst.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * 离线内容的存储: getExternalFilesDir("offline")/<dir>/<name>
 */
public class FileStorage {

    /**
     * Returns null when getExternalFilesDir does; the mkdirs result is not checked, so a folder
     * that could not be created is still returned and the later open fails inside the caller's
     * try.
     */
    private static File getDir(Context context, String dir) {
        File root = context.getExternalFilesDir("offline");
        if (root == null) {
            return null;
        }
        File d = new File(root, dir);
        if (!d.exists()) {
            d.mkdirs();
        }
        return d;
    }

    /** 保存文件内容 */
    public static boolean saveFile(Context context, String dir, String name, byte[] data) {
        File d = getDir(context, dir);
        if (d == null || data == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            // Opening the stream replaces any existing file of that name, so a save is a full
            // overwrite, never an append.
            out = new FileOutputStream(new File(d, name));
            out.write(data);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            StreamUtil.close(out);
        }
    }

    /** 保存新闻列表对象 */
    public static boolean saveNewsList(Context context, List<?> list, String dir, String name) {
        File d = getDir(context, dir);
        if (d == null) {
            return false;
        }
        ObjectOutputStream out = null;
        FileOutputStream fileOut = null;
        try {
            fileOut = new FileOutputStream(new File(d, name));
            out = new ObjectOutputStream(fileOut);
            // The list and every element must be Serializable; otherwise writeObject throws and
            // the method returns false.
            out.writeObject(list);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // The object stream is closed before the file stream it wraps; closing the outer one
            // already closes the inner, and the second close does nothing more.
            StreamUtil.close(out);
            StreamUtil.close(fileOut);
        }
    }

    /** 读保存的对象, 没有或读失败时为 null */
    public static Object readObject(Context context, String dir, String name) {
        File d = getDir(context, dir);
        if (d == null) {
            return null;
        }
        File file = new File(d, name);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        FileInputStream fileIn = null;
        try {
            fileIn = new FileInputStream(file);
            in = new ObjectInputStream(fileIn);
            // The caller must cast the result; a file written by saveNewsList comes back as the
            // list it stored.
            return in.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            StreamUtil.close(in);
            StreamUtil.close(fileIn);
        }
    }

    /** 删除目录及其内容 */
    public static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Recursion empties subfolders first, because File.delete refuses a directory that
                // still has entries.
                if (f.isDirectory()) {
                    deleteDir(f);
                } else {
                    f.delete();
                }
            }
        }
        // The folder itself is removed last, once its entries are gone.
        dir.delete();
    }
}
