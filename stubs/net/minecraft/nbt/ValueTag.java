// Stand-in for Minecraft's leaf NBT tags (ByteTag, ShortTag, IntTag, LongTag, FloatTag, DoubleTag, StringTag and the
// array tags): one class holding the type id and the value.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

final class ValueTag implements Tag {
    final byte id;
    final Object value;

    ValueTag(int id, Object value) {
        this.id = (byte) id;
        this.value = value;
    }

    @Override
    public byte m_7060_() {
        return id;
    }

    @Override
    public Tag m_6426_() {
        return switch (id) {
            case TAG_BYTE_ARRAY -> new ValueTag(id, ((byte[]) value).clone());
            case TAG_INT_ARRAY -> new ValueTag(id, ((int[]) value).clone());
            case TAG_LONG_ARRAY -> new ValueTag(id, ((long[]) value).clone());
            default -> this;
        };
    }

    Number number() {
        return value instanceof Number n ? n : 0;
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        switch (id) {
            case TAG_BYTE -> out.writeByte((Byte) value);
            case TAG_SHORT -> out.writeShort((Short) value);
            case TAG_INT -> out.writeInt((Integer) value);
            case TAG_LONG -> out.writeLong((Long) value);
            case TAG_FLOAT -> out.writeFloat((Float) value);
            case TAG_DOUBLE -> out.writeDouble((Double) value);
            case TAG_STRING -> out.writeUTF((String) value);
            case TAG_BYTE_ARRAY -> {
                byte[] a = (byte[]) value;
                out.writeInt(a.length);
                out.write(a);
            }
            case TAG_INT_ARRAY -> {
                int[] a = (int[]) value;
                out.writeInt(a.length);
                for (int v : a) out.writeInt(v);
            }
            case TAG_LONG_ARRAY -> {
                long[] a = (long[]) value;
                out.writeInt(a.length);
                for (long v : a) out.writeLong(v);
            }
            default -> throw new IOException("bad tag id " + id);
        }
    }

    /**
     * Unlike Minecraft, no NbtAccounter quota is charged here, so an array is allocated at
     * whatever length the stream gives.
     */
    static ValueTag read(int id, DataInput in) throws IOException {
        return switch (id) {
            case TAG_BYTE -> new ValueTag(id, in.readByte());
            case TAG_SHORT -> new ValueTag(id, in.readShort());
            case TAG_INT -> new ValueTag(id, in.readInt());
            case TAG_LONG -> new ValueTag(id, in.readLong());
            case TAG_FLOAT -> new ValueTag(id, in.readFloat());
            case TAG_DOUBLE -> new ValueTag(id, in.readDouble());
            case TAG_STRING -> new ValueTag(id, in.readUTF());
            case TAG_BYTE_ARRAY -> {
                byte[] a = new byte[in.readInt()];
                in.readFully(a);
                yield new ValueTag(id, a);
            }
            case TAG_INT_ARRAY -> {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                yield new ValueTag(id, a);
            }
            case TAG_LONG_ARRAY -> {
                long[] a = new long[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readLong();
                yield new ValueTag(id, a);
            }
            default -> throw new IOException("bad tag id " + id);
        };
    }

    /** Reads the payload of a tag of any type. */
    static Tag readAny(int id, DataInput in) throws IOException {
        return switch (id) {
            case TAG_COMPOUND -> CompoundTag.read(in);
            case TAG_LIST -> ListTag.read(in);
            default -> read(id, in);
        };
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ValueTag t) || t.id != id) return false;
        return switch (id) {
            case TAG_BYTE_ARRAY -> java.util.Arrays.equals((byte[]) value, (byte[]) t.value);
            case TAG_INT_ARRAY -> java.util.Arrays.equals((int[]) value, (int[]) t.value);
            case TAG_LONG_ARRAY -> java.util.Arrays.equals((long[]) value, (long[]) t.value);
            default -> value.equals(t.value);
        };
    }

    @Override
    public int hashCode() {
        return id * 31 + switch (id) {
            case TAG_BYTE_ARRAY -> java.util.Arrays.hashCode((byte[]) value);
            case TAG_INT_ARRAY -> java.util.Arrays.hashCode((int[]) value);
            case TAG_LONG_ARRAY -> java.util.Arrays.hashCode((long[]) value);
            default -> value.hashCode();
        };
    }

    /**
     * Unlike Minecraft's SNBT text, numbers here carry no type suffix (1, not 1b or 1L). Arrays
     * lack the B;, I; or L; prefix. Strings are wrapped in double quotes without escaping.
     */
    @Override
    public String toString() {
        return switch (id) {
            case TAG_BYTE_ARRAY -> java.util.Arrays.toString((byte[]) value);
            case TAG_INT_ARRAY -> java.util.Arrays.toString((int[]) value);
            case TAG_LONG_ARRAY -> java.util.Arrays.toString((long[]) value);
            case TAG_STRING -> '"' + (String) value + '"';
            default -> String.valueOf(value);
        };
    }
}
