// Stand-in for Robust's runtime, which Maven Central does not serve: the thread that loads each
// patch and points the patched classes' changeQuickRedirect at it. It loads the patch jar's JVM
// classes with a URLClassLoader, as the Robolectric host here runs them.
package com.meituan.robust;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.Map;

public class PatchExecutor extends Thread {
    private static final String TAG = "PatchExecutor";
    private final Context context;
    private final PatchManipulate patchManipulate;

    public PatchExecutor(Context context, PatchManipulate patchManipulate) {
        this.context = context;
        this.patchManipulate = patchManipulate;
    }

    @Override
    public void run() {
        List<Patch> patches = patchManipulate.fetchPatchList(context);
        for (Patch patch : patches) {
            Log.i(TAG, "patch: " + patch.getName() + " at " + patch.getLocalPath());
            try {
                if (patchManipulate.ensurePatchExist(patch) && patchManipulate.verifyPatch(context, patch)) {
                    apply(patch);
                }
            } catch (Exception e) {
                Log.e(TAG, "patch " + patch.getName() + " skipped: " + e.getMessage());
            }
        }
    }

    private void apply(Patch patch) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[]{new File(patch.getTempPath()).toURI().toURL()},
                PatchExecutor.class.getClassLoader());
        PatchesInfo info = (PatchesInfo) loader.loadClass(patch.getPatchesInfoImplClassFullName())
                .getDeclaredConstructor().newInstance();
        for (Map.Entry<String, ChangeQuickRedirect> entry : info.getPatchedClassesInfo().entrySet()) {
            Field field = loader.loadClass(entry.getKey()).getDeclaredField("changeQuickRedirect");
            field.setAccessible(true);
            field.set(null, entry.getValue());
            Log.i(TAG, "patch " + patch.getName() + " redirects " + entry.getKey());
        }
    }
}
