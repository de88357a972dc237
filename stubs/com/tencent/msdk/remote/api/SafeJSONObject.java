// Stand-in for MSDK's SafeJSONObject (Tencent MSDK, not rebuilt): a plain JSONObject.
package com.tencent.msdk.remote.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SafeJSONObject extends JSONObject {
    public SafeJSONObject() {
    }

    public SafeJSONObject(String json) throws JSONException {
        super(json);
    }
}
