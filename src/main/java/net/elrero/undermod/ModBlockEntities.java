/*
 * Registers three block entity types on the mod's deferred register and keeps their handles in
 * static fields, which CustomSkullBlockEntity and others read. Each supplier builds its type
 * lazily from block registry handles. registerBlockEntities must run before these fields are read,
 * because until then they are null.
 */
package net.elrero.undermod;

import com.mojang.datafixers.DSL;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModBlockEntities {
    public static RegistryObject<BlockEntityType<SpawnerBlockEntity2>> filthSpawnerType;
    public static RegistryObject<BlockEntityType<SmallBarrelBlockEntity>> smallBarrelType;
    public static RegistryObject<BlockEntityType<CustomSkullBlockEntity>> skullType;

    public static void registerBlockEntities(){
        filthSpawnerType = UndermodMod.BLOCK_ENTITY_TYPES.register("spawner_filth",
                () -> BlockEntityType.Builder.m_155273_(SpawnerBlockEntity2::new, ModBlocks.filthBlock.get())
                        .m_58966_(DSL.remainderType()));
        smallBarrelType = UndermodMod.BLOCK_ENTITY_TYPES.register("tile_entity_barrel_small",
                () -> BlockEntityType.Builder.m_155273_(SmallBarrelBlockEntity::new, ModBlocks.barrelSmallOak.get())
                        .m_58966_(DSL.remainderType()));
        // The skull type accepts both the standing and the wall leech skull blocks.
        skullType = UndermodMod.BLOCK_ENTITY_TYPES.register("tile_entity_skull",
                () -> BlockEntityType.Builder.m_155273_(CustomSkullBlockEntity::new, ModBlocks.skullLeech.get(), ModBlocks.skullWallLeech.get())
                        .m_58966_(DSL.remainderType()));
    }
}
