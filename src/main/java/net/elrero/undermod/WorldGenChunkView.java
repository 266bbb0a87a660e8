/*
 * Lets the generator work on a WorldGenLevel in whichever phase the caller names. Blocks are read
 * and written through one reusable cursor, entity keys become spawned entities, spawner block
 * entities get their entity type, containers are filled from item lists and signs take text.
 * Randomness is seeded from hashes of coordinates, so the same position gets the same spawner
 * setup, entity facing and container layout on every run.
 */
package net.elrero.undermod;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.XoroshiroRandomSource;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.ticks.ScheduledTick;
import net.minecraftforge.event.ForgeEventFactory;

public class WorldGenChunkView extends ChunkView {
    public static final int VERSION = 2;

    private final WorldGenLevel level;
    private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

    public WorldGenChunkView(WorldGenCache stats, MutableVec3i point, MutableVec3i prev, WorldGenLevel level,
                             int direction, GenerationPhase phase) {
        super(stats, point, prev, direction, phase);
        this.level = level;
    }

    @Override
    public Block2 loadState(BlockVector coord) {
        this.cursor.m_122178_(coord.getBlockX(), coord.getBlockY(), coord.getBlockZ());
        return BlockKeyRegistry.keyOf(this.level.m_8055_(this.cursor));
    }

    @Override
    public void saveState(BlockVector coord, Block2 block) {
        // A key with an entity name stands for an entity: its base block is placed first, the
        // default key stops there, and any other name spawns metaOf(block) entities, so a count of
        // 0 spawns none.
        String entityName = BlockKeyRegistry.nameOf(block);
        if(entityName != null) {
            Block2 mirror = BlockKeyRegistry.baseOf(block);
            if(mirror != null)
                saveState(coord, mirror);
            if(entityName.equals(BlockKeyRegistry.defaultKey))
                return;
            int count = BlockKeyRegistry.metaOf(block);
            for(int i=0; i<count; i++)
                spawnEntity(coord,entityName);
            return;
        }

        BlockState state = BlockKeyRegistry.stateOf(block);
        if(state == null)
            return;
        this.cursor.m_122178_(coord.getBlockX(), coord.getBlockY(), coord.getBlockZ());
        // For waterlogged keys, the state is passed through Block.m_49931_ with the surrounding
        // level at the cursor before placement.
        if(BlockKeyRegistry.isWaterlogged(block))
            state = Block.m_49931_(state, this.level, this.cursor);
        // Flag 2 sends the change to clients without triggering neighbour updates.
        this.level.m_7731_(this.cursor, state, 2);
        Fluid fluid = BlockKeyRegistry.fluidOf(block);
        if(fluid != null)
            this.level.m_183324_().m_183393_(new ScheduledTick<Fluid>(fluid, this.cursor.m_7949_(), 0L, 0L));
        String spawnerEntity = BlockKeyRegistry.entityNameOf(block);
        // Spawner setup comes after the block is set, so the spawner block entity can be looked
        // up; unknown entity names leave the spawner as placed.
        if(spawnerEntity != null) {
            BlockEntity blockEntity = this.level.m_7702_(this.cursor);
            if (blockEntity instanceof SpawnerBlockEntity) {
                EntityRegistration registration = ModEntities.getEntry(spawnerEntity);
                if (registration != null) {
                    // Seeded from the level seed and the block position, so re-running generation
                    // configures this spawner the same way.
                    var random = new XoroshiroRandomSource(
                            Vectors.hashCoords(this.level.m_7328_(),
                                    coord.getBlockX(), coord.getBlockY(), coord.getBlockZ()));
                    ((SpawnerBlockEntity) blockEntity).m_59801_()
                            .m_253197_(registration.getEntityType(), null, random, this.cursor);
                }
            }
        }
    }

    @Override
    public boolean fillItems(BlockVector coord, List<ModifierList> items, boolean overwrite) {
        this.cursor.m_122178_(coord.getBlockX(), coord.getBlockY(), coord.getBlockZ());
        BlockEntity blockEntity = this.level.m_7702_(this.cursor);
        // Returns false when the block has no container, and also when the container could not
        // take the whole list.
        if(!(blockEntity instanceof Container))
            return false;
        boolean success = this.fillContainer((Container)blockEntity, items, coord, overwrite);
        if(!success)
            return false;
        return true;
    }

    @Override
    public boolean isNamed(BlockVector coord, String content) {
        this.cursor.m_122178_(coord.getBlockX(), coord.getBlockY(), coord.getBlockZ());
        BlockEntity blockEntity = this.level.m_7702_(this.cursor);
        // Writes content onto a sign and returns true; any other block entity gives false without
        // changes.
        if(!(blockEntity instanceof SignBlockEntity))
            return false;
        this.writeSign((SignBlockEntity)blockEntity, content);
        return true;
    }

