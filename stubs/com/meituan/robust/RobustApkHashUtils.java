// Stand-in for Robust's runtime, which Maven Central does not serve: reads the build's hash from
// the assets file robust.apkhash.
package com.meituan.robust;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class RobustApkHashUtils {

    public static String readRobustApkHash(Context context) {
        try (InputStream input = context.getAssets().open("robust.apkhash")) {
            return new String(input.readAllBytes(), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return null;
        }
    }
}
