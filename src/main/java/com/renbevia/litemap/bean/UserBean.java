/*
 * Holds only the static patch redirect field and no instance state.
 */
package com.renbevia.litemap.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class UserBean {
    public static ChangeQuickRedirect changeQuickRedirect;
}
