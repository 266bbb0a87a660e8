/*
 * Wall-climbing navigation built on mobIn and worldIn. It stores the ItemCarryingAnimal passed as
 * entity in the package-visible owner field.
 */
package net.elrero.undermod;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.WallClimberNavigation;
import net.minecraft.world.level.Level;

class RatNavigation extends WallClimberNavigation {
    final ItemCarryingAnimal owner;
    RatNavigation(ItemCarryingAnimal entity, Mob mobIn, Level worldIn){
        super(mobIn, worldIn);
        owner = entity;
    }
}
