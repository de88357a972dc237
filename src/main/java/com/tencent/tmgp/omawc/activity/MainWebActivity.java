/*
 * Shows a page in a WebView under a navigation bar holding a title and a close icon. initVariables
 * reads the title and url extras and initUI finds the views. init configures the WebView, sets the
 * title and loads the url, so both earlier steps must have run first. Link taps are loaded in the
 * same WebView through WebViewClientClass. Tapping the close icon plays the button sound and
 * finishes the activity.
 */
package com.tencent.tmgp.omawc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.manager.SoundManager;

public class MainWebActivity extends MusicManageActivity implements View.OnClickListener {
    private String title;
    private String url;

    private FrameLayout frameLayoutNaviPanel;
    private IconView iconViewClose;
    private ResizeTextView resizeTextViewTitle;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        // 초기화
        init();
    }

    @Override
    public void initVariables() {
        super.initVariables();

        Intent intent = getIntent();
        // Either extra may be null if the launching intent omitted it; both are passed on
        // unchecked.
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
    }

    @Override
    public void init() {
        super.init();

        // initSetting must run before loadUrl so that JavaScript, DOM storage and the custom
        // client already apply to the first page.
        this.initSetting();

        resizeTextViewTitle.setText(title);
        webView.loadUrl(url);
    }

    @Override
    public void initUI() {
        super.initUI();

        this.frameLayoutNaviPanel = (FrameLayout)this.findViewById(R.id.web_framelayout_navi_panel);
        this.iconViewClose = (IconView)this.findViewById(R.id.web_iconview_close);
        this.resizeTextViewTitle = (ResizeTextView)this.findViewById(R.id.web_resizetextview_title);
        this.webView = (WebView)this.findViewById(R.id.web_webview);
    }

    @Override
    public void initUISize() {
        super.initUISize();

        // The bar and the close icon both get 116, in opposite argument positions, with -1 in the
        // other position.
        DisplayManager.getInstance().changeSameRatioLayoutParam(this.frameLayoutNaviPanel, -1, 116);
        DisplayManager.getInstance().changeSameRatioLayoutParam(this.iconViewClose, 116, -1);
    }

    @Override
    public void setEventListener() {
        super.setEventListener();

        this.iconViewClose.setOnClickListener(this);
    }

    @Override
    public void error(int WHAT) {
        super.error(WHAT);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void onClick(View v) {
        // The tap sound plays before the switch, so it sounds for any clicked view, even one with
        // no case below.
        SoundManager.getInstance().playButtonTap();

        switch (v.getId()) {
            case R.id.web_iconview_close:
                finish();
                break;
        }
    }

    private void initSetting() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // setBuiltInZoomControls(true) enables pinch zoom. setDisplayZoomControls(false) then
        // hides the on-screen zoom buttons.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setWebViewClient(new WebViewClientClass());
    }

    /**
     * Routes link navigation back into this WebView instead of handing it to another app.
     */
    class WebViewClientClass extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the url here tells the WebView the navigation is
            // handled, so every followed link stays inside this activity.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    }
}
