/*
 * Carries one record with twelve fields: numeric ids and times, a byte type, and several string
 * fields. It is filled either by the full constructor or by readFrom, and written back by writeTo.
 * Both methods use the same numbering, 0 to 11, in the same order. Every field is read with false,
 * and numeric fields pass their current value along. String fields are written only when non-null.
 */
package com.tencent.tmdownloader.internal.protocol.jce;

import com.e.a.a.d;
import com.e.a.a.e;
import com.e.a.a.f;

public final class InstalledStatLogInfo extends f
{
    public long appId;
    public String channelId;
    public long downloadDate;
    public String extradata;
    public String sdkVersionInfo;
    public long time;
    public String taskPackageName;
    public String taskVersioncode;
    public byte type;
    public long uin;
    public String uintype;
    public String via;

    /**
     * Numbers start at 0 and strings at empty rather than null, so a freshly built record writes
     * all twelve fields.
     */
    public InstalledStatLogInfo()
    {
        appId = 0L;
        taskPackageName = "";
        taskVersioncode = "";
        time = 0L;
        type = 0;
        uin = 0L;
        uintype = "";
        via = "";
        channelId = "";
        downloadDate = 0L;
        extradata = "";
        sdkVersionInfo = "";
    }

    /**
     * Every field is first reset to its default and then overwritten by the matching argument. A
     * null string argument therefore stays null and is later skipped by writeTo.
     */
    public InstalledStatLogInfo(long newAppId, String newTaskPackageName, String newTaskVersioncode, long newTime,
            byte newType, long newUin, String newUintype, String newVia,
            String newChannelId, long newDownloadDate, String newExtradata, String newSdkVersionInfo)
    {
        appId = 0L;
        taskPackageName = "";
        taskVersioncode = "";
        time = 0L;
        type = 0;
        uin = 0L;
        uintype = "";
        via = "";
        channelId = "";
        downloadDate = 0L;
        extradata = "";
        sdkVersionInfo = "";
        appId = newAppId;
        taskPackageName = newTaskPackageName;
        taskVersioncode = newTaskVersioncode;
        time = newTime;
        type = newType;
        uin = newUin;
        uintype = newUintype;
        via = newVia;
        channelId = newChannelId;
        downloadDate = newDownloadDate;
        extradata = newExtradata;
        sdkVersionInfo = newSdkVersionInfo;
    }

    /**
     * String fields are read without passing their current value, unlike the numeric fields, which
     * hand the existing value to input.a.
     */
    public final void readFrom(d input)
    {
        appId = input.a(appId, 0, false);
        taskPackageName = input.a(1, false);
        taskVersioncode = input.a(2, false);
        time = input.a(time, 3, false);
        type = input.a(type, 4, false);
        uin = input.a(uin, 5, false);
        uintype = input.a(6, false);
        via = input.a(7, false);
        channelId = input.a(8, false);
        downloadDate = input.a(downloadDate, 9, false);
        extradata = input.a(10, false);
        sdkVersionInfo = input.a(11, false);
    }

    /**
     * The order matches readFrom, 0 through 11. Numeric fields are always written; each string is
     * written only when non-null.
     */
    public final void writeTo(e output)
    {
        output.a(appId, 0);
        if (taskPackageName != null)
        {
            output.a(taskPackageName, 1);
        }
        if (taskVersioncode != null)
        {
            output.a(taskVersioncode, 2);
        }
        output.a(time, 3);
        // The byte type goes through output.b while the longs use output.a.
        output.b(type, 4);
        output.a(uin, 5);
        if (uintype != null)
        {
            output.a(uintype, 6);
        }
        if (via != null)
        {
            output.a(via, 7);
        }
        if (channelId != null)
        {
            output.a(channelId, 8);
        }
        output.a(downloadDate, 9);
        if (extradata != null)
        {
            output.a(extradata, 10);
        }
        if (sdkVersionInfo != null)
        {
            output.a(sdkVersionInfo, 11);
        }
    }
}
