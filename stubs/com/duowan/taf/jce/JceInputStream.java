// Stand-in for the JCE (TAF) runtime's decoder, which no registry serves. Reads the form that
// JceOutputStream writes. Fields come in rising tag order, so a read looks forward for its tag
// within the current struct, skipping lower tags; an absent optional field gives the default.
package com.duowan.taf.jce;

import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JceInputStream {
    private final ByteBuffer buf;
    private Charset charset = Charset.forName("UTF-8");
    private int type;

    public JceInputStream(byte[] data) {
        this(data, 0);
    }

    public JceInputStream(byte[] data, int offset) {
        buf = ByteBuffer.wrap(data);
        buf.position(offset);
    }

    public int setServerEncoding(String encoding) {
        charset = Charset.forName(encoding);
        return 0;
    }

    public long read(long def, int tag, boolean required) {
        return find(tag, required) ? number() : def;
    }

    public int read(int def, int tag, boolean required) {
        return find(tag, required) ? (int) number() : def;
    }

    public double read(double def, int tag, boolean required) {
        if (!find(tag, required)) {
            return def;
        }
        return type == JceOutputStream.DOUBLE ? buf.getDouble() : number();
    }

    public String readString(int tag, boolean required) {
        return find(tag, required) ? (String) value("", type) : null;
    }

    public JceStruct read(JceStruct proto, int tag, boolean required) {
        return find(tag, required) ? (JceStruct) value(proto, type) : null;
    }

    /** proto gives the kind to build: a list or map holds its element prototypes as first entry. */
    public Object read(Object proto, int tag, boolean required) {
        return find(tag, required) ? value(proto, type) : null;
    }

    private boolean find(int tag, boolean required) {
        while (buf.remaining() >= 2) {
            int start = buf.position();
            // Unlike the JCE runtime, which packs tag and type into one head byte and adds a tag
            // byte only for tags from 15 up, each head here is a full tag byte followed by a type
            // byte. Bytes written by the real runtime therefore cannot be decoded by this stub.
            int t = buf.get() & 0xff;
            int ty = buf.get();
            if (ty == JceOutputStream.STRUCT_END || t > tag) {
                buf.position(start);
                break;
            }
            if (t == tag) {
                type = ty;
                return true;
            }
            skip(ty);
        }
        if (required) {
            // The JCE runtime reports a missing required field with its own JceDecodeException,
            // while this stub throws IllegalStateException.
            throw new IllegalStateException("required field missing, tag " + tag);
        }
        return false;
    }

    private long number() {
        if (type == JceOutputStream.DOUBLE) {
            return (long) buf.getDouble();
        }
        if (type != JceOutputStream.INT) {
            throw new IllegalStateException("type mismatch: number expected, got " + type);
        }
        return buf.getLong();
    }

    private Object value(Object proto, int ty) {
        switch (ty) {
            case JceOutputStream.INT:
            case JceOutputStream.DOUBLE:
                type = ty;
                if (proto instanceof Double || proto instanceof Float || (proto == null && ty == JceOutputStream.DOUBLE)) {
                    double d = ty == JceOutputStream.DOUBLE ? buf.getDouble() : buf.getLong();
                    return proto instanceof Float ? (Object) (float) d : (Object) d;
                }
                long n = number();
                if (proto instanceof Integer) return (int) n;
                if (proto instanceof Short) return (short) n;
                if (proto instanceof Byte) return (byte) n;
                if (proto instanceof Boolean) return n != 0;
                return n;
            case JceOutputStream.STRING:
                return new String(bytes(), charset);
            case JceOutputStream.BYTES:
                return bytes();
            case JceOutputStream.LIST: {
                int count = buf.getInt();
                Object itemProto = proto instanceof List && !((List<?>) proto).isEmpty() ? ((List<?>) proto).get(0) : null;
                List<Object> list = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    buf.get();
                    list.add(value(itemProto, buf.get()));
                }
                return list;
            }
            case JceOutputStream.MAP: {
                int count = buf.getInt();
                Object keyProto = null, valueProto = null;
                if (proto instanceof Map && !((Map<?, ?>) proto).isEmpty()) {
                    Map.Entry<?, ?> first = ((Map<?, ?>) proto).entrySet().iterator().next();
                    keyProto = first.getKey();
                    valueProto = first.getValue();
                }
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < count; i++) {
                    buf.get();
                    Object key = value(keyProto, buf.get());
                    buf.get();
                    map.put(key, value(valueProto, buf.get()));
                }
                return map;
            }
            case JceOutputStream.STRUCT_BEGIN: {
                if (!(proto instanceof JceStruct)) {
                    skip(ty);
                    return null;
                }
                JceStruct struct = newInstance((JceStruct) proto);
                struct.readFrom(this);
                find(256, false);
                buf.position(buf.position() + 2);
                return struct;
            }
            default:
                throw new IllegalStateException("unknown type " + ty);
        }
    }

    private byte[] bytes() {
        byte[] b = new byte[buf.getInt()];
        buf.get(b);
        return b;
    }

    private void skip(int ty) {
        switch (ty) {
            case JceOutputStream.INT:
            case JceOutputStream.DOUBLE:
                buf.position(buf.position() + 8);
                break;
            case JceOutputStream.STRING:
            case JceOutputStream.BYTES:
                buf.position(buf.position() + buf.getInt());
                break;
            case JceOutputStream.LIST:
            case JceOutputStream.MAP: {
                int items = buf.getInt() * (ty == JceOutputStream.MAP ? 2 : 1);
                for (int i = 0; i < items; i++) {
                    buf.get();
                    skip(buf.get());
                }
                break;
            }
            case JceOutputStream.STRUCT_BEGIN:
                find(256, false);
                buf.position(buf.position() + 2);
                break;
            default:
                throw new IllegalStateException("unknown type " + ty);
        }
    }

    private static JceStruct newInstance(JceStruct proto) {
        try {
            Constructor<? extends JceStruct> c = proto.getClass().getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + proto.getClass().getName(), e);
        }
    }
}
