// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.saveddata;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;

/**
 * A level's saved data by name. Data in use stays in memory; save() writes each dirty entry to its
 * saved tag ({"data": ...}), and an entry that is not in memory is loaded from its saved tag.
 */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> saved = new HashMap<>();

    /** The data under name: in memory, else loaded from its saved tag, else made new (and kept). */
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        T data = m_164858_(load, name);
        if (data == null) {
            data = create.get();
            m_164855_(name, data);
        }
        return data;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164858_(Function<CompoundTag, T> load, String name) {
        SavedData data = cache.get(name);
        if (data == null && saved.containsKey(name)) {
            data = load.apply(saved.get(name).m_128469_("data"));
            cache.put(name, data);
        }
        return (T) data;
    }

    public void m_164855_(String name, SavedData data) {
        cache.put(name, data);
    }

    /** Writes every dirty entry to its saved tag and clears its dirty mark. */
    public void m_78151_() {
        cache.forEach((name, data) -> {
            if (data.m_77764_()) {
                CompoundTag tag = new CompoundTag();
                // No DataVersion is written beside the data tag, unlike Minecraft's saved files.
                tag.m_128365_("data", data.m_7176_(new CompoundTag()));
                saved.put(name, tag);
                data.m_77760_(false);
            }
        });
    }

    /** Forgets the data in memory, so the next access loads it from its saved tag. */
    public void clearCache() {
        cache.clear();
    }

    /** The saved tag of an entry ({"data": ...}), or null when it was never saved. */
    @Nullable
    public CompoundTag savedTag(String name) {
        return saved.get(name);
    }
}
