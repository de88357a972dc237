// Stand-in for MSDK's PermissionManage (Tencent MSDK, not rebuilt): the mask set by WGSetPermission allows everything.
package com.tencent.msdk.permission;

public class PermissionManage {
    private static final PermissionManage INSTANCE = new PermissionManage();

    public static PermissionManage getInstance() {
        return INSTANCE;
    }

    public boolean isHavePermission(String api) {
        return true;
    }
}
