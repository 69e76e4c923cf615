/*
 * Builds each screen in turn, starting from the package's launch intent and then using the intent
 * the previous screen started. It stops once no started intent with a component remains. For each
 * screen it prints the view tree under the content frame and lets answer() reply to any permission
 * request and wait for patch threads. It then prints the latest toast and whether the screen is
 * finishing. LaunchTest reuses answer() to drive the same request.
 */
package com.renbevia.litemap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.PatchExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Starts the app as the launcher does and answers its permission request as -Danswer says (grant,
 * deny or never), then prints each screen that opens. Run: mvn -q test -Dtest=LaunchExample
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

    @Test
    public void launch() throws Exception {
        // Sends android.util.Log output, including PatchExecutor's log lines, to stdout beside the
        // printed screens.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // When -Danswer is not set, the answer is grant.
        String answer = System.getProperty("answer", "grant");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // An intent with no component ends the walk, because there is no class to build.
        while (intent != null && intent.getComponent() != null) {
            // asSubclass throws ClassCastException if the started component is not an Activity.
            Class<? extends Activity> screenClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the screen through create, start and resume, so its layout exists
            // before it is printed.
            Activity screen = Robolectric.buildActivity(screenClass, intent).setup().get();
            System.out.println("== screen " + screenClass.getSimpleName() + ", title \"" + screen.getTitle() + "\"");
            print(screen.findViewById(android.R.id.content), "   ");
            answer(screen, answer);
            // getTextOfLatestToast is null when no toast has been shown.
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("   message: " + ShadowToast.getTextOfLatestToast());
            }
            System.out.println("   " + (screen.isFinishing() ? "closes" : "stays open"));
            // This is null when the screen started nothing, which ends the loop.
            intent = shadowOf(screen).getNextStartedActivity();
        }
    }

    /** Answers the screen's permission request, if it made one, as the user does, and waits for the patch. */
    static ShadowActivity.PermissionsRequest answer(Activity screen, String answer) throws InterruptedException {
        // This is null when the screen made no request. Only the patch wait below then runs.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        if (request != null) {
            System.out.println("   asks for " + Arrays.toString(request.requestedPermissions) + "; the user answers " + answer);
            // Every permission gets the same result, because the user answers once for the whole
            // request.
            int[] results = new int[request.requestedPermissions.length];
            boolean grant = answer.equals("grant");
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (grant) {
                // Granting at the application level makes later permission checks succeed too.
                // LaunchTest's second start depends on this.
                shadowOf(screen.getApplication()).grantPermissions(request.requestedPermissions);
            }
            for (String permission : request.requestedPermissions) {
                // The rationale flag is true only for deny, so a plain denial and a
                // never-ask-again answer look different to the code that checks it.
                shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(permission, answer.equals("deny"));
            }
            // No system dialog runs here, so the results go straight to the activity's callback.
            screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        // The patch loads on a PatchExecutor thread. Joining every live one makes sure any
        // redirect is set before the caller checks results.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof PatchExecutor) {
                // The wait is capped at ten seconds per thread, so a stuck loader cannot hang the
                // run.
                thread.join(10000);
            }
        }
        // LaunchTest dereferences this result, so it relies on the screen having made a request.
        return request;
    }

    private static void print(View view, String indent) {
        // A view with id title and text Hi prints as TextView #title "Hi". A view with no id gets
        // no # part.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of nesting adds two spaces to the indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
