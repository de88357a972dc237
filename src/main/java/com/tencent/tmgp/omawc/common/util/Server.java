/*
 * Sends one GET or POST, built through a fluent builder, and hands the parsed JSON reply to a
 * listener. A caller starts with get or post, which reset and return the single Result this Server
 * owns. The caller then adds fields, files, return values, a timeout and a listener, and calls
 * request. request starts a ConnectThread that builds the URL or multipart body and passes it to a
 * ResponseAsyncTask, which executes it, parses the body into Result.data and maps failures to
 * ErrorInfo codes. finish posts the outcome to a Handler, which calls onResponse or
 * onRequestError. Because one Result holds both the request settings and the reply, a new get or
 * post on the same Server resets what a running request reads.
 */
package com.tencent.tmgp.omawc.common.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.info.AppInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.NetInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Server {

    /**
     * Timeouts are in milliseconds: 30000 by default, and 60000 for callers that pass LONG_TIMEOUT
     * to timeout().
     */
    public static final int DEFAULT_TIMEOUT = 1000 * 30;
    public static final int LONG_TIMEOUT = 1000 * 60;

    public static final int RECONNECT_COUNT = 0;


    /**
     * This single object serves as the builder returned by get and post and as the value given to
     * the listener.
     */
    private Result result;

    /**
     * Counts attempts for the current request. init resets it, each ResponseAsyncTask increments
     * it before running, and it allows exactly one retry after a plain IOException.
     */
    private int reconnectionCount;

    public enum HTTPRequestMethod {
        GET, POST
    }

    /**
     * Both callbacks run on the Handler's thread and receive the same Result, so getValue and
     * getData are available in either.
     */
    public interface OnServerListener {
        public void onResponse(NetInfo.RequestAPI request, Result data);

        public void onRequestError(NetInfo.RequestAPI request, Result data, ErrorInfo e);
    }


    public Options get(NetInfo.RequestAPI request) {
        init();
        result.requestAPI = request;
        result.httpRequestMethod = HTTPRequestMethod.GET;
        return result;
    }

    public Options post(NetInfo.RequestAPI request) {
        init();
        result.requestAPI = request;
        result.httpRequestMethod = HTTPRequestMethod.POST;
        return result;
    }

    /**
     * Creates result on first use. After that, result.init() dispatches to Options.init, which
     * empties the maps and resets the API, method, listener and timeout. data is cleared here
     * because neither init touches it.
     */
    private void init() {

        reconnectionCount = 0;

        if (NullInfo.isNull(result)) {
            result = new Result();
        } else {
            result.init();
            result.data = null;
        }
    }

    private void connect() {
        (new ConnectThread()).start();
    }


    /**
     * params are sent as fields and fileParams as file parts. returnParams are never sent and come
     * back only through getValue inside the listener. Every adder creates its map lazily and
     * returns this for chaining.
     */
    public class Params {

        protected HashMap<String, Object> params;
        protected HashMap<String, Object> fileParams;
        protected HashMap<String, Object> returnParams;

        public Params param(String key, Object value) {
            if (NullInfo.isNull(params)) {
                params = new HashMap<String, Object>();
            }
            params.put(key, value);
            return this;
        }

        /**
         * Stores the value only when isPut is true, so optional fields can stay in a chain; with
         * false, params is left untouched and may remain uncreated.
         */
        public Params param(String key, Object value, boolean isPut) {

            if (isPut) {
                if (NullInfo.isNull(params)) {
                    params = new HashMap<String, Object>();
                }
                params.put(key, value);
            }

            return this;
        }

        /**
         * Stores under a dotted key, e.g. ("user", "name", v) is stored as "user.name".
         */
        public Params param(String key, String subKey, Object value) {

            if (NullInfo.isNull(params)) {
                params = new HashMap<String, Object>();
            }
            params.put(key + "." + subKey, value);
            return this;
        }

        /**
         * Example: ("items", "id", 2, v) is stored as "items[2].id:2" and sent as "items[2].id".
         */
        public Params param(String key, String subKey, int i, Object value) {

            if (NullInfo.isNull(params)) {
                params = new HashMap<String, Object>();
            }
            // The ":index" suffix keeps indexed keys unique; it is cut off before sending
            params.put(key + "[" + i + "]." + subKey + ":" + i, value);
            return this;
        }

        /**
         * A null map is ignored; any keys already present are overwritten by the given map's
         * entries.
         */
        public Params params(Map<String, Object> params) {

            if (NullInfo.isNull(params)) {
                return this;
            }

            if (NullInfo.isNull(this.params)) {
                this.params = new HashMap<String, Object>();
            }
            this.params.putAll(params);

            return this;
        }

        /**
         * The value's toString() is used as a file path when a POST is built; a GET never sends
         * file parameters.
         */
        public Params fileParam(String key, Object value) {
            if (NullInfo.isNull(fileParams)) {
                fileParams = new LinkedHashMap<String, Object>();
            }
            this.fileParams.put(key, value);
            return this;
        }

        public Params returnParam(String key, Object value) {
            if (NullInfo.isNull(returnParams)) {
                returnParams = new LinkedHashMap<String, Object>();
            }
            returnParams.put(key, value);
            return this;
        }

        /**
         * Searches params, then fileParams, then returnParams and returns the first non-null
         * value. A key mapped to null in an earlier map falls through to the later maps, and a
         * null key or no match returns null.
         */
        public Object getValue(String key) {

            if (NullInfo.isNull(key)) {
                return null;
            }

            if (!NullInfo.isNull(params)) {
                Object value = params.get(key);
                if (!NullInfo.isNull(value)) {
                    return value;
                }
            }

            if (!NullInfo.isNull(fileParams)) {
                Object value = fileParams.get(key);
                if (!NullInfo.isNull(value)) {
                    return value;
                }
            }

            if (!NullInfo.isNull(returnParams)) {
                Object value = returnParams.get(key);
                if (!NullInfo.isNull(value)) {
                    return value;
                }
            }

            return null;
        }

        /**
         * Leaves all three maps empty but non-null. An existing LinkedHashMap is reused and keeps
         * its order, but a missing map is created as a HashMap, so later file parts lose insertion
         * order.
         */
        public void init() {

            if (NullInfo.isNull(params)) {
                params = new HashMap<String, Object>();
            }
            params.clear();

            if (NullInfo.isNull(fileParams)) {
                fileParams = new HashMap<String, Object>();
            }
            fileParams.clear();

            if (NullInfo.isNull(returnParams)) {
                returnParams = new HashMap<String, Object>();
            }
            returnParams.clear();
        }

        /**
         * Unlike init, this drops the maps to null, and Options.clear also sets timeout to 0
         * rather than back to the default.
         */
        public void clear() {
            if (!NullInfo.isNull(params)) {
                params.clear();
                params = null;
            }

            if (!NullInfo.isNull(fileParams)) {
                fileParams.clear();
                fileParams = null;
            }

            if (!NullInfo.isNull(returnParams)) {
                returnParams.clear();
                returnParams = null;
            }

        }

        /**
         * Returns at once; the outcome arrives later through the listener, using the Server whose
         * get or post produced this object.
         */
        public void request() {

            Server.this.connect();
        }

        /**
         * The cast succeeds because get and post only hand out Result, which is a subclass of
         * Options.
         */
        public Options listener(OnServerListener serverListener) {
            return ((Options) this).listener(serverListener);
        }
    }


    public class Options extends Params {

        protected NetInfo.RequestAPI requestAPI;
        protected HTTPRequestMethod httpRequestMethod;
        protected OnServerListener serverListener;
        /**
         * Applied as both the connection and the socket timeout when a POST is built.
         */
        protected int timeout = DEFAULT_TIMEOUT;

        public Options() {
            super();
        }

        public Options listener(OnServerListener serverListener) {
            this.serverListener = serverListener;
            return this;
        }

        public Options timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        @Override
        public void init() {
            super.init();
            requestAPI = null;
            httpRequestMethod = null;
            serverListener = null;
            timeout = DEFAULT_TIMEOUT;
        }

        @Override
        public void clear() {
            super.clear();
            requestAPI = null;
            httpRequestMethod = null;
            serverListener = null;
            timeout = 0;
        }

        public NetInfo.RequestAPI getRequestAPI() {
            return requestAPI;
        }
    }


    /**
     * data stays null until a 200 reply with a body has been parsed.
     */
    public class Result extends Options {

        private JSONObject data;

        public Result() {
            super();
        }

        public JSONObject getData() {
            return data;
        }
    }


    /**
     * One thread is created per request. It builds the HTTP request away from the caller, then
     * hands it to a ResponseAsyncTask.
     */
    private class ConnectThread extends Thread {

        /**
         * A Handler created without a Looper binds to the thread that constructs ConnectThread,
         * which is the thread calling request(), so the listener callbacks run there.
         */
        Handler uiHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                // A null obj means success, because finish receives null when errorInfo was never
                // set.
                ErrorInfo error = (ErrorInfo) msg.obj;

                // Without a listener, the outcome is silently dropped.
                if (NullInfo.isNull(result) || NullInfo.isNull(result.serverListener)) {
                    return;
                }

                if (NullInfo.isNull(error)) {
                    result.serverListener.onResponse(result.requestAPI, result);
                    Log.i("응답 결과 - " + NetInfo.url(result.requestAPI) + " : " + result.data);
                } else {
                    // The ErrorInfo message (e.g. "error 404") is replaced by a string resource.
                    // The numeric code and any server text are kept, so callers should branch on
                    // getErrorCode.
                    error.setError(AppInfo.getString(R.string.error_network_cunnection));
                    result.serverListener.onRequestError(result.requestAPI, result, error);
                    String textInError = !NullInfo.isNull(error.getTextInError()) ?  error.getTextInError() : "";
                    Log.e("에러 - " + NetInfo.url(result.requestAPI) + " : " + error.getError() + ", code : " + error.getErrorCode() + ", textInError : " + textInError);
                }
            }
        };

        @Override
        public void run() {

            try {
                Log.e("서버요청 - " + NetInfo.url(result.requestAPI));
                // A null method throws here and is reported below as code 999.
                switch (result.httpRequestMethod) {
                    case GET:
                        connectGet();

                        break;

                    case POST:
                        connectPost();
                        break;
                }

            } catch (Throwable e) {
                e.printStackTrace();
                // Anything thrown while the request is being built and sent ends as code 999
                // through finish.
                finish(new ErrorInfo(999, "error"));
            }
        }

        private void connectGet() {
            // GET sends every non-null param in the query string.
            response(new HttpGet(makeGetUrl(result.params)));
        }

        private void connectPost() {

            String url = NetInfo.url(result.requestAPI);
            HttpPost httpPost = new HttpPost(url);
            org.apache.http.params.HttpParams httpParameters = httpPost.getParams();
            // Both connecting and waiting for data are limited to result.timeout milliseconds,
            // which is 30000 unless timeout() changed it.
            HttpConnectionParams.setConnectionTimeout(httpParameters, result.timeout);
            HttpConnectionParams.setSoTimeout(httpParameters, result.timeout);

            try {
                MultipartEntity multipartEntity = new MultipartEntity();
                makeParams(multipartEntity, result.params);
                makeFileParams(multipartEntity, result.fileParams);
                httpPost.setEntity(multipartEntity);

            } catch (Throwable e) {
                e.printStackTrace();
                // A failure while adding parts reports code 100 and returns before anything is
                // sent.
                finish(new ErrorInfo(100, "error"));
                return;
            }

            response(httpPost);
        }

        /**
         * onPostExecute also calls this to resend the same request object when retrying.
         */
        private void response(Object methods) {

            new ResponseAsyncTask(methods).execute();
        }

        private class ResponseAsyncTask extends AsyncTask<Object, Void, Void> {

            boolean isReconnect;
            ErrorInfo errorInfo;
            Object methods;

            public ResponseAsyncTask(Object methods) {
                this.methods = methods;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Counting here means the first attempt sees 1 and the single retry sees 2.
                reconnectionCount++;
            }

            @Override
            protected Void doInBackground(Object... arg) {

                // Each attempt uses a new client, and its connections are shut down in finally.
                org.apache.http.client.HttpClient client = new DefaultHttpClient();

                HttpResponse response = null;

                try {
                    switch (result.httpRequestMethod) {
                        case GET:
                            response = client.execute((HttpGet) methods);
                            break;

                        case POST:
                            response = client.execute((HttpPost) methods);
                            break;
                    }

                    int statusCode = response.getStatusLine().getStatusCode();

                    // A 404 maps to code 102, any other non-200 status to 999, and only 200 goes
                    // on to read the body.
                    if (statusCode != 200) {

                        if (statusCode == 404) {
                            errorInfo = new ErrorInfo(102, "error " + statusCode);
                        } else {
                            errorInfo = new ErrorInfo(999, "error " + statusCode);
                        }
                        return null;
                    }

                    org.apache.http.HttpEntity entity = response.getEntity();

                    // A 200 with no entity leaves errorInfo null, so it is reported as success
                    // with getData() still null.
                    if (NullInfo.isNull(entity)) {
                        return null;
                    }

                    InputStream is = entity.getContent();

                    String text = convertStreamToString(is);
                    // convertStreamToString returns null on a read error; throwing IOException
                    // here sends that case down the retry branch.
                    if (text == null) {
                        throw new IOException("read");
                    }
                    result.data = new JSONObject(text);
                    is.close();

                    // The reply must contain "status" as an integer. A missing or unconvertible
                    // value throws JSONException, reported as code 106.
                    int error = result.data.getInt("status");

                    if (!result.data.isNull("error")) {
                        String message = result.data.getString("error");
                    }

                    // A non-zero status becomes the ErrorInfo code itself, e.g. status 7 gives
                    // code 7. Any "error_slice" text is kept for the listener.
                    if (error != 0) {

                        errorInfo = new ErrorInfo(error, "error, " + error);

                        if (!result.data.isNull("error_slice")) {
                            String textErrorInServer = result.data.getString("error_slice");
                            errorInfo.setTextInError(textErrorInServer);
                        }

                        return null;
                    }

                } catch (UnknownHostException e) {
                    // UnknownHostException and SocketTimeoutException are subclasses of
                    // IOException, so they must be caught before it. They map to 101 and 105 and
                    // never retry.
                    errorInfo = new ErrorInfo(101, "error");
                } catch (SocketTimeoutException e) {
                    errorInfo = new ErrorInfo(105, "error");
                } catch (JSONException e) {
                    errorInfo = new ErrorInfo(106, "error");
                } catch (IOException e) {
                    // Only a plain IOException retries, and only once: the first attempt (count 1)
                    // sets isReconnect, and a failing resend (count 2) finishes with 104.
                    errorInfo = new ErrorInfo(104, "error");

                    if (reconnectionCount <= 1) {
                        isReconnect = true;
                    }
                } finally {
                    client.getConnectionManager().shutdown();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                if (isReconnect) {

                    response(methods);
                } else {
                    finish(errorInfo);
                }
            }

        }

        /**
         * Builds "url?k=v&..." with UTF-8 encoding, in HashMap iteration order. Null params give
         * the bare URL, while an empty map, or one holding only null values, gives the URL
         * followed by a lone "?".
         */
        private String makeGetUrl(Map<String, Object> params) {

            StringBuilder url = new StringBuilder(NetInfo.url(result.requestAPI));

            if (NullInfo.isNull(params)) {
                return url.toString();
            }

            Set<String> keys = params.keySet();
            Iterator<String> iterator = keys.iterator();
            List<BasicNameValuePair> paramList = new ArrayList<>();

            String query;
            String key;
            String value;

            url = new StringBuilder(url);

            while (iterator.hasNext()) {

                key = iterator.next();
                // Null values are skipped rather than sent as empty strings.
                if (NullInfo.isNull(params.get(key))) {
                    continue;
                }

                value = params.get(key).toString();

                // Truncates the key at its first colon, e.g. "items[2].id:2" becomes
                // "items[2].id"; any key containing a colon is cut the same way.
                if (key.contains(":")) {

                    key = key.substring(0, key.indexOf(":"));
                }

                Log.i("파라미터 조립중 - " + key + " : " + value);

                paramList.add(new BasicNameValuePair(key, value));
            }

            query = org.apache.http.client.utils.URLEncodedUtils.format(paramList, "UTF-8");
            url.append("?").append(query);

            return url.toString();
        }

        /**
         * Adds each non-null value as a UTF-8 text part named by its key, using the same null
         * skipping and colon trimming as makeGetUrl.
         */
        private void makeParams(MultipartEntity multipartEntity, Map<String, Object> params) throws UnsupportedEncodingException {

            if (NullInfo.isNull(params)) {
                return;
            }

            Set<String> keys = params.keySet();
            Iterator<String> iterator = keys.iterator();
            List<BasicNameValuePair> paramList = new ArrayList<>();

            String key;
            String value;

            while (iterator.hasNext()) {

                key = iterator.next();
                if (NullInfo.isNull(params.get(key))) {
                    continue;
                }

                value = params.get(key).toString();

                if (key.contains(":")) {

                    key = key.substring(0, key.indexOf(":"));
                }

                Log.i("파라미터 조립중 - " + key + " : " + value);

                paramList.add(new BasicNameValuePair(key, value));
            }

            for (NameValuePair pair : paramList) {
                multipartEntity.addPart(pair.getName(), new StringBody(pair.getValue(), Charset.forName("UTF-8")));
            }
        }

        /**
         * Turns each non-null value into a file part, reading its toString() as a path, with the
         * same colon trimming on the part name.
         */
        private void makeFileParams(MultipartEntity multipartEntity, Map<String, Object> params) {

            if (NullInfo.isNull(params)) {
                return;
            }

            String key;
            String strValue;

            Set<String> keys = params.keySet();
            Iterator<String> iterator = keys.iterator();

            while (iterator.hasNext()) {

                key = iterator.next();
                if (NullInfo.isNull(params.get(key))) {
                    continue;
                }

                strValue = params.get(key).toString();

                if (key.contains(":")) {

                    key = key.substring(0, key.indexOf(":"));
                }

                Log.i("파일 파라미터 조립중 - " + key + " : " + strValue);

                File value = new File(strValue);
                multipartEntity.addPart(key, new org.apache.http.entity.mime.content.FileBody(value));
            }
        }

        /**
         * Reads lines with the default charset and rejoins them with "\n", so the text always ends
         * in a newline and CRLF becomes LF. Returns null on a read error and closes the stream in
         * both cases.
         */
        private String convertStreamToString(InputStream is) {

            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line = null;
            try {
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return sb.toString();
        }

        /**
         * Sends the ErrorInfo (null for success) to uiHandler, so the listener runs on the
         * Handler's thread rather than the worker.
         */
        private void finish(ErrorInfo e) {
            uiHandler.obtainMessage(0, e).sendToTarget();
        }
    }

}
