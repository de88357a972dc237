/*
 * Shows a QQ and a WeChat button for linking an account and restarts the app's login flow for the
 * chosen service. A tap maps the button to a login type, marks the fragment as working, and sends
 * message code 1 (QQ) or 2 (WeChat) to uiHandler. handleMessage reads the same codes: it notifies
 * the optional listener, closes every activity through ActivityManager, then starts LoginActivity
 * with that login type and an is_account_linked flag, without a transition animation.
 */
package com.tencent.tmgp.omawc.fragment;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.activity.LoginActivity;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.ActivityManager;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.widget.loadimage.LoadImageView;
import com.tencent.tmgp.omawc.dto.user.MyUser;

public class AccountLinkedFragment extends BasicFragment implements View.OnClickListener
{
	/** ListenerI/F */
	public interface OnAccountLinkedListener
	{
		/**
		 * Invoked from handleMessage before all activities are finished and LoginActivity is
		 * started.
		 */
		public void onAccountLinked();
	}
	
	
	/** Listener */
	private OnAccountLinkedListener accountLinkedListener;
	
	/** LoadImageView */
	private LoadImageView loadImageViewQQ;
	private LoadImageView loadImageViewWeChat;
	
	
	public AccountLinkedFragment() {}
	
	
	@Override
	public int getInflateResourceId() { return R.layout.fragment_account_linked; }
	
	@Override
	public void init(View view) {super.init(view); }
	
	@Override
	public void initUI(View view)
	{
		super.initUI(view);
		
		loadImageViewQQ = (LoadImageView) view.findViewById(R.id.account_linked_loadimageview_qq);
		loadImageViewWeChat = (LoadImageView) view.findViewById(R.id.account_linked_loadimageview_wechat);
	}

	@Override
	public void initUISize(View view)
	{
		super.initUISize(view);
		
		DisplayManager.getInstance().changeSameRatioMargin(view.findViewById(R.id.account_linked_resizetextview_description), 0, 0, 0, 28);
		DisplayManager.getInstance().changeSameRatioMargin(loadImageViewWeChat, 14, 0, 0, 0);
	}

	@Override
	public void setEventListener(View view)
	{
		super.setEventListener(view);
		
		loadImageViewQQ.setOnClickListener(this);
		loadImageViewWeChat.setOnClickListener(this);
	}

	@Override
	public void error(int err) { super.error(err); }

	@Override
	public void clear() { super.clear(); }

	@Override
	public void onClick(View view)
	{
		// Only the two image views registered in setEventListener reach this switch; any other id
		// is ignored.
		switch(view.getId())
		{
		case R.id.account_linked_loadimageview_qq:
			accountLinked(MyUser.LoginType.QQ);
			break;
			
		case R.id.account_linked_loadimageview_wechat:
			accountLinked(MyUser.LoginType.WECHAT);
			break;
		}
	}

	@Override
	public void handleMessage(Message msg)
	{
		// The listener is optional; without one the relaunch still happens.
		if(!NullInfo.isNull(accountLinkedListener)) accountLinkedListener.onAccountLinked();
		
		// Closes the current activity stack first, so the newly started LoginActivity becomes the
		// only screen.
		ActivityManager.getInstance().finishAllActivity();
		
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		// Message what: 1 = QQ, 2 = WeChat
		switch(msg.what)
		{
		// The login type travels as the enum ordinal, so LoginActivity must map it back with the
		// same LoginType order. A code other than 1 or 2 starts LoginActivity with no extras.
		case 1:
			intent.putExtra("login_type", MyUser.LoginType.QQ.ordinal());
			intent.putExtra("is_account_linked", true);
			break;
			
		case 2:
			intent.putExtra("login_type", MyUser.LoginType.WECHAT.ordinal());
			intent.putExtra("is_account_linked", true);
			break;
		}
		
		// The no-animation flag and overridePendingTransition(0, 0) together suppress the
		// transition in both directions.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); // No Animation
		startActivity(intent);
		
		getActivity().overridePendingTransition(0, 0);
	}

	
	/** Member Function */
	public void setOnAccountLinkedListener(OnAccountLinkedListener listener) { accountLinkedListener = listener; }
	
	
	/** Function */
	private void accountLinked(MyUser.LoginType loginType)
	{
		// Ignores repeated taps while a link is in progress, so only one message is sent per
		// working period.
		if(isWorking()) return;
		stats = ViewStats.Stats.WORKING;
		
		switch(loginType)
		{
		case QQ:
			uiHandler.sendEmptyMessage(1);
			break;
			
		case WECHAT:
			uiHandler.sendEmptyMessage(2);
			break;
		}
	}
}
