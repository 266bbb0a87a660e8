// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.nbt;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

public final class NbtUtils {
    /** Reads a profile written by m_129230_ ("Id" as four ints, "Name"); null when neither is there. */
    public static GameProfile m_129228_(CompoundTag tag) {
        String name = tag.m_128425_("Name", Tag.TAG_STRING) ? tag.m_128461_("Name") : null;
        UUID id = null;
        int[] a = tag.m_128465_("Id");
        if (a.length == 4) id = new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
        if (id == null && name == null) return null;
        return new GameProfile(id, name);
    }

    /** Writes the profile's name and id into tag and returns it. */
    public static CompoundTag m_129230_(CompoundTag tag, GameProfile profile) {
        // Writes no Properties, unlike Minecraft, which also saves the profile's properties.
        if (profile.getName() != null && !profile.getName().isEmpty()) tag.m_128359_("Name", profile.getName());
        UUID id = profile.getId();
        if (id != null) {
            long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
            tag.m_128385_("Id", new int[]{(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo});
        }
        return tag;
    }
}
