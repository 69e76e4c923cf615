/*
 * Each method first calls PatchProxy.proxy with its own number, from 109 to 113. If a loaded patch
 * claims that number, the method returns before its body runs. onCreate passes the permission
 * request to SplashActivityPermissionsDispatcher, and the user's answer comes back through
 * onRequestPermissionsResult. It then ends in needPermission on a grant, or in one of two
 * identical handlers that show a toast and close the screen.
 */
package com.renbevia.litemap.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.renbevia.litemap.PatchManipulateImp;
import com.renbevia.litemap.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchExecutor;
import com.meituan.robust.PatchProxy;

/**
 * The app's start: asks for the permissions through SplashActivityPermissionsDispatcher, then
 * loads the hot patch and opens TestActivity.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Holds the redirect that PatchExecutor sets by reflection once a patch is applied. While it
     * is null, PatchProxy.proxy reports nothing supported and every method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If the redirect's isSupport accepts 109, accessDispatch runs instead and the return
        // skips super.onCreate and the permission request as well.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 109,
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // LaunchTest expects this request to name seven permissions.
        SplashActivityPermissionsDispatcher.needPermissionWithPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The params array must match the Class array, so requestCode is boxed as the int slot.
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 110,
                new Class[]{int.class, String[].class, int[].class}, void.class).isSupported) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher needs the requestCode to tell its own request apart before it routes the
        // grant results.
        SplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void needPermission() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 111,
                new Class[0], void.class).isSupported) {
            return;
        }
        // The patch lies on external storage, which is readable only now that the permissions are granted.
        new PatchExecutor(getApplicationContext(), new PatchManipulateImp()).start();
        // TestActivity starts without waiting for the executor thread, so the patch may land after
        // the first screen is built.
        startActivity(new Intent(this, TestActivity.class));
        // Finishing removes the splash from the back stack, and LaunchTest asserts that it is
        // finishing after every answer.
        finish();
    }

    void onPermissionDenied() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 112,
                new Class[0], void.class).isSupported) {
            return;
        }
        Toast.makeText(this, R.string.permission_needed, Toast.LENGTH_SHORT).show();
        // A refusal closes the splash with no next screen, so the app cannot go on without the
        // permissions.
        finish();
    }

    void onNeverAskAgain() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 113,
                new Class[0], void.class).isSupported) {
            return;
        }
        Toast.makeText(this, R.string.permission_needed, Toast.LENGTH_SHORT).show();
        finish();
    }
}
