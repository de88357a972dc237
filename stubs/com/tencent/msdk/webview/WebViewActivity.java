// Stand-in for MSDK's built-in browser WebViewActivity (Tencent MSDK, not rebuilt): shows the address it was given, fetches nothing.
package com.tencent.msdk.webview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int o = getIntent().getIntExtra("screen_orientation", -100);
        if (o != -100) setRequestedOrientation(o);
        TextView tv = new TextView(this);
        tv.setText(getIntent().getStringExtra("url"));
        setContentView(tv);
    }
}
