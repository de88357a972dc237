/*
 * Writes filtered request and response records for a fixed set of SDK interfaces to SaveLogHelper.
 * Each func name picks the JSON keys worth keeping, and getFilterJson copies only those keys out
 * of the payload. Responses are logged only when the func is in mIncluedRespInterface. Requests
 * are logged for any func that has its own branch in saveKeysReq. Failure records also carry the
 * current network class, which is taken from the active connection.
 */
package com.tencent.msdk.locallog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.remote.api.SafeJSONObject;
import com.tencent.msdk.tools.T;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterLogHelper {
    /**
     * Whitelist of func names whose responses are logged; the static block fills it once. Both
     * save*Resp methods return without doing anything for any other name, and saveKeysReq does not
     * check it.
     */
    private static final HashSet<String> mIncluedRespInterface = new HashSet();
    private static final String NETWORK_CLASS_WIFI = "wifi";
    private static final String NETWORK_CLASS_2_G = "2G";
    private static final String NETWORK_CLASS_3_G = "3G";
    private static final String NETWORK_CLASS_4_G = "4G";
    private static final String NETWORK_CLASS_NONET = "nonet";
    private static final String NETWORK_CLASS_UNKNOWN = "unknown";

    /**
     * Builds a map with result, the filtered response under net, and sCode and key, then hands it
     * to SaveLogHelper. For a func with an empty key set, getFilterJson leaves the response
     * unchanged, so the whole body is stored.
     */
    public static void saveSuccessResp(String func, String resp, int sCode, Integer key) {
        if (mIncluedRespInterface.contains(func)) {
            HashMap respMap = new HashMap();
            respMap.put("result", "success");
            HashSet addSet = new HashSet();
            if ("PfKeyRequestMng".equals(func)) {
                addSet.add("ret");
                addSet.add("msg");
                addSet.add("pf");
                addSet.add("pfKey");
            } else if ("WxRequestMng".equals(func)) {
                // Only the WeChat login record also carries the code held by SaveLogHelper.
                respMap.put("wxcode", SaveLogHelper.getInstance().getWXCode());
                addSet.add("ret");
                addSet.add("msg");
                addSet.add("pf");
                addSet.add("pfKey");
                addSet.add("accessToken");
            } else if ("QQA8RequestMng".equals(func)) {
                // no filter keys: the response is kept as it is
            } else if ("QueryQQFriends".equals(func)) {
                addSet.add("ret");
                addSet.add("msg");
            } else if ("QueryQQUserInfo".equals(func)) {
                addSet.add("ret");
                addSet.add("msg");
            } else if ("ShareToQQ".equals(func)) {
                addSet.add("ret");
                addSet.add("msg");
                addSet.add("err_type");
            } else if ("Feedback".equals(func)) {
                addSet.add("ret");
                addSet.add("msg");
            } else if ("QueryNearbyPlayer".equals(func)) {
                addSet.add("ret");
                addSet.add("msg");
            } else if ("GetLocationInfo".equals(func)) {
                addSet.add("ret");
                addSet.add("msg");
            } else if ("CleanLocation".equals(func)) {
                addSet.add("ret");
                addSet.add("msg");
            } else if ("QueryWXFriends".equals(func)) {
                addSet.add("ret");
                addSet.add("msg");
            } else if ("QueryWXUserInfo".equals(func)) {
                addSet.add("ret");
                addSet.add("msg");
            } else if ("SendMessageToWechatGameCenter".equals(func)) {
                addSet.add("ret");
                addSet.add("msg");
                addSet.add("msdkExtInfo");
            } else if ("ShareToWX".equals(func)) {
                addSet.add("ret");
                addSet.add("msg");
            } else if ("NoticeMsgMng".equals(func)) {
                addSet.add("ret");
                addSet.add("msg");
                addSet.add("rptType");
            } else if ("ADReqManage".equals(func)) {
                addSet.add("ret");
                addSet.add("msg");
                addSet.add("rptType");
                addSet.add("adPosList");
            }

            // Example: for QueryQQFriends with resp {"ret":0,"msg":"ok","list":[...]}, only ret
            // and msg survive, as "0" and "ok", because getString turns each value into text.
            respMap.put("net", getFilterJson(resp, addSet));
            respMap.put("sCode", "" + sCode);
            // String concatenation turns a null key into the text "null", not an empty value.
            respMap.put("key", "" + key);
            SaveLogHelper.getInstance().reportLog(func, respMap, false);
        }
    }

    /**
     * Reads the active connection through the current activity. With no activity it returns
     * unknown, and with no active network it returns nonet.
     */
    private static String getNetTypeName() {
        Context context = WeGame.getInstance().getActivity();
        if (context == null) {
            return "unknown";
        } else {
            ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService("connectivity");
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // Type 1 is the platform's Wi-Fi type and type 0 is mobile; only mobile connections
            // are split further into 2G, 3G or 4G, and every other type counts as unknown.
            return info == null ? "nonet" : (info.getType() == 1 ? "wifi" : (info.getType() == 0 ? getNetworkClass(info) : "unknown"));
        }
    }

    private static String getNetworkClass(NetworkInfo info) {
        if (info == null) {
            return "nonet";
        } else {
            // Groups the mobile subtype codes by generation, for example 13 gives 4G and 8 gives
            // 3G; 0 and any code not listed, such as one above 15, give unknown.
            switch(info.getSubtype()) {
                case 0:
                    return "unknown";
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                    return "2G";
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                    return "3G";
                case 13:
                    return "4G";
                default:
                    return "unknown";
            }
        }
    }

    public static void addNetInfoToMap(HashMap<String, String> paramsMap) {
        paramsMap.put("currnet", getNetTypeName());
    }

    /**
     * Unlike the success path, the response is stored unfiltered, and the map also gets the
     * currnet network class.
     */
    public static void saveFailureResp(String func, String resp, int sCode, Integer key) {
        if (mIncluedRespInterface.contains(func)) {
            HashMap respMap = new HashMap();
            respMap.put("result", "fail");
            respMap.put("net", resp);
            respMap.put("sCode", "" + sCode);
            respMap.put("key", "" + key);
            addNetInfoToMap(respMap);
            SaveLogHelper.getInstance().reportLog(func, respMap, false);
        }
    }

    /**
     * Returns a JSON string holding only the keys in addSet that the parsed response has. A null
     * input, or a null or empty set, returns the input unchanged.
     */
    public static String getFilterJson(String str, HashSet<String> addSet) {
        if (str != null && addSet != null && addSet.size() != 0) {
            try {
                JSONObject source = new SafeJSONObject(str);
                JSONObject json = new JSONObject();
                Iterator iterator = addSet.iterator();

                while(iterator.hasNext()) {
                    String key = (String)iterator.next();
                    if (source.has(key)) {
                        // Because has() was checked first, getString only fails on values it
                        // cannot read as a string, and that drops into the catch.
                        String value = source.getString(key);
                        if (value != null) {
                            json.put(key, value);
                        }
                    }
                }

                // str is replaced only after every key has been copied. If parsing or any
                // getString throws, the original unfiltered string is returned.
                str = json.toString();
            } catch (JSONException exception) {
                exception.printStackTrace();
            }

            return str;
        } else {
            return str;
        }
    }

    /**
     * Same filtering for an already parsed object, but a null object, an empty key set or a JSON
     * error all give an empty string instead of passing data through.
     */
    public static String getFilterJson(JSONObject jsonObject, HashSet<String> addSet) {
        String str = "";
        if (jsonObject != null && addSet != null && addSet.size() != 0) {
            try {
                JSONObject json = new JSONObject();
                Iterator iterator = addSet.iterator();

                while(iterator.hasNext()) {
                    String key = (String)iterator.next();
                    if (jsonObject.has(key)) {
                        String value = jsonObject.getString(key);
                        if (value != null) {
                            json.put(key, value);
                        }
                    }
                }

                str = json.toString();
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }

        return str;
    }

    /**
     * Logs a request body filtered down to the keys chosen for func, with stat set to req and
     * extras added when present. QQA8RequestMng keeps platform, A8 and st here, although its
     * response is stored whole.
     */
    public static void saveKeysReq(String func, JSONObject info, String extras) {
        HashMap reqMap = new HashMap();
        reqMap.put("stat", "req");
        HashSet addSet = new HashSet();
        if ("QueryQQFriends".equals(func)) {
            addSet.add("accessToken");
        } else if ("QueryQQUserInfo".equals(func)) {
            addSet.add("accessToken");
        } else if ("ShareToQQ".equals(func)) {
            addSet.add("accessToken");
            addSet.add("fopenids");
            addSet.add("type");
        } else if ("QueryNearbyPlayer".equals(func)) {
            addSet.add("accessToken");
        } else if ("GetLocationInfo".equals(func)) {
            addSet.add("accessToken");
        } else if ("CleanLocation".equals(func)) {
            addSet.add("accessToken");
        } else if ("QueryWXFriends".equals(func)) {
            addSet.add("accessToken");
        } else if ("QueryWXUserInfo".equals(func)) {
            addSet.add("accessToken");
        } else if ("SendMessageToWechatGameCenter".equals(func)) {
            addSet.add("accessToken");
        } else if ("ShareToWX".equals(func)) {
            addSet.add("accessToken");
            addSet.add("fopenid");
        } else if ("NoticeMsgMng".equals(func)) {
            addSet.add("appid");
            addSet.add("lastTime");
        } else if ("ADReqManage".equals(func)) {
            addSet.add("rptType");
        } else if ("QQA8RequestMng".equals(func)) {
            addSet.add("platform");
            addSet.add("A8");
            addSet.add("st");
        } else if ("PfKeyRequestMng".equals(func)) {
            addSet.add("platform");
            addSet.add("accessToken");
        } else {
            // A func without a branch of its own, including WxRequestMng's neighbours that are not
            // listed, ends here and nothing is logged.
            if (!"WxRequestMng".equals(func)) {
                return;
            }

            addSet.add("platform");
            addSet.add("accessToken");
            addSet.add("code");
            addSet.add("refreshToken");
        }

        if (!T.ckIsEmpty(extras)) {
            reqMap.put("extras", extras);
        }

        // The body comes from the JSONObject overload, so a null info gives an empty body rather
        // than skipping the report.
        reqMap.put("body", getFilterJson(info, addSet));
        SaveLogHelper.getInstance().reportLog(func, reqMap, false);
    }

    static {
        // Names listed here decide which responses saveSuccessResp and saveFailureResp record; a
        // branch in saveSuccessResp for a name missing from this list is never reached.
        mIncluedRespInterface.add("QueryQQFriends");
        mIncluedRespInterface.add("QueryQQUserInfo");
        mIncluedRespInterface.add("ShareToQQ");
        mIncluedRespInterface.add("QueryNearbyPlayer");
        mIncluedRespInterface.add("GetLocationInfo");
        mIncluedRespInterface.add("CleanLocation");
        mIncluedRespInterface.add("QueryWXFriends");
        mIncluedRespInterface.add("QueryWXUserInfo");
        mIncluedRespInterface.add("SendMessageToWechatGameCenter");
        mIncluedRespInterface.add("ShareToWX");
        mIncluedRespInterface.add("WxRequestMng");
        mIncluedRespInterface.add("PfKeyRequestMng");
        mIncluedRespInterface.add("QQA8RequestMng");
    }
}
