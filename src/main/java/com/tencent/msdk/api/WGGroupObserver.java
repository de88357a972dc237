/*
 * Callback interface for group operations, with one method per WeChat or QQ group request (create,
 * join, bind, unbind, query status, info or key), each receiving that request's GroupRet result.
 */
package com.tencent.msdk.api;

public interface WGGroupObserver {
	
	public void OnCreateWXGroupNotify(final GroupRet ret);
	
	public void OnJoinWXGroupNotify(final GroupRet ret);
	
	public void OnBindGroupNotify(final GroupRet ret);
	
	public void OnUnbindGroupNotify(final GroupRet ret);
	
	public void OnQueryWXGroupStatusNotify(final GroupRet ret);
	
	public void OnQueryGroupInfoNotify(final GroupRet ret);
	
	public void OnJoinQQGroupNotify(final GroupRet ret);
	
	public void OnQueryQQGroupKeyNotify(final GroupRet ret);
}
