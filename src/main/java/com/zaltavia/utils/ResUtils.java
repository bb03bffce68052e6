package com.zaltavia.utils;

import androidx.annotation.StringRes;

import com.zaltavia.utils.file.AssetUtils;

/**
 * App resources and assets without a Context at hand.
 */
public class ResUtils {

    public static String getString(@StringRes int id) {
        return Utils.getAppContext().getString(id);
    }

    /** Text of an asset file. */
    public static String getAssets(String fileName) {
        return AssetUtils.getJson(fileName);
    }
}
