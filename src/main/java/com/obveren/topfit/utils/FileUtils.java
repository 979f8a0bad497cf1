/*
 * Builds Files from paths relative to the external storage root, creates folders there, and reads
 * a whole file into memory.
 */
package com.obveren.topfit.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Files under the external storage directory; paths given here are relative to it.
 */
public class FileUtils {

    /**
     * Read once, when the class loads; relative paths are appended with no separator, so callers
     * pass a leading "/".
     */
    public static String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static File getFile(String path) {
        return new File(sdCardPath + path);
    }

    public static boolean creatDirection(String dir) {
        File file = new File(sdCardPath + dir);
        // True when anything already exists at the path, even a plain file, or when mkdirs created
        // it.
        return file.exists() || file.mkdirs();
    }

    /**
     * The whole file, or null when it cannot be read.
     */
    public static byte[] getByteArrayFromFile(String absolutePath) {
        try {
            FileInputStream in = new FileInputStream(absolutePath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
