/*
 * Passes app-log upload requests to the Beacon library's AppLogUploadAction only when WeGame has a
 * context and ConfigManager.needStat allows statistics for it. Otherwise the calls do nothing, and
 * the boolean methods return false. The shorter overloads fill in defaults and end up in the
 * three-argument method.
 */
package com.tencent.msdk.locallog;

import android.content.Context;

import com.tencent.beacon.applog.AppLogUploadAction;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.config.ConfigManager;

public class BeaconAppUploadLog
{
  public static boolean onAppLogUploadAction(String paramString)
  {
    // Defaults the flag to true and the second string to null.
    return onAppLogUploadAction(paramString, true);
  }
  
  public static boolean onAppLogUploadAction(String paramString, boolean paramBoolean)
  {
    return onAppLogUploadAction(paramString, null, paramBoolean);
  }
  
  public static boolean onAppLogUploadAction(String paramString1, String paramString2, boolean paramBoolean)
  {
    Context localContext = WeGame.getInstance().getContext();
    if ((localContext != null) && (ConfigManager.needStat(localContext))) {
      return AppLogUploadAction.onAppLogUploadAction(paramString1, paramString2, paramBoolean);
    }
    return false;
  }
  
  public static void doUploadAppLogRecords()
  {
    Context localContext = WeGame.getInstance().getContext();
    if ((localContext != null) && (ConfigManager.needStat(localContext))) {
      AppLogUploadAction.doUploadAppLogRecords();
    }
  }
}
