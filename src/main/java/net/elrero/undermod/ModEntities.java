/*
 * Registers the mod's two entity types and keeps a map from id strings to EntityRegistration
 * entries, covering those types and a fixed list of vanilla types. It also offers spawn helpers.
 * trySpawn needs free space where the entity stands, and trySpawnMoving shifts the entity along a
 * step vector until space is free. Both end in spawnEntity. registerEntities must run before
 * getEntry, onAttributeCreation or the type fields are used.
 */
package net.elrero.undermod;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.Pufferfish;
import net.minecraft.world.entity.animal.Squid;
import net.minecraft.world.entity.monster.CaveSpider;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

//This class handles entities
//It also enables vanilla entity spawns to be recognized by the spawn handling system

@Mod.EventBusSubscriber(modid = "undermod", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModEntities {
    /**
     * Keys are full ids, either undermod: plus a name or a vanilla registry key. Putting an id
     * again replaces its entry.
     */
    private final static Map<String, EntityRegistration<?>> spawnTypes = new ConcurrentHashMap<>();

    public static RegistryObject<EntityType<Leech>> leechType;
    public static RegistryObject<EntityType<ItemCarryingAnimal>> ratType;


    public static void registerEntities(){
        leechType = registerEntity(Leech.class, () ->
                EntityType.Builder.m_20704_(Leech::new, MobCategory.MONSTER)
                        .m_20699_(0.7f, 0.5f) // Hitbox size
                        .setTrackingRange(8)
                        .m_20712_(new ResourceLocation("undermod", "leech").toString()), "leech");
        ratType = registerEntity(ItemCarryingAnimal.class, () ->
                EntityType.Builder.m_20704_(ItemCarryingAnimal::new, MobCategory.CREATURE)
                        .m_20699_(0.4f, 0.3f)
                        .setTrackingRange(10)
                        .m_20712_(new ResourceLocation("undermod", "rat").toString()),"rat");
        // Vanilla entries go into the same map, so getEntry answers for both kinds.
        registerVanillaSpawns();
    }
    public static EntityRegistration<?> getEntry(String id){
        // An unknown id gives null, which callers must handle.
        if(!spawnTypes.containsKey(id))
            return null;
        return spawnTypes.get(id);
    }

    public static boolean trySpawn(Entity entity, ServerLevel world){
        // Fails without moving the entity when its current box collides with anything.
        if(!world.m_45786_(entity)){
            return false;
        }else{
            return spawnEntity(entity, world);
        }
    }
    public static boolean trySpawnMoving(Entity entity, ServerLevel world, MutableVector vector, float maxDst){
        float currentDst = 0f;
        // step is the distance moved per attempt. Below 1/16 of a block, the method falls back to
        // a single in-place try.
        double step = vector.length();
        if(step < 1.f / 16)
            return trySpawn(entity, world);

        // Moves by vector until the box is free or the distance travelled reaches maxDst. For
        // example, a step of 0.5 and a maxDst of 2 allow at most 4 moves.
        while(!world.m_45786_(entity) && currentDst < maxDst){
            Vec3 pos = entity.m_20182_();
            entity.m_7678_(pos.m_7096_() + vector.getVecX(), pos.m_7098_() + vector.getVecY(), pos.m_7094_() + vector.getVecZ(), entity.m_146908_(), entity.m_146909_());
            currentDst += step;
        }
        // On failure, the entity keeps its last shifted position.
        if(currentDst < maxDst){
            return spawnEntity(entity, world);
        }
        return false;
    }
    public static boolean spawnEntity(Entity entity, ServerLevel world){
        if(entity instanceof Mob){
            Mob mob = (Mob)entity;
            // For mobs only, the Forge finalize hook runs before the entity is added, with NATURAL
            // spawn type and the local difficulty at the entity's block.
            ForgeEventFactory.onFinalizeSpawn(mob, world, world.m_6436_(entity.m_20183_()), MobSpawnType.NATURAL, null, null);
        }
        return world.m_8860_(entity);
    }

    public static void onAttributeCreation(EntityAttributeCreationEvent event){
        // Both type handles must already be filled by registration; createAttributes supplies each
        // mob's base attributes.
        event.put(ModEntities.leechType.get(), Leech.createAttributes().m_22265_());
        event.put(ModEntities.ratType.get(), ItemCarryingAnimal.createAttributes().m_22265_());
    }

    /**
     * Twelve vanilla types are mapped, each keyed by its registry name, to the class given beside
     * it.
     */
    public static void registerVanillaSpawns(){
        addVanillaSpawn(EntityType.f_20492_, Villager.class);
        addVanillaSpawn(EntityType.f_20513_, Pillager.class);
        addVanillaSpawn(EntityType.f_20493_, Vindicator.class);

        addVanillaSpawn(EntityType.f_20530_, ZombieVillager.class);
        addVanillaSpawn(EntityType.f_20554_, CaveSpider.class);
        addVanillaSpawn(EntityType.f_20501_, Zombie.class);
        addVanillaSpawn(EntityType.f_20495_, Witch.class);
        addVanillaSpawn(EntityType.f_20494_, WanderingTrader.class);
        addVanillaSpawn(EntityType.f_20562_, Drowned.class);
        addVanillaSpawn(EntityType.f_20480_, Squid.class);
        addVanillaSpawn(EntityType.f_20455_, Guardian.class);
        addVanillaSpawn(EntityType.f_20516_, Pufferfish.class);
    }

    /**
     * The supplier returns the fixed vanilla type. The key comes from the Forge entity registry,
     * and requireNonNull throws if the type is unregistered.
     */
    private static <T extends Entity> void addVanillaSpawn(EntityType<T> babyType, Class<? extends Entity> entityClass){
        EntityRegistration reg = new EntityRegistration<T>(
                entityClass,
                () -> babyType);
        spawnTypes.put(Objects.requireNonNull(ForgeRegistries.ENTITY_TYPES.getKey(babyType)).toString(),
                reg);
    }

    /**
     * Registers supp under name and stores the returned handle as the entry's supplier, so the
     * entry resolves only once the register fills it. The map key is undermod: plus name.
     */
    private static <T extends Entity> RegistryObject<EntityType<T>> registerEntity(Class<? extends Entity> entityClass, Supplier<EntityType<T>> supp, String name){
        RegistryObject<EntityType<T>> babyType = UndermodMod.ENTITY_TYPES.register(name, supp);
        EntityRegistration reg = new EntityRegistration<T>(
                entityClass,
                babyType);
        spawnTypes.put("undermod:" + name, reg);
        return babyType;
    }
}
