/*
 * Asks the remote service whether a WeChat group exists for a group id and reports the answer to
 * the game. The constructor fills the request body, and the base class is expected to send it to
 * PATH and call onSuccess or onFailure with the request id. Each response matching getMyId
 * produces exactly one GroupRet for NotifyGameQueryWXGroupStatus, with platform set to WeChat and
 * the result in mWXGroupInfo.status. A Beacon event is reported on every path, using 1002 for an
 * empty body and 1001 for unparsable JSON.
 */
package com.tencent.msdk.weixin.group;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.WeGameNotifyGame;
import com.tencent.msdk.api.GroupRet;
import com.tencent.msdk.remote.api.RemoteApiBase;
import com.tencent.msdk.remote.api.RemoteApiWhat;
import com.tencent.msdk.remote.api.SafeJSONObject;
import com.tencent.msdk.tools.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryWXGroupStatus extends RemoteApiBase {

	private static final String PATH = "/relation/wxget_groupstatus";	
	private static final String EVENT_NAME = "QueryWXGroupStatus";
	
	/**
	 * type is sent as op_type and appId as groupid; a JSONException here only leaves that field
	 * out of the body.
	 */
	public QueryWXGroupStatus(String appId, int type) {
		try {
			jsonBody.put("accessToken", accessToken);
			jsonBody.put("groupid", appId);
			jsonBody.put("op_type", type);		
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
	
	@Override
	public void onSuccess(String url, int statusCode, int what) {
		// Callbacks for other requests are dropped, so the game is not notified for them.
		if(what != getMyId()){
			Logger.d("a wrong callback");
			return;
		}
		if(url == null){
			Logger.d("onsuccess response data is null");
			// An empty body becomes flag -1 with an empty WXGroupInfo, so callers still get a
			// non-null mWXGroupInfo.
			reportEventToBeacon(EVENT_NAME, false, 1002, false);
			GroupRet nullRet = new GroupRet();
			nullRet.flag = -1;
			nullRet.errorCode = -1;
			nullRet.mWXGroupInfo = new WXGroupInfo();
			nullRet.desc = "response data is null:" + statusCode;
			nullRet.platform = WeGame.WXPLATID;
			WeGameNotifyGame.getInstance().NotifyGameQueryWXGroupStatus(nullRet);
			return;
		}
		Logger.d("onSuccess " + url);
		GroupRet ret = new GroupRet();
		ret.mWXGroupInfo = new WXGroupInfo();
		ret.platform = WeGame.WXPLATID;
		ret.errorCode = -1;
		try {
			JSONObject object = new SafeJSONObject(url);
			if(object != null){
				int r = object.getInt("ret");
				String s = object.optString("msg");				
				ret.desc = getNetDesc(object, getClass().getName());
				if(r == 0){
					ret.flag = 0;
					// A reply without is_has leaves status at -1, the same value WXGroupInfo
					// starts with.
					final int status = object.optInt("is_has", -1);
					ret.mWXGroupInfo.status = status;
					reportEventToBeacon(EVENT_NAME, true, 0, false);
				}else {
					ret.flag = r;
					// On a nonzero ret, flag carries the server code and errorCode is derived from
					// msg.
					ret.errorCode = getErrorCode(s);
					Logger.d("QueryWXGroupStatus onsuccess, ret:" + r);
					reportEventToBeacon(EVENT_NAME, false, r, true);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.d("json error(QueryWXGroupStatus): " + url + " statusCode: " + statusCode);
			// After a parse failure, flag keeps GroupRet's default and status stays -1; the
			// finally block still notifies the game.
			reportEventToBeacon(EVENT_NAME, false, 1001, false);
		}finally{
			//回调用户
			WeGameNotifyGame.getInstance().NotifyGameQueryWXGroupStatus(ret);
		}
	}
	
	@Override
	public void onFailure(String url, int statusCode, int what) {
		if(what != getMyId()){
			Logger.d("a wrong callback");
			return;
		}
		Logger.d("onFailure " + url + " statusCode: " + statusCode);
		reportEventToBeacon(EVENT_NAME, false, statusCode, false);
		GroupRet ret = new GroupRet();
		ret.flag = -1;
		ret.errorCode = -1;
		ret.mWXGroupInfo = new WXGroupInfo();
		// desc combines the failure data and HTTP status, for example "timeout:0".
		ret.desc = url + ":" + statusCode;
		ret.platform = WeGame.WXPLATID;
		WeGameNotifyGame.getInstance().NotifyGameQueryWXGroupStatus(ret);
	}

	@Override
	protected String getPath() {
		return PATH;
	}
	
	@Override
	protected int getMyId() {
		return RemoteApiWhat.QueryWXGroupStatus.ordinal();
	}
}
