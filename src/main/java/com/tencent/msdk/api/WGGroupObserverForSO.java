/*
 * Static native counterparts of the WGGroupObserver callbacks, with the same names and GroupRet
 * argument, so that group results are handed to native code through JNI; instances hold no state.
 */
package com.tencent.msdk.api;

public class WGGroupObserverForSO {

	public WGGroupObserverForSO() {
	}

	static public native void OnCreateWXGroupNotify(final GroupRet ret);

	static public native void OnJoinWXGroupNotify(final GroupRet ret);

	static public native void OnBindGroupNotify(final GroupRet ret);

	static public native void OnUnbindGroupNotify(final GroupRet ret);

	static public native void OnQueryWXGroupStatusNotify(final GroupRet ret);

	static public native void OnQueryGroupInfoNotify(final GroupRet ret);
	
	static public native void OnJoinQQGroupNotify(final GroupRet ret);
	
	static public native void OnQueryQQGroupKeyNotify(final GroupRet ret);
}
