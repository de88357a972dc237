/*
 * Lists the current user's achievements and lets the user claim a reward by tapping one. init
 * requests the list from the server; onResponse passes the raw result to ServerManager, and the
 * parsed data returns through onResult. A list result replaces the data, saves the goal
 * notification flag and fills or refreshes the adapter. A tap on an item posts a reward claim; its
 * result shows a GetDialog and reloads the list. Any request or parse error shows an ErrorDialog
 * and closes the progress indicator.
 */
package com.tencent.tmgp.omawc.fragment;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.tencent.tmgp.omawc.R;
import com.tencent.tmgp.omawc.adapter.AchievementAdapter;
import com.tencent.tmgp.omawc.common.abs.OnSimpleListener;
import com.tencent.tmgp.omawc.common.basic.BasicActivity;
import com.tencent.tmgp.omawc.common.basic.BasicFragment;
import com.tencent.tmgp.omawc.common.basic.BasicListView;
import com.tencent.tmgp.omawc.common.info.DeviceInfo;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;
import com.tencent.tmgp.omawc.common.util.Server;
import com.tencent.tmgp.omawc.common.widget.ErrorDialog;
import com.tencent.tmgp.omawc.common.widget.LoadProgress;
import com.tencent.tmgp.omawc.dto.Achievement;
import com.tencent.tmgp.omawc.dto.Reward;
import com.tencent.tmgp.omawc.dto.user.MyUser;
import com.tencent.tmgp.omawc.info.ErrorInfo;
import com.tencent.tmgp.omawc.info.NetInfo;
import com.tencent.tmgp.omawc.info.NotiInfo;
import com.tencent.tmgp.omawc.manager.ServerManager;
import com.tencent.tmgp.omawc.widget.GetDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class AchievementFragment extends BasicFragment implements View.OnClickListener, Server.OnServerListener, ServerManager.OnServerManagerListener
{
	/** BasicListView */
	private BasicListView basicListView;
	
	
	/** Data */
	private ArrayList<Achievement> achievements = new ArrayList<Achievement>();
	
	
	/** Adapter */
	private AchievementAdapter achievementAdapter;
	
	
	public AchievementFragment() {}
	
	
	@Override
	public int getInflateResourceId() { return R.layout.fragment_achievement; }
	
	@Override
	public void init(View view)
	{
		super.init(view);
		
		// The first load starts as soon as the view is set up, with no tap needed.
		requestAchievementToServer();
	}
	
	@Override
	public void initUI(View view)
	{
		super.initUI(view);
		
		basicListView = (BasicListView) view.findViewById(R.id.achievement_basiclistview);
	}

	@Override
	public void initUISize(View view)
	{
		super.initUISize(view);

		DisplayManager.getInstance().changeSameRatioMargin(basicListView, 0, 0, 0, 48);
		basicListView.setDividerHeight(DisplayManager.getInstance().getSameRatioResizeInt(20));
	}

	@Override
	public void setEventListener(View view) { super.setEventListener(view); }

	@Override
	public void error(int err) { super.error(err); }

	@Override
	public void clear() { super.clear(); }
	
	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
			
		}
	}

	@Override
	public void onResponse(NetInfo.RequestAPI api, Server.Result result)
	{
		// This fragment is passed on as the listener, so ServerManager's parsed output arrives in
		// onResult or onProcessError.
		switch(api)
		{
		case USER_GET_ACHIEVEMENTLIST:
			ServerManager.achievement(result, this);
			break;
			
		case USER_GET_ACHIEVE_REWARD:
			ServerManager.achievementReward(result, this);
			break;
		}
	}
	
	@Override
	public void onRequestError(NetInfo.RequestAPI api, Server.Result result, ErrorInfo errorInfo)
	{
		// Closing LoadProgress here keeps the indicator from hanging after a failed reward claim
		// or list load.
		ErrorDialog.show(errorInfo);
		LoadProgress.close();
	}

	@Override
	public void onResult(NetInfo.RequestAPI api, HashMap<String, Object> data)
	{
		switch(api)
		{
		case USER_GET_ACHIEVEMENTLIST:
			// A fresh list is built only when achievement_list is present, so a response without
			// it keeps the previous items on screen.
			if(!NullInfo.isNull(data.get("achievement_list")))
			{
				achievements = new ArrayList<Achievement>();
				achievements.addAll((Collection<? extends Achievement>) data.get("achievement_list"));
			}
			// The goal value is unboxed to boolean and stored by NotiInfo under the ACHIEVEMENT
			// notification type.
			endAchievementToServer((Boolean) data.get("goal"));
			break;
			
		case USER_GET_ACHIEVE_REWARD:
			// A missing reward is passed as null, and the dialog and list reload still run.
			endAchievementRewardToServer(!NullInfo.isNull(data.get("reward")) ? (Reward) data.get("reward") : null);
			break;
		}
	}
	
	@Override
	public void onProcessError(NetInfo.RequestAPI api, ErrorInfo errorInfo)
	{
		ErrorDialog.show(errorInfo);
		LoadProgress.close();
	}
	
	
	/** Member Function */
	private void setAchievementAdapter()
	{
		/**
		 *  View 초기화
		 */
		if(NullInfo.isNull(achievementAdapter))
		{
			// Built once, on the first successful load, and wired so that tapping an item starts a
			// reward claim for that achievement.
			achievementAdapter = new AchievementAdapter(achievements);
			achievementAdapter.setOnSimpleListener(new OnSimpleListener<Achievement>()
			{
				@Override
				public void onItemClick(Achievement value, int position) { requestAchievementRewardToServer(value); }
			});
			basicListView.setAdapter(achievementAdapter);
		}
		else
		{
			// Later loads, including the reload after a reward claim, hand the new list to the
			// existing adapter instead of creating a new one.
			achievementAdapter.replace(achievements);
		}
	}
	
	
	/** Network */
	private void requestAchievementToServer()
	{
		// The list request sends the user sequence, app_type "A", and app_version only when
		// DeviceInfo returns one.
		new Server()
		.get(NetInfo.RequestAPI.USER_GET_ACHIEVEMENTLIST)
		.listener(this)
		.param("user_seq", MyUser.getInstance().getUserSeq())
		.param("app_type", "A")
		.param("app_version", DeviceInfo.getAppVersion(), !NullInfo.isNull(DeviceInfo.getAppVersion()))
		.request();
	}
	
	private void endAchievementToServer(boolean isGoal)
	{
		// Closes the indicator opened by a reward claim, because the claim ends by calling this
		// reload.
		LoadProgress.close();
		
		NotiInfo.save(NotiInfo.NotiType.ACHIEVEMENT, isGoal);
		setAchievementAdapter();
	}

	private void requestAchievementRewardToServer(final Achievement value)
	{
		// The progress indicator opened here stays up through the following list reload and is
		// closed only in endAchievementToServer or an error handler.
		LoadProgress.start();
		
		new Server()
		.post(NetInfo.RequestAPI.USER_GET_ACHIEVE_REWARD)
		.listener(this)
		.param("login_token", MyUser.getInstance().getLoginToken())
		.param("achievement_seq", value.getAchievementSeq())
		.returnParam("achievement", value)
		.request();
	}
	
	private void endAchievementRewardToServer(Reward reward)
	{
		// The reward dialog is shown before the reload so the user sees the reward while the list
		// refreshes, with claimed state included.
		showGetDialog(reward);
		requestAchievementToServer();
	}
	
	
	/** Dialog */
	private void showGetDialog(Reward reward)
	{
		// The hosting context must be a BasicActivity, or this cast throws ClassCastException.
		FragmentManager fm = ((BasicActivity) getContext()).getSupportFragmentManager(); 
		GetDialog getDialog = GetDialog.newInstance(reward);
		getDialog.show(fm, "get");
	}
}
