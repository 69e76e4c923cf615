/*
 * Keeps the install referrer in the private "channel_referrer" preferences under the key
 * "referrer". saveReferrer writes the value synchronously, and getReferrer reads it, returning an
 * empty string until a value has been saved.
 */
package com.renbevia.litemap.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TestConst {

    /**
     * Public and not final, so any code can reassign it at run time.
     */
    public static String LOCAL_PATH = "https://app-host.example/";

    public static String getReferrer(Context context){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 115,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("channel_referrer", Context.MODE_PRIVATE);
        return sharedPreferences.getString("referrer", "");
    }

    public static void saveReferrer(Context context , String referrer){
        if (PatchProxy.proxy(new Object[]{context, referrer}, null, changeQuickRedirect, true, 116,
                new Class[]{Context.class, String.class}, void.class).isSupported) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("channel_referrer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("referrer", referrer);
        // commit writes to disk before it returns and reports success as a boolean, which is
        // ignored here; a getReferrer call right after sees the new value.
        editor.commit();
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
