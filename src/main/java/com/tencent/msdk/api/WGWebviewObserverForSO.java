/*
 * Static native JNI hook that hands a WebviewRet result to native code.
 */
package com.tencent.msdk.api;

public class WGWebviewObserverForSO {

	public WGWebviewObserverForSO() {
	
	}

	static public native void OnWebviewNotify(final WebviewRet ret);
}
