// Stand-in for MSDK's RemoteApiWhat (Tencent MSDK, not rebuilt): request ids.
package com.tencent.msdk.remote.api;

public enum RemoteApiWhat {
    CreateQQGroup, JoinQQGroup, QueryQQGroup, UnBindQQGroup, QueryWXGroupStatus, UnbindWXGroup
}
