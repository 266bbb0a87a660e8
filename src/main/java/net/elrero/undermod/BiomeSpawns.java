/*
 * Defines the abstract base for a biome's generation hooks, plus concrete builders for weighted
 * loot tables and for the contents of each container position. Subclasses supply spawn lists,
 * generators, surface rules, noise and decorators through the abstract methods. The five get*Loot
 * methods assemble EntryPool objects from item keys and bonus curves, all driven by one
 * RandomSource2 passed in by the caller. getLootProvider and getSpawnSchedule build their pools
 * once from that source. They then return ItemSupplier lambdas that reseed from a hash of each
 * position, so contents follow the position and the captured pools rather than how many positions
 * came before. Because every builder takes draws from the same source, the order of calls, and of
 * entries inside them, decides which values each pool receives.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

/**
 * Holds nine final values copied from a RoofParams at construction, for subclasses to read through
 * protected access.
 */
public abstract class BiomeSpawns
{
	/**
	 * Each field is set once from a RoofParams member in the constructor, and the names on the two
	 * sides differ, so go by the constructor mapping: baseTemperature comes from roof.baseOffset,
	 * baseRainfall from roof.heightScale, and so on down the list.
	 */
	protected final float baseTemperature;
	protected final float baseRainfall;
	protected final float baseDepth;
	protected final float baseScale;
	protected final float baseVariation;
	/**
	 * final fixes only the reference: these four objects are the ones roof holds, not copies, so a
	 * change made through roof.startBox or roof.endBox is also seen through these fields.
	 */
	protected final MutableVector primarySurface;
	protected final MutableVector secondarySurface;
	protected final Vector2 primaryLayer;
	protected final Vector2 secondaryLayer;
	
	/**
	 * roof must be non-null, because each of its nine members is read directly; a null argument
	 * throws NullPointerException on the first assignment.
	 */
	public BiomeSpawns(RoofParams roof)
	{
		this.baseTemperature = roof.baseOffset;
		this.baseRainfall = roof.heightScale;
		this.baseDepth = roof.depthOffset;
		this.baseScale = roof.widthScale;
		this.baseVariation = roof.padding;
		this.primarySurface = roof.startBox;
		this.secondarySurface = roof.endBox;
		this.primaryLayer = roof.startState;
		this.secondaryLayer = roof.endState;
	}
	
	/**
	 * The three spawn-list hooks share one signature ending in a Mode and two int bounds, ls and
	 * us; getFeatures and getStructures take a boolean strict in place of the Mode.
	 */
	public abstract List<ProfileState> getMonsters(RandomSource2 random, TownGenerator terrain,
		IntBoundingBox droplet, BlockSet noise, Mode height, int ls, int us);
	
	public abstract List<ProfileState> getCreatures(RandomSource2 random, TownGenerator terrain,
			IntBoundingBox droplet, BlockSet noise, Mode height, int ls, int us);
	
	public abstract List<ProfileState> getWaterMonsters(RandomSource2 random, TownGenerator terrain,
		IntBoundingBox droplet, BlockSet noise, Mode height, int ls, int us);

	public abstract List<Profile> getFeatures(RandomSource2 random, TownGenerator terrain,
		IntBoundingBox droplet, BlockSet noise, boolean strict, int ls, int us);

	public abstract List<Profile> getStructures(RandomSource2 random, TownGenerator terrain,
		IntBoundingBox droplet, BlockSet noise, boolean strict, int ls, int us);
	
	/**
	 * mapX and mapY are bytes, so implementations only ever receive values from -128 to 127 for
	 * them.
	 */
	public abstract TrailPathfinder createGenerator(long seed, WorldView terrain, 
		MutableVec3i pos00, IntBoundingBox dropletPos, byte mapX, byte mapY, 
		BlockVector mapSize, Ticket dropletSize);
	
	/**
	 * Both palette hooks are keyed only by the int y passed in.
	 */
	public abstract ProfileFactory2 getSurfaceRules(int y);
	
	public abstract ProfileFactory getBiomePalette(int y);
	
	public abstract HeightDeterminer createLayout(List<MutableVector> points, MutableVector center, PlacementSettings grid);
	
	public abstract List<Expansion<? extends PhysicsBody>> getSpawnEntries(RandomSource2 random,
		WorldView terrain, TownGenerator stats, IntBoundingBox droplet, BlockSet noise, @Nullable String biome);
	
	/**
	 * The three noise hooks all take a long salt; getNoiseLevel and getNoiseOffset also take a
	 * Mode, and getNoiseGrid takes two int sizes instead.
	 */
	public abstract BlockSet getNoiseLevel(long salt, Mode height);
	
	public abstract Mode getNoiseOffset(long salt, Mode height);

	public abstract Mode getNoiseGrid(long salt, int dimensions, int size);
	
	public abstract BuildingType getCarver(long salt, MutableVec3i mapSize);
	
	public abstract List<Decorator> getAmbientSpawns(RandomSource2 random, TownGenerator terrain, WorldView stats);
	
	public abstract BlockFilter getDecorator(long salt, IntBoundingBox droplet);
	
	/**
	 * Of the three decorator hooks, this is the only one without an IntBoundingBox.
	 */
	public abstract BlockFilter getDefaultDecorator(long salt);
	
	public abstract BlockFilter getAltDecorator(long salt, IntBoundingBox droplet);
	
