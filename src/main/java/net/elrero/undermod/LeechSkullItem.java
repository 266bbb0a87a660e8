/*
 * A standing and wall block item for the leech skull that hands the client a
 * LeechSkullItemExtensions. Its custom item renderer is a SkullItemRenderer. The constructor
 * passes both blocks, the properties and the direction straight to StandingAndWallBlockItem.
 */
package net.elrero.undermod;

import java.util.function.Consumer;

import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.StandingAndWallBlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

class LeechSkullItem extends StandingAndWallBlockItem {
    LeechSkullItem(Block block, Block block2, Item.Properties properties, Direction direction) {
        super(block, block2, properties, direction);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new LeechSkullItemExtensions(this));
    }
}
