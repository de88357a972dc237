/*
 * Asks the server for the current user's relation to a QQ group and returns it as
 * QQGroupInfo.relation through NotifyGameQueryGroupInfo. The constructor puts the credentials and
 * the group id, sent as "gc", into the inherited jsonBody. getPath and getMyId supply the endpoint
 * and the request id that callbacks are checked against. Each callback with the matching id ends
 * in one query notification, whether the reply parsed, failed to parse or came back null.
 */
package com.tencent.msdk.qq.group;

import android.text.TextUtils;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.WeGameNotifyGame;
import com.tencent.msdk.api.GroupRet;
import com.tencent.msdk.remote.api.RemoteApiBase;
import com.tencent.msdk.remote.api.RemoteApiWhat;
import com.tencent.msdk.tools.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryQQGroupInfo extends RemoteApiBase {

	private final static String PATH = "/relation/get_groupinfov2";
	private final static String EVENT_NAME = "QueryQQGroupInfo";

	public QueryQQGroupInfo(String groupId) {
		Logger.d("groupId" + groupId);
		try {
			// Uses the WeGame singleton's qq_appid when the inherited appId is empty.
			if (TextUtils.isEmpty(appId)) {
				appId = WeGame.getInstance().qq_appid;
			}
			jsonBody.put("appid", appId);
			jsonBody.put("openid", openId);
			jsonBody.put("accessToken", accessToken);
			jsonBody.put("gc", groupId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected int getMyId() {
		return RemoteApiWhat.QueryQQGroup.ordinal();
	}

	@Override
	protected String getPath() {
		return PATH;
	}

	@Override
	public void onSuccess(String response, int statusCode, int mOldWhat) {
		// Replies carrying another request's id are ignored and produce no notification.
		if (mOldWhat != getMyId()) {
			Logger.d("a wrong callback");
			return;
		}

		// A null body is reported as 1002 and gets a failed query callback before the try block.
		if (response == null) {
			Logger.d("onsuccess response data is null");
			reportEventToBeacon(EVENT_NAME, false, 1002, false);
			GroupRet nullRet = new GroupRet();
			nullRet.flag = -1;
			nullRet.errorCode = -1;
			nullRet.desc = "response data is null:" + statusCode;
			nullRet.platform = WeGame.QQPLATID;
			WeGameNotifyGame.getInstance().NotifyGameQueryGroupInfo(nullRet);
			return;
		}

		Logger.d("onSuccess " + response);
		GroupRet ret = new GroupRet();
		ret.platform = WeGame.QQPLATID;

		try {
			JSONObject jo = new JSONObject(response);
			// The JSONObject constructor either returns an object or throws, so this test is true
			// whenever it is reached.
			if (jo != null) {
				int ret_state = jo.optInt("ret", -1);
				ret.desc = jo.optString("message");
				// For example, {"ret":0,"data":{"relation":"r"}} gives flag 0 and relation "r".
				// The other fields of the returned QQGroupInfo stay empty strings.
				if (ret_state == 0) {
					JSONObject result = jo.optJSONObject("data");
					if (result != null) {
						ret.flag = 0;
						String realtion = result.optString("relation");

						QQGroupInfo info = new QQGroupInfo();
						info.relation = realtion;
						ret.mQQGroupInfo = info;
						reportEventToBeacon(EVENT_NAME, true, 0, false);
					} else {
						// With ret 0 but no data, flag keeps its GroupRet default and only desc
						// and platform are filled.
						Logger.d("QueryQQGroupInfo result data is null");
						// Unlike the other group requests, both non-success beacon reports in this
						// method pass true as the last argument.
						reportEventToBeacon(EVENT_NAME, false, ret_state, true);
					}
				} else {
					Logger.d("QueryQQGroupInfo onsuccess, ret:" + ret_state);
					reportEventToBeacon(EVENT_NAME, false, ret_state, true);
					ret.flag = ret_state;
					ret.errorCode = getErrorCode(ret.desc);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.d("json error(QueryQQGroupInfo): " + response + " statusCode: " + statusCode);
			// A parse failure is reported as 1001, and the game receives a GroupRet with only
			// platform set.
			reportEventToBeacon(EVENT_NAME, false, 1001, false);
		} finally {
			WeGameNotifyGame.getInstance().NotifyGameQueryGroupInfo(ret);
		}
	}

	@Override
	public void onFailure(String response, int statusCode, int mOldWhat) {
		if (mOldWhat != getMyId()) {
			Logger.d("a wrong callback");
			return;
		}
		Logger.d("onFailure " + response + " statusCode: " + statusCode);
		// A failure passes the status code to beacon and gives the game flag and errorCode -1,
		// with desc "response:status".
		reportEventToBeacon(EVENT_NAME, false, statusCode, false);
		GroupRet ret = new GroupRet();
		ret.flag = -1;
		ret.errorCode = -1;
		ret.desc = response + ":" + statusCode;
		ret.platform = WeGame.QQPLATID;
		WeGameNotifyGame.getInstance().NotifyGameQueryGroupInfo(ret);
	}
}
