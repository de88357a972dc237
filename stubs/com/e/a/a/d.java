// Stand-in for the JCE input stream (JceInputStream): reads the tagged fields that com.e.a.a.e writes.
package com.e.a.a;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class d {
    private final ByteBuffer buf;

    public d(byte[] data) {
        buf = ByteBuffer.wrap(data);
    }

    public byte a(byte v, int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? v : (byte) number(type, tag);
    }

    public short a(short v, int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? v : (short) number(type, tag);
    }

    public int a(int v, int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? v : (int) number(type, tag);
    }

    public long a(long v, int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? v : number(type, tag);
    }

    /** The string at the tag, or null when it is absent and not required. */
    public String a(int tag, boolean required) {
        int type = find(tag, required);
        if (type < 0) return null;
        expect(type, e.STRING, tag);
        return new String(bytes(), StandardCharsets.UTF_8);
    }

    /** Reads a value shaped like the sample (a list's elements like its first element); null when absent. */
    public Object a(Object sample, int tag, boolean required) {
        int type = find(tag, required);
        return type < 0 ? null : value(type, sample, tag);
    }

    private Object value(int type, Object sample, int tag) {
        if (sample instanceof byte[]) {
            expect(type, e.BYTES, tag);
            return bytes();
        }
        if (sample instanceof String) {
            expect(type, e.STRING, tag);
            return new String(bytes(), StandardCharsets.UTF_8);
        }
        if (sample instanceof List) {
            expect(type, e.LIST, tag);
            List<?> list = (List<?>) sample;
            Object element = list.isEmpty() ? null : list.get(0);
            int n = buf.getInt();
            ArrayList<Object> result = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                buf.get();
                result.add(value(buf.get(), element, tag));
            }
            return result;
        }
        if (sample instanceof f) {
            expect(type, e.STRUCT, tag);
            try {
                f struct = (f) sample.getClass().getDeclaredConstructor().newInstance();
                struct.readFrom(this);
                skipStruct();
                return struct;
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("cannot create " + sample.getClass().getName(), ex);
            }
        }
        long n = number(type, tag);
        if (sample instanceof Byte) return (byte) n;
        if (sample instanceof Short) return (short) n;
        if (sample instanceof Integer) return (int) n;
        if (sample instanceof Long) return n;
        // Booleans, floats, doubles and maps have no case in this stub, though the JCE input
        // stream reads them.
        throw new IllegalArgumentException("cannot read " + (sample == null ? "null" : sample.getClass().getName()) + " at tag " + tag);
    }

    /** Moves to the field with the tag and returns its type, or -1 (nothing consumed past it) when absent. */
    private int find(int tag, boolean required) {
        try {
            while (buf.hasRemaining()) {
                int pos = buf.position();
                // In this stub a head is a whole tag byte followed by a whole type byte; the JCE
                // wire format packs the type into the low four bits of one head byte and adds a
                // second byte only for tags of 15 and above, so real JCE data does not read here.
                int t = buf.get() & 0xff, type = buf.get();
                if (type == e.END || t > tag) {
                    buf.position(pos);
                    break;
                }
                if (t == tag) return type;
                skip(type);
            }
        } catch (BufferUnderflowException ex) {
            throw new IllegalStateException("truncated data before tag " + tag, ex);
        }
        // A missing required field throws IllegalStateException in this stub; the JCE input stream
        // throws its own JceDecodeException.
        if (required) throw new IllegalStateException("required field " + tag + " missing");
        return -1;
    }

    private long number(int type, int tag) {
        switch (type) {
            case e.BYTE: return buf.get();
            case e.SHORT: return buf.getShort();
            case e.INT: return buf.getInt();
            case e.LONG: return buf.getLong();
            default: throw new IllegalStateException("field " + tag + " is not a number (type " + type + ")");
        }
    }

    private static void expect(int type, int wanted, int tag) {
        if (type != wanted) throw new IllegalStateException("field " + tag + " has type " + type + ", wanted " + wanted);
    }

    private byte[] bytes() {
        byte[] v = new byte[buf.getInt()];
        buf.get(v);
        return v;
    }

    private void skip(int type) {
        switch (type) {
            case e.BYTE: case e.SHORT: case e.INT: case e.LONG:
                number(type, -1);
                break;
            case e.STRING: case e.BYTES:
                bytes();
                break;
            case e.LIST:
                for (int n = buf.getInt(); n > 0; n--) {
                    buf.get();
                    skip(buf.get());
                }
                break;
            case e.STRUCT:
                skipStruct();
                break;
            default:
                throw new IllegalStateException("unknown field type " + type);
        }
    }

    private void skipStruct() {
        for (;;) {
            buf.get();
            int type = buf.get();
            if (type == e.END) return;
            skip(type);
        }
    }
}