    private boolean fillContainer(Container container,  List<ModifierList> items, BlockVector coord, boolean overwrite) {
        // The seed comes from this view's getX, getY and getZ with seed 0, not from coord, so
        // every container filled through this view draws the same sequence.
        JavaRandomSource random = new JavaRandomSource(Vectors.hashCoords(0L, this.getX(), this.getY(), this.getZ()));
        int itemIndex = 0;
        int slotIndex = 0;
        while(slotIndex < container.m_6643_() && itemIndex < items.size()) {
            if(!overwrite) {
                // Without overwrite, items are spread at random: a slot is used with probability
                // items left over slots left, 3/27 at slot 0 for 3 items in 27 slots. Once items
                // left equals slots left, the ratio is 1, so if nextFloat stays below 1 every
                // remaining item still gets a slot.
                float remaining = (float)(items.size() - itemIndex) / (float)(container.m_6643_() - slotIndex);
                if (random.nextFloat() > remaining) {
                    ++slotIndex;
                    continue;
                }
            }
            ModifierList candidate = items.get(itemIndex);
            // A null entry is dropped without using a slot, while an entry with no source or a
            // count below 1 also uses up a slot and leaves it unchanged.
            if(candidate == null) {
                ++itemIndex;
                continue;
            }
            if(candidate.getSource() == null || candidate.getCount() < 1) {
                ++itemIndex;
                ++slotIndex;
                continue;
            }
            ItemStack stack;
            if (candidate instanceof EntityTarget)
                stack = ModItemMappings.createScrollStack((EntityTarget) candidate);
            else
                stack = ModItemMappings.toItemStack(candidate);
            Potion potion = ModItemMappings.getPotion(candidate.getSource());
            if (potion != null)
                PotionUtils.m_43549_(stack, potion);
            if (candidate.hasModifiers()) {
                Iterable<EnchantmentEntry> enchantments = candidate.evaluate(random, coord);
                Map<Enchantment, Integer> map = ModItemMappings.toEnchantments(enchantments);
                if (!map.isEmpty())
                    EnchantmentHelper.m_44865_(map, stack);
                for (EnchantmentEntry enchantmentEntry : enchantments) {
                    if (EnchantmentKey.ENCHANTMENT_UM_MDPR.equals(enchantmentEntry.getSource())) {
                        // Only the first ENCHANTMENT_UM_MDPR entry counts: with p clamped to
                        // 0..100, damage is set to (100 - p) * m_41776_ / 100, capped at m_41776_
                        // - 1. For example, p 25 and 250 give 187, p 0 gives 249, and p 100 leaves
                        // the stack unchanged.
                        int damagePercent = MathUtils.clampInt(enchantmentEntry.amountFor(coord, slotIndex),0,100);
                        if(damagePercent < 100)
                            stack.m_41721_(MathUtils.clampInt((100-damagePercent)*stack.m_41776_()/100,0,stack.m_41776_()-1));
                        break;
                    }
                }
            }
            container.m_6836_(slotIndex, stack);
            ++itemIndex;
            ++slotIndex;
        }
        container.m_6596_();
        // Skipped null and empty entries count as handled, so this is false only when slots ran
        // out before the list did.
        return itemIndex == items.size();
    }

    private RandomSource2 createRandom(long seed) {
        return new JavaRandomSource(Vectors.hashCoords(seed, this.getX(), this.getY(), this.getZ()));
    }

    private void writeSign(SignBlockEntity blockEntity, String content) {
        // Lines split on LF or CRLF; only the first four reach the sign, and later lines are
        // dropped.
        String[] lines = content.split("\\r?\\n");
        SignText text = new SignText();
        for(int i=0; i<4 && i<lines.length; i++)
            text = text.m_276913_(i, Component.m_237113_(lines[i]));
        blockEntity.m_276956_(text,true);
    }

    private void spawnEntity(BlockVector coord, String entityName) {
        this.cursor.m_122178_(coord.getBlockX(), coord.getBlockY(), coord.getBlockZ());
        EntityRegistration registration = ModEntities.getEntry(entityName);
        if(registration == null)
            return;
        ServerLevel serverLevel = this.level.m_6018_();
        Entity entity;
        try {
            // Built reflectively through an (EntityType, Level) constructor; a class without one,
            // or any failure while constructing, silently skips this spawn.
            entity = (Entity) registration.getEntityClass().
                    getDeclaredConstructor(EntityType.class, Level.class)
                    .newInstance(registration.getEntityType(), serverLevel);
        } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | 
        		NoSuchMethodException | SecurityException | InvocationTargetException ignored) {
            return;
        }
        // Centred on the block in X and Z at its base Y, with a yaw hashed from the block position
        // into 0..360 and wrapped by Mth.m_14098_, so the same spot always faces the same way.
        entity.m_7678_(coord.getBlockX() + 0.5D, coord.getBlockY(), coord.getBlockZ() + 0.5D,
                Mth.m_14098_(Vectors.hashInRange(0L, coord.getBlockX(), coord.getBlockY(), coord.getBlockZ(), 0, 360)),  0.0F);
        if(entity instanceof Mob) {
            Mob mob = (Mob)entity;
            // Mobs get m_21530_, head and body rotation matched to that yaw, and Forge's
            // finalize-spawn event as a STRUCTURE spawn with the difficulty at their position,
            // before m_8032_.
            mob.m_21530_();
            mob.m_5616_(mob.m_146908_());
            mob.m_5618_(mob.m_146908_());
            ForgeEventFactory.onFinalizeSpawn(mob, level, level.m_6436_(mob.m_20183_()),
                    MobSpawnType.STRUCTURE, null, null);
            mob.m_8032_();
        }
        level.m_47205_(entity);
    }
}
