/*
 * Holds four numeric settings for statistics: a byte type, a byte netType, a short lineNum and an
 * int internal. readFrom passes true for the two bytes and false for the other two. writeTo writes
 * all four in the same order, 0 to 3.
 */
package com.tencent.tmdownloader.internal.protocol.jce;

import com.e.a.a.d;
import com.e.a.a.e;
import com.e.a.a.f;

public final class StatCfg extends f
{
    public int internal;
    public short lineNum;
    public byte netType;
    public byte type;

    public StatCfg()
    {
        type = 0;
        netType = 0;
        lineNum = 0;
        internal = 0;
    }

    public StatCfg(byte newType, byte newNetType, short newLineNum, int newInternal)
    {
        type = 0;
        netType = 0;
        lineNum = 0;
        internal = 0;
        type = newType;
        netType = newNetType;
        lineNum = newLineNum;
        internal = newInternal;
    }

    public final void readFrom(d input)
    {
        type = input.a(type, 0, true);
        netType = input.a(netType, 1, true);
        lineNum = input.a(lineNum, 2, false);
        internal = input.a(internal, 3, false);
    }

    public final void writeTo(e output)
    {
        // The two byte fields go through output.b; the short and the int use output.a.
        output.b(type, 0);
        output.b(netType, 1);
        output.a(lineNum, 2);
        output.a(internal, 3);
    }
}