	/**
	 * Builds a new EntryPool on each call and hands it to the caller, who may add more entries, as
	 * getLootProvider does with the water pool. Entries come in groups that share a bonusSeed, so
	 * items in one group get their seeded curves from the same seed. randomHighBonus and
	 * randomMidBonus take the random source itself. Inserting or moving a line therefore changes
	 * what every later seeded or random entry receives.
	 */
	public EntryPool getMonsterLoot(RandomSource2 random, boolean withSmallChance)
	{
		EntryPool entries = new EntryPool();
		
		// First seed group: ITEM_ARROW and ITEM_BOW both use this seed with seededBonus, at scales
		// 120 and 20.
		long bonusSeed = random.nextLong();
		entries.addEntry(new ModifierList(ItemKey.ITEM_ARROW), EntryPool.seededBonus(bonusSeed, 120));
		entries.addEntry(new ModifierList(ItemKey.ITEM_TIPPED_ARROW_POISON), EntryPool.randomHighBonus(random, 120));
		entries.addEntry(new ModifierList(ItemKey.ITEM_SPECTRAL_ARROW), EntryPool.randomHighBonus(random, 120));
		entries.addEntry(new ModifierList(ItemKey.ITEM_BOW), EntryPool.seededBonus(bonusSeed, 20));
		// ITEM_ARROW is added again here with a flat constantBonus of 4, on top of its seeded
		// entry above.
		entries.addEntry(new ModifierList(ItemKey.ITEM_ARROW), EntryPool.constantBonus(4));
		
		// A fresh nextLong draw starts the potato group; both potato entries share it with
		// seededLowBonus, at 100 and 50.
		bonusSeed = random.nextLong();
		entries.addEntry(new ModifierList(ItemKey.ITEM_POTATO), EntryPool.seededLowBonus(bonusSeed, 100));
		entries.addEntry(new ModifierList(ItemKey.ITEM_POISONOUS_POTATO), EntryPool.seededLowBonus(bonusSeed, 50));
		
		// Wheat, beetroot and beetroot soup share the third drawn seed, at scales 50, 10 and 5.
		bonusSeed = random.nextLong();
		entries.addEntry(new ModifierList(ItemKey.ITEM_WHEAT), EntryPool.seededBonus(bonusSeed, 50));
		entries.addEntry(new ModifierList(ItemKey.ITEM_BEETROOT), EntryPool.seededLowBonus(bonusSeed, 10));
		entries.addEntry(new ModifierList(ItemKey.ITEM_BEETROOT_SOUP), EntryPool.seededLowBonus(bonusSeed, 5));
		
		// BEETROOT and BEETROOT_SOUP each get a second, constant entry besides their seeded ones
		// just above; constantBonus accepts fractions such as 0.5f.
		entries.addEntry(new ModifierList(ItemKey.ITEM_BEETROOT), EntryPool.constantBonus(1));
		entries.addEntry(new ModifierList(ItemKey.ITEM_BEETROOT_SOUP), EntryPool.constantBonus(0.5f));
		entries.addEntry(new ModifierList(ItemKey.ITEM_GLISTERING_MELON_SLICE), EntryPool.randomMidBonus(random, 100));
		entries.addEntry(new ModifierList(ItemKey.ITEM_ROTTEN_FLESH), EntryPool.constantBonus(3));
		entries.addEntry(new ModifierList(ItemKey.ITEM_COOKIE), EntryPool.constantBonus(0.5f));
		
		entries.addEntry(new ModifierList(ItemKey.ITEM_TIPPED_ARROW_LUCK), EntryPool.constantBonus(0.5f));
		entries.addEntry(new ModifierList(ItemKey.ITEM_TIPPED_ARROW_REGENERATION), EntryPool.constantBonus(0.5f));
		entries.addEntry(new ModifierList(ItemKey.ITEM_EXPERIENCE_BOTTLE), EntryPool.constantBonus(10));
		entries.addEntry(new ModifierList(ItemKey.ITEM_GLASS_BOTTLE), EntryPool.constantBonus(5));
		entries.addEntry(new ModifierList(ItemKey.ITEM_POTION_WATER), EntryPool.constantBonus(3));
		entries.addEntry(new ModifierList(ItemKey.ITEM_POTION_POISON), EntryPool.constantBonus(4));
		entries.addEntry(new ModifierList(ItemKey.ITEM_POTION_AWKWARD), EntryPool.constantBonus(2));
		entries.addEntry(new ModifierList(ItemKey.ITEM_POTION_INVISIBILITY), EntryPool.constantBonus(1));
		
		// The armor group takes its seed from random.getSeed() instead of a nextLong() draw.
		// Helmet 15, chestplate 10, leggings 5 and boots 10 use Modifier2.createCommon, while the
		// partial-armor table at 2 uses createAll.
		bonusSeed = random.getSeed();
		entries.addEntry(ToolRecipes.buildDamageTable(ToolRecipes::getHelmetItem).addModifiers(Modifier2.createCommon()), EntryPool.seededLowBonus(bonusSeed, 15));
		entries.addEntry(ToolRecipes.buildDamageTable(ToolRecipes::getChestplateItem).addModifiers(Modifier2.createCommon()), EntryPool.seededLowBonus(bonusSeed, 10));
		entries.addEntry(ToolRecipes.buildDamageTable(ToolRecipes::getLeggingsItem).addModifiers(Modifier2.createCommon()), EntryPool.seededLowBonus(bonusSeed, 5));
		entries.addEntry(ToolRecipes.buildDamageTable(ToolRecipes::getBootsItem).addModifiers(Modifier2.createCommon()), EntryPool.seededLowBonus(bonusSeed, 10));
		entries.addEntry(ToolRecipes.buildDamageTable(ToolRecipes::getPartialArmorItem).addModifiers(Modifier2.createAll()), EntryPool.seededLowBonus(bonusSeed, 2));
		
		// The player head and the fermented spider eye pass an explicit second ModifierList
		// argument of 1; the other entries in this run use the one-argument form.
		entries.addEntry(new ModifierList(ItemKey.ITEM_PLAYER_HEAD, 1), EntryPool.constantBonus(2));
		entries.addEntry(new ModifierList(ItemKey.ITEM_FERMENTED_SPIDER_EYE, 1), EntryPool.constantBonus(0.3f));
		entries.addEntry(new ModifierList(ItemKey.ITEM_POTION_NIGHT_VISION), EntryPool.constantBonus(1));
		entries.addEntry(new ModifierList(ItemKey.ITEM_LEATHER_CHESTPLATE), EntryPool.constantBonus(1));
		entries.addEntry(new ModifierList(ItemKey.ITEM_FLOWER_POT), EntryPool.constantBonus(1));
		entries.addEntry(new ModifierList(ItemKey.ITEM_BUCKET), EntryPool.constantBonus(1));
		
		// Water bucket (50) and slime ball (20) share this getSeed() value through
		// seededHighBonus; the three entries after them are flat.
		bonusSeed = random.getSeed();
		entries.addEntry(new ModifierList(ItemKey.ITEM_WATER_BUCKET), EntryPool.seededHighBonus(bonusSeed, 50));
		entries.addEntry(new ModifierList(ItemKey.ITEM_SLIME_BALL), EntryPool.seededHighBonus(bonusSeed, 20));
		entries.addEntry(new ModifierList(ItemKey.ITEM_LINGERING_POTION_POISON), EntryPool.constantBonus(12));
		entries.addEntry(new ModifierList(ItemKey.ITEM_TORCH), EntryPool.constantBonus(1));
		entries.addEntry(new ModifierList(ItemKey.ITEM_OAK_PLANKS), EntryPool.constantBonus(6));
		
		// Tools use flat weights: the axe at 5, the sword at 3 and each of the other three at 2.
		// They take Modifier2.createBroad rather than the createCommon used for the armor group.
		entries.addEntry(ToolRecipes.buildDamageTable(ToolRecipes::getSwordItem).addModifiers(Modifier2.createBroad()), EntryPool.constantBonus(3));
		entries.addEntry(ToolRecipes.buildDamageTable(ToolRecipes::getShovelItem).addModifiers(Modifier2.createBroad()), EntryPool.constantBonus(2));
		entries.addEntry(ToolRecipes.buildDamageTable(ToolRecipes::getPickaxeItem).addModifiers(Modifier2.createBroad()), EntryPool.constantBonus(2));
		entries.addEntry(ToolRecipes.buildDamageTable(ToolRecipes::getAxeItem).addModifiers(Modifier2.createBroad()), EntryPool.constantBonus(5));
		entries.addEntry(ToolRecipes.buildDamageTable(ToolRecipes::getHoeItem).addModifiers(Modifier2.createBroad()), EntryPool.constantBonus(2));

		// withSmallChance adds ModifierList.EMPTY under a ConstantField of 350, the largest flat
		// value in this pool; callers passing false get the same entries without it.
		if (withSmallChance)
			entries.addEntry(ModifierList.EMPTY, new ConstantField(350));
		return entries;
	}
	
