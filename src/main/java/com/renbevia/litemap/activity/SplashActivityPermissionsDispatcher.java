/*
 * Guards SplashActivity.needPermission behind seven runtime permissions.
 * needPermissionWithPermissionCheck calls it at once when all seven are held, and otherwise
 * requests them with code 0. The activity must pass its permission result to
 * onRequestPermissionsResult, which calls needPermission on a full grant, onNeverAskAgain when no
 * rationale may be shown, and onPermissionDenied otherwise.
 */
package com.renbevia.litemap.activity;

import android.support.v4.app.ActivityCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import permissions.dispatcher.PermissionUtils;

public final class SplashActivityPermissionsDispatcher {

    /**
     * onRequestPermissionsResult acts only on this code and ignores any other.
     */
    private static final int REQUEST_NEEDPERMISSION = 0;

    /**
     * The same array is used to check, to request and to test for a rationale, so a permission
     * added here is covered by all three.
     */
    private static final String[] PERMISSION_NEEDPERMISSION = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.SEND_SMS", "android.permission.READ_SMS", "android.permission.READ_PHONE_STATE"};

    private SplashActivityPermissionsDispatcher() {
    }

    static void needPermissionWithPermissionCheck(SplashActivity target) {
        if (PatchProxy.proxy(new Object[]{target}, null, changeQuickRedirect, true, 95,
                new Class[]{SplashActivity.class}, void.class).isSupported) {
            return;
        }
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDPERMISSION)) {
            target.needPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDPERMISSION, REQUEST_NEEDPERMISSION);
        }
    }

    static void onRequestPermissionsResult(SplashActivity target, int requestCode, int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{target, new Integer(requestCode), grantResults}, null, changeQuickRedirect, true, 96,
                new Class[]{SplashActivity.class, int.class, int[].class}, void.class).isSupported) {
            return;
        }
        switch (requestCode) {
            case REQUEST_NEEDPERMISSION:
                // Passes only when every result is granted; a single denial sends control to the
                // branches below.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needPermission();
                }
                else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDPERMISSION)) {
                    target.onNeverAskAgain();
                } else {
                    target.onPermissionDenied();
                }
                break;
            default:
                break;
        }
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
