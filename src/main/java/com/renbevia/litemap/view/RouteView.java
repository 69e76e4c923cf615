/*
 * A WebView that turns on JavaScript, exposes a bridge object to page scripts under the name
 * local_obj, and installs its own WebViewClient, all set up by init from each constructor. The
 * client clears the pageFinish flag when a navigation or page load starts, and passes
 * page-finished events to doFinished, which only logs. The bridge methods, the background-thread
 * helpers and the timer-driven refresh likewise only log, and getAlert returns a fixed string.
 * destroy cancels the Timer made by refresh if one exists. Every non-constructor method begins
 * with a Robust PatchProxy check that lets a loaded patch replace its body.
 */
package com.renbevia.litemap.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renbevia.litemap.bean.UserBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RouteView extends WebView {

    private Context context;
    private String testUrl = "https://www.google.com";
    /**
     * Created only in refresh. destroy cancels it when it is non-null, so it stays null if refresh
     * never ran.
     */
    private Timer timer;
    private int versionCode = 0;
    private boolean hasAlert = false;
    /**
     * Of these three flags, only pageFinish is written, set to false by shouldOverrideUrlLoading
     * and onPageStarted.
     */
    private boolean pageStart = false;
    private boolean pageLoad = false;
    private boolean pageFinish = false;
    private String testServer = "192.168.1.1";
    private String testPort = "8080";
    private String testPort2 = "80";
    private String testPort3 = "8000";

    private UserBean userBeanInfo = new UserBean();
    private ArrayList<String> statusLog = new ArrayList<>();

    /**
     * Tag used by most Log.v calls in this class.
     */
    private String log = "RouteView";

    /**
     * All three constructors store the context and call init, so a RouteView built in code or
     * inflated from XML gets the same bridge and client.
     */
    public RouteView(Context context) {
        super(context);
        this.context = context;
        init();
    }


    public RouteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public RouteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the view,
     * so doHandler runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            // The id 130 identifies this method to a patch; if a patch handles it, neither the
            // superclass handling nor doHandler runs.
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 130, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            doHandler(msg);
        }

    };

    /**
     * Logs under the fixed tag AboutFragment rather than the log field.
     */
    private void doHandler(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 118, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.v("AboutFragment", "doHandler");
    }


    /**
     * Runs before any page loads. JavaScript must be enabled for page scripts to reach the
     * local_obj bridge, and focusable in touch mode lets the page take keyboard input.
     */
    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 119, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        getSettings().setJavaScriptEnabled(true);
        setFocusableInTouchMode(true);
        // Page scripts see the object as window.local_obj, and only its methods marked
        // @JavascriptInterface can be called from JavaScript.
        addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        setWebViewClient(new MyWebViewClient());
    }


    /**
     * Called from MyWebViewClient.onPageFinished before the superclass callback runs.
     */
    private void doFinished(WebView view, String url) {
        if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 120, new Class[]{WebView.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.v(log, "doFinished");
    }

    /**
     * Each call starts a new thread that runs runTh off the UI thread; no reference to the thread
     * is kept.
     */
    private void doThread() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 121, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 131, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                runTh();
            }
        }).start();
    }

    private void runTh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 122, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.v(log, "runTh");
    }

    /**
     * Same pattern as doThread, with runTh2 as the body of the new thread.
     */
    private void doThread2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 123, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 132, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                runTh2();
            }
        }).start();
    }

    private void runTh2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 124, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.v(log, "runTh2");
    }

    /**
     * Same pattern as doThread, with runTh3 as the body of the new thread.
     */
    private void doThread3() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 125, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 133, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                runTh3();
            }
        }).start();
    }

    private void runTh3() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 126, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.v(log, "runTh3");
    }

    /**
     * Schedules doRefresh on the Timer's own background thread, first after 5000 ms and then every
     * 5000 ms until the Timer is cancelled in destroy.
     */
    private void refresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 127, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 134, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                doRefresh();
            }
        }, 5000, 5000);
    }

    /**
     * Runs on the Timer thread, not the UI thread, so it must not touch the WebView directly.
     */
    private void doRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 128, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.v(log, "doRefresh");
    }

    /**
     * WebView calls these methods from its own background thread, not the UI thread.
     */
    final class InJavaScriptLocalObj {
        public static ChangeQuickRedirect changeQuickRedirect;

        @JavascriptInterface
        public void showAlert(String source, String bid, String navName, String currentDate, String endDate, String currentName, String endName) {
            if (PatchProxy.proxy(new Object[]{source, bid, navName, currentDate, endDate, currentName, endName}, this, changeQuickRedirect, false, 135, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            Log.v(log, "showAlert");
        }

        /**
         * Returns "test" to the calling script unless a patch supplies its own string.
         */
        @JavascriptInterface
        public String getAlert(String source, String bid, String navName) {
            // For methods that return a value, the proxy result carries the patch's return value,
            // which is cast back to String here.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source, bid, navName}, this, changeQuickRedirect, false, 136, new Class[]{String.class, String.class, String.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            Log.v(log, "getAlert");
            return "test";
        }

    }


    /**
     * Ties page-load events to this view's state and logging, while leaving loading to
     * WebViewClient's defaults.
     */
    final class MyWebViewClient extends WebViewClient {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{view, request}, this, changeQuickRedirect, false, 137, new Class[]{WebView.class, WebResourceRequest.class}, WebResourceResponse.class);
            if (result.isSupported) {
                return (WebResourceResponse) result.result;
            }
            System.out.println("----------shouldInterceptRequest Nice----------");
            return super.shouldInterceptRequest(view, request);
        }


        /**
         * The String form of the callback. It clears pageFinish before a new URL loads, and the
         * superclass's false lets WebView load the URL itself.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 138, new Class[]{WebView.class, String.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            pageFinish = false;
            return super.shouldOverrideUrlLoading(view, url);
        }


        /**
         * Clears pageFinish again here, which also covers loads that do not pass through
         * shouldOverrideUrlLoading.
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (PatchProxy.proxy(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 139, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE).isSupported) {
                return;
            }
            pageFinish = false;
            super.onPageStarted(view, url, favicon);
        }


        /**
         * Runs doFinished before the superclass, so logging happens ahead of the default finish
         * handling.
         */
        public void onPageFinished(WebView view, String url) {
            if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 140, new Class[]{WebView.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            doFinished(view, url);
            super.onPageFinished(view, url);
        }
    }

    /**
     * The view is torn down first and the refresh Timer is cancelled after; the null check covers
     * refresh never having been called.
     */
    @Override
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 129, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.destroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Starts null; PatchProxy reads it in every method to find a patch for that method's id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
