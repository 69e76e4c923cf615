/*
 * Supplies the Robust patch loader with one patch and checks that patch before it is loaded.
 * fetchPatchList describes a single jar under external storage. verifyPatch uses copy to move that
 * jar into the app's cache directory, then accepts it only if isSignedByApp finds that every entry
 * outside META-INF is signed with the app's own first certificate. ensurePatchExist returns true
 * unconditionally, so a missing source file first shows up in copy, as a RuntimeException thrown
 * out of verifyPatch.
 */
package com.renbevia.litemap;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchManipulate;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.meituan.robust.RobustApkHashUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class PatchManipulateImp extends PatchManipulate {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<Patch> fetchPatchList(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2,
                new Class[]{Context.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // The hash is only logged and is not attached to the patch.
        String robustApkHash = RobustApkHashUtils.readRobustApkHash(context);
        Log.i("PatchManipulateImp", "robustApkHash :" + robustApkHash);
        Patch patch = new Patch();
        patch.setName("123");
        //local path used to storage the patch.jar
        patch.setLocalPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "robust" + File.separator + "patch");

        //this must equals PatchesInfoImpl file's PATCH_PATCHESINFO_CLASSNAME  in  "patch" module
        patch.setPatchesInfoImplClassFullName("com.renbevia.litemap.PatchesInfoImpl");
        // A new single-element list is built on each call, so the loader is offered exactly one
        // patch.
        List<Patch> patches = new ArrayList<>();
        patches.add(patch);
        //return the patches which will participate in patch match one by one
        return patches;
    }

    @Override
    public boolean ensurePatchExist(Patch patch) {
        // Nothing is checked here; a missing jar at the local path fails later in copy, called
        // from verifyPatch.
        return true;
    }

    @Override
    public boolean verifyPatch(Context context, Patch patch) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, patch}, this, changeQuickRedirect, false, 3,
                new Class[]{Context.class, Patch.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        //copy the patch into the cache dir before it is loaded
        patch.setTempPath(context.getCacheDir() + File.separator + "robust" + File.separator + "patch");
        Log.i("PatchManipulateImp", "verifyPatch :" + context.getCacheDir() + File.separator + "robust" + File.separator + "patch");
        try {
            // Any failure in copy, including its RuntimeException for a missing source, is
            // rethrown as a RuntimeException, so verifyPatch throws for a missing patch rather
            // than returning false.
            copy(patch.getLocalPath(), patch.getTempPath());
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("copy source patch to local patch error, no patch execute in path " + patch.getTempPath());
        }

        //any app may write external storage: the copy that is loaded must be signed with the app's own key
        return isSignedByApp(context, patch.getTempPath());
    }

    /**
     * Returns true only when the jar holds at least one file entry outside META-INF and each such
     * entry's first certificate encodes to the same bytes as this package's first signature. An
     * entry with no certificates, a jar holding only directories or META-INF files, or any
     * exception, such as an unreadable file or a digest mismatch, gives false.
     */
    public boolean isSignedByApp(Context context, String file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, file}, this, changeQuickRedirect, false, 5,
                new Class[]{Context.class, String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Passing true makes JarFile check each entry against its signature as that entry is
            // read.
            JarFile jar = new JarFile(file, true);
            try {
                boolean signed = false;
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    JarEntry entry = entries.nextElement();
                    // META-INF holds the signature files themselves, which carry no certificates
                    // of their own.
                    if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                        continue;
                    }
                    //an entry's certificates are known, and its digest checked, once it is read to the end
                    InputStream input = jar.getInputStream(entry);
                    try {
                        byte[] buf = new byte[1024];
                        // A tampered entry makes this read throw a SecurityException, which the
                        // outer catch turns into false.
                        while (input.read(buf) > 0) {
                        }
                    } finally {
                        input.close();
                    }
                    Certificate[] certificates = entry.getCertificates();
                    // Only index 0 of each array is compared, byte for byte on the encoded form.
                    if (certificates == null || !Arrays.equals(certificates[0].getEncoded(), signatures[0].toByteArray())) {
                        return false;
                    }
                    signed = true;
                }
                // This stays false for a jar with no file entries outside META-INF, so such a jar
                // is rejected.
                return signed;
            } finally {
                jar.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Streams the file in 1024-byte chunks, first creating the destination's parent directories
     * and overwriting any file already at the destination. Both streams are closed in finally
     * blocks, even when a read or write fails.
     */
    public void copy(String fromFile, String toFile) throws IOException {
        if (PatchProxy.proxy(new Object[]{fromFile, toFile}, this, changeQuickRedirect, false, 4,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        Log.i("PatchManipulateImp", "copy :" + fromFile);

        File source = new File(fromFile);
        //if the source patch file is not exist plz check your Patch  method  Patch.setLocalPath or check the patch file do exist in the path
        if (!source.exists()) {
            throw new RuntimeException("source patch does not exist ");
        }

        File dest = new File(toFile);
        // Without the robust folder in the cache directory, the FileOutputStream below would fail;
        // the result of mkdirs is not checked, so a failure shows up there instead.
        if (!dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }

        InputStream input = new FileInputStream(source);
        try {
            OutputStream output = new FileOutputStream(dest);
            try {
                byte[] buf = new byte[1024];
                int bytesRead;
                // read returns -1 at end of stream; it cannot return 0 here because buf is not
                // empty.
                while ((bytesRead = input.read(buf)) > 0) {
                    output.write(buf, 0, bytesRead);
                }
            } finally {
                output.close();
            }
        } finally {
            input.close();
        }
    }
}