	/**
	 * Draws a single nextLong and reuses it for every seeded entry, so all seededBonus and
	 * seededTopBonus curves here come from one seed. ITEM_HAND_MIRROR is added twice, under two
	 * curve shapes with scales 50 and 40.
	 */
	public EntryPool getCreatureLoot(RandomSource2 random, boolean withSmallChance)
	{
		EntryPool entries = new EntryPool();
		
		long bonusSeed = random.nextLong();
		entries.addEntry(new ModifierList(ItemKey.ITEM_HAND_MIRROR), EntryPool.seededBonus(bonusSeed, 50));
		entries.addEntry(new ModifierList(ItemKey.ITEM_HAND_MIRROR), EntryPool.seededTopBonus(bonusSeed, 40));
		entries.addEntry(new ModifierList(ItemKey.ITEM_DAMAGED_ANVIL), EntryPool.seededTopBonus(bonusSeed, 20));
		entries.addEntry(new ModifierList(ItemKey.ITEM_PLAYER_HEAD), EntryPool.seededTopBonus(bonusSeed, 5));
		
		entries.addEntry(new ModifierList(ItemKey.ITEM_ARROW), EntryPool.seededBonus(bonusSeed, 10));
		entries.addEntry(new ModifierList(ItemKey.ITEM_SPECTRAL_ARROW), EntryPool.seededBonus(bonusSeed, 10));
		entries.addEntry(new ModifierList(ItemKey.ITEM_TIPPED_ARROW_POISON), EntryPool.seededBonus(bonusSeed, 10));
		
		// The fishing rod and the diamond pickaxe are plain item keys given
		// Modifier2.createUncommon. In the damage-table tools below, the pickaxe takes
		// createCommon and the axe createUncommon.
		entries.addEntry(new ModifierList(ItemKey.ITEM_FISHING_ROD).addModifiers(Modifier2.createUncommon()), EntryPool.constantBonus(1));
		entries.addEntry(new ModifierList(ItemKey.ITEM_DIAMOND_PICKAXE).addModifiers(Modifier2.createUncommon()), EntryPool.constantBonus(0.5f));
		
		entries.addEntry(ToolRecipes.buildDamageTable(ToolRecipes::getPickaxeItem).addModifiers(Modifier2.createCommon()), EntryPool.constantBonus(1));
		entries.addEntry(ToolRecipes.buildDamageTable(ToolRecipes::getAxeItem).addModifiers(Modifier2.createUncommon()), EntryPool.constantBonus(1));
		// Emerald, lost key and map go back to the shared seed with seededTopBonus, at 21, 3 and
		// 2.
		entries.addEntry(new ModifierList(ItemKey.ITEM_EMERALD), EntryPool.seededTopBonus(bonusSeed, 21));
		entries.addEntry(new ModifierList(ItemKey.ITEM_LOST_KEY), EntryPool.seededTopBonus(bonusSeed, 3));
		entries.addEntry(new ModifierList(ItemKey.ITEM_MAP), EntryPool.seededTopBonus(bonusSeed, 2));
		
		// The remaining entries are flat: sand at 15 carries the largest constant and flint the
		// smallest, at 0.25f.
		entries.addEntry(new ModifierList(ItemKey.ITEM_BRICK), EntryPool.constantBonus(1));
		entries.addEntry(new ModifierList(ItemKey.ITEM_FLINT), EntryPool.constantBonus(0.25f));
		entries.addEntry(new ModifierList(ItemKey.ITEM_SAND), EntryPool.constantBonus(15));
		entries.addEntry(new ModifierList(ItemKey.ITEM_STICK), EntryPool.constantBonus(3));
		entries.addEntry(new ModifierList(ItemKey.ITEM_TORCH), EntryPool.constantBonus(2));
		entries.addEntry(new ModifierList(ItemKey.ITEM_STRING), EntryPool.constantBonus(1));
		entries.addEntry(new ModifierList(ItemKey.ITEM_GOLD_NUGGET), EntryPool.constantBonus(1));
		entries.addEntry(new ModifierList(ItemKey.ITEM_OAK_PLANKS), EntryPool.constantBonus(1));
		entries.addEntry(new ModifierList(ItemKey.ITEM_IRON_INGOT), EntryPool.constantBonus(1.5f));
		
		// The optional empty entry here is 200, against 350 in the monster pool.
		if (withSmallChance)
			entries.addEntry(ModifierList.EMPTY, new ConstantField(200));
		return entries;
	}
	
	/**
	 * Takes its seed from random.getSeed() rather than a nextLong draw, then passes random itself
	 * to three randomMidBonus entries. Torch appears twice in the seeded group, as seededMidBonus
	 * 25 and seededLowBonus 50. Gravel and gold nugget each appear in both the seeded and the
	 * random groups.
	 */
	public EntryPool getAnimalLoot(RandomSource2 random, boolean withSmallChance)
	{
		EntryPool entries = new EntryPool();
		
		long bonusSeed = random.getSeed();
		
		entries.addEntry(new ModifierList(ItemKey.ITEM_TORCH), EntryPool.seededMidBonus(bonusSeed, 25));
		entries.addEntry(new ModifierList(ItemKey.ITEM_TORCH), EntryPool.seededLowBonus(bonusSeed, 50));
		entries.addEntry(new ModifierList(ItemKey.ITEM_GRAVEL), EntryPool.seededMidBonus(bonusSeed, 10));
		entries.addEntry(new ModifierList(ItemKey.ITEM_OAK_PLANKS), EntryPool.seededMidBonus(bonusSeed, 5));
		entries.addEntry(new ModifierList(ItemKey.ITEM_GOLD_NUGGET), EntryPool.seededMidBonus(bonusSeed, 5));
		entries.addEntry(new ModifierList(ItemKey.ITEM_DAMAGED_ANVIL), EntryPool.seededMidBonus(bonusSeed, 3));
		entries.addEntry(new ModifierList(ItemKey.ITEM_FLOWER_POT), EntryPool.seededMidBonus(bonusSeed, 5));
		
		entries.addEntry(new ModifierList(ItemKey.ITEM_SALMON), EntryPool.randomMidBonus(random, 100));
		entries.addEntry(new ModifierList(ItemKey.ITEM_GRAVEL), EntryPool.randomMidBonus(random, 50));
		entries.addEntry(new ModifierList(ItemKey.ITEM_GOLD_NUGGET), EntryPool.randomMidBonus(random, 30));
		
		// With the flag set, an empty entry of 100 is added after the ten item entries.
		if (withSmallChance)
			entries.addEntry(ModifierList.EMPTY, new ConstantField(100));
		return entries;
	}
	
