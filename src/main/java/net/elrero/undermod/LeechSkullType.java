/*
 * A one-constant enum that serves as a skull block type.
 */
package net.elrero.undermod;

import net.minecraft.world.level.block.SkullBlock;

public enum LeechSkullType implements SkullBlock.Type
{
    LEECH;
}
