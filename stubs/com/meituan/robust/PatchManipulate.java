// Stand-in for Robust's runtime, which Maven Central does not serve: what the app tells
// PatchExecutor about its patches.
package com.meituan.robust;

import android.content.Context;

import java.util.List;

public abstract class PatchManipulate {

    public abstract List<Patch> fetchPatchList(Context context);

    public abstract boolean ensurePatchExist(Patch patch);

    public abstract boolean verifyPatch(Context context, Patch patch);
}
