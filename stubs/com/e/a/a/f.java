// Stand-in for the JCE struct base (JceStruct): a struct writes and reads its own tagged fields.
package com.e.a.a;

public abstract class f {
    public abstract void readFrom(d input);

    public abstract void writeTo(e output);
}
