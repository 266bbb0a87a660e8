// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

/** What hurt an entity: the damage type, the entity that dealt it and the one behind it. */
public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(ResourceKey<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    /** is: whether the damage has this type. */
    public boolean m_276093_(ResourceKey<DamageType> key) { return type.equals(key); }

    /** getEntity: the entity responsible. */
    public Entity m_7639_() { return causingEntity; }

    /** getDirectEntity: the entity that dealt the hit. */
    public Entity m_7640_() { return directEntity; }

    /**
     * Prints the key's location; Minecraft prints the type's message id.
     */
    @Override
    public String toString() { return "DamageSource (" + type.m_135782_() + ")"; }
}
