/*
 * Process-wide store for cloud-control switches, kept in a private SharedPreferences file and
 * mirrored in an in-memory map. init must run first: it builds the encoder, opens the preferences
 * and loads six known switch keys into the map. putString stores the encoder.f3 form of a value
 * and updates the map. Reads either hit the map (getMString and the getCloud* getters) or decode
 * from preferences through encoder.f2 (getString). Stored switches only count once a non-empty
 * ticket exists, and clearCloudMsg wipes everything, the ticket included.
 */
package com.tencent.msdk.cloudmsg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.msdk.a.a_2;
import com.tencent.msdk.a.e;
import com.tencent.msdk.tools.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 云控
 * 
 */
public class CloudMsgManager {
	public static final String TAG = "CloudMsgManager";
	/**
	 * volatile so that the double-checked locking in getInstance publishes a fully built instance.
	 */
	private static volatile CloudMsgManager instance = null;
	private SharedPreferences mSharedPreferences;
	private String CloudMsgName = "CLOUD_SWITCH";
	public interface CloudMsgChangeListener {
		public void onCloudMsgChange(String key, Object value);
	}

	/**
	 * One listener per switch key; registering again for the same key replaces the earlier one,
	 * and PullCloudMsgController reads this map to notify modules.
	 */
	public final HashMap<String, CloudMsgChangeListener> mListeners = new HashMap<String, CloudMsgChangeListener>();

	private CloudMsgManager() {
	}

	/**
	 * Set only in init, together with mSharedPreferences; each encode or decode path is guarded by
	 * mSharedPreferences != null, so none of them runs before init.
	 */
	private e encoder;
	private String SKEY_TICKET = "ticket";

	public static CloudMsgManager getInstance() {
		if (instance == null) {
			synchronized (CloudMsgManager.class) {
				if (instance == null) {
					instance = new CloudMsgManager();
				}
			}
		}

		return instance;
	}

	/**
	 * Cached result of isCloudMsgComplete: once true it stays true until clearCloudMsg resets it.
	 */
	private boolean isCloudMsgComplete = false;

	public void init(Context pContext) {
		if (null != pContext) {
			encoder = new e(a_2.c(""));
			mSharedPreferences = pContext.getSharedPreferences(CloudMsgName,
					Context.MODE_PRIVATE);
			// Runs after the preferences are open; if no ticket is stored yet, getString returns
			// "" for each key, so the map holds empty strings.
			upDateHashMap();
			Logger.d(TAG,"CloudMsgManager init success");
		}
	}

	/**
	 * Cache read by getMString; refilled by init, updated per key by putString and emptied by
	 * clearCloudMsg.
	 */
	private Map<String, String> mHashMap = new HashMap<String, String>();

	/**
	 * 获取云控配置
	 * @param key
	 * @param defValue
	 * @return 返回云控的值，没有则返回默认值
	 */
	public String getMString(String key, String defValue) {
		String value;
		synchronized (mHashMap) {
			if (null != mHashMap && mHashMap.containsKey(key))
				value = mHashMap.get(key);
			else
				value = defValue;
		}
		return value;
	}
	/**
	 * 更新HashMap
	 * @param key
	 * @param value
	 */
	public void upDateHashMap(String key, String value) {
		synchronized (mHashMap) {
			if(null != mHashMap) {
				mHashMap.put(key, value);
			}
		}
	}
	/**
	 * HashMap数据
	 */
	private void upDateHashMap() {
		synchronized (mHashMap) {
			if (null != mHashMap) {
				if(!mHashMap.isEmpty()) {
					mHashMap.clear();
				}
				mHashMap.put(CloudSwitch.CS_STAT, getString(CloudSwitch.CS_STAT, ""));
				mHashMap.put(CloudSwitch.CS_MTA, getString(CloudSwitch.CS_MTA, ""));
				mHashMap.put(CloudSwitch.CS_BUGLY, getString(CloudSwitch.CS_BUGLY, ""));
				mHashMap.put(CloudSwitch.CS_XG, getString(CloudSwitch.CS_XG, ""));
				mHashMap.put(CloudSwitch.CS_EVENT_REPORT_SWITCH,getString(CloudSwitch.CS_EVENT_REPORT_SWITCH,""));
				mHashMap.put(CloudSwitch.CS_REPORT_IP_SWITCH, getString(CloudSwitch.CS_REPORT_IP_SWITCH, ""));
			}
		}
	}

