/*
 * Reports device connectivity and SIM operator as integer codes, and reacts to connectivity
 * broadcasts. init registers a NetworkChangeReceiver and keeps it and the context in static
 * fields, and uninit unregisters that same receiver, so init has to run first. When a connectivity
 * broadcast finds wifi or mobile connected and AdNetworkHandler reports its ad data ready, the
 * receiver triggers the after-login ad request. Most failures are printed and turned into a
 * default result instead of being thrown.
 */
package com.tencent.singlegame.adsdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.singlegame.adsdk.logic.AdNetworkHandler;

public class NetworkManager {
  private final static String MCC_CHINA = "460";

  /**
   * Codes returned by getCurrentNetworkCode; they overlap the operator codes below, so 2 means
   * TYPE_2G or TYPE_CHINA_UNICOM depending on which method returned it.
   */
  public final static int TYPE_2G = 2; // 2G
  public final static int TYPE_3G = 3; // 3G
  public final static int TYPE_4G = 4; // 4G
  public final static int TYPE_WIFI = 0; // WIFI

  public final static int TYPE_CHINA_MOBILE = 1;
  public final static int TYPE_CHINA_UNICOM = 2;
  public final static int TYPE_CHINA_TELECOM = 3;
  public final static int TYPE_CHINA_TIETONG = 4;
  public final static int TYPE_UNKNOW = 5;

  /**
   * Private -1 for an unknown mobile technology, distinct from the public TYPE_UNKNOW (5) that
   * getNetworkOperatorType returns.
   */
  private final static int TYPE_UNKONW = -1;

  private static NetworkChangeReceiver sNetworkChangeReceiver = null;
  private static Object LOCK_NETLSTENER = new Object();
  
  private static Context sContext = null;

