/*
 * Builds a request that creates a QQ group and binds it to a guild, then turns the server's reply
 * into a GroupRet handed to the game through NotifyGameBindQQGroup. The constructor fills the
 * inherited jsonBody with the caller's credentials and the guild, zone, role and partition values.
 * getPath and getMyId tell RemoteApiBase where the request goes and which request id its callbacks
 * must carry. onSuccess and onFailure drop callbacks tagged with another id; every matching
 * callback ends in exactly one bind notification.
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

public class CreateQQGroup extends RemoteApiBase {

	private final static String PATH = "/relation/createbind_groupv2";
	private final static String EVENT_NAME = "CreateQQGroup";

	public CreateQQGroup(String guildId, String guildName, String zoneId, String roleId, String partition) {
		Logger.d("guildId=" + guildId + ";guildName=" + guildName+ ";zoneId=" + zoneId+ ";roleId=" + roleId+ ";partition=" + partition);
		try {
			// When the inherited appId is empty, the app id configured on the WeGame singleton is
			// put in the body instead.
			if (TextUtils.isEmpty(appId)) {
				appId = WeGame.getInstance().qq_appid;
			}
			jsonBody.put("appid", appId);
			jsonBody.put("openid", openId);
			jsonBody.put("accessToken", accessToken);
			jsonBody.put("platid", 1);
			jsonBody.put("guild_id", guildId);
			jsonBody.put("guild_name", guildName);
			jsonBody.put("zone_id", zoneId);
			jsonBody.put("roleid", roleId);
			jsonBody.put("partition", partition);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected int getMyId() {
		return RemoteApiWhat.CreateQQGroup.ordinal();
	}

	@Override
	protected String getPath() {
		return PATH;
	}

	@Override
	public void onSuccess(String response, int statusCode, int mOldWhat) {
		// A reply whose request id differs from this request's RemoteApiWhat ordinal is ignored,
		// and the game is not notified.
		if (mOldWhat != getMyId()) {
			Logger.d("a wrong callback");
			return;
		}

		// A null body is reported as 1002 and gets a failed bind callback before the try block.
		if (response == null) {
			Logger.d("onsuccess response data is null");
			reportEventToBeacon(EVENT_NAME, false, 1002, false);
			GroupRet nullRet = new GroupRet();
			nullRet.flag = -1;
			nullRet.errorCode = -1;
			nullRet.desc = "response data is null:" + statusCode;
			nullRet.platform = WeGame.QQPLATID;
			WeGameNotifyGame.getInstance().NotifyGameBindQQGroup(nullRet);
			return;
		}

		Logger.d("onSuccess " + response);
		GroupRet ret = new GroupRet();
		ret.platform = WeGame.QQPLATID;

		try {
			JSONObject jo = new JSONObject(response);
			// 后台通过ret来区分创建是否成功，0-成功，其他为错误码
			int flag = jo.optInt("ret", -1);
			ret.desc = jo.optString("message");
			// Example: {"ret":0,"data":{"gc":"g1","group_name":"n"}} yields flag 0 and a
			// QQGroupInfo with groupOpenid "g1" and groupName "n". {"ret":5,"message":"m"} yields
			// flag 5, an errorCode from getErrorCode("m") and a beacon failure with code 5.
			if (flag == 0) {
				JSONObject result = jo.optJSONObject("data");
				if (result != null) {
					ret.flag = flag;
					String groupOpenId = result.optString("gc");
					String groupName = result.optString("group_name");

					QQGroupInfo info = new QQGroupInfo();
					info.groupOpenid = groupOpenId;
					info.groupName = groupName;
					ret.mQQGroupInfo = info;

					reportEventToBeacon(EVENT_NAME, true, 0, false);
				} else {
					// When ret is 0 but data is missing, flag and group info stay at their
					// GroupRet defaults, and beacon records a failure with code 0.
					Logger.e("CreateQQGroup result data is null");
					reportEventToBeacon(EVENT_NAME, false, flag, false);
				}
			} else {
				ret.flag = flag;
				ret.errorCode = getErrorCode(ret.desc);
				reportEventToBeacon(EVENT_NAME, false, flag, false);
			}

		} catch (JSONException e) {
			// Only the JSONObject constructor can throw here, so after malformed JSON only
			// platform is set on ret; beacon gets code 1001.
			e.printStackTrace();
			Logger.w("json error(CreateQQGroup): " + response + " statusCode: " + statusCode);
			reportEventToBeacon(EVENT_NAME, false, 1001, false);
		} finally {
			// Runs after every branch and after a parse failure, so each non-null reply produces
			// one bind callback.
			WeGameNotifyGame.getInstance().NotifyGameBindQQGroup(ret);
		}
	}

	@Override
	public void onFailure(String response, int statusCode, int mOldWhat) {
		if (mOldWhat != getMyId()) {
			Logger.d("a wrong callback");
			return;
		}
		Logger.d("onFailure " + response + " statusCode: " + statusCode);
		// A transport failure passes the HTTP status itself to beacon as the error code, and the
		// game gets flag and errorCode -1 with desc "response:status".
		reportEventToBeacon(EVENT_NAME, false, statusCode, false);
		GroupRet ret = new GroupRet();
		ret.flag = -1;
		ret.errorCode = -1;
		ret.desc = response + ":" + statusCode;
		ret.platform = WeGame.QQPLATID;
		WeGameNotifyGame.getInstance().NotifyGameBindQQGroup(ret);
	}
}
