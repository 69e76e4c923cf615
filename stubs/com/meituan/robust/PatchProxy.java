// Stand-in for Robust's runtime, which Maven Central does not serve: the guard that opens each
// method and hands it to the class's redirect when a loaded patch claims it.
package com.meituan.robust;

public class PatchProxy {

    public static PatchProxyResult proxy(Object[] params, Object current, ChangeQuickRedirect changeQuickRedirect,
                                         boolean isStatic, int methodNumber, Class[] paramsClassTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (changeQuickRedirect != null && changeQuickRedirect.isSupport(methodNumber, params)) {
            result.isSupported = true;
            result.result = changeQuickRedirect.accessDispatch(methodNumber, isStatic ? null : current, params);
        }
        return result;
    }
}