  /**
   * sContext is assigned only after registration succeeds, so a failed registration leaves it
   * unchanged; the error is printed, not thrown.
   */
  public static void init(Context context) {
    try {
      sNetworkChangeReceiver = new NetworkChangeReceiver(context);
      IntentFilter mIntentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
      context.registerReceiver(sNetworkChangeReceiver, mIntentFilter);
      sContext = context;
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  public static void uninit(Context context) {
    try {
      // Unregisters the receiver stored by init; if init never ran or failed, the exception is
      // printed and swallowed.
      context.unregisterReceiver(sNetworkChangeReceiver);
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  public static boolean isNetworkAvailable(Context context) {
    try {
      ConnectivityManager connectivity = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      // Checks wifi first, then mobile; each must be non-null, available and connected, and any
      // other network type is not consulted, giving false.
      NetworkInfo networkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      if ((networkInfo != null) && networkInfo.isAvailable() && networkInfo.isConnected())
        return true;
      networkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
      if ((networkInfo != null) && (networkInfo.isAvailable())&& (networkInfo.isConnected()))
        return true;
    } catch (Exception ex) {
      ex.printStackTrace();
      return false;
    }
    return false;
  }

  public static int getCurrentNetworkCode(Context context) {
    int netType = -1;
    try {
      ConnectivityManager connectivity = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      // The type comes from the active network, while availability comes from the wifi and mobile
      // checks of isNetworkAvailable.
      NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
      // With neither wifi nor mobile connected, netType keeps its initial -1.
      if (isNetworkAvailable(context)) {
        int netCode = activeNetInfo.getType();
        switch (netCode) {
        case ConnectivityManager.TYPE_MOBILE: {
          TelephonyManager telManager = (TelephonyManager) context
              .getSystemService(Context.TELEPHONY_SERVICE);
          // For mobile, the radio technology decides the result, e.g. NETWORK_TYPE_LTE gives
          // TYPE_4G (4) and NETWORK_TYPE_EDGE gives TYPE_2G (2).
          netCode = telManager.getNetworkType();
          netType = decodeMobileNetworkType(netCode);
          break;
        }
        // Any other active type leaves -1.
        case ConnectivityManager.TYPE_WIFI:
          netType = TYPE_WIFI;
          break;
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return netType;
  }

  /**
   * Overwrites its parameter with the mapped code and returns it.
   */
  private static int decodeMobileNetworkType(int type) {
    switch (type) {
    case TelephonyManager.NETWORK_TYPE_UMTS:
    case TelephonyManager.NETWORK_TYPE_HSDPA:
    case TelephonyManager.NETWORK_TYPE_HSUPA:
    case TelephonyManager.NETWORK_TYPE_HSPA:
    case TelephonyManager.NETWORK_TYPE_EVDO_0:
    case TelephonyManager.NETWORK_TYPE_EVDO_A:
    case TelephonyManager.NETWORK_TYPE_EVDO_B:
    case TelephonyManager.NETWORK_TYPE_EHRPD:
    case TelephonyManager.NETWORK_TYPE_HSPAP:
      type = TYPE_3G;
      break;
    case TelephonyManager.NETWORK_TYPE_GPRS:
    case TelephonyManager.NETWORK_TYPE_EDGE:
    case TelephonyManager.NETWORK_TYPE_CDMA:
    case TelephonyManager.NETWORK_TYPE_1xRTT:
    case TelephonyManager.NETWORK_TYPE_IDEN:
      type = TYPE_2G;
      break;
    case TelephonyManager.NETWORK_TYPE_LTE:
      type = TYPE_4G;
      break;
    // default sits above the UNKNOWN case, so any technology not listed falls through to
    // TYPE_UNKONW (-1).
    default:
    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
      type = TYPE_UNKONW;
    }
    return type;
  }

  public static int getNetworkOperatorType(Context context) {
    if (context == null) {
      return TYPE_UNKNOW;
    }
    try {
      TelephonyManager telManager = (TelephonyManager) context
          .getSystemService(Context.TELEPHONY_SERVICE);
      // A SIM that is not ready gives TYPE_UNKNOW before the operator string is read.
      if (telManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
        return TYPE_UNKNOW;
      }
      String operatorLabel = telManager.getSimOperator();
      // Expects three digits compared with MCC_CHINA plus a two-digit code; any other length, such
      // as six characters, gives TYPE_UNKNOW.
      if (operatorLabel.length() != 5) {
        return TYPE_UNKNOW;
      }

      if (!operatorLabel.substring(0, 3).equals(MCC_CHINA)) {
        return TYPE_UNKNOW;
      }

      // For example, "46001" matches the prefix, mnc "01" returns TYPE_CHINA_UNICOM (2), "46020"
      // returns TYPE_CHINA_TIETONG (4), and "46099" matches no branch and reaches TYPE_UNKNOW.
      String mnc = operatorLabel.substring(3);
      if (mnc.equals("00") || mnc.equals("02") || mnc.equals("07")) {
        return TYPE_CHINA_MOBILE;
      }
      if (mnc.equals("01") || mnc.equals("06")) {
        return TYPE_CHINA_UNICOM;
      }
      if (mnc.equals("03") || mnc.equals("05")) {
        return TYPE_CHINA_TELECOM;
      }
      if (mnc.equals("20")) {
        return TYPE_CHINA_TIETONG;
      }
    } catch (Exception ex) {
      // Any exception is printed and ends in TYPE_UNKNOW below.
      ex.printStackTrace();
    }
    return TYPE_UNKNOW;
  }

  public static class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Context from construction, used for the ad-data readiness check; the broadcast's own context
     * is used for sending.
     */
    private Context mContext;

    public NetworkChangeReceiver(Context context) {
      mContext = context;
    }

    public Context getContext() {
      return mContext;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // CONNECTIVITY_ACTION is the same action string that init registers for; other actions are
      // ignored.
      if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
        boolean hasNet = NetworkManager.isNetworkAvailable(context);
        if (hasNet) {
          // A request is sent only when a network is connected and ad data is ready; losing
          // connectivity does nothing.
          boolean loadSuc = AdNetworkHandler.getInstance(mContext).isAdDataReady();
          if (loadSuc) {
            AdNetworkHandler.getInstance(context).sendAfterLoginAdRequest();
          }
        }
      }
    }
  }
}
