// Stand-in for the Tencent self-update SDK's PackageChangeListener (tmselfupdatesdk, not served).
package com.tencent.tmselfupdatesdk.internal;

public interface PackageChangeListener {
    void onPackageChanged(String packageName, int packageAction);
}
