/*
 * Receives a broadcast and, when its extras carry a non-empty "referrer" string, stores that
 * string through TestConst.saveReferrer so TestConst.getReferrer can read it later.
 */
package com.renbevia.litemap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renbevia.litemap.helper.TestConst;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InstallReferrerReceiver extends BroadcastReceiver {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        // When a Robust patch covers this method, the proxy reports isSupported and the body below
        // is skipped.
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 1,
                new Class[]{Context.class, Intent.class}, void.class).isSupported) {
            return;
        }
        // Null extras or an empty referrer leave any stored value as it was.
        if (intent.getExtras() != null && !TextUtils.isEmpty(intent.getExtras().getString("referrer"))){
            TestConst.saveReferrer(context, intent.getExtras().getString("referrer"));
        }
    }
}
