/*
 * Drives the splash through the launcher intent and LaunchExample.answer, then checks which screen
 * follows, what toast shows and what the referrer reads back as. The patch test compiles a
 * PatchesInfoImpl into a jar on external storage and shows it changes nothing unsigned. It then
 * signs the jar with a fresh key, makes that key's certificate the app's signature, and starts
 * again to see the redirect take effect. A TemporaryFolder holds the compiler output and keystore.
 */
package com.renbevia.litemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;

import com.renbevia.litemap.activity.SplashActivity;
import com.renbevia.litemap.activity.TestActivity;
import com.renbevia.litemap.helper.TestConst;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

/** The app's start, as the launcher and the user drive it: permissions, hot patch, first screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void unpatch() {
        // changeQuickRedirect is static, so a redirect left from the patch test would make later
        // TestConst calls return patched values.
        TestConst.changeQuickRedirect = null;
    }

    /** Starts the launcher's activity and answers its permission request; returns the splash. */
    private SplashActivity launchAndAnswer(String answer) throws InterruptedException {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher activity must be the splash, or the launch path under test is
        // the wrong one.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // This fails if the splash requested anything other than exactly seven permissions.
        assertEquals(7, LaunchExample.answer(splash, answer).requestedPermissions.length);
        // Every answer ends in finish(): a grant through needPermission, and deny or never through
        // the toast path.
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void grantedOpensTestActivityAndRunsUnpatchedWithoutPatchFile() throws Exception {
        // The referrer is saved first, so the read-back shows that without a patch file TestConst
        // returns its stored value.
        TestConst.saveReferrer(app, "organic");
        SplashActivity splash = launchAndAnswer("grant");
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records startActivity, so the next screen is built here from the
        // recorded intent.
        TestActivity screen = Robolectric.buildActivity(TestActivity.class, next).setup().get();
        assertTrue(screen.findViewById(R.id.activity_test).isShown());
        assertEquals("organic", TestConst.getReferrer(app));
    }

    @Test
    public void deniedOrNeverAskAgainClosesSplashWithMessage() throws Exception {
        for (String answer : new String[]{"deny", "never"}) {
            SplashActivity splash = launchAndAnswer(answer);
            // The permission request is the last thing started: no TestActivity after it.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
            assertEquals(app.getString(R.string.permission_needed), ShadowToast.getTextOfLatestToast());
            // Resetting the toast stops the second answer from passing on the first answer's
            // message.
            ShadowToast.reset();
        }
    }

    @Test
    public void patchOnExternalStorageRedirectsPatchedMethodOnlyOnceSignedWithAppKey() throws Exception {
        // The same path under external storage, robust/patch, is used for the unsigned and the
        // signed run.
        File patch = new File(Environment.getExternalStorageDirectory(), "robust/patch");
        // The redirect accepts only method number 115 and answers "patched" for it.
        // PatchProxy.proxy therefore leaves every other TestConst method to run its own body, and
        // the final checks expect getReferrer to return "patched".
        writePatch(patch, "package com.renbevia.litemap;\n"
                + "import com.meituan.robust.*;\n"
                + "public class PatchesInfoImpl implements PatchesInfo {\n"
                + "  public java.util.Map<String, ChangeQuickRedirect> getPatchedClassesInfo() {\n"
                + "    return java.util.Map.of(\"com.renbevia.litemap.helper.TestConst\", new ChangeQuickRedirect() {\n"
                + "      public boolean isSupport(int methodNumber, Object[] params) { return methodNumber == 115; }\n"
                + "      public Object accessDispatch(int methodNumber, Object current, Object[] params) { return \"patched\"; }\n"
                + "    });\n"
                + "  }\n"
                + "}\n");
        TestConst.saveReferrer(app, "organic");
        launchAndAnswer("grant");
        // With the jar still unsigned, the first start leaves the stored referrer in place.
        assertEquals("organic", TestConst.getReferrer(app));

        // The app's signing key signs the patch.
        File keystore = new File(folder.getRoot(), "app.p12");
        // Generates an EC key pair under alias app in a new keystore, with password as the store
        // password.
        runJdkTool("keytool", "-genkeypair", "-keystore", keystore.getPath(), "-storepass", "password",
                "-alias", "app", "-dname", "CN=LiteMap", "-keyalg", "EC");
        // Signs the patch jar in place with that key.
        runJdkTool("jarsigner", "-keystore", keystore.getPath(), "-storepass", "password", patch.getPath(), "app");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream input = new FileInputStream(keystore)) {
            keys.load(input, "password".toCharArray());
        }
        // Makes the app's recorded signature the certificate that just signed the patch.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(keys.getCertificate("app").getEncoded())};
        // A second start: the permissions stand, so the patch runs at once.
        LaunchExample.answer(Robolectric.buildActivity(SplashActivity.class).setup().get(), "grant");
        assertEquals("patched", TestConst.getReferrer(app));
        // Once the patch is applied, a file is also expected under the cache dir at robust/patch.
        assertTrue(new File(app.getCacheDir(), "robust/patch").isFile());
    }

    private void runJdkTool(String... command) throws Exception {
        // The tool is run from the running JDK's bin directory, so the test does not depend on
        // PATH.
        command[0] = System.getProperty("java.home") + "/bin/" + command[0];
        // inheritIO shows the tool's output, and any nonzero exit fails the test.
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    /** Compiles the patch's source into a jar at patch, so that its classes stay off the classpath. */
    private void writePatch(File patch, String source) throws Exception {
        // The source path mirrors the package directories, and the output goes to a separate
        // folder, so only class files are walked later.
        Path src = folder.newFolder().toPath().resolve("com/renbevia/litemap/PatchesInfoImpl.java");
        Path out = folder.newFolder().toPath();
        Files.createDirectories(src.getParent());
        Files.writeString(src, source);
        // target/classes supplies PatchesInfo and ChangeQuickRedirect at compile time. Null
        // streams use the standard ones, and 0 means success.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-cp", "target/classes", "-d", out.toString(), src.toString()));
        // The external storage robust directory may not exist yet.
        patch.getParentFile().mkdirs();
        List<Path> classes;
        try (Stream<Path> files = Files.walk(out)) {
            // This picks up the anonymous redirect class along with PatchesInfoImpl itself.
            classes = files.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(patch))) {
            for (Path file : classes) {
                // Entry names are relative to the output root, for example
                // com/renbevia/litemap/PatchesInfoImpl.class, so the class loader finds them by
                // package path.
                jar.putNextEntry(new JarEntry(out.relativize(file).toString()));
                jar.write(Files.readAllBytes(file));
            }
        }
    }
}
