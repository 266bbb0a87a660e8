/*
 * Pairs an entity class with a supplier of its EntityType, stored by id in ModEntities. The
 * supplier is called on every getEntityType call, so a deferred registry handle is resolved only
 * when asked.
 */
package net.elrero.undermod;

import java.util.function.Supplier;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRegistration<T extends Entity> {
    private final Class<? extends Entity> entityClass;
    private final Supplier<EntityType<T>> entityTypeSupplier;


    public EntityRegistration(Class<? extends Entity> entityClass, Supplier<EntityType<T>> entityTypeSupplier){
        this.entityClass = entityClass;
        this.entityTypeSupplier = entityTypeSupplier;
    }

    public Class<? extends Entity> getEntityClass(){
        return entityClass;
    }
    public EntityType<? extends Entity> getEntityType() {return entityTypeSupplier.get();}
}
