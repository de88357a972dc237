/*
 * Shows a web page inside the app under a title bar with a close button. The launching Intent
 * supplies the "title" and "url" extras, which initVariables copies into fields. onCreate inflates
 * the layout and then calls init, which configures the WebView, shows the title and loads the URL.
 * Tapping the close icon plays the tap sound and finishes the activity.
 */
package com.tencent.tmgp.omawc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.ResizeTextView;
import com.tencent.tmgp.omawc.common.widget.icon.IconView;
import com.tencent.tmgp.omawc.manager.SoundManager;

/**
 * 웹 창 처리 Activity
 */
public class WebActivity extends BasicActivity implements View.OnClickListener {

	// UI
	/** 네비게이션 패널 */
	private FrameLayout frameLayoutNaviPanel;

	/** 닫기 */
	private IconView iconViewClose;

	/** 타이틀 */
	private ResizeTextView resizeTextViewTitle;

	/** 웹뷰 */
	private WebView webView;


	/** 타이틀 */
	private String title;

	/** URL */
	private String url;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before init runs, because initUI looks up its views with
		// findViewById and would get null otherwise.
		setContentView(R.layout.activity_web);

		//  초기화
		init();
	}

	@Override
	public void initVariables() {
		super.initVariables();

		// 데이터 받기
		Intent intent = getIntent();

		// getStringExtra returns null when the launching Intent did not include the extra, so
		// title and url can be null here.
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
	}

	@Override
	public void init() {
		super.init();

		// This method uses webView, title and url, which are assigned only in initUI and
		// initVariables, so both must have run by the time these statements execute.
		initSetting();

		resizeTextViewTitle.setText(title);

		webView.loadUrl(url);
	}

	@Override
	public void initUI() {
		super.initUI();

		frameLayoutNaviPanel = findViewById(R.id.web_framelayout_navi_panel);
		iconViewClose = findViewById(R.id.web_iconview_close);
		resizeTextViewTitle = findViewById(R.id.web_resizetextview_title);
		webView = findViewById(R.id.web_webview);
	}

	@Override
	public void initUISize() {
		super.initUISize();

		// The panel height and the close icon width use the same scaled value of 116, so the icon
		// gets a width equal to the bar's height.
		DisplayManager.getInstance().changeSameRatioLayoutParam(frameLayoutNaviPanel, ViewGroup.LayoutParams.MATCH_PARENT, 116);

		DisplayManager.getInstance().changeSameRatioLayoutParam(iconViewClose, 116, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public void setEventListener() {
		super.setEventListener();

		iconViewClose.setOnClickListener(this);
	}

	@Override
	public void error(int reason) {
		super.error(reason);
	}

	@Override
	public void clear() {
		super.clear();
	}

	@Override
	public void onClick(View view) {
		SoundManager.getInstance().playButtonTap();
		// The tap sound plays for any click before the id is checked; only the close icon finishes
		// the activity.
		switch(view.getId()) {
			case R.id.web_iconview_close:
				finish();
				break;
		}
	}

	/**
	 * 초기 설정 초기화
	 */
	private void initSetting() {
		// 자바스크립트 기능과, DOMStorage 저장소 사용여부
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);

		// 웹뷰내에서 새 창 열기 설정
		webView.setWebViewClient(new WebViewClientClass());
	}

	/**
	 * 웹뷰내에서 새 창 열기 클래스
	 */
	class WebViewClientClass extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL into the same view and returning true keeps link navigation inside
			// this WebView instead of handing it to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}
	}

}
