/*
 * Sends MSDK events and buffered log lines to a report endpoint over HTTPS POST from a shared
 * singleton. Events go out at once as one request each, through EventReportTask. Log lines are
 * stamped and appended to an in-memory buffer by LogReportTask, and the whole buffer is sent as a
 * single log event once it passes the size limit. Each request URL carries a fresh timestamp and
 * an MD5 signature built from the app key. The identity fields come from loadStaticData and
 * onLogin, and stay empty until those run.
 */
package com.tencent.msdk.locallog;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.stat.DeviceInfo;
import com.tencent.msdk.tools.HexUtil;
import com.tencent.msdk.tools.T;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MSDKLogReport {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built object to other
     * threads.
     */
    private static volatile MSDKLogReport instance = null;
    private final static String reportUrl = "https://msdktest.example/logcollect/report_log";
    private final static String log_report_event_name = "MSDKLogReport";
    
    private final static String TAG = "MSDKLogReport";
    
    /**
     * Flush threshold for logCache, counted in characters rather than bytes.
     */
    private final static int cacheSize = 10000;
    
    private final static int type_report_event = 1; //上报事件信息
    private final static int type_report_log = 4; //上报日志信息
    
    /**
     * These stay empty strings until loadStaticData runs; reports sent before that carry blank app
     * and device data, and a signature built from an empty key.
     */
    private String appId = "";
    private String appKey = "";
    
    private String imei = "";
    private String mid = "";
    
    private String msdkVersion = "";
    private String gameVersion = "";
    
    private String openId = "";
    private String accessToken = "";
    private int platform = EPlatform.ePlatform_None.val();
    

    /**
     * StringBuffer makes each append, length and delete call synchronized, since background tasks
     * write to it.
     */
    private StringBuffer logCache = new StringBuffer();
    
    public static MSDKLogReport getInstance() {
        if (instance == null) {
            synchronized (MSDKLogReport.class) {
                if (instance == null) {
                    instance = new MSDKLogReport();
                }
            }
        }
        
        return instance;
    } 

    /**
     * Prefers the QQ app id and falls back to the WeChat one only when the QQ id is empty. The
     * device id comes from a static getter and mid from the instance.
     */
    public void loadStaticData() {
        appId = WeGame.getInstance().qq_appid;
        if(T.ckIsEmpty(appId)){
            appId = WeGame.getInstance().wx_appid;
        }
     
        appKey = WeGame.getInstance().getMSDKKey();
        
        msdkVersion = WeGame.getInstance().getMSDKVersion();
        gameVersion = WeGame.getInstance().appVersionName;
        
        DeviceInfo deviceInfo = new DeviceInfo(WeGame.getInstance().getActivity());
        imei = DeviceInfo.getImei();
        mid = deviceInfo.getMid();
    } 

    public void reportLog(String key, String msg) {
        if(!WeGame.bNeedMSDKLogReport){
            return;
        }
        
        // Example: at 1234567 ms, key K and message M give "1234\tK\tM", with the time in seconds,
        // while URLs use milliseconds.
        String logStr = (System.currentTimeMillis() / 1000) + "" + '\t'
            + key +'\t'
            + msg;
        
        // Buffering runs in a background task, because a flush inside cacheLog does network I/O,
        // which Android forbids on the main thread.
        new LogReportTask().execute(new String[] {logStr});
    }
    
    public void reportEvent(String eventName, int eventFlag, String eventMsg){
        if(!WeGame.bNeedMSDKEventReport){
            return;
        }
        
        MSDKReportInfo reportInfo = new MSDKReportInfo();
        reportInfo.eventName = eventName; 
        reportInfo.eventFlag = eventFlag; 
        reportInfo.eventMsg = eventMsg; 
        new EventReportTask().execute(reportInfo);
    }
    
    /**
     * Sends the same "callName|timeStamp|errorCode|reason" text both as an event and as an
     * MSDKCallStat log line. The log copy is still skipped when bNeedMSDKLogReport is off.
     */
    public void reportStat(long timeStamp, String callName, int errorCode, String reason) {
        if(!WeGame.bNeedMSDKEventReport){
            return;
        }
        
        String statMsg = callName + "|" + timeStamp + "|" + errorCode + "|" + reason;
        reportEvent(callName, errorCode, statMsg);
        
        reportLog("MSDKCallStat", statMsg);
    }
    
    /**
     * A null result leaves the previous identity in place; onLogout resets openId and platform to
     * the defaults.
     */
    public void onLogin(LoginRet loginRet) {
        if(loginRet != null){
            openId = loginRet.open_id;
            platform = loginRet.platform;
        }
    }
    
    public void onLogout() {
        openId = "";
        platform = EPlatform.ePlatform_None.val();
    }
    
    private class LogReportTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... strArray) {
            if (strArray.length > 0) {
                cacheLog(strArray[0]);
            }
            return null;
        }
    }
    
    /**
     * Example: with 9990 characters buffered, a 30-character line makes 10021, which is more than
     * 10000, so the whole buffer goes out as one type-4 event and is then cleared.
     */
    private void cacheLog(String log){
        logCache.append(log + "\n");
        int cacheLen = logCache.length();
        if(cacheLen > cacheSize){
            sendHttpReq(getReportUrl(), 
                        getReportBody(type_report_log, log_report_event_name, 0, logCache.toString()));
            
            // Deletes only the length measured before sending, so a line appended by another task
            // during the request stays for the next flush.
            logCache.delete(0, cacheLen);
        }
    }
    
    /**
     * Each event gets its own URL and signature, built when the task runs, and is posted in a
     * separate request.
     */
    private class EventReportTask extends AsyncTask<MSDKReportInfo , Void, Void> {
        @Override
        protected Void doInBackground(MSDKReportInfo... paramsArray) {
            if (paramsArray.length > 0 && paramsArray[0] != null) {
                String reqUrl = getReportUrl();
                byte[] reqBody = getReportBody(type_report_event, 
                                                paramsArray[0].eventName,
                                                paramsArray[0].eventFlag,
                                                paramsArray[0].eventMsg);
                sendHttpReq(reqUrl, reqBody);
            }
            return null;
        }
    }
    
    private class MSDKReportInfo{
        public String eventName;
        public int eventFlag;
        public String eventMsg;
    }
    
    /**
     * Lowercase hex of MD5 over key followed by timestamp; if MD5 is unavailable, the signature is
     * an empty string.
     */
    private String makeSig(String timeStamp, String key){
        String sig = "";
        
        try
        {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update((key + timeStamp).getBytes());
            sig = HexUtil.bytes2HexStr(messageDigest.digest()).toLowerCase(
                    Locale.CHINA);
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        
        return sig;
    }
    
    private String getReportUrl() {
        // The same millisecond string is signed and sent as timestamp, so the server can recompute
        // sig from its copy of the key.
        String timeStamp = System.currentTimeMillis() + "";
        String sig = makeSig(timeStamp, appKey);
        String reportRequest = String.format("?timestamp=%s&appid=%s&sig=%s&openid=%s&encode=2", 
                                             timeStamp, appId, sig, openId);
        
        return reportUrl + reportRequest;
    }
    
    /**
     * Wraps one event in the envelope with app, user and device fields, so eventList always holds
     * a single entry. If any put throws, an empty body is returned rather than null, and it is
     * still posted.
     */
    private byte[] getReportBody(int eventType, String eventName, int eventFlag ,String eventMsg) {
        String reportDataJson = "";
        try
        {
            JSONObject json = new JSONObject();
            json.put("appid", appId);
            json.put("openid", openId);
            json.put("accessToken", accessToken);
            json.put("platform", platform);
            json.put("version", "1");
            json.put("os", "android");
            json.put("msdkVersion", msdkVersion);
            json.put("gameVersion", gameVersion);
            json.put("timeStamp", System.currentTimeMillis() + "");
            
            JSONObject clientJson = new JSONObject();
            clientJson.put("qimei", imei);
            clientJson.put("mid", mid);
            clientJson.put("osVersion", Build.VERSION.RELEASE);
            clientJson.put("deviceModel", Build.MODEL);
            
            json.put("clientInfo", clientJson);
            
            JSONArray eventArray = new JSONArray();
            
            JSONObject eventObject = new JSONObject();
            eventObject.put("eventType", eventType);
            
            JSONObject eventContentJson = new JSONObject();
            eventContentJson.put("eventName", eventName);
            eventContentJson.put("eventFlag", eventFlag);
            eventContentJson.put("eventMsg", T.URLEncode(eventMsg));
            eventObject.put("eventContent", eventContentJson);
            
            eventArray.put(eventObject);
            
            json.put("eventList", eventArray);
            
            reportDataJson = json.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return reportDataJson.getBytes();
    }
    
    private void sendHttpReq(String reqUrl, byte[] reqBody){
        if(reqUrl == null || reqBody == null){
            Log.e(TAG, "reqUrl or reqBody is null");
            return;
        }
        
        HttpURLConnection httpURLConnection = null;
        OutputStream outputStream = null;
        try
        {
            URL url = new URL(reqUrl);
            
            httpURLConnection = (HttpURLConnection)url.openConnection();
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            httpURLConnection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            httpURLConnection.connect();
            
            outputStream = new BufferedOutputStream(httpURLConnection.getOutputStream());
            outputStream.write(reqBody);
            outputStream.flush();
 
            // Reading the response message makes the request go through and waits for the status
            // line; the result is only logged.
            String res = httpURLConnection.getResponseMessage();

            Log.d(TAG, "url " + reqUrl);
            Log.d(TAG, reqBody.length + "");
            Log.d(TAG, "res " + res);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally{
            // Runs on success and on failure, closing the stream before releasing the connection;
            // errors are printed and never passed to the caller.
            if(outputStream != null){
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            if(httpURLConnection != null){
                httpURLConnection.disconnect();
            }
        }
    }
}
