// Stand-in for the JCE output stream (JceOutputStream): writes tagged fields in a simple binary format of its own.
package com.e.a.a;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

/** Each field: tag byte, type byte, value (big-endian); lists hold elements tagged 0; structs end with an END head. */
public class e {
    static final int BYTE = 0, SHORT = 1, INT = 2, LONG = 3, STRING = 4, BYTES = 5, LIST = 6, STRUCT = 7, END = 8;

    private final ByteArrayOutputStream buf = new ByteArrayOutputStream();

    public byte[] toByteArray() {
        return buf.toByteArray();
    }

    public void b(byte v, int tag) {
        head(tag, BYTE);
        raw(v, 1);
    }

    public void a(short v, int tag) {
        head(tag, SHORT);
        raw(v, 2);
    }

    /**
     * Every number is written at full width in this stub; the JCE output stream writes zero as a
     * bare zero-type head and narrows other values to the smallest type that holds them.
     */
    public void a(int v, int tag) {
        head(tag, INT);
        raw(v, 4);
    }

    public void a(long v, int tag) {
        head(tag, LONG);
        raw(v, 8);
    }

    public void a(String v, int tag) {
        head(tag, STRING);
        bytes(v.getBytes(StandardCharsets.UTF_8));
    }

    public void a(byte[] v, int tag) {
        head(tag, BYTES);
        bytes(v);
    }

    public void a(Collection<?> v, int tag) {
        head(tag, LIST);
        raw(v.size(), 4);
        for (Object o : v) a(o, 0);
    }

    public void a(f v, int tag) {
        head(tag, STRUCT);
        v.writeTo(this);
        head(0, END);
    }

    public void a(Object v, int tag) {
        if (v instanceof Byte) b((Byte) v, tag);
        else if (v instanceof Short) a(((Short) v).shortValue(), tag);
        else if (v instanceof Integer) a(((Integer) v).intValue(), tag);
        else if (v instanceof Long) a(((Long) v).longValue(), tag);
        else if (v instanceof String) a((String) v, tag);
        else if (v instanceof byte[]) a((byte[]) v, tag);
        else if (v instanceof Collection) a((Collection<?>) v, tag);
        else if (v instanceof f) a((f) v, tag);
        else throw new IllegalArgumentException("cannot write " + (v == null ? "null" : v.getClass().getName()) + " at tag " + tag);
    }

    private void head(int tag, int type) {
        if (tag < 0 || tag > 255) throw new IllegalArgumentException("tag out of range: " + tag);
        buf.write(tag);
        buf.write(type);
    }

    private void bytes(byte[] v) {
        raw(v.length, 4);
        buf.write(v, 0, v.length);
    }

    private void raw(long v, int n) {
        for (int i = n - 1; i >= 0; i--) buf.write((int) (v >>> (i * 8)));
    }
}
