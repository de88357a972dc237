/*
 * Handles package-change events for a TMSelfUpdateManager it holds, but only writes log lines: one
 * on entry, one more when the action code is 1, and one on exit.
 */
package com.tencent.tmselfupdatesdk;

import com.tencent.tmassistantbase.util.TMLog;
import com.tencent.tmselfupdatesdk.internal.PackageChangeListener;

class PackageChangeHandler implements PackageChangeListener
{

    final TMSelfUpdateManager manager;

	PackageChangeHandler(TMSelfUpdateManager selfupdatemanager)
	{
	    manager = selfupdatemanager;
	}
	
	@Override
	public void onPackageChanged(String packageName, int packageAction)
	{
		TMLog.i("TMSelfUpdateManager", "enter");
		// 1: package added
		if(packageAction == 1)
		{
			TMLog.i("TMSelfUpdateManager", "packageAction == PackageInstallReceiver.PACKAGE_ADDED");
		}
		
		TMLog.i("TMSelfUpdateManager", "exit");

	}
}
