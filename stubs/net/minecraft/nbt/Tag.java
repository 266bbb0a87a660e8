// Stand-in for Minecraft: the NBT tag type, only what Undermod and the stand-in call.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    int TAG_BYTE = 1, TAG_SHORT = 2, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6,
        TAG_BYTE_ARRAY = 7, TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11, TAG_LONG_ARRAY = 12;

    /** The type id (TAG_...). */
    byte m_7060_();

    /** A deep copy. */
    Tag m_6426_();

    /** Writes the payload (without type id or name). */
    void m_6434_(DataOutput out) throws IOException;
}
