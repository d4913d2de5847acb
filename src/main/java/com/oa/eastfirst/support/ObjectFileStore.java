/*
 * Serializes one object to a file and reads it back with Java object streams, at a path formed
 * from a directory and a file name. The userName argument is used directly as the directory path,
 * and the context is only checked for null in exists, so callers pass a full directory path.
 */
package com.oa.eastfirst.support;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectFileStore {

    /**
     * Creates missing directories and overwrites any existing file. It returns true only when the
     * write and flush succeed; every exception is printed and turned into false.
     */
    public static boolean saveObject(Context context, Serializable object, String userName, String infoKey) {
        boolean result = false;
        ObjectOutputStream objectOut = null;
        FileOutputStream fileOut = null;

        try {
            File data = new File(userName);
            if (!data.exists()) {
                data.mkdirs();
            }
            File file = new File(userName, infoKey);

            fileOut = new FileOutputStream(file);
            objectOut = new ObjectOutputStream(fileOut);
            objectOut.writeObject(object);
            objectOut.flush();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            try {
                // Closing the object stream also closes the file stream beneath it, so the second
                // close does nothing.
                if (objectOut != null) {
                    objectOut.close();
                }
                if (fileOut != null) {
                    fileOut.close();
                }
            } catch (Exception ioe) {
                ioe.printStackTrace();
            }
        }
        return result;
    }

    public static boolean exists(Context context, String userName, String infoKey) {
        return context != null &&
                new File(userName).exists() &&
                new File(userName, infoKey).exists();

    }

    /**
     * Returns null when the context is null, when the directory or file is absent, or when reading
     * fails.
     */
    public static Serializable loadObject(Context context, String userName, String infoKey) {
        Serializable result = null;
        ObjectInputStream objectIn = null;
        FileInputStream fileIn = null;

        if (!exists(context, userName, infoKey)) {
            return result;
        }
        File file = null;
        try {
            file = new File(userName, infoKey);
            fileIn = new FileInputStream(file);
            objectIn = new ObjectInputStream(fileIn);
            result = (Serializable) objectIn.readObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            // An InvalidClassException means the stored data no longer matches the current class,
            // so the file is deleted and the next load finds nothing instead of failing again.
            if (e instanceof InvalidClassException) {
                if (file != null) {
                    if(file.exists()){
                        file.delete();
                    }
                }
            }
        } finally {
            try {
                if (objectIn != null) {
                    objectIn.close();
                }
                if (fileIn != null) {
                    fileIn.close();
                }
            } catch (Exception ioe) {
                ioe.printStackTrace();
            }
        }
        return result;
    }
}
