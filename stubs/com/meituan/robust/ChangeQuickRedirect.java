// Stand-in for Robust's runtime, which Maven Central does not serve: the redirect that a patch
// puts in a patched class's static changeQuickRedirect field.
package com.meituan.robust;

public interface ChangeQuickRedirect {

    /** Whether this redirect takes over the method with the given number. */
    boolean isSupport(int methodNumber, Object[] params);

    /** Runs in place of that method; current is null for a static one. */
    Object accessDispatch(int methodNumber, Object current, Object[] params);
}
