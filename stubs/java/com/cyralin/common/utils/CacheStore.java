/*
 * Stand-in for the maker's companion library (com.cyralin.common), which can't be had:
 * CacheStore keeps objects, text and bytes in files under the app's files dir
 * (getFilesDir()/<folder>/<key> for objects and folder files, getFilesDir()/<name> otherwise).
 */
package com.cyralin.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class CacheStore {

    /** Serializes object to folder/key; false when it can't be written. */
    public static boolean saveObject(Context context, String folder, String key, Object object) {
        File file = new File(context.getFilesDir(), folder + File.separator + key);
        file.getParentFile().mkdirs();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    /** The object saved under folder/key, or null when there is none or it can't be read. */
    public static Object readObject(Context context, String folder, String key) {
        File file = new File(context.getFilesDir(), folder + File.separator + key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /** Deletes what is saved under folder/key. */
    public static boolean remove(Context context, String folder, String key) {
        return new File(context.getFilesDir(), folder + File.separator + key).delete();
    }

    /** Writes text to the file name. */
    public static boolean writeString(Context context, String name, String content) {
        return write(new File(context.getFilesDir(), name), content.getBytes(), true);
    }

    /** Writes text to the file folder/name. */
    public static boolean writeString(Context context, String folder, String name, String content) {
        return write(new File(context.getFilesDir(), folder + File.separator + name), content.getBytes(), true);
    }

    /** Writes bytes to the file name, keeping an existing file. */
    public static boolean writeFile(Context context, String name, byte[] bytes) {
        return writeFile(context, name, bytes, false);
    }

    /** Writes bytes to the file name; an existing file is replaced only when overwrite is true. */
    public static boolean writeFile(Context context, String name, byte[] bytes, boolean overwrite) {
        return write(new File(context.getFilesDir(), name), bytes, overwrite);
    }

    /** Copies the file at path to the file name. */
    public static boolean copyFile(Context context, String path, String name) throws Exception {
        InputStream in = new FileInputStream(path);
        try {
            byte[] bytes = new byte[(int) new File(path).length()];
            int off = 0;
            int n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) != -1) {
                off += n;
            }
            return write(new File(context.getFilesDir(), name), bytes, true);
        } finally {
            close(in);
        }
    }

    private static boolean write(File file, byte[] bytes, boolean overwrite) {
        if (file.exists() && !overwrite) {
            return false;
        }
        file.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(bytes);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignored) {
        }
    }
}
