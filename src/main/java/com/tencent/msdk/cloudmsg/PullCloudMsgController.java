/*
 * Pulls the cloud-control configuration and applies it. pullCloudMessage starts a CloudMsgMng
 * request. Its success callback verifies the body against its MD5 checkKey, Base64-decodes it and
 * skips work when the ticket matches the stored one. For each "cfg" message it writes changed
 * switches through CloudMsgManager and notifies registered listeners on the main thread. A ret of
 * 1 clears all stored switches, and most successful responses are then passed to reportdata, which
 * reports them as "cloud_center_client" data with the local login's open id and platform.
 */
package com.tencent.msdk.cloudmsg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.cloudmsg.CloudMsgManager.CloudMsgChangeListener;
import com.tencent.msdk.login.LoginUtils;
import com.tencent.msdk.request.CloudMsgMng;
import com.tencent.msdk.tools.Logger;
import com.tencent.msdk.tools.MD5Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PullCloudMsgController {
	private static final String TAG = "PullCloudMsgController";
	private static PullCloudMsgController instance;

	private PullCloudMsgController() {
	}

	/**
	 * 获取实例
	 * 
	 * @return PullCloudMsgController
	 */
	public static PullCloudMsgController getInstance() {
		if (instance == null) {
			synchronized (PullCloudMsgController.class) {
				if (instance == null) {
					instance = new PullCloudMsgController();
				}
			}
		}
		return instance;
	}

	public void onResume(final Context pContext) {
	}

	/**
	 * Main-looper handler, so the listener callbacks in noticeModules run on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public void onStop() {

	}

	public void onDestroy() {

	}

	/**
	 * 
	 * reportdata 云控数据上报
	 * 
	 */
	public void reportdata(JSONObject root) {
		if (null != root) {
			// optInt defaults to 0 here, unlike the -1 in onCloudMsgSuccess, so a missing ret
			// takes the same path as success.
			int ret = root.optInt("ret");
			JSONObject body = this.checkBody(root);
			if (null != body) {
				JSONArray jsonArray = body.optJSONArray("msgList");
				Map<String, String> dataMap = null;
				// Nothing is reported for ret 1 or for ret 0 with an absent or empty msgList; any
				// other case, such as ret 2 with a valid body, reports msgList, ticket, version
				// and msg.
				if (ret == 1) {
					Logger.d("reportdata cloud data has not matach");
				} else if (ret==0&&(jsonArray==null||"[]".equals(jsonArray.toString())||"null".equals(jsonArray.toString()))) {
					Logger.d("reportdata cloud data has pull to loacal");
				}else {
					dataMap = new HashMap<String, String>();
					String ticket = body.optString("ticket");
					String version = root.optString("version");
					String msg = root.optString("msg");
					dataMap.put("msgList", String.valueOf(jsonArray));
					dataMap.put("ticket", ticket);
					dataMap.put("version", version);
					dataMap.put("msg", msg);
				}
				if (null != dataMap) {
					LoginRet loginRet = new LoginRet();
					// Fills loginRet from the stored login so the report carries that user's
					// open_id and platform.
					LoginUtils.getLocalLoginRet(loginRet);
					WeGame.getInstance().reportMsdkData(dataMap, "cloud_center_client", loginRet.open_id, loginRet.platform);
				}
			}

		}
	}
	/**
	 * pullCloudMessage
	 */
	public void pullCloudMessage() {
		Logger.d(TAG,"pullCloudMessage");
		CloudMsgMng cloudMsgMng = new CloudMsgMng();
		cloudMsgMng.pullCloudMsg("", mOnCloudMsgListener);
	}

	public CloudMsgMng.OnCloudMsgListener mOnCloudMsgListener = new CloudMsgMng.OnCloudMsgListener() {
		@Override
		public void onCloudMsgSuccess(JSONObject root) {
			if (null != root) {
				Logger.d(TAG,"msg:" + root.toString());
				// -1 marks a missing ret so that it matches neither the 0 nor the 1 branch.
				int ret = root.optInt("ret", -1);
				if (0 == ret) {
					JSONObject body = checkBody(root);
					if (body == null) {
						Logger.d("pullCloudMessage onSuccess but data check is failure");
						return;
					}
					String ticket = body.optString("ticket");
					String localTicket = CloudMsgManager.getInstance()
							.getTicket();
					// An unchanged ticket returns early, so neither parsing nor reportdata runs.
					if (localTicket.equals(ticket)) {
						// version not change
						Logger.d(TAG,"cloud data equals local data");
						return;
					}
					JSONArray msgList = body.optJSONArray("msgList");
					if (msgList != null && msgList.length() > 0) {
						// Only items with type "cfg" are applied, and each of them also stores the
						// ticket after its switches.
						for (int i = 0; i < msgList.length(); i++) {
							JSONObject item = msgList.optJSONObject(i);
							if (item != null
									&& "cfg".equals(item
											.optString("type"))) {
								JSONObject cloudMsg = item.optJSONObject("body");
								parserCloudMsg(ticket, cloudMsg);
							}
						}
					}
				} else {
					if (1 == ret) {
						// Wipes the stored switches and the ticket, so the next pull starts from
						// an empty local state.
						CloudMsgManager.getInstance().clearCloudMsg();
					}
				}
			} else {
				Logger.d(TAG,"msg:null");
			}
           // Also reached when root is null or when ret is neither 0 nor 1; reportdata handles
           // null itself.
           reportdata(root);
		}

		@Override
		public void onCloudMsgFailure(String msg,int ret) {
			Logger.d(TAG,"onCloudMsgFailure:" + "statusCode=" + ret + msg);
			handlerErrorCode(ret);
		}
	};

	/**
	 * handlerErrorCode
	 * 
	 * @param statusCode
	 *            status
	 */
	private void handlerErrorCode(int statusCode) {
		// Codes 3007, 100, 101 and 102 are ignored; every other code only logs.
		switch (statusCode) {
		case 3007:
		case 100:
		case 101:
		case 102:
			break;
		default:
			Logger.d(TAG,"next pull cloud msg use spare http url ");
			break;
		}
	}

	/**
	 * parserCloudMsg
	 * 
	 * @param cloudMsg
	 *            cloudMsg
	 */
	private void parserCloudMsg(String ticket, JSONObject cloudMsg) {
		if (cloudMsg != null) {
			Logger.d(TAG,"cloudMsg:" + cloudMsg.toString());
			//stat开关
			String stat = cloudMsg.optString(CloudSwitch.CS_STAT);
			//mta开关
			String mta = cloudMsg.optString(CloudSwitch.CS_MTA);
			//bugly开关
			String bugly = cloudMsg.optString(CloudSwitch.CS_BUGLY);
			//xg推送开关
			String XG = cloudMsg.optString(CloudSwitch.CS_XG);
			String eventReportSwitch = cloudMsg.optString(CloudSwitch.CS_EVENT_REPORT_SWITCH);
			String reportIPSwitch = cloudMsg.optString(CloudSwitch.CS_REPORT_IP_SWITCH);
			//配置开关
			parserMsg(stat, CloudSwitch.CS_STAT, true);
			parserMsg(mta, CloudSwitch.CS_MTA, true);
			parserMsg(bugly, CloudSwitch.CS_BUGLY, true);
			parserMsg(XG, CloudSwitch.CS_XG, false);
			parserMsg(eventReportSwitch, CloudSwitch.CS_EVENT_REPORT_SWITCH, true);
			// report IP
			parserMsg(reportIPSwitch,CloudSwitch.CS_REPORT_IP_SWITCH,false);
			// The ticket is saved after the switches, so on a first pull getString still returns
			// "" for each key, every non-empty cloud value counts as changed and listeners fire.
			CloudMsgManager.getInstance().setTicket(ticket);
		}
	}
	
	
	/**
	 * An empty cloud value clears the stored one without notifying, while a non-empty value that
	 * differs is stored and announced; e.g. local "true" and cloud "false" stores "false" and
	 * sends false to the listener.
	 */
	private void parserMsg(String cloudValue, String key, Object object) {
		String localValue = CloudMsgManager.getInstance()
				.getString(key, "");
		if (TextUtils.isEmpty(cloudValue)) {
			Logger.d(TAG,"清除云控开关：" + key);
			CloudMsgManager.getInstance().putString(key, "");
		}
		if (!checkEquals(localValue, cloudValue)) {
			CloudMsgManager.getInstance().putString(key, cloudValue);
			noticeModules(cloudValue, key, object);
		}
	}
	
	private void noticeModules(final String cloudValue, final String key, final Object object) {
		if (mHandler != null) {
			final HashMap<String, CloudMsgChangeListener> mListeners = CloudMsgManager
					.getInstance().mListeners;
			if (mListeners != null && mListeners.containsKey(key)) {
				// The listener is looked up when the task runs 50 ms later, so whichever one is
				// registered at that moment receives the value.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(object instanceof Boolean) {
							CloudMsgChangeListener listener = mListeners
									.get(key);
							if (listener != null) {
								try {
									boolean value = CloudMsgManager.getInstance()
												.toBoolean(cloudValue);
									listener.onCloudMsgChange(key, value);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} else if(object instanceof String) {
							CloudMsgChangeListener listener = mListeners
									.get(key);
							if (listener != null) {
								listener.onCloudMsgChange(key, cloudValue);
							}
						} else if(object instanceof Long) {
							CloudMsgChangeListener listener = mListeners
									.get(key);
							if (listener != null) {
								// For a Long marker, the marker itself is the fallback when the
								// value does not parse.
								listener.onCloudMsgChange(key, CloudMsgManager
										.getInstance().toLong(cloudValue, (Long)object));
							}
						}
					}
				}, 50);
			}
		}
	}

	private boolean checkEquals(String localValue, String cloudValue) {
		// An empty cloud value counts as equal, so it never triggers a notification.
		return (TextUtils.isEmpty(cloudValue)) ? true : cloudValue
				.equals(localValue);
	}

	/**
	 * checkBody
	 * 
	 * @param root
	 *            body
	 * @return JSONObject
	 */
	private JSONObject checkBody(JSONObject root) {
		JSONObject body = null;
		if (root != null) {
			String checkKey = root.optString("checkKey");
			String value = root.optString("body");
			// The checkKey must equal the MD5 hex of the raw, still-encoded body, ignoring case;
			// otherwise null is returned.
			if (checkKey.equalsIgnoreCase(MD5Util.encode2HexStr(value
					.getBytes()))) {
				// The decoded bytes use the platform default charset, and a result that is not
				// valid JSON also yields null.
				String ret = new String(Base64.decode(value.getBytes(),
						Base64.DEFAULT));
				try {
					body = new JSONObject(ret);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return body;
	}

}
