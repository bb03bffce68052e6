package com.zaltavia.utils;

import android.content.Context;

import java.io.File;

/**
 * The file that the scan camera writes its picture to.
 */
public class FileUtil {

    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
