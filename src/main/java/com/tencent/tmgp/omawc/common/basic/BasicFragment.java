/*
 * A support Fragment base class that inflates its layout from getInflateResourceId and then runs
 * initVariables, initUI, initUISize and setEventListener on the inflated root. The root view is
 * kept so the same set-up runs again each time the fragment is shown after being hidden. Hiding
 * and destroying the view both call clear, which removes pending UIHandler work, starts a
 * cache-clearing task and requests garbage collection.
 */
package com.tencent.tmgp.omawc.common.basic;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.tmgp.omawc.common.impl.FragmentStructure;
import com.tencent.tmgp.omawc.common.impl.OnUIHandlerListener;
import com.tencent.tmgp.omawc.common.impl.ViewStats;
import com.tencent.tmgp.omawc.common.manager.ActivityManager;
import com.tencent.tmgp.omawc.common.util.UIHandler;
import com.tencent.tmgp.omawc.common.util.glide.ClearCachesTask;

public class BasicFragment extends Fragment implements
		FragmentStructure, OnUIHandlerListener, ViewStats {

	protected Stats		stats;
	protected UIHandler uiHandler;
	/**
	 * Kept from onCreateView so onHiddenChanged can rerun init on the same view.
	 */
	private View rootView = null;

	public BasicFragment() {
		this.stats = Stats.NONE;

		this.uiHandler = new UIHandler(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The id is inflated unconditionally, so each subclass must return a real layout id;
		// attachToRoot is false because the fragment manager adds the view to container.
		this.rootView = inflater.inflate(this.getInflateResourceId(), container,
				false);

		this.init( this.rootView );

		return this.rootView;
	}

	@Override
	public void init( View rootView ) {

		this.initVariables();

		this.initUI( rootView );

		this.initUISize( rootView );

		this.setEventListener( rootView );
	}

	@Override
	public void initVariables() {

	}

	@Override
	public void initUI(View rootView) {

	}

	@Override
	public void initUISize(View rootView) {

	}

	@Override
	public void setEventListener(View rootView) {

	}

	@Override
	public int getInflateResourceId() {
		return -1;
	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public void error(int type) {

	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Reruns every hook on the existing view, so the hooks must cope with being called
			// again, for example by not stacking duplicate listeners.
			this.init(this.rootView);
		} else {
			this.clear();
		}
	}

	/**
	 * Can run twice in a row, on hide and again in onDestroyView.
	 */
	@Override
	public void clear() {

		this.uiHandler.remove();

		new ClearCachesTask(getContext() , true, false).execute();

		System.gc();
	}

	@Override
	public boolean isShown() {
		return this.stats == Stats.OPEN;
	}

	@Override
	public boolean isWorking() {
		return this.stats == Stats.WORKING;
	}

	@Override
	public boolean isFinishing() {

		return ActivityManager.getInstance().isFinishing( this.getContext() );
	}

	@Override
	public void onDestroyView() {
		this.clear();

		super.onDestroyView();
	}

}
