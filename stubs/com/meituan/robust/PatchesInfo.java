// Stand-in for Robust's runtime, which Maven Central does not serve: the type that a patch's
// PatchesInfoImpl implements.
package com.meituan.robust;

import java.util.Map;

public interface PatchesInfo {

    /** Each patched class's full name, with the redirect that the patch gives it. */
    Map<String, ChangeQuickRedirect> getPatchedClassesInfo();
}
