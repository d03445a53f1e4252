// Stand-in for the JCE (TAF) runtime's encoder, which no registry serves. Each field is a head
// (tag byte, type byte) and a value: INT and DOUBLE take 8 bytes, STRING and BYTES a 4-byte length
// and the bytes, LIST a count and tag-0 elements, MAP a count and tag-0 keys with tag-1 values,
// STRUCT its fields between STRUCT_BEGIN and a STRUCT_END head. All numbers are big-endian.
package com.duowan.taf.jce;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Map;

public class JceOutputStream {
    static final int INT = 0, DOUBLE = 1, STRING = 2, LIST = 3, MAP = 4, STRUCT_BEGIN = 5, STRUCT_END = 6, BYTES = 7;

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private Charset charset = Charset.forName("UTF-8");

    public int setServerEncoding(String encoding) {
        charset = Charset.forName(encoding);
        return 0;
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }

    public void write(boolean value, int tag) {
        write(value ? 1L : 0L, tag);
    }

    public void write(long value, int tag) {
        try {
            head(tag, INT);
            // The JCE runtime writes an integer in the narrowest form that holds it (a zero takes
            // only the head). Here every integer and boolean takes 8 bytes.
            out.writeLong(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void write(double value, int tag) {
        try {
            head(tag, DOUBLE);
            out.writeDouble(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void write(String value, int tag) {
        writeBytes(STRING, value.getBytes(charset), tag);
    }

    public void write(byte[] value, int tag) {
        writeBytes(BYTES, value, tag);
    }

    public void write(JceStruct value, int tag) {
        head(tag, STRUCT_BEGIN);
        value.writeTo(this);
        head(0, STRUCT_END);
    }

    public void write(Collection<?> value, int tag) {
        try {
            head(tag, LIST);
            out.writeInt(value.size());
            for (Object item : value) {
                write(item, 0);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void write(Map<?, ?> value, int tag) {
        try {
            head(tag, MAP);
            out.writeInt(value.size());
            for (Map.Entry<?, ?> entry : value.entrySet()) {
                write(entry.getKey(), 0);
                write(entry.getValue(), 1);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Picks the form from the value's class; numbers other than Double and Float go as INT. */
    public void write(Object value, int tag) {
        if (value instanceof JceStruct) {
            write((JceStruct) value, tag);
        } else if (value instanceof String) {
            write((String) value, tag);
        } else if (value instanceof Double || value instanceof Float) {
            write(((Number) value).doubleValue(), tag);
        } else if (value instanceof Number) {
            write(((Number) value).longValue(), tag);
        } else if (value instanceof Boolean) {
            write(((Boolean) value).booleanValue(), tag);
        } else if (value instanceof byte[]) {
            write((byte[]) value, tag);
        } else if (value instanceof Collection) {
            write((Collection<?>) value, tag);
        } else if (value instanceof Map) {
            write((Map<?, ?>) value, tag);
        } else {
            // The JCE runtime throws its own JceEncodeException for a value it cannot write, while
            // this stub throws IllegalArgumentException.
            throw new IllegalArgumentException("cannot write " + (value == null ? "null" : value.getClass().getName()) + " at tag " + tag);
        }
    }

    private void writeBytes(int type, byte[] value, int tag) {
        try {
            head(tag, type);
            out.writeInt(value.length);
            out.write(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void head(int tag, int type) {
        if (tag < 0 || tag > 255) {
            throw new IllegalArgumentException("tag out of range: " + tag);
        }
        bytes.write(tag);
        bytes.write(type);
    }
}
