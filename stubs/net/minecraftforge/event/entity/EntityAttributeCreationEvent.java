// Stand-in for Forge: only what Undermod calls, written from its callers.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus; each put gives a mod entity type its attributes (kept by DefaultAttributes). */
public class EntityAttributeCreationEvent extends Event {
    public void put(EntityType<? extends LivingEntity> entity, AttributeSupplier attributes) {
        // Forge throws when the type already has default attributes; this stub overwrites them
        // without a check.
        DefaultAttributes.put(entity, attributes);
    }
}
