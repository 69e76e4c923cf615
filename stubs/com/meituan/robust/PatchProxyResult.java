// Stand-in for Robust's runtime, which Maven Central does not serve: what PatchProxy.proxy answers.
package com.meituan.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
