/*
 * Holds a response's integer return code and a list of settings entries, and moves them in and out
 * through readFrom and writeTo with the numbers 0 and 1. A shared default list, built on the first
 * read, is passed to the reader for field 1.
 */
package com.tencent.tmdownloader.internal.protocol.jce;

import com.e.a.a.d;
import com.e.a.a.e;
import com.e.a.a.f;

import java.util.ArrayList;

public final class GetSettingsResponse extends f
{
    public int ret;
    public ArrayList settings;

    public GetSettingsResponse()
    {
        ret = 0;
        settings = null;
    }

    public GetSettingsResponse(int newRet, ArrayList newSettings)
    {
        ret = 0;
        settings = null;
        ret = newRet;
        settings = newSettings;
    }

    public final void readFrom(d input)
    {
        ret = input.a(ret, 0, true);
        // Built only on the first readFrom and kept in a static field, so every later call reuses
        // the same one-element list holding an empty SettingsCfg.
        if (defaultSettings == null)
        {
            defaultSettings = new ArrayList();
            SettingsCfg settingscfg = new SettingsCfg();
            defaultSettings.add(settingscfg);
        }
        settings = (ArrayList)input.a((Object)defaultSettings, 1, false);
    }

    public final void writeTo(e output)
    {
        output.a(ret, 0);
        // A null list is not written, so writeTo emits field 1 only when settings was set.
        if (settings != null)
        {
            output.a(settings, 1);
        }
    }

    static ArrayList defaultSettings;
}
