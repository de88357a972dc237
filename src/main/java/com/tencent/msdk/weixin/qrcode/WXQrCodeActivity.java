/*
 * Shows the WeChat QR code login window and keeps it in step with the login flow. WXQrCodeLogin
 * starts this activity with one of three actions, and each intent goes through handleIntent: the
 * ready and scanned actions update the image and texts via updateView, and the auth action closes
 * the window. onCreate must build the views with initView before the first intent is handled.
 * Closing by button or back press cancels the login and tells the game; any destroy stops the
 * login without notifying the game.
 */
package com.tencent.msdk.weixin.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.msdk.tools.ResID;

public class WXQrCodeActivity extends Activity {

	/**
	 * These are the actions WXQrCodeLogin puts on the intents it starts this activity with; the
	 * AUTH action closes the window rather than updating it.
	 */
	public static final String ACTION_ON_QRCODE_READY = "com.tencent.msdk.weixin.qrcode.QRCODE_READY";
	public static final String ACTION_ON_QRCODE_SCANNED = "com.tencent.msdk.weixin.qrcode.QRCODE_SCANNED";
	public static final String ACTION_ON_QRCODE_AUTH = "com.tencent.msdk.weixin.qrcode.HIDE_AUTH";
	
	private ImageView mQrCode;
	private TextView mQrCodeStatus;
	private TextView mQrCodePrompt;
	private Button mQrCodeButton;

	private String mQrCodeStatusReady;
	private String mQrCodeStatusScanned;
	private String mQrCodeStatusScannedPrompt;
	/**
	 * Resolved with getIdentifier, so it is 0 when the drawable is missing, and updateView then
	 * leaves the image unchanged.
	 */
	private int mQrCodeStatusScannedImage;
	
	/**
	 * Every layout, view and string id is looked up by name in the app's package; setContentView
	 * must come before the findViewById calls, which would return null without it.
	 */
	private void initView() {
		String packageName = this.getPackageName();
		Resources resources = this.getResources();
		int layoutId = ResID.loadIdentifierResource(resources, "com_tencent_msdk_qrcode_window", "layout", packageName);
		int qrcodeIvId = ResID.loadIdentifierResource(resources, "qrcode_iv", "id", packageName);
		int qrcodeStatusTvId = ResID.loadIdentifierResource(resources, "qrcode_status_tv", "id", packageName);
		int qrcodePromptTvId = ResID.loadIdentifierResource(resources, "qrcode_status_tv_prompt", "id", packageName);
		int qrcodeBtId = ResID.loadIdentifierResource(resources, "qrcode_bt", "id", packageName);
		int qrcodeReadyId = ResID.loadIdentifierResource(resources, "wx_qrcode_status_ready", "string", packageName);
		int qrcodeScannedId = ResID.loadIdentifierResource(resources, "wx_qrcode_status_scanned", "string", packageName);
		int qrcodeScannedPromptId = ResID.loadIdentifierResource(resources, "wx_qrcode_status_scanned_prompt", "string", packageName);
		
		mQrCodeStatusReady = this.getString(qrcodeReadyId);
		mQrCodeStatusScanned = this.getString(qrcodeScannedId);
		mQrCodeStatusScannedPrompt = this.getString(qrcodeScannedPromptId);
		mQrCodeStatusScannedImage = resources.getIdentifier("com_tencent_msdk_wxqrcode_scanned", "drawable", packageName);
		
		this.setContentView(layoutId);
		mQrCode = (ImageView) this.findViewById(qrcodeIvId);
		mQrCodeStatus = (TextView) this.findViewById(qrcodeStatusTvId);
		mQrCodePrompt = (TextView) this.findViewById(qrcodePromptTvId);
		mQrCodeButton = (Button) this.findViewById(qrcodeBtId);
		
		// The button counts as a user cancel, so the game gets the cancel notice; onDestroy later
		// calls cancel(false) as well.
		mQrCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WXQrCodeLogin.getInstance().cancel(true);
				finish();
			}
		});
	}
	
	/**
	 * A null argument leaves that part of the window as it was, so the ready update, which passes
	 * a null prompt, keeps any earlier prompt text. Without an image path, the scanned drawable is
	 * shown if it was found.
	 */
	private void updateView(String qrCodeImg, String qrCodeStatus, String qrCodePrompt) {
		if (qrCodeImg != null) {
			Bitmap bitmap = BitmapFactory.decodeFile(qrCodeImg);
			mQrCode.setImageBitmap(bitmap);
		} else if (mQrCodeStatusScannedImage != 0){
			mQrCode.setImageResource(mQrCodeStatusScannedImage);
		}
		if (qrCodeStatus != null) {
			mQrCodeStatus.setText(qrCodeStatus);
		}
		if (qrCodePrompt != null) {
			mQrCodePrompt.setText(qrCodePrompt);
		}
	}
	
	/**
	 * Intents with any other action, or with no action, are ignored.
	 */
	private void handleIntent(Intent intent) {
		String action = intent.getAction();
		if (ACTION_ON_QRCODE_READY.equals(action)) {
			String qrcodeImg = intent.getStringExtra("qrcode_img");
			updateView(qrcodeImg, mQrCodeStatusReady, null);
		} else if (ACTION_ON_QRCODE_SCANNED.equals(action)) {
			String qrcodeImg = intent.getStringExtra("qrcode_img");
			updateView(qrcodeImg, mQrCodeStatusScanned, mQrCodeStatusScannedPrompt);
		} else if (ACTION_ON_QRCODE_AUTH.equals(action)) {
			this.finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initView();
		// Needs initView to have run, because handleIntent writes into the views and uses the
		// status strings that initView loads.
		this.handleIntent(this.getIntent());
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When a running instance is reused, getIntent() still returns the first intent, so the
		// new intent is handled here directly.
		this.handleIntent(intent);
	}
	
	@Override
	public void onBackPressed() {
		// Reports the cancel to the game before the activity closes.
		WXQrCodeLogin.getInstance().cancel(true);
		super.onBackPressed();
	}
	
	@Override
	public void onDestroy() {
		// Runs on every destroy, including after the button or the AUTH action, so the OAuth
		// session is stopped and detached without a second notice to the game.
		WXQrCodeLogin.getInstance().cancel(false);
		super.onDestroy();
	}

}
