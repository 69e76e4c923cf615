/*
 * A ContentObserver that stores the given context and handler and leaves change notifications to
 * ContentObserver's default behaviour. The handler given to the constructor decides which thread
 * onChange runs on. With the one-argument constructor, mContext and mHandler stay null. Each
 * override first lets a loaded Robust patch take over through PatchProxy.
 */
package com.renbevia.litemap.view;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SelectDialog extends ContentObserver {

    private Handler mHandler;
    private Context mContext;

    public SelectDialog(Handler handler) {
        super(handler);
    }

    public SelectDialog(Context context, Handler handler) {
        super(handler);
        this.mContext = context;
        this.mHandler = handler;
    }

    /* 数据库改变时调用
     *
     * @see android.database.ContentObserver#onChange(boolean)
     */
    public void onChange(boolean selfChange) {
        // The boolean is boxed as a Byte for the argument array; for example, selfChange true is
        // passed as Byte 1.
        if (PatchProxy.proxy(new Object[]{new Byte(selfChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 141, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onChange(selfChange);
    }

    /**
     * Returns the superclass value, false by default, so changes this observer causes itself are
     * not delivered to it unless a patch returns true.
     */
    public boolean deliverSelfNotifications() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 142, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return super.deliverSelfNotifications();
    }

    /**
     * Receives the changed Uri. The base implementation forwards to onChange(boolean), so both
     * overrides run for one notification.
     */
    public void onChange(boolean selfChange, Uri uri) {
        if (PatchProxy.proxy(new Object[]{new Byte(selfChange ? (byte) 1 : (byte) 0), uri}, this, changeQuickRedirect, false, 143, new Class[]{Boolean.TYPE, Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onChange(selfChange, uri);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
