/*
 * Asks the remote service to unlink a WeChat group by group id and passes the outcome to the game.
 * The constructor fills the request body; responses whose id matches getMyId are turned into one
 * GroupRet and sent through callback to NotifyGameUnbindWXGroup. flag and errorCode start at -1
 * and become 0 only when the server returns ret 0. Every path also reports a Beacon event, with
 * 1002 for an empty body, 1001 for bad JSON, or the HTTP status on failure.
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

public class UnBindWXGroup extends RemoteApiBase {

	private static final String PATH = "/relation/wxunlink_group";	
	private static final String EVENT_NAME = "UnBindWXGroup";

	public UnBindWXGroup(String appId) {
		try {
			jsonBody.put("accessToken", accessToken);
			jsonBody.put("groupid", appId);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
	
	@Override
	public void onSuccess(String data, int statusCode, int what) {
		// The result is prepared before the id check, but mismatched callbacks return without
		// notifying anyone.
		GroupRet ret = new GroupRet();
		ret.platform = WeGame.WXPLATID;
		ret.flag = -1;
		ret.errorCode = -1;
		if(what != getMyId()){
			Logger.d("a wrong callback");
			return;
		}
		if(data == null){
			Logger.d("onsuccess response data is null");
			reportEventToBeacon(EVENT_NAME, false, 1002, false);
			// An empty body reaches the game with flag and errorCode both -1.
			callback(ret);
			return;
		}
		Logger.d("onSuccess " + data);	
		try {
			JSONObject object = new SafeJSONObject(data);
			if(object != null){
				int r = object.getInt("ret");
				String s = object.optString("msg");
				ret.desc = getNetDesc(object, getClass().getName());
				ret.platform = WeGame.WXPLATID;
				if(r == 0){
					ret.flag = 0;
					// Unlike the status query, a success here also sets errorCode to 0.
					ret.errorCode = 0;
					reportEventToBeacon(EVENT_NAME, true, 0, false);
				}else {
					ret.flag = r;
					ret.errorCode = getErrorCode(s);
					Logger.d("UnBindWXGroup onsuccess, ret:" + r);
					reportEventToBeacon(EVENT_NAME, false, r, true);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.d("json error(UnBindWXGroup): " + data + " statusCode: " + statusCode);
			// A parse failure keeps flag -1 from the defaults, and the finally block still
			// delivers it.
			reportEventToBeacon(EVENT_NAME, false, 1001, false);
		}finally{
			//回调用户
			callback(ret);
		}
	}

	private void callback(GroupRet ret) {
		WeGameNotifyGame.getInstance().NotifyGameUnbindWXGroup(ret);
	}

	@Override
	public void onFailure(String data, int statusCode, int what) {
		if(what != getMyId()){
			Logger.d("a wrong callback");
			return;
		}
		Logger.d("onFailure " + data + " statusCode: " + statusCode);
		GroupRet ret = new GroupRet();
		ret.flag = -1;
		ret.errorCode = -1;
		ret.desc = data + ":" + statusCode;
		ret.platform = WeGame.WXPLATID;
		// Here the game is notified before the Beacon event is reported.
		callback(ret);
		reportEventToBeacon(EVENT_NAME, false, statusCode, false);
	}

	@Override
	protected String getPath() {
		return PATH;
	}
	
	@Override
	protected int getMyId() {
		return RemoteApiWhat.UnbindWXGroup.ordinal();
	}
}
