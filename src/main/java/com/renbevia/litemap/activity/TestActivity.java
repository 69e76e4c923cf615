/*
 * Shows the activity_test layout and does nothing more. The Robust proxy at the top of onCreate
 * lets a patch replace the whole method, including the super call.
 */
package com.renbevia.litemap.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.renbevia.litemap.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TestActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 97,
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }
}
