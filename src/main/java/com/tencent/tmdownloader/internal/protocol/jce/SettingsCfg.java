/*
 * Holds one settings entry: a byte type, a raw byte array and a long revision. readFrom passes
 * true for the first two and false for revision. writeTo writes all three in the same order, 0 to
 * 2.
 */
package com.tencent.tmdownloader.internal.protocol.jce;

import com.e.a.a.d;
import com.e.a.a.e;
import com.e.a.a.f;

public final class SettingsCfg extends f
{
    public byte cfg[];
    public long revision;
    public byte type;

    public SettingsCfg()
    {
        type = 0;
        cfg = null;
        revision = 0L;
    }

    public SettingsCfg(byte newType, byte newCfg[], long newRevision)
    {
        type = 0;
        cfg = null;
        revision = 0L;
        type = newType;
        cfg = newCfg;
        revision = newRevision;
    }

    public final void readFrom(d input)
    {
        type = input.a(type, 0, true);
        // The one-element default array is created on the first read and kept in a static field.
        // Every later SettingsCfg read passes that same array to input.a.
        if (defaultCfg == null)
        {
            defaultCfg = (new byte[] {
                0
            });
        }
        cfg = (byte[])input.a(defaultCfg, 1, true);
        revision = input.a(revision, 2, false);
    }

    public final void writeTo(e output)
    {
        output.b(type, 0);
        output.a(cfg, 1);
        output.a(revision, 2);
    }

    static byte defaultCfg[];
}
