/*
 * Asks the server to unlink the QQ group bound to a guild in a zone and reports the result to the
 * game through NotifyGameUnbindQQGroup. The constructor writes the credentials, guild id, zone id
 * and guild name into the inherited jsonBody. getPath and getMyId give RemoteApiBase the endpoint
 * and the request id that callbacks must match. On success the GroupRet carries a QQGroupInfo
 * holding only the group id from the reply's "gc". Each matching callback notifies the game once,
 * whether or not the unlink succeeded.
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

public class UnBindQQGroupV2 extends RemoteApiBase {

	private final static String PATH = "/relation/unlink_groupv2";
	private final static String EVENT_NAME = "UnBindQQGroupV2";

	public UnBindQQGroupV2(String guildId, String guildName, String zoneId) {
		Logger.d("guildId=" + guildId + ";guildName=" + guildName+ ";zoneId=" + zoneId);
		try {
			// An empty inherited appId falls back to the WeGame singleton's qq_appid. Unlike bind
			// and join, this body sends no platid, role or partition.
			if (TextUtils.isEmpty(appId)) {
				appId = WeGame.getInstance().qq_appid;
			}
			jsonBody.put("appid", appId);
			jsonBody.put("openid", openId);
			jsonBody.put("accessToken", accessToken);
			jsonBody.put("guild_id", guildId);
			jsonBody.put("zone_id", zoneId);
			jsonBody.put("guild_name", guildName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected int getMyId() {
		return RemoteApiWhat.UnBindQQGroup.ordinal();
	}

	@Override
	protected String getPath() {
		return PATH;
	}

	@Override
	public void onSuccess(String response, int statusCode, int mOldWhat) {
		// Replies tagged with another request's id are dropped here, before any notification.
		if (mOldWhat != getMyId()) {
			Logger.d("a wrong callback");
			return;
		}
		// A null body is reported as 1002 and gets a failed unbind callback before the try block.
		if (response == null) {
			Logger.d("onsuccess response data is null");
			reportEventToBeacon(EVENT_NAME, false, 1002, false);
			GroupRet nullRet = new GroupRet();
			nullRet.flag = -1;
			nullRet.errorCode = -1;
			nullRet.desc = "response data is null:" + statusCode;
			nullRet.platform = WeGame.QQPLATID;
			WeGameNotifyGame.getInstance().NotifyGameUnbindQQGroup(nullRet);
			return;
		}
		Logger.d("onSuccess " + response);
		GroupRet ret = new GroupRet();
		ret.platform = WeGame.QQPLATID;

		try {

			JSONObject jo = new JSONObject(response);
			// 后台通过ret来区分解绑是否成功，0-成功，其他为错误码
			int flag = jo.optInt("ret", -1);
			ret.desc = jo.optString("message");
			// For example, {"ret":0,"data":{"gc":"g1"}} yields flag 0 and groupOpenid "g1".
			// {"ret":7,"message":"m"} yields flag 7 and an errorCode from getErrorCode("m").
			if (flag == 0) {
				JSONObject result = jo.optJSONObject("data");
				if (result != null) {
					ret.flag = flag;

					String groupOpenId = result.optString("gc");
					QQGroupInfo info = new QQGroupInfo();
					info.groupOpenid = groupOpenId;
					ret.mQQGroupInfo = info;
					reportEventToBeacon(EVENT_NAME, true, 0, false);
				} else {
					// With ret 0 but no data object, flag and group info are left at their
					// defaults, and beacon records a failure with code 0.
					Logger.e("UnBindQQGroupV2 result data is null");
					reportEventToBeacon(EVENT_NAME, false, flag, false);
				}
			} else {
				ret.flag = flag;
				ret.errorCode = getErrorCode(ret.desc);
				reportEventToBeacon(EVENT_NAME, false, flag, false);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			Logger.d("json error(UnBindQQGroupV2): " + response + " statusCode: " + statusCode);
			// A parse failure counts as 1001, and the finally block still sends a GroupRet
			// carrying only platform.
			reportEventToBeacon(EVENT_NAME, false, 1001, false);
		} finally {
			// Runs for success, error code, missing data and parse failure alike, so each matching
			// non-null reply yields one unbind callback.
			WeGameNotifyGame.getInstance().NotifyGameUnbindQQGroup(ret);
		}
	}

	@Override
	public void onFailure(String response, int statusCode, int mOldWhat) {
		if (mOldWhat != getMyId()) {
			Logger.d("a wrong callback");
			return;
		}
		Logger.d("onFailure " + response + " statusCode: " + statusCode);
		// The HTTP status is reused as the beacon error code, and the game sees flag and errorCode
		// -1 with desc built as "response:status".
		reportEventToBeacon(EVENT_NAME, false, statusCode, false);
		GroupRet ret = new GroupRet();
		ret.flag = -1;
		ret.errorCode = -1;
		ret.desc = response + ":" + statusCode;
		ret.platform = WeGame.QQPLATID;
		WeGameNotifyGame.getInstance().NotifyGameUnbindQQGroup(ret);
	}
}