	/**
	 * Unlike the other builders, most entries here take random directly, through randomBonus,
	 * randomHighBonus, randomLowBonus, randomPeakBonus and randomTopBonus. The single nextLong
	 * seed is drawn only after all of them, so moving the seeded pair earlier would shift every
	 * value drawn after it.
	 */
	public EntryPool getWaterLoot(RandomSource2 random, boolean withSmallChance)
	{
		EntryPool entries = new EntryPool();
		entries.addEntry(new ModifierList(ItemKey.ITEM_SALMON), EntryPool.randomBonus(random, 50));
		entries.addEntry(new ModifierList(ItemKey.ITEM_GLOWSTONE_DUST), EntryPool.randomBonus(random, 40));
		// The nugget entries reuse one key with different second ModifierList arguments: none, 2,
		// 3 and 5 for ITEM_IRON_NUGGET, and none, 2 and 4 for ITEM_IRON_NUGGET_SECOND. Each is
		// added as its own entry with its own randomBonus scale.
		entries.addEntry(new ModifierList(ItemKey.ITEM_IRON_NUGGET), EntryPool.randomBonus(random, 10));
		entries.addEntry(new ModifierList(ItemKey.ITEM_IRON_NUGGET, 2), EntryPool.randomBonus(random, 10));
		entries.addEntry(new ModifierList(ItemKey.ITEM_IRON_NUGGET, 3), EntryPool.randomBonus(random, 10));
		entries.addEntry(new ModifierList(ItemKey.ITEM_IRON_NUGGET, 5), EntryPool.randomBonus(random, 5));
		entries.addEntry(new ModifierList(ItemKey.ITEM_IRON_NUGGET_SECOND), EntryPool.randomBonus(random, 10));
		entries.addEntry(new ModifierList(ItemKey.ITEM_IRON_NUGGET_SECOND, 2), EntryPool.randomBonus(random, 10));
		entries.addEntry(new ModifierList(ItemKey.ITEM_IRON_NUGGET_SECOND, 4), EntryPool.randomBonus(random, 5));
		entries.addEntry(new ModifierList(ItemKey.ITEM_LOST_KEY), EntryPool.randomBonus(random, 20));
		entries.addEntry(new ModifierList(ItemKey.ITEM_MAP), EntryPool.randomBonus(random, 20));
		entries.addEntry(new ModifierList(ItemKey.ITEM_HEAP_OF_FILTH), EntryPool.randomHighBonus(random, 40));
		entries.addEntry(new ModifierList(ItemKey.ITEM_COCOA_BEANS), EntryPool.randomLowBonus(random, 40));
		
		// Five items get peak-shaped curves and two get top-shaped ones; ITEM_EMERALD has one of
		// each, at 40 and 30.
		entries.addEntry(new ModifierList(ItemKey.ITEM_BEETROOT_SOUP), EntryPool.randomPeakBonus(random, 40));
		entries.addEntry(new ModifierList(ItemKey.ITEM_MELON_SEEDS), EntryPool.randomPeakBonus(random, 40));
		entries.addEntry(new ModifierList(ItemKey.ITEM_BEETROOT_SEEDS), EntryPool.randomPeakBonus(random, 20));
		entries.addEntry(new ModifierList(ItemKey.ITEM_COOKIE), EntryPool.randomPeakBonus(random, 20));
		entries.addEntry(new ModifierList(ItemKey.ITEM_EMERALD), EntryPool.randomPeakBonus(random, 40));
		
		entries.addEntry(new ModifierList(ItemKey.ITEM_EMERALD), EntryPool.randomTopBonus(random, 30));
		entries.addEntry(new ModifierList(ItemKey.ITEM_DIAMOND), EntryPool.randomTopBonus(random, 5));
		
		// The seeded pair closes the pool: gravel at 70 and oak planks at 50, both using
		// seededMidBonus on the same seed.
		long bonusSeed = random.nextLong();
		entries.addEntry(new ModifierList(ItemKey.ITEM_GRAVEL), EntryPool.seededMidBonus(bonusSeed, 70));
		entries.addEntry(new ModifierList(ItemKey.ITEM_OAK_PLANKS), EntryPool.seededMidBonus(bonusSeed, 50));
		
		// getLootProvider calls this with false and then adds its own NAME_TAG entry of 5 to the
		// returned pool.
		if (withSmallChance)
			entries.addEntry(ModifierList.EMPTY, new ConstantField(100));
		return entries;
	}
	
	/**
	 * Every entry uses constantBonus, so the weights are fixed numbers. ITEM_HAND_MIRROR at 40 is
	 * the largest, and the optional empty entry adds 50.
	 */
	public EntryPool getUndergroundLoot(RandomSource2 random, boolean withSmallChance)
	{
		EntryPool entries = new EntryPool();
		entries.addEntry(new ModifierList(ItemKey.ITEM_HAND_MIRROR), EntryPool.constantBonus(40));
		entries.addEntry(new ModifierList(ItemKey.ITEM_SALMON), EntryPool.constantBonus(20));
		entries.addEntry(new ModifierList(ItemKey.ITEM_TORCH), EntryPool.constantBonus(10));
		entries.addEntry(new ModifierList(ItemKey.ITEM_COBWEB), EntryPool.constantBonus(5));
		entries.addEntry(new ModifierList(ItemKey.ITEM_GOLD_NUGGET), EntryPool.constantBonus(10));
		entries.addEntry(new ModifierList(ItemKey.ITEM_LOST_KEY), EntryPool.constantBonus(5));
		entries.addEntry(new ModifierList(ItemKey.ITEM_MAP), EntryPool.constantBonus(4));
		entries.addEntry(new ModifierList(ItemKey.ITEM_HEAP_OF_FILTH), EntryPool.constantBonus(2));
		entries.addEntry(new ModifierList(ItemKey.ITEM_BEETROOT_SEEDS_THIRD), EntryPool.constantBonus(1));
		entries.addEntry(new ModifierList(ItemKey.ITEM_LEATHER_BOOTS), EntryPool.constantBonus(1));
		entries.addEntry(new ModifierList(ItemKey.ITEM_NULL), EntryPool.constantBonus(2));
		entries.addEntry(new ModifierList(ItemKey.ITEM_BONE), EntryPool.constantBonus(1));
		if (withSmallChance)
			entries.addEntry(ModifierList.EMPTY, new ConstantField(50));
		return entries;
	}

