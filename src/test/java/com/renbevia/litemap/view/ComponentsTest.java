/*
 * Runs each app component in Robolectric, mostly with a fresh TestActivity as its context. The
 * components are the install-referrer receiver, the route results adapter, the progress dialog,
 * the route web view, the content observer and the AES helper. Broadcasts and change notifications
 * are delivered only when the main looper is idled, so those tests idle it before asserting.
 */
package com.renbevia.litemap.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renbevia.litemap.R;
import com.renbevia.litemap.activity.TestActivity;
import com.renbevia.litemap.adapter.RouteSearchResultAdapter;
import com.renbevia.litemap.bean.DirectLegBean;
import com.renbevia.litemap.bean.DirectRoutBean;
import com.renbevia.litemap.bean.DirectStepBean;
import com.renbevia.litemap.helper.AesEncryptionUtil;
import com.renbevia.litemap.helper.TestConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The components' jobs, each run as the app joins it. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private TestActivity activity() {
        // Each call builds and sets up a new activity, giving views and dialogs a themed context
        // with a window.
        return Robolectric.buildActivity(TestActivity.class).setup().get();
    }

    @Test
    public void installReferrerBroadcastIsSavedAndEmptyOneKeepsIt() {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=mail"));
        // The broadcast reaches its receiver only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("utm_source=mail", TestConst.getReferrer(app));
        // An empty referrer extra must leave the earlier saved value unchanged.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("utm_source=mail", TestConst.getReferrer(app));
    }

    private static DirectLegBean leg(String... instructions) {
        DirectLegBean leg = new DirectLegBean();
        // With no arguments the leg's steps stay null rather than empty, which is how the noSteps
        // route is built.
        if (instructions.length > 0) {
            ArrayList<DirectStepBean> steps = new ArrayList<>();
            for (String instruction : instructions) {
                DirectStepBean step = new DirectStepBean();
                step.setHtml_instructions(instruction);
                steps.add(step);
            }
            leg.setSteps(steps);
        }
        return leg;
    }

    @Test
    public void routeResultsShowChoiceAndRenderedSteps() {
        DirectRoutBean full = new DirectRoutBean();
        // Two legs with one step each. The expected path renders the HTML, dropping the bold tags,
        // and ends each step with a newline.
        full.setLegs(new ArrayList<>(Arrays.asList(leg("Head <b>north</b>"), leg("Turn left"))));
        // This route's legs are never set.
        DirectRoutBean noLegs = new DirectRoutBean();
        DirectRoutBean noSteps = new DirectRoutBean();
        noSteps.setLegs(new ArrayList<>(Arrays.asList(leg())));
        ListView list = new ListView(activity());
        RouteSearchResultAdapter adapter = new RouteSearchResultAdapter(app, new ArrayList<>(Arrays.asList(full, noLegs, noSteps)));
        list.setAdapter(adapter);
        assertEquals(3, list.getCount());

        // A null convertView makes the adapter inflate a new row.
        View item = adapter.getView(0, null, list);
        assertEquals("Choice 0", ((TextView) item.findViewById(R.id.adapter_route_result_choice_tv)).getText().toString());
        TextView path = item.findViewById(R.id.adapter_route_result_path_tv);
        assertEquals("Head north\nTurn left\n", path.getText().toString());
        // A recycled row must not keep the previous route's path.
        for (int i = 1; i < 3; i++) {
            // Passing the row back as convertView must return that same view rather than inflate a
            // new one.
            assertEquals(item, adapter.getView(i, item, list));
            assertEquals("Choice " + i, ((TextView) item.findViewById(R.id.adapter_route_result_choice_tv)).getText().toString());
            // A row reused for the route with no legs, and then for the leg with no steps, must
            // show an empty path.
            assertEquals("", path.getText().toString());
        }
    }

    @Test
    public void progressDialogShowsItsLayoutCentredAndWrapped() {
        // The dialog needs the activity as context to get a window it can show in.
        CustomProgressDialog dialog = new CustomProgressDialog(activity());
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Both dimensions must wrap their content, and the window must be centred.
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, lp.width);
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, lp.height);
        assertEquals(Gravity.CENTER, lp.gravity);
        // The dialog's context must carry DefaultDialogTheme.
        assertEquals(R.style.DefaultDialogTheme, ((android.view.ContextThemeWrapper) dialog.getContext()).getThemeResId());
        ViewGroup content = dialog.findViewById(android.R.id.content);
        // The layout's root view must hold a ProgressBar as its first child.
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof ProgressBar);
    }

    @Test
    public void routeViewSetsUpScriptsBridgeAndClient() {
        TestActivity activity = activity();
        // Both the context-only and the attribute-set constructor must set up the view the same
        // way.
        for (RouteView view : new RouteView[]{new RouteView(activity), new RouteView(activity, Robolectric.buildAttributeSet().build())}) {
            assertTrue(view.getSettings().getJavaScriptEnabled());
            // The bridge must be registered under the name local_obj, and getAlert must answer
            // "test" for these arguments.
            RouteView.InJavaScriptLocalObj bridge = (RouteView.InJavaScriptLocalObj) shadowOf(view).getJavascriptInterface("local_obj");
            assertEquals("test", bridge.getAlert("web", "1", "home"));
            // false means the WebView loads the URL itself rather than handing it elsewhere.
            assertFalse(view.getWebViewClient().shouldOverrideUrlLoading(view, "https://example.org/route"));
            view.destroy();
            assertTrue(shadowOf(view).wasDestroyCalled());
        }
    }

    @Test
    public void contentObserverTakesOthersChangesOnly() {
        ContentResolver resolver = app.getContentResolver();
        Uri uri = Uri.parse("content://com.renbevia.litemap/routes");
        int[] changes = {0};
        // The count lives in an array because the anonymous class cannot change a local int.
        SelectDialog observer = new SelectDialog(app, new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                changes[0]++;
            }
        };
        // false here means only this exact URI notifies the observer, not URIs below it.
        resolver.registerContentObserver(uri, false, observer);
        // The observer is passed as the notification's origin. The count staying at 0 shows it
        // does not take its own changes.
        resolver.notifyChange(uri, observer);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, changes[0]);
        // A null origin counts as another party's change, so the observer is called once.
        resolver.notifyChange(uri, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, changes[0]);
    }

    @Test
    public void aesRoundTripsStringsAndBytesAndRejectsForeignText() {
        // The non-ASCII characters check that the text round-trips through its byte encoding
        // intact.
        String plain = "LiteMap 路线 42";
        String encrypted = AesEncryptionUtil.encrypt(plain);
        // The ciphertext must be uppercase hex in two-digit pairs, so its length is always even.
        assertTrue(encrypted.matches("([0-9A-F]{2})+"));
        assertEquals(plain, AesEncryptionUtil.decrypt(encrypted));
        byte[] bytes = {0, 1, 127, -128, -1};
        // The bytes cover zero and both ends of the signed byte range: 0, 127, -128 and -1.
        assertArrayEquals(bytes, AesEncryptionUtil.decrypt(AesEncryptionUtil.encrypt(bytes)));
        // Text that is not the helper's own output must decrypt to null rather than throw.
        assertNull(AesEncryptionUtil.decrypt("not its output"));
    }
}
