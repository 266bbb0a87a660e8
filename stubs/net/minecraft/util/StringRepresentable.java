// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.util;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public interface StringRepresentable {
    String m_7912_();

    /** Codec of an enum by the serialized names of its constants. */
    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> m_216439_(Supplier<E[]> values) {
        return new EnumCodec<>(values.get());
    }

    class EnumCodec<E extends Enum<E> & StringRepresentable> implements Codec<E> {
        private final Map<String, E> byName = new HashMap<>();

        public EnumCodec(E[] values) {
            for (E e : values) byName.put(e.m_7912_(), e);
        }

        /** Reads a constant from its serialized name. */
        @Override
        public E parse(Object input) {
            E e = byName.get(String.valueOf(input));
            // Throws here; Minecraft's codec gives an error DataResult for an unknown name.
            if (e == null) throw new IllegalArgumentException("Unknown element name: " + input);
            return e;
        }
    }
}
