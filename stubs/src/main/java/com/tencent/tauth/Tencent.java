package com.tencent.tauth;

/* Stand-in for the QQ Connect SDK (com.tencent.tauth, not served by any registry): only the privacy switch the app sets; QQ is never reached. */
public class Tencent {
    private static boolean permissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }
}