	/**
	 * Prepares all pools and enchantment recipes once, using random, then returns an ItemSupplier
	 * that builds a container list for a position. The lambda also captures terrain and player.
	 * The rule checks and the target search therefore read their state when the supplier runs, not
	 * when it is created.
	 */
	public ItemSupplier getLootProvider(RandomSource2 random, WorldView terrain, Agent player)
	{
		// Results unused; these calls only advance the random source.
		getMonsterLoot(random, true);
		getMonsterLoot(random, false);
		// This is the only pool kept from the builder calls. The NAME_TAG entry joins only this
		// fresh pool, not the pool getWaterLoot returns to other callers.
		EntryPool waterLoot = getWaterLoot(random, false);
		waterLoot.addEntry(new ModifierList(ItemKey.ITEM_NAME_TAG), EntryPool.constantBonus(5));
		
		// materialsA weights sum to 15, with IRON holding 10 of them; sword and axe tables draw
		// their material from it.
		WeightedList<ArmorMaterial> materialsA = new WeightedList<>();
		materialsA.add(2, ArmorMaterial.WOOD);
		materialsA.add(10, ArmorMaterial.IRON);
		materialsA.add(2, ArmorMaterial.DIAMOND);
		materialsA.add(1, ArmorMaterial.BLACK);
		
		// materialsB weights sum to 16, with CHAINMAIL at 7; every armor-piece table below uses
		// it.
		WeightedList<ArmorMaterial> materialsB = new WeightedList<>();
		materialsB.add(4, ArmorMaterial.LEATHER);
		materialsB.add(7, ArmorMaterial.CHAINMAIL);
		materialsB.add(4, ArmorMaterial.IRON);
		materialsB.add(1, ArmorMaterial.DIAMOND);
		
		// Each recipe is a WeightedAmount over enchantment entries, most with an ENCHANTMENT_NULL
		// entry. For recipe1 the weights sum to 36, so ENCHANTMENT_NULL carries 10 of 36 and
		// Sharpness 5 only 1.
		WeightedAmount recipe1 = new WeightedAmount(
			WeightedList.createEntry(10, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_NULL)),
			WeightedList.createEntry(6, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_SHARPNESS, 1)),
			WeightedList.createEntry(9, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_SHARPNESS, 2)),
			WeightedList.createEntry(6, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_SHARPNESS, 3)),
			WeightedList.createEntry(4, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_SHARPNESS, 4)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_SHARPNESS, 5))
		);
		WeightedAmount recipe2 = new WeightedAmount(
			WeightedList.createEntry(7, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_NULL)),
			WeightedList.createEntry(5, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_LOOTING, 1)),
			WeightedList.createEntry(2, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_LOOTING, 2)),
			WeightedList.createEntry(7, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_LIFE_LEECH, 1))
		);
		WeightedAmount recipe3 = new WeightedAmount(
			WeightedList.createEntry(9, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_NULL)),
			WeightedList.createEntry(4, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_SMITE, 1)),
			WeightedList.createEntry(2, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_BANE_OF_ARTHROPODS, 1)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_BANE_OF_ARTHROPODS, 2)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_SMITE, 2))
		);
		// recipe4, recipe6 and recipe7 have no ENCHANTMENT_NULL entry, so every outcome they
		// weight names an enchantment with a level.
		WeightedAmount recipe4 = new WeightedAmount(
			WeightedList.createEntry(6, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_SHARPNESS, 3)),
			WeightedList.createEntry(2, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_SHARPNESS, 4)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_SHARPNESS, 5)),
			WeightedList.createEntry(9, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_LIFE_LEECH, 2)),
			WeightedList.createEntry(6, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_LOOTING, 3)),
			WeightedList.createEntry(3, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_SMITE, 3))
		);
		WeightedAmount recipe5 = new WeightedAmount(
			WeightedList.createEntry(6, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_NULL)),
			WeightedList.createEntry(3, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_EFFICIENCY, 1)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_EFFICIENCY, 2)),
			WeightedList.createEntry(2, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_FORTUNE, 1)),
			WeightedList.createEntry(2, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_FORTUNE, 2)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_FORTUNE, 3))
		);
		WeightedAmount recipe6 = new WeightedAmount(
			WeightedList.createEntry(3, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_EFFICIENCY, 2)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_EFFICIENCY, 3))
		);
		WeightedAmount recipe7 = new WeightedAmount(
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_FORTUNE, 1)),
			WeightedList.createEntry(2, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_FORTUNE, 2)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_FORTUNE, 3))
		);
		WeightedAmount recipe8 = new WeightedAmount(
			WeightedList.createEntry(2, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_NULL)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_MENDING, 1)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_PROTECTION, 2))
		);
		WeightedAmount recipe9 = new WeightedAmount(
			WeightedList.createEntry(3, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_NULL)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_PROTECTION, 1)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_UNBREAKING, 2)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_UNBREAKING, 3))
		);
		WeightedAmount recipe10 = new WeightedAmount(
			WeightedList.createEntry(14, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_NULL)),
			WeightedList.createEntry(5, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_FIRE_PROTECTION, 2)),
			WeightedList.createEntry(2, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_PROJECTILE_PROTECTION, 1)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_PROJECTILE_PROTECTION, 2))
		);
		WeightedAmount recipe11 = new WeightedAmount(
			WeightedList.createEntry(3, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_NULL)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_MENDING, 1))
		);
		WeightedAmount recipe12 = new WeightedAmount(
			WeightedList.createEntry(2, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_NULL)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_PROTECTION, 1)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_PROTECTION, 2)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_PROTECTION, 3))
		);
		WeightedAmount recipe13 = new WeightedAmount(
			WeightedList.createEntry(2, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_NULL)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_MENDING, 1)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_THORNS, 1)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_THORNS, 2)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_PROTECTION, 1)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_PROTECTION, 2)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_PROTECTION, 3))
		);
		WeightedAmount recipe14 = new WeightedAmount(
			WeightedList.createEntry(3, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_NULL)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_BLAST_PROTECTION, 1)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_UNBREAKING, 1)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_UNBREAKING, 2)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_UNBREAKING, 3))
		);
		WeightedAmount recipe15 = new WeightedAmount(
			WeightedList.createEntry(7, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_NULL)),
			WeightedList.createEntry(3, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_PROTECTION, 1)),
			WeightedList.createEntry(2, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_PROTECTION, 2)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_PROTECTION, 3)),
			WeightedList.createEntry(2, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_PROJECTILE_PROTECTION, 1)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_PROJECTILE_PROTECTION, 2))
		);
		WeightedAmount recipe16 = new WeightedAmount(
			WeightedList.createEntry(3, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_NULL)),
			WeightedList.createEntry(2, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_AQUA_AFFINITY, 1)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_FIRE_PROTECTION, 1))
		);
		WeightedAmount recipe17 = new WeightedAmount(
			WeightedList.createEntry(3, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_NULL)),
			WeightedList.createEntry(4, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_POWER, 1)),
			WeightedList.createEntry(3, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_POWER, 2)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_POWER, 3)),
			WeightedList.createEntry(3, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_PUNCH, 1)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_PUNCH, 2)),
			WeightedList.createEntry(4, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_FLAME, 1))
		);
		WeightedAmount recipe18 = new WeightedAmount(
			WeightedList.createEntry(5, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_NULL)),
			WeightedList.createEntry(2, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_UNBREAKING, 1)),
			WeightedList.createEntry(2, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_UNBREAKING, 2)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_UNBREAKING, 3)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_MENDING, 1))
		);
		WeightedAmount recipe19 = new WeightedAmount(
			WeightedList.createEntry(4, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_NULL)),
			WeightedList.createEntry(5, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_QUICK_CHARGE, 1)),
			WeightedList.createEntry(3, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_QUICK_CHARGE, 2)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_QUICK_CHARGE, 3)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_MULTISHOT, 1))
		);
		WeightedAmount recipe20 = new WeightedAmount(
			WeightedList.createEntry(3, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_NULL)),
			WeightedList.createEntry(2, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_MULTISHOT, 1)),
			WeightedList.createEntry(3, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_PIERCING, 1)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_PIERCING, 2))
		);
		// recipe21 to recipe25 hold the curse entries. recipe21 gives the vanishing curse 1 of 3
		// weight and recipe22 gives it 3 of 4, so tables combined with recipe22 lean harder toward
		// that curse.
		WeightedAmount recipe21 = new WeightedAmount(
			WeightedList.createEntry(2, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_NULL)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_VANISHING_CURSE, 1))
		);
		WeightedAmount recipe22 = new WeightedAmount(
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_NULL)),
			WeightedList.createEntry(3, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_VANISHING_CURSE, 1))
		);
		// recipe23 to recipe25 build ENCHANTMENT_NULL with an explicit level of 1, unlike the
		// earlier recipes, which use the one-argument constructor.
		WeightedAmount recipe23 = new WeightedAmount(
			WeightedList.createEntry(4, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_NULL, 1)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_VANISHING_CURSE, 1)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_BINDING_CURSE, 1))
		);
		WeightedAmount recipe24 = new WeightedAmount(
			WeightedList.createEntry(3, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_NULL, 1)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_VANISHING_CURSE, 1))
		);
		WeightedAmount recipe25 = new WeightedAmount(
			WeightedList.createEntry(2, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_NULL, 1)),
			WeightedList.createEntry(1, new EnchantmentEntry(EnchantmentKey.ENCHANTMENT_BINDING_CURSE, 1))
		);

		// The potion and bottle pool weights sum to 75, with ITEM_GLASS_BOTTLE at 20 and
		// ITEM_POTION_WEAKNESS at 1; it serves as the second filler in the supplier.
		ModifierBase loot1 = new ItemPool(
			WeightedList.createEntry(20, new ModifierList(ItemKey.ITEM_GLASS_BOTTLE)),
			WeightedList.createEntry(8, new ModifierList(ItemKey.ITEM_SPLASH_POTION_STRONG_HARMING)),
			WeightedList.createEntry(8, new ModifierList(ItemKey.ITEM_EXPERIENCE_BOTTLE)),
			WeightedList.createEntry(8, new ModifierList(ItemKey.ITEM_POTION_LEAPING)),
			WeightedList.createEntry(6, new ModifierList(ItemKey.ITEM_SPLASH_POTION_SWIFTNESS)),
			WeightedList.createEntry(4, new ModifierList(ItemKey.ITEM_POTION_POISON)),
			WeightedList.createEntry(4, new ModifierList(ItemKey.ITEM_POTION_LUCK)),
			WeightedList.createEntry(4, new ModifierList(ItemKey.ITEM_POTION_SWIFTNESS)),
			WeightedList.createEntry(4, new ModifierList(ItemKey.ITEM_POTION_INVISIBILITY)),
			WeightedList.createEntry(3, new ModifierList(ItemKey.ITEM_POTION_THICK)),
			WeightedList.createEntry(3, new ModifierList(ItemKey.ITEM_SPLASH_POTION_POISON)),
			WeightedList.createEntry(2, new ModifierList(ItemKey.ITEM_SPLASH_POTION_SLOWNESS)),
			WeightedList.createEntry(1, new ModifierList(ItemKey.ITEM_POTION_WEAKNESS))
		);

		// Each sword entry is a separate buildTable over materialsA, and withRecipe takes one or
		// more recipes followed by a Modifier2 set. The weights sum to 17, and the two entries
		// that include recipe21 or recipe22 carry 11 of them.
		ModifierBase loot2 = new ItemPool(
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getSwordItem, materialsA).withRecipe(recipe1, Modifier2.createAlmostAll())),
			WeightedList.createEntry(2, ToolRecipes.buildTable(ToolRecipes::getSwordItem, materialsA).withRecipe(recipe2, Modifier2.createAlmostAll())),
			WeightedList.createEntry(3, ToolRecipes.buildTable(ToolRecipes::getSwordItem, materialsA).withRecipe(recipe2, recipe3, Modifier2.createBroad())),
			WeightedList.createEntry(6, ToolRecipes.buildTable(ToolRecipes::getSwordItem, materialsA).withRecipe(recipe1, recipe2, recipe3, recipe21, Modifier2.createBroad())),
			WeightedList.createEntry(5, ToolRecipes.buildTable(ToolRecipes::getSwordItem, materialsA).withRecipe(recipe4, recipe22, Modifier2.createBroad()))
		);

		// Axe weights sum to 9; the single-recipe entry with recipe5 and createAlmostAll holds 4,
		// and the rest combine recipe6 or recipe7 with a curse recipe.
		ModifierBase loot3 = new ItemPool(
			WeightedList.createEntry(4, ToolRecipes.buildTable(ToolRecipes::getAxeItem, materialsA).withRecipe(recipe5, Modifier2.createAlmostAll())),
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getAxeItem, materialsA).withRecipe(recipe6, recipe21, Modifier2.createBroad())),
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getAxeItem, materialsA).withRecipe(recipe7, recipe21, Modifier2.createBroad())),
			WeightedList.createEntry(3, ToolRecipes.buildTable(ToolRecipes::getAxeItem, materialsA).withRecipe(recipe6, recipe7, recipe22, Modifier2.createBroad()))
		);

		// Boots, leggings, chestplate and helmet pools give equal weight to each variant. In every
		// one of them, only the variant that combines recipes adds a curse recipe (recipe23, or
		// recipe24 and recipe25).
		ModifierBase loot4 = new ItemPool(
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getBootsItem, materialsB).withRecipe(recipe8, Modifier2.createAlmostAll())),
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getBootsItem, materialsB).withRecipe(recipe9, Modifier2.createAlmostAll())),
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getBootsItem, materialsB).withRecipe(recipe8, recipe9, recipe23, Modifier2.createBroad()))
		);

		ModifierBase loot5 = new ItemPool(
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getLeggingsItem, materialsB).withRecipe(recipe10, recipe11, Modifier2.createBroad())),
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getLeggingsItem, materialsB).withRecipe(recipe12, recipe11, recipe25, Modifier2.createBroad())),
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getLeggingsItem, materialsB).withRecipe(recipe10, recipe11, recipe12, recipe24, recipe25, Modifier2.createBroad()))
		);

		ModifierBase loot6 = new ItemPool(
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getChestplateItem, materialsB).withRecipe(recipe13, Modifier2.createAlmostAll())),
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getChestplateItem, materialsB).withRecipe(recipe13, recipe14, recipe23, Modifier2.createBroad()))
		);

		ModifierBase loot7 = new ItemPool(
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getHelmetItem, materialsB).withRecipe(recipe15, Modifier2.createAlmostAll())),
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getHelmetItem, materialsB).withRecipe(recipe16, Modifier2.createAlmostAll())),
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getHelmetItem, materialsB).withRecipe(recipe15, recipe16, recipe23, Modifier2.createBroad()))
		);

		// Bow entries use recipe17 alone at weight 2, or recipe17 with recipe18 at weight 1.
		ModifierBase loot8 = new ItemPool(
			WeightedList.createEntry(2, new ModifierList(ItemKey.ITEM_BOW).withRecipe(recipe17, Modifier2.createAlmostAll())),
			WeightedList.createEntry(1, new ModifierList(ItemKey.ITEM_BOW).withRecipe(recipe17, recipe18, Modifier2.createAlmostAll()))
		);

		ModifierBase loot9 = new ItemPool(
			WeightedList.createEntry(2, new ModifierList(ItemKey.ITEM_CROSSBOW).withRecipe(recipe19, Modifier2.createAlmostAll())),
			WeightedList.createEntry(2, new ModifierList(ItemKey.ITEM_CROSSBOW).withRecipe(recipe20, Modifier2.createAlmostAll())),
			WeightedList.createEntry(2, new ModifierList(ItemKey.ITEM_CROSSBOW).withRecipe(recipe19, recipe20, Modifier2.createAlmostAll()))
		);

		// The entries here are the pools above rather than single items. Weights sum to 22: the
		// chestplate and helmet pools have 5 each, and the leggings pool has 1.
		ModifierBase loot10 = new ItemPool(
			WeightedList.createEntry(2, loot2),
			WeightedList.createEntry(3, loot3),
			WeightedList.createEntry(2, loot4),
			WeightedList.createEntry(1, loot5),
			WeightedList.createEntry(5, loot6),
			WeightedList.createEntry(5, loot7),
			WeightedList.createEntry(2, loot8),
			WeightedList.createEntry(2, loot9)
		);

		// A flat pool of the combined-recipe variant of each slot, all with createAlmostAll;
		// weights sum to 16, with swords at 6 and crossbows at 2.
		ModifierBase loot11 = new ItemPool(
			WeightedList.createEntry(6, ToolRecipes.buildTable(ToolRecipes::getSwordItem, materialsA).withRecipe(recipe1, recipe2, recipe3, recipe21, Modifier2.createAlmostAll())),
			WeightedList.createEntry(3, ToolRecipes.buildTable(ToolRecipes::getAxeItem, materialsA).withRecipe(recipe6, recipe7, recipe22, Modifier2.createAlmostAll())),
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getBootsItem, materialsB).withRecipe(recipe8, recipe9, recipe23, Modifier2.createAlmostAll())),
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getLeggingsItem, materialsB).withRecipe(recipe10, recipe11, recipe12, recipe24, recipe25, Modifier2.createAlmostAll())),
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getChestplateItem, materialsB).withRecipe(recipe13, recipe14, recipe23, Modifier2.createAlmostAll())),
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getHelmetItem, materialsB).withRecipe(recipe15, recipe16, recipe23, Modifier2.createAlmostAll())),
			WeightedList.createEntry(1, new ModifierList(ItemKey.ITEM_BOW).withRecipe(recipe17, recipe18, Modifier2.createAlmostAll())),
			WeightedList.createEntry(2, new ModifierList(ItemKey.ITEM_CROSSBOW).withRecipe(recipe19, recipe20, Modifier2.createAlmostAll()))
		);

		EntryPool lootPool4 = new EntryPool();
		long bonusSeed4 = random.nextLong();
		lootPool4.addEntry(new ModifierList(ItemKey.ITEM_ARROW), EntryPool.seededBonus(bonusSeed4, 120));
		lootPool4.addEntry(new ModifierList(ItemKey.ITEM_TIPPED_ARROW_POISON), EntryPool.randomHighBonus(random, 120));
		lootPool4.addEntry(new ModifierList(ItemKey.ITEM_SPECTRAL_ARROW), EntryPool.randomHighBonus(random, 120));
		lootPool4.addEntry(new ModifierList(ItemKey.ITEM_BOW), EntryPool.seededBonus(bonusSeed4, 20));
		lootPool4.addEntry(new ModifierList(ItemKey.ITEM_ARROW), EntryPool.constantBonus(4));
		
		// Runs once per requested position. The random is rebuilt from Vectors.hashOf(0, pos), so
		// a position replays the same draws however often, and in whatever order, positions are
		// asked for. Only the terrain rules and the player's position can change its outcome.
		return (pos) ->
		{
			RandomSource2 lootRandom = new JavaRandomSource(Vectors.hashOf(0, pos));
			List items = new ArrayList<>();

			// 30% chance to add a search target. Options are added only for rules the terrain has;
			// with all three present the weights are 3, 1 and 1, so "c" has 3 of 5.
			if (lootRandom.nextFloat() < 0.3f)
			{
				WeightedList<String> opts = new WeightedList();
				if (terrain.hasRule("adc.mt"))
					opts.add(3, "c");
				if (terrain.hasRule("adc.at"))
					opts.add(1, "a");
				if (terrain.hasRule("adc.m"))
					opts.add(1, "u");
				
				String t = opts.lookup(lootRandom.nextFloat());
				EntityTarget target = null;
				// The null check must come before the switch, because switching on a null String
				// throws NullPointerException.
				if (t != null)
				{
					switch (t)
					{
					// Each case searches a different class ("a" TownGenerator, "c" ClimateBiome,
					// "u" CavernStructure), starting from the player's current position, with its
					// own numeric arguments. Only "a" passes the player as a one-element list.
					case "a":
						target = EntityTarget.findClosestTarget("a", terrain.getStats(), player.getPosition(),
						TownGenerator.class, MutableVec3i.fromCoord(pos), 512, MathUtils.toFloat(3072.0), 
						1024, Collections.singletonList(player), 0.5f, true);
						break;
					case "c":
						target = EntityTarget.findClosestEntity("c", terrain.getStats(), player.getPosition(),
							ClimateBiome.class, MutableVec3i.fromCoord(pos), 0, 16384,
							1024, null, 0.9f, false);
						break;
					case "u":
						target = EntityTarget.findClosestEntity("u", terrain.getStats(), player.getPosition(),
								CavernStructure.class, MutableVec3i.fromCoord(pos), 512, 4096,
								1024, null, 0.7f, true);
						break;
					default:
						break;
					}

					// A search that finds nothing leaves items unchanged, and later steps simply
					// see one fewer fixed item.
					if (target != null)
						items.add(target);

				}
			}

			// Two independent 10% rolls, one for each special item. Each always consumes one
			// nextFloat, unlike the 30% branch, which takes an extra float for the lookup only
			// when it fires.
			if (lootRandom.nextFloat() < 0.1f)
			{
				items.add(new ModifierList(ItemKey.ITEM_CLOVER_DISC));
			}

			if (lootRandom.nextFloat() < 0.1f)
			{
				items.add(new ModifierList(ItemKey.ITEM_LEECH_TOOTH));
			}

			// This loop runs exactly once, adding one water-loot item. Each apply gets the shared
			// lootRandom, a separate nextFloat roll and null as its third argument.
			for (int i = 0; i < 1; i++)
				items.add(waterLoot.apply(lootRandom, lootRandom.nextFloat(), null, pos));
			
			// Swords come from loot2 on a 70% roll.
			if (lootRandom.nextFloat() < 0.7f)
				items.add(loot2.apply(lootRandom, lootRandom.nextFloat(), null, pos));

			// Half the time a ranged weapon is added, and a second boolean splits it evenly
			// between the bow pool and the crossbow pool.
			if (lootRandom.nextBoolean())
			{
				if (lootRandom.nextBoolean())
					items.add(loot8.apply(lootRandom, lootRandom.nextFloat(), null, pos));
				else
					items.add(loot9.apply(lootRandom, lootRandom.nextFloat(), null, pos));
			}

			// The axe and the four armor slots each get their own 65% roll, so any subset of the
			// five can appear.
			if (lootRandom.nextFloat() < 0.65f)
				items.add(loot3.apply(lootRandom, lootRandom.nextFloat(), null, pos));

			if (lootRandom.nextFloat() < 0.65f)
				items.add(loot4.apply(lootRandom, lootRandom.nextFloat(), null, pos));

			if (lootRandom.nextFloat() < 0.65f)
				items.add(loot5.apply(lootRandom, lootRandom.nextFloat(), null, pos));

			if (lootRandom.nextFloat() < 0.65f)
				items.add(loot6.apply(lootRandom, lootRandom.nextFloat(), null, pos));

			if (lootRandom.nextFloat() < 0.65f)
				items.add(loot7.apply(lootRandom, lootRandom.nextFloat(), null, pos));

			// Guarantees a combined-recipe item when few rolls succeeded: with 4 items so far a
			// fifth comes from loot11, while 5 or more skips it.
			if (items.size() < 5)
				items.add(loot11.apply(lootRandom, lootRandom.nextFloat(), null, pos));

			// Each fill loop draws its target once, in the initializer, and adds items until the
			// list reaches it; a list already at or past the target gets nothing. Example: 6 items
			// and a draw of 8 give two loot10 items, while a draw of 5 adds none.
			for (int i = lootRandom.nextIntInRange(4, 8); items.size() < i; )
				items.add(loot10.apply(lootRandom, lootRandom.nextFloat(), null, pos));

			for (int i = lootRandom.nextIntInRange(7, 12); items.size() < i; )
				items.add(loot1.apply(lootRandom, lootRandom.nextFloat(), null, pos));

			// The fixed steps add at most 11 items, and the two earlier fills stop by 12 at most.
			// This last target, drawn with nextIntInRange(18, 27), is therefore always above the
			// current size, and the final list length equals it.
			for (int i = lootRandom.nextIntInRange(18, 27); items.size() < i; )
				items.add(waterLoot.apply(lootRandom, lootRandom.nextFloat(), null, pos));

			// Shuffling with a java.util.Random seeded from lootRandom keeps the order tied to the
			// position and mixes the guaranteed items in among the filler.
			Collections.shuffle(items, new Random(lootRandom.getSeed()));

			return items;
		};
	}
	
	/**
	 * Builds four pools from lootRandom in a fixed order: monster loot with and without the empty
	 * entry, then water loot without and with it. Each position's list then gets 4 items from the
	 * plain monster pool and 4 from the plain water pool. A variable number follows from the
	 * monster pool with the empty entry, and the water pool with the empty entry fills the rest.
	 */
	public ItemSupplier getSpawnSchedule(RandomSource2 lootRandom)
	{
		EntryPool lootPool = getMonsterLoot(lootRandom, true);
		EntryPool lootPool5 = getMonsterLoot(lootRandom, false);
		EntryPool lootPool2 = getWaterLoot(lootRandom, false);
		EntryPool lootPool3 = getWaterLoot(lootRandom, true);

		return (pos) ->
		{
			RandomSource2 random = new JavaRandomSource(Vectors.hashOf(0, pos));
			List items = new ArrayList<>();

			for (int i = 0; i < 4; i++)
				items.add(lootPool5.apply(random, random.nextFloat(), null, pos));
			for (int i = 0; i < 4; i++)
				items.add(lootPool2.apply(random, random.nextFloat(), null, pos));
			// This count is drawn from the per-position random, so it is the same for a given
			// position no matter how many positions were generated before.
			int count = random.nextIntInRange(6, 18);
			// Example: a count of 10 brings the list to 18 items, so 9 filler items follow; at a
			// count of 18 the list has 26 and one filler is added.
			for (int i = 0; i < count; i++)
				items.add(lootPool.apply(random, random.nextFloat(), null, pos));
			// Fill the remaining slots up to 27
			int remaining = 27 - items.size();
			// While count stays within 6 to 18, remaining lies between 1 and 13, so the list
			// always ends with exactly 27 entries.
			for (int i = 0; i < remaining; i++)
				items.add(lootPool3.apply(random, random.nextFloat(), null, pos));
			return items;
		};
	}

	/**
	 * These are public static final String compile-time constants, so other classes that use them
	 * hold the value inlined; after changing one, recompile every class that refers to it.
	 */
	public static final String TERRAIN_GRASS_KEY = "al.t.g";
	public static final String TERRAIN_MOUNTAIN_KEY = "al.t.m";
	public static final String TERRAIN_CAVE_KEY = "al.t.c";
	public static final String HEIGHT_GRASS_KEY = "al.h.g";
	public static final String HEIGHT_CAVE_KEY = "al.h.c";
}