	/**
	 *  从SharedPreferences获取key对应的value值
	 * @param key
	 * @param defValue
	 * @return 返回云控的值，没有则返回默认值
	 */
	public String getString(String key, String defValue) {
		String ret = defValue;
		// Stored values are ignored until a ticket exists; e.g. before the first pull,
		// getString(CS_MTA, "x") returns "x" even if a value was written.
		if (isCloudMsgComplete() && mSharedPreferences != null) {
			synchronized (mSharedPreferences) {
				ret = mSharedPreferences.getString(key, defValue);
				if (!TextUtils.isEmpty(ret)) {
					byte[] bytes = encoder.f2(ret);
					try {
						ret = new String(bytes, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}

			}
		}
		return ret;
	}
	/**
	 * 添加SharedPreferences
	 * @param key
	 * @param value
	 */
	public void putString(String key, String value) {
		// Empty or null keys are ignored; a null value would throw on getBytes.
		if (TextUtils.isEmpty(key)) {
			return;
		}
		if (mSharedPreferences != null) {
			synchronized (mSharedPreferences) {
				try {
					String ret = encoder.f3(value.getBytes("UTF-8"));
					mSharedPreferences.edit().putString(key, ret).commit();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
		}
		// The map is updated even when the preferences are not open, so getMString still sees the
		// value.
		upDateHashMap(key, value);
	}

	@SuppressLint("NewApi")
	public void clearCloudMsg() {
		// Nothing is cleared unless a ticket is present.
		if (!isCloudMsgComplete()) {
			Logger.d(TAG,"cloud msg is empty");
		} else {
			if (mSharedPreferences != null) {
				synchronized (mSharedPreferences) {
					// Clears every key, the ticket included, so the next isCloudMsgComplete call
					// recomputes false.
					mSharedPreferences.edit().clear().commit();
					isCloudMsgComplete = false;
					Logger.d(TAG,"cloud msg is clear");
				}
			}
			synchronized (mHashMap) {
				mHashMap.clear();
			}
		}
	}
	/**
	 * 是否是true
	 * @param b
	 * @return 返回布尔值
	 * @throws Exception
	 */
	public boolean toBoolean(String b) throws Exception {
		boolean value = false;
		// Only "true" or "false" after trimming succeed; anything else, such as "1", throws, and a
		// null argument throws NullPointerException.
		if ("true".equals(b.trim())) {
			value = true;
		} else if ("false".equals(b.trim())) {
			value = false;
		} else {
			throw new Exception("to boolean failed");
		}
		return value;
	}
	/**
	 * 获取Long 
	 * @param b
	 * @param defalt
	 * @return 返回Long
	 */
	public long toLong(String b, long defalt) {
		long value = defalt;
		try {
			// Unparseable text, null included, falls back to defalt, e.g. toLong("abc", 5) returns
			// 5.
			value = Long.valueOf(b);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Reads and decodes the ticket directly, without the completeness check that getString
	 * applies, which is why isCloudMsgComplete can rely on it.
	 */
	public String getTicket() {
		String code = "";
		if (mSharedPreferences != null) {
			synchronized (mSharedPreferences) {
				code = mSharedPreferences.getString(SKEY_TICKET, "");
				if(!TextUtils.isEmpty(code)){
					byte[] bytes = encoder.f2(code);
					try {
						code = new String(bytes,"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return code;
	}

	public void setTicket(String ticket) {
		this.putString(SKEY_TICKET, ticket);
	}

	public boolean isCloudMsgComplete() {
		if (!isCloudMsgComplete) {
			// While not yet complete, each call re-reads the ticket, so the flag turns true as
			// soon as setTicket stores a non-empty one.
			if (!TextUtils.isEmpty(getTicket())) {
				isCloudMsgComplete = true;
			} else {
				isCloudMsgComplete = false;
			}
		}
		return isCloudMsgComplete;
	}

	/**
	 * 监听云控
	 */
	public void setCloudMsgChangeListener(String key,
			CloudMsgChangeListener listener) {
		if (mListeners != null) {
			mListeners.put(key, listener);
		}
	}
	/**
	 * 获取stat_open_switch
	 * @return String
	 */
	public String getCloudStat(){
			return getMString(CloudSwitch.CS_STAT, "");
	}
	/**
	 * 获取mta
	 * @return String
	 */
	public String getCloudMta(){
		return getMString(CloudSwitch.CS_MTA, "");
	}
	/**
	 * 获取bugly
	 * @return String
	 */
	public String getCloudBugly(){
		return getMString(CloudSwitch.CS_BUGLY, "");
	}
	/**
	 * 获取push开关
	 * @return String
	 */
	public String getCloudPush(){
		return getMString(CloudSwitch.CS_XG, "");
	}
	/**
	 * 获取事件上报开关
	 * @return String
	 */
	public String getEventReport() {
		// Unlike the getCloud* getters, this and reportIP read preferences through getString
		// rather than the cached map.
		return getString(CloudSwitch.CS_EVENT_REPORT_SWITCH,"");
	}
	/**
	 * 获取IP上报开关
	 * @return String
	 */
	public String reportIP() {
		return getString(CloudSwitch.CS_REPORT_IP_SWITCH,"");
	}

}
