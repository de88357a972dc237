// Stand-in for MSDK's RelationRet (Tencent MSDK, not rebuilt): a profile/friends result.
package com.tencent.msdk.remote.api;

import java.util.Vector;

public class RelationRet {
    public int flag;
    public String desc = "";
    public int platform;
    public Vector<PersonInfo> persons = new Vector<PersonInfo>();

    @Override
    public String toString() {
        return "RelationRet{flag=" + flag + " platform=" + platform + " persons=" + persons.size() + "}";
    }
}
