/*
 * Asks for fine location and external storage read/write permissions through RxPermissions and
 * shows a warning toast when the result is a denial. request emits one boolean that is true only
 * when all three are granted, so a single refusal triggers the toast.
 */
package com.zaltavia.utils;

import android.Manifest;
import android.annotation.SuppressLint;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class PermissionCheckUtil {

    /**
     * The Disposable returned by subscribe is not kept, which is the lint warning this annotation
     * silences.
     */
    @SuppressLint("CheckResult")
    public static void check(FragmentActivity activity) {
        new RxPermissions(activity)
                .request(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                    if (!aBoolean) {
                        ToastUtil.showToast("缺少定位权限、存储权限，这会导致地图、导航、拍照等部分功能无法使用");
                    }
                });
    }

}
