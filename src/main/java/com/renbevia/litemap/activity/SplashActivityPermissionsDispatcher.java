package com.renbevia.litemap.activity;

import android.support.v4.app.ActivityCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import permissions.dispatcher.PermissionUtils;

public final class SplashActivityPermissionsDispatcher {

    private static final int REQUEST_NEEDPERSISSION = 0;

    private static final String[] PERMISSION_NEEDPERSISSION = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.SEND_SMS", "android.permission.READ_SMS", "android.permission.READ_PHONE_STATE"};

    private SplashActivityPermissionsDispatcher() {
    }

   static void needPersissionWithPermissionCheck(SplashActivity target) {
        if (PatchProxy.proxy(new Object[]{target}, null, changeQuickRedirect, true, 95,
                new Class[]{SplashActivity.class}, void.class).isSupported) {
            return;
        }
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDPERSISSION)) {
            target.needPersission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDPERSISSION, REQUEST_NEEDPERSISSION);
        }
    }

    static void onRequestPermissionsResult(SplashActivity target, int requestCode, int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{target, new Integer(requestCode), grantResults}, null, changeQuickRedirect, true, 96,
                new Class[]{SplashActivity.class, int.class, int[].class}, void.class).isSupported) {
            return;
        }
        switch (requestCode) {
            case REQUEST_NEEDPERSISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needPersission();
                }
                else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDPERSISSION)) {
                    target.onNeverAskAgain();
                } else {
                    target.onPersissionDenied();
                }
                break;
            default:
                break;
        }
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
