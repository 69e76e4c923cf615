/*
 * Shows a modal dialog built from the dialog_custom_progress layout, sized to wrap its content and
 * centered in its window. The one-argument constructor applies the DefaultDialogTheme style, and
 * the other two pass a theme or cancel settings straight to Dialog. onCreate first asks the Robust
 * PatchProxy whether a loaded patch handles the call, and skips its own body if one does.
 */
package com.renbevia.litemap.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.renbevia.litemap.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context, R.style.DefaultDialogTheme);
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public CustomProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 117, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_progress);
        // The LayoutParams are changed and then written back through setAttributes, so the window
        // applies the wrap-content size after the layout is set.
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Starts null; PatchProxy reads it to decide whether a patched onCreate (id 117) replaces the
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
