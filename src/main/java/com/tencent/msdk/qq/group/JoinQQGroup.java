/*
 * Builds a request that joins the current user to a QQ group for a guild, zone, role and
 * partition, and reports the outcome to the game through NotifyGameJoinQQGroup. The group is
 * identified by groupId, which is sent as "gc". The constructor fills the inherited jsonBody, and
 * getPath and getMyId give RemoteApiBase the endpoint and the id that callbacks are matched
 * against. Unlike creation, a successful join carries no group details, so the GroupRet holds only
 * flag, desc, errorCode and platform.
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

public class JoinQQGroup extends RemoteApiBase {

	private final static String PATH = "/relation/join_groupv2";
	private final static String EVENT_NAME = "JoinQQGroup";

	public JoinQQGroup(String groupId, String guildId, String zoneId, String roleId, String partition) {
		Logger.d("groupId=" + groupId + ";guildId=" + guildId + ";zoneId=" + zoneId + ";roleId=" + roleId + ";partition=" + partition);
		try {
			// An empty inherited appId is replaced by the WeGame singleton's qq_appid before it is
			// put in the body.
			if (TextUtils.isEmpty(appId)) {
				appId = WeGame.getInstance().qq_appid;
			}
			jsonBody.put("appid", appId);
			jsonBody.put("openid", openId);
			jsonBody.put("accessToken", accessToken);
			jsonBody.put("platid", 1);
			jsonBody.put("guild_id", guildId);
			jsonBody.put("gc", groupId);
			jsonBody.put("zone_id", zoneId);
			jsonBody.put("roleid", roleId);
			jsonBody.put("partition", partition);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected int getMyId() {
		return RemoteApiWhat.JoinQQGroup.ordinal();
	}

	@Override
	protected String getPath() {
		return PATH;
	}

	@Override
	public void onSuccess(String response, int statusCode, int mOldWhat) {
		// Callbacks tagged with a different request id belong to another call and are dropped
		// without notifying the game.
		if (mOldWhat != getMyId()) {
			Logger.d("a wrong callback");
			return;
		}
		// A null body is reported as 1002 and gets a failed join callback before the try block.
		if (response == null) {
			Logger.d("onsuccess response data is null");
			reportEventToBeacon(EVENT_NAME, false, 1002, false);
			GroupRet nullRet = new GroupRet();
			nullRet.flag = -1;
			nullRet.errorCode = -1;
			nullRet.desc = "response data is null:" + statusCode;
			nullRet.platform = WeGame.QQPLATID;
			WeGameNotifyGame.getInstance().NotifyGameJoinQQGroup(nullRet);
			return;
		}

		Logger.d("onSuccess " + response);
		GroupRet ret = new GroupRet();
		ret.platform = WeGame.QQPLATID;

		try {
			JSONObject jo = new JSONObject(response);
			ret.desc = jo.optString("message");
			// A reply without a "ret" key reads as -1 and is handled as a failure. For example,
			// {"ret":3,"message":"m"} gives flag 3, errorCode getErrorCode("m") and a beacon
			// failure with code 3.
			int flag = jo.optInt("ret", -1);
			if (flag == 0) {
				ret.flag = flag;
				reportEventToBeacon(EVENT_NAME, true, 0, false);
			} else {
				ret.flag = flag;
				ret.errorCode = getErrorCode(ret.desc);
				reportEventToBeacon(EVENT_NAME, false, flag, false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.w("json error(JoinQQGroup): " + response + " statusCode: " + statusCode);
			// An unparseable body is reported as 1001, and the notification in finally still fires
			// with only platform set.
			reportEventToBeacon(EVENT_NAME, false, 1001, false);
		} finally {
			WeGameNotifyGame.getInstance().NotifyGameJoinQQGroup(ret);
		}
	}

	@Override
	public void onFailure(String response, int statusCode, int mOldWhat) {
		if (mOldWhat != getMyId()) {
			Logger.d("a wrong callback");
			return;
		}
		Logger.d("onFailure " + response + " statusCode: " + statusCode);
		// A network failure passes the raw status code to beacon and hands the game flag and
		// errorCode -1.
		reportEventToBeacon(EVENT_NAME, false, statusCode, false);
		GroupRet ret = new GroupRet();
		ret.flag = -1;
		ret.errorCode = -1;
		ret.desc = response + ":" + statusCode;
		ret.platform = WeGame.QQPLATID;
		WeGameNotifyGame.getInstance().NotifyGameJoinQQGroup(ret);
	}
}
