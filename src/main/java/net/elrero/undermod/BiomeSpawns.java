package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

public abstract class BiomeSpawns
{
	protected final float baseTemperature;
	protected final float baseRainfall;
	protected final float baseDepth;
	protected final float baseScale;
	protected final float baseVariation;
	protected final MutableVector primarySurface;
	protected final MutableVector secondarySurface;
	protected final Vector2 primaryLayer;
	protected final Vector2 secondaryLayer;
	
	/**
	 * The roof fields map to differently named fields: baseOffset goes to baseTemperature,
	 * heightScale to baseRainfall, depthOffset to baseDepth, widthScale to baseScale, padding to
	 * baseVariation, startBox and endBox to the two surfaces, and startState and endState to the
	 * two layers.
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
	 * Subclasses supply the generation hooks below. ls and us are passed through unchanged
	 * alongside the area and noise inputs.
	 */
	public abstract List<ProfileState> getMonsters(RandomSource2 random, TownGenerator terrain,
		IntBoundingBox droplet, BlockSource noise, PatternSupplier height, int ls, int us);
	
	public abstract List<ProfileState> getCreatures(RandomSource2 random, TownGenerator terrain,
			IntBoundingBox droplet, BlockSource noise, PatternSupplier height, int ls, int us);
	
	public abstract List<ProfileState> getWaterMonsters(RandomSource2 random, TownGenerator terrain,
		IntBoundingBox droplet, BlockSource noise, PatternSupplier height, int ls, int us);

	public abstract List<Profile> getFeatures(RandomSource2 random, TownGenerator terrain,
		IntBoundingBox droplet, BlockSource noise, boolean strict, int ls, int us);

	public abstract List<Profile> getStructures(RandomSource2 random, TownGenerator terrain,
		IntBoundingBox droplet, BlockSource noise, boolean strict, int ls, int us);
	
	public abstract TrailPathfinder createGenerator(long seed, WorldView terrain, 
		BlockVector2 pos00, IntBoundingBox dropletPos, byte mapX, byte mapY, 
		BlockVector mapSize, RegionBlock dropletSize);
	
	public abstract ProfileFactory2 getSurfaceRules(int y);
	
	public abstract ProfileFactory getBiomePalette(int y);
	
	public abstract HeightDeterminer createLayout(List<MutableVector> points, MutableVector center, PlacementSettings grid);
	
	/**
	 * biome may be null.
	 */
	public abstract List<Expansion<? extends PhysicsBody>> getSpawnEntries(RandomSource2 random,
		WorldView terrain, TownGenerator stats, IntBoundingBox droplet, BlockSource noise, @Nullable String biome);
	
	public abstract BlockSource getNoiseLevel(long salt, PatternSupplier height);
	
	public abstract PatternSupplier getNoiseOffset(long salt, PatternSupplier height);

	public abstract PatternSupplier getNoiseGrid(long salt, int dimensions, int size);
	
	public abstract BuildingType getCarver(long salt, BlockVector2 mapSize);
	
	public abstract List<SubnodeGenerator> getAmbientSpawns(RandomSource2 random, TownGenerator terrain, WorldView stats);
	
	public abstract BlockFilter getDecorator(long salt, IntBoundingBox droplet);
	
	public abstract BlockFilter getDefaultDecorator(long salt);
	
	public abstract BlockFilter getAltDecorator(long salt, IntBoundingBox droplet);
	
	/**
	 * Entries added after a `bonusSeed = ...` line share that seed value until the next
	 * reassignment. Changing the number or order of nextLong() calls changes every later seed.
	 */
	public EntryPool getMonsterLoot(RandomSource2 random, boolean withSmallChance)
	{
		EntryPool entries = new EntryPool();
		
		long bonusSeed = random.nextLong();
		entries.addEntry(new ModifierList(ItemType.ITEM_AC), EntryPool.seededBonus(bonusSeed, 120));
		entries.addEntry(new ModifierList(ItemType.ITEM_AD), EntryPool.randomHighBonus(random, 120));
		entries.addEntry(new ModifierList(ItemType.ITEM_AE), EntryPool.randomHighBonus(random, 120));
		entries.addEntry(new ModifierList(ItemType.ITEM_AA), EntryPool.seededBonus(bonusSeed, 20));
		entries.addEntry(new ModifierList(ItemType.ITEM_AC), EntryPool.constantBonus(4));
		
		bonusSeed = random.nextLong();
		entries.addEntry(new ModifierList(ItemType.B), EntryPool.seededLowBonus(bonusSeed, 100));
		entries.addEntry(new ModifierList(ItemType.C), EntryPool.seededLowBonus(bonusSeed, 50));
		
		bonusSeed = random.nextLong();
		entries.addEntry(new ModifierList(ItemType.ITEM_BF), EntryPool.seededBonus(bonusSeed, 50));
		entries.addEntry(new ModifierList(ItemType.F), EntryPool.seededLowBonus(bonusSeed, 10));
		entries.addEntry(new ModifierList(ItemType.G), EntryPool.seededLowBonus(bonusSeed, 5));
		
		entries.addEntry(new ModifierList(ItemType.F), EntryPool.constantBonus(1));
		entries.addEntry(new ModifierList(ItemType.G), EntryPool.constantBonus(0.5f));
		entries.addEntry(new ModifierList(ItemType.ITEM_BE), EntryPool.randomMidBonus(random, 100));
		entries.addEntry(new ModifierList(ItemType.D), EntryPool.constantBonus(3));
		entries.addEntry(new ModifierList(ItemType.E), EntryPool.constantBonus(0.5f));
		
		entries.addEntry(new ModifierList(ItemType.ITEM_AF), EntryPool.constantBonus(0.5f));
		entries.addEntry(new ModifierList(ItemType.ITEM_AG), EntryPool.constantBonus(0.5f));
		entries.addEntry(new ModifierList(ItemType.ITEM_AI), EntryPool.constantBonus(10));
		entries.addEntry(new ModifierList(ItemType.ITEM_AH), EntryPool.constantBonus(5));
		entries.addEntry(new ModifierList(ItemType.ITEM_AJ), EntryPool.constantBonus(3));
		entries.addEntry(new ModifierList(ItemType.ITEM_AT), EntryPool.constantBonus(4));
		entries.addEntry(new ModifierList(ItemType.ITEM_AK), EntryPool.constantBonus(2));
		entries.addEntry(new ModifierList(ItemType.ITEM_AO), EntryPool.constantBonus(1));
		
		// This uses random.getSeed() instead of nextLong(). The two groups built from getSeed()
		// (here and below) therefore get the same seed value.
		bonusSeed = random.getSeed();
		entries.addEntry(ToolRecipes.buildDamageTable(ToolRecipes::getHelmetItem).addModifiers(Modifier2.createCommon()), EntryPool.seededLowBonus(bonusSeed, 15));
		entries.addEntry(ToolRecipes.buildDamageTable(ToolRecipes::getChestplateItem).addModifiers(Modifier2.createCommon()), EntryPool.seededLowBonus(bonusSeed, 10));
		entries.addEntry(ToolRecipes.buildDamageTable(ToolRecipes::getLeggingsItem).addModifiers(Modifier2.createCommon()), EntryPool.seededLowBonus(bonusSeed, 5));
		entries.addEntry(ToolRecipes.buildDamageTable(ToolRecipes::getBootsItem).addModifiers(Modifier2.createCommon()), EntryPool.seededLowBonus(bonusSeed, 10));
		entries.addEntry(ToolRecipes.buildDamageTable(ToolRecipes::getPartialArmorItem).addModifiers(Modifier2.createAll()), EntryPool.seededLowBonus(bonusSeed, 2));
		
		entries.addEntry(new ModifierList(ItemType.ITEM_BR, 1), EntryPool.constantBonus(2));
		entries.addEntry(new ModifierList(ItemType.ITEM_BO, 1), EntryPool.constantBonus(0.3f));
		entries.addEntry(new ModifierList(ItemType.ITEM_AS), EntryPool.constantBonus(1));
		entries.addEntry(new ModifierList(ItemType.Q), EntryPool.constantBonus(1));
		entries.addEntry(new ModifierList(ItemType.ITEM_BH), EntryPool.constantBonus(1));
		entries.addEntry(new ModifierList(ItemType.R), EntryPool.constantBonus(1));
		
		bonusSeed = random.getSeed();
		entries.addEntry(new ModifierList(ItemType.S), EntryPool.seededHighBonus(bonusSeed, 50));
		entries.addEntry(new ModifierList(ItemType.ITEM_BN), EntryPool.seededHighBonus(bonusSeed, 20));
		entries.addEntry(new ModifierList(ItemType.ITEM_BI), EntryPool.constantBonus(12));
		entries.addEntry(new ModifierList(ItemType.ITEM_BJ), EntryPool.constantBonus(1));
		entries.addEntry(new ModifierList(ItemType.ITEM_BL), EntryPool.constantBonus(6));
		
		entries.addEntry(ToolRecipes.buildDamageTable(ToolRecipes::getSwordItem).addModifiers(Modifier2.createBroad()), EntryPool.constantBonus(3));
		entries.addEntry(ToolRecipes.buildDamageTable(ToolRecipes::getShovelItem).addModifiers(Modifier2.createBroad()), EntryPool.constantBonus(2));
		entries.addEntry(ToolRecipes.buildDamageTable(ToolRecipes::getPickaxeItem).addModifiers(Modifier2.createBroad()), EntryPool.constantBonus(2));
		entries.addEntry(ToolRecipes.buildDamageTable(ToolRecipes::getAxeItem).addModifiers(Modifier2.createBroad()), EntryPool.constantBonus(5));
		entries.addEntry(ToolRecipes.buildDamageTable(ToolRecipes::getHoeItem).addModifiers(Modifier2.createBroad()), EntryPool.constantBonus(2));

		// The EMPTY entry, weight 350, is added only when withSmallChance is true. It sits beside
		// the real items in the same pool.
		if (withSmallChance)
			entries.addEntry(ModifierList.EMPTY, new ConstantField(350));
		return entries;
	}
	
	public EntryPool getCreatureLoot(RandomSource2 random, boolean withSmallChance)
	{
		EntryPool entries = new EntryPool();
		
		long bonusSeed = random.nextLong();
		entries.addEntry(new ModifierList(ItemType.ITEM_BX), EntryPool.seededBonus(bonusSeed, 50));
		// ITEM_BX appears twice with different bonus kinds on the same seed, so both entries count
		// toward its total weight.
		entries.addEntry(new ModifierList(ItemType.ITEM_BX), EntryPool.seededTopBonus(bonusSeed, 40));
		entries.addEntry(new ModifierList(ItemType.ITEM_BR2), EntryPool.seededTopBonus(bonusSeed, 20));
		entries.addEntry(new ModifierList(ItemType.ITEM_BR), EntryPool.seededTopBonus(bonusSeed, 5));
		
		entries.addEntry(new ModifierList(ItemType.ITEM_AC), EntryPool.seededBonus(bonusSeed, 10));
		entries.addEntry(new ModifierList(ItemType.ITEM_AE), EntryPool.seededBonus(bonusSeed, 10));
		entries.addEntry(new ModifierList(ItemType.ITEM_AD), EntryPool.seededBonus(bonusSeed, 10));
		
		entries.addEntry(new ModifierList(ItemType.ITEM_AR).addModifiers(Modifier2.createUncommon()), EntryPool.constantBonus(1));
		entries.addEntry(new ModifierList(ItemType.X).addModifiers(Modifier2.createUncommon()), EntryPool.constantBonus(0.5f));
		
		entries.addEntry(ToolRecipes.buildDamageTable(ToolRecipes::getPickaxeItem).addModifiers(Modifier2.createCommon()), EntryPool.constantBonus(1));
		entries.addEntry(ToolRecipes.buildDamageTable(ToolRecipes::getAxeItem).addModifiers(Modifier2.createUncommon()), EntryPool.constantBonus(1));
		entries.addEntry(new ModifierList(ItemType.ITEM_BK), EntryPool.seededTopBonus(bonusSeed, 21));
		entries.addEntry(new ModifierList(ItemType.ITEM_BU), EntryPool.seededTopBonus(bonusSeed, 3));
		entries.addEntry(new ModifierList(ItemType.ITEM_BV), EntryPool.seededTopBonus(bonusSeed, 2));
		
		entries.addEntry(new ModifierList(ItemType.ITEM_BC), EntryPool.constantBonus(1));
		entries.addEntry(new ModifierList(ItemType.ITEM_BU2), EntryPool.constantBonus(0.25f));
		entries.addEntry(new ModifierList(ItemType.ITEM_BN2), EntryPool.constantBonus(15));
		entries.addEntry(new ModifierList(ItemType.ITEM_BS), EntryPool.constantBonus(3));
		entries.addEntry(new ModifierList(ItemType.ITEM_BJ), EntryPool.constantBonus(2));
		entries.addEntry(new ModifierList(ItemType.ITEM_BT), EntryPool.constantBonus(1));
		entries.addEntry(new ModifierList(ItemType.ITEM_BB), EntryPool.constantBonus(1));
		entries.addEntry(new ModifierList(ItemType.ITEM_BL), EntryPool.constantBonus(1));
		entries.addEntry(new ModifierList(ItemType.ITEM_BV2), EntryPool.constantBonus(1.5f));
		
		if (withSmallChance)
			entries.addEntry(ModifierList.EMPTY, new ConstantField(200));
		return entries;
	}
	
	public EntryPool getAnimalLoot(RandomSource2 random, boolean withSmallChance)
	{
		EntryPool entries = new EntryPool();
		
		// This takes the seed via getSeed(), so building the pool does not draw from random before
		// the randomMidBonus calls below.
		long bonusSeed = random.getSeed();
		
		entries.addEntry(new ModifierList(ItemType.ITEM_BJ), EntryPool.seededMidBonus(bonusSeed, 25));
		entries.addEntry(new ModifierList(ItemType.ITEM_BJ), EntryPool.seededLowBonus(bonusSeed, 50));
		entries.addEntry(new ModifierList(ItemType.ITEM_BK2), EntryPool.seededMidBonus(bonusSeed, 10));
		entries.addEntry(new ModifierList(ItemType.ITEM_BL), EntryPool.seededMidBonus(bonusSeed, 5));
		entries.addEntry(new ModifierList(ItemType.ITEM_BB), EntryPool.seededMidBonus(bonusSeed, 5));
		entries.addEntry(new ModifierList(ItemType.ITEM_BR2), EntryPool.seededMidBonus(bonusSeed, 3));
		entries.addEntry(new ModifierList(ItemType.ITEM_BH), EntryPool.seededMidBonus(bonusSeed, 5));
		
		entries.addEntry(new ModifierList(ItemType.ITEM_BM), EntryPool.randomMidBonus(random, 100));
		entries.addEntry(new ModifierList(ItemType.ITEM_BK2), EntryPool.randomMidBonus(random, 50));
		entries.addEntry(new ModifierList(ItemType.ITEM_BB), EntryPool.randomMidBonus(random, 30));
		
		if (withSmallChance)
			entries.addEntry(ModifierList.EMPTY, new ConstantField(100));
		return entries;
	}
	
	public EntryPool getWaterLoot(RandomSource2 random, boolean withSmallChance)
	{
		EntryPool entries = new EntryPool();
		// Each randomBonus call here draws from random in turn, so the entry order fixes which
		// values each entry receives.
		entries.addEntry(new ModifierList(ItemType.ITEM_BM), EntryPool.randomBonus(random, 50));
		entries.addEntry(new ModifierList(ItemType.ITEM_BY), EntryPool.randomBonus(random, 40));
		entries.addEntry(new ModifierList(ItemType.ITEM_BZ), EntryPool.randomBonus(random, 10));
		// ITEM_BZ appears with counts 1, 2, 3 and 5 as separate entries, each with its own weight.
		entries.addEntry(new ModifierList(ItemType.ITEM_BZ, 2), EntryPool.randomBonus(random, 10));
		entries.addEntry(new ModifierList(ItemType.ITEM_BZ, 3), EntryPool.randomBonus(random, 10));
		entries.addEntry(new ModifierList(ItemType.ITEM_BZ, 5), EntryPool.randomBonus(random, 5));
		entries.addEntry(new ModifierList(ItemType.ITEM_BA), EntryPool.randomBonus(random, 10));
		entries.addEntry(new ModifierList(ItemType.ITEM_BA, 2), EntryPool.randomBonus(random, 10));
		entries.addEntry(new ModifierList(ItemType.ITEM_BA, 4), EntryPool.randomBonus(random, 5));
		entries.addEntry(new ModifierList(ItemType.ITEM_BU), EntryPool.randomBonus(random, 20));
		entries.addEntry(new ModifierList(ItemType.ITEM_BV), EntryPool.randomBonus(random, 20));
		entries.addEntry(new ModifierList(ItemType.ITEM_BW), EntryPool.randomHighBonus(random, 40));
		entries.addEntry(new ModifierList(ItemType.I), EntryPool.randomLowBonus(random, 40));
		
		entries.addEntry(new ModifierList(ItemType.G), EntryPool.randomPeakBonus(random, 40));
		entries.addEntry(new ModifierList(ItemType.J), EntryPool.randomPeakBonus(random, 40));
		entries.addEntry(new ModifierList(ItemType.H), EntryPool.randomPeakBonus(random, 20));
		entries.addEntry(new ModifierList(ItemType.E), EntryPool.randomPeakBonus(random, 20));
		entries.addEntry(new ModifierList(ItemType.ITEM_BK), EntryPool.randomPeakBonus(random, 40));
		
		entries.addEntry(new ModifierList(ItemType.ITEM_BK), EntryPool.randomTopBonus(random, 30));
		entries.addEntry(new ModifierList(ItemType.ITEM_BL2), EntryPool.randomTopBonus(random, 5));
		
		// The seed is drawn after all the random-based entries above, so inserting an entry
		// earlier changes it.
		long bonusSeed = random.nextLong();
		entries.addEntry(new ModifierList(ItemType.ITEM_BK2), EntryPool.seededMidBonus(bonusSeed, 70));
		entries.addEntry(new ModifierList(ItemType.ITEM_BL), EntryPool.seededMidBonus(bonusSeed, 50));
		
		if (withSmallChance)
			entries.addEntry(ModifierList.EMPTY, new ConstantField(100));
		return entries;
	}
	
	/**
	 * Every weight here is a constant and random is never read, so building this pool does not
	 * advance the source.
	 */
	public EntryPool getUndergroundLoot(RandomSource2 random, boolean withSmallChance)
	{
		EntryPool entries = new EntryPool();
		entries.addEntry(new ModifierList(ItemType.ITEM_BX), EntryPool.constantBonus(40));
		entries.addEntry(new ModifierList(ItemType.ITEM_BM), EntryPool.constantBonus(20));
		entries.addEntry(new ModifierList(ItemType.ITEM_BJ), EntryPool.constantBonus(10));
		entries.addEntry(new ModifierList(ItemType.ITEM_BO2), EntryPool.constantBonus(5));
		entries.addEntry(new ModifierList(ItemType.ITEM_BB), EntryPool.constantBonus(10));
		entries.addEntry(new ModifierList(ItemType.ITEM_BU), EntryPool.constantBonus(5));
		entries.addEntry(new ModifierList(ItemType.ITEM_BV), EntryPool.constantBonus(4));
		entries.addEntry(new ModifierList(ItemType.ITEM_BW), EntryPool.constantBonus(2));
		entries.addEntry(new ModifierList(ItemType.N), EntryPool.constantBonus(1));
		entries.addEntry(new ModifierList(ItemType.O), EntryPool.constantBonus(1));
		entries.addEntry(new ModifierList(ItemType.A), EntryPool.constantBonus(2));
		entries.addEntry(new ModifierList(ItemType.ITEM_BQ), EntryPool.constantBonus(1));
		if (withSmallChance)
			entries.addEntry(ModifierList.EMPTY, new ConstantField(50));
		return entries;
	}

	/**
	 * The returned provider is a deterministic, per-position generator. Everything outside the
	 * lambda is built once per call, and its random draws decide the pools every position then
	 * shares.
	 */
	public ItemProvider getLootProvider(RandomSource2 random, WorldView terrain, Agent player)
	{
		// Results unused; these calls only advance the random source.
		getMonsterLoot(random, true);
		// Passing false here skips the EMPTY entry, but the random draws made inside still match
		// the first call.
		getMonsterLoot(random, false);
		// The pool is built without the EMPTY entry. ITEM_AT2 is then added with constant weight 5
		// on top of getWaterLoot's entries.
		EntryPool waterLoot = getWaterLoot(random, false);
		waterLoot.addEntry(new ModifierList(ItemType.ITEM_AT2), EntryPool.constantBonus(5));
		
		// Total weight is 15, so IRON is chosen 10 times in 15 and BLACK 1 time in 15.
		WeightedList<ArmorMaterial> materialsA = new WeightedList<>();
		materialsA.add(2, ArmorMaterial.WOOD);
		materialsA.add(10, ArmorMaterial.IRON);
		materialsA.add(2, ArmorMaterial.DIAMOND);
		materialsA.add(1, ArmorMaterial.BLACK);
		
		// Total weight is 16, so CHAINMAIL is chosen 7 times in 16 and DIAMOND 1 time in 16.
		WeightedList<ArmorMaterial> materialsB = new WeightedList<>();
		materialsB.add(4, ArmorMaterial.LEATHER);
		materialsB.add(7, ArmorMaterial.CHAINMAIL);
		materialsB.add(4, ArmorMaterial.IRON);
		materialsB.add(1, ArmorMaterial.DIAMOND);
		
		// The weights sum to 36, so AMOUNT_A is chosen 10 times in 36 and AMOUNT_J level 5 only 1
		// time in 36.
		WeightedAmount recipe1 = new WeightedAmount(
			WeightedList.createEntry(10, new AmountModifier(AmountType.AMOUNT_A)),
			WeightedList.createEntry(6, new AmountModifier(AmountType.AMOUNT_J, 1)),
			WeightedList.createEntry(9, new AmountModifier(AmountType.AMOUNT_J, 2)),
			WeightedList.createEntry(6, new AmountModifier(AmountType.AMOUNT_J, 3)),
			WeightedList.createEntry(4, new AmountModifier(AmountType.AMOUNT_J, 4)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_J, 5))
		);
		WeightedAmount recipe2 = new WeightedAmount(
			WeightedList.createEntry(7, new AmountModifier(AmountType.AMOUNT_A)),
			WeightedList.createEntry(5, new AmountModifier(AmountType.AMOUNT_I, 1)),
			WeightedList.createEntry(2, new AmountModifier(AmountType.AMOUNT_I, 2)),
			WeightedList.createEntry(7, new AmountModifier(AmountType.AMOUNT_P, 1))
		);
		WeightedAmount recipe3 = new WeightedAmount(
			WeightedList.createEntry(9, new AmountModifier(AmountType.AMOUNT_A)),
			WeightedList.createEntry(4, new AmountModifier(AmountType.AMOUNT_K, 1)),
			WeightedList.createEntry(2, new AmountModifier(AmountType.AMOUNT_F, 1)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_F, 2)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_K, 2))
		);
		WeightedAmount recipe4 = new WeightedAmount(
			WeightedList.createEntry(6, new AmountModifier(AmountType.AMOUNT_J, 3)),
			WeightedList.createEntry(2, new AmountModifier(AmountType.AMOUNT_J, 4)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_J, 5)),
			WeightedList.createEntry(9, new AmountModifier(AmountType.AMOUNT_P, 2)),
			WeightedList.createEntry(6, new AmountModifier(AmountType.AMOUNT_I, 3)),
			WeightedList.createEntry(3, new AmountModifier(AmountType.AMOUNT_K, 3))
		);
		WeightedAmount recipe5 = new WeightedAmount(
			WeightedList.createEntry(6, new AmountModifier(AmountType.AMOUNT_A)),
			WeightedList.createEntry(3, new AmountModifier(AmountType.AMOUNT_Y, 1)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_Y, 2)),
			WeightedList.createEntry(2, new AmountModifier(AmountType.AMOUNT_Z, 1)),
			WeightedList.createEntry(2, new AmountModifier(AmountType.AMOUNT_Z, 2)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_Z, 3))
		);
		WeightedAmount recipe6 = new WeightedAmount(
			WeightedList.createEntry(3, new AmountModifier(AmountType.AMOUNT_Y, 2)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_Y, 3))
		);
		WeightedAmount recipe7 = new WeightedAmount(
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_Z, 1)),
			WeightedList.createEntry(2, new AmountModifier(AmountType.AMOUNT_Z, 2)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_Z, 3))
		);
		WeightedAmount recipe8 = new WeightedAmount(
			WeightedList.createEntry(2, new AmountModifier(AmountType.AMOUNT_A)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_D, 1)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_I_UPPER, 2))
		);
		WeightedAmount recipe9 = new WeightedAmount(
			WeightedList.createEntry(3, new AmountModifier(AmountType.AMOUNT_A)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_I_UPPER, 1)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_E, 2)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_E, 3))
		);
		WeightedAmount recipe10 = new WeightedAmount(
			WeightedList.createEntry(14, new AmountModifier(AmountType.AMOUNT_A)),
			WeightedList.createEntry(5, new AmountModifier(AmountType.AMOUNT_O_UPPER, 2)),
			WeightedList.createEntry(2, new AmountModifier(AmountType.AMOUNT_K_UPPER, 1)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_K_UPPER, 2))
		);
		WeightedAmount recipe11 = new WeightedAmount(
			WeightedList.createEntry(3, new AmountModifier(AmountType.AMOUNT_A)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_D, 1))
		);
		WeightedAmount recipe12 = new WeightedAmount(
			WeightedList.createEntry(2, new AmountModifier(AmountType.AMOUNT_A)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_I_UPPER, 1)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_I_UPPER, 2)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_I_UPPER, 3))
		);
		WeightedAmount recipe13 = new WeightedAmount(
			WeightedList.createEntry(2, new AmountModifier(AmountType.AMOUNT_A)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_D, 1)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_M, 1)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_M, 2)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_I_UPPER, 1)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_I_UPPER, 2)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_I_UPPER, 3))
		);
		WeightedAmount recipe14 = new WeightedAmount(
			WeightedList.createEntry(3, new AmountModifier(AmountType.AMOUNT_A)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_L, 1)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_E, 1)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_E, 2)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_E, 3))
		);
		WeightedAmount recipe15 = new WeightedAmount(
			WeightedList.createEntry(7, new AmountModifier(AmountType.AMOUNT_A)),
			WeightedList.createEntry(3, new AmountModifier(AmountType.AMOUNT_I_UPPER, 1)),
			WeightedList.createEntry(2, new AmountModifier(AmountType.AMOUNT_I_UPPER, 2)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_I_UPPER, 3)),
			WeightedList.createEntry(2, new AmountModifier(AmountType.AMOUNT_K_UPPER, 1)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_K_UPPER, 2))
		);
		WeightedAmount recipe16 = new WeightedAmount(
			WeightedList.createEntry(3, new AmountModifier(AmountType.AMOUNT_A)),
			WeightedList.createEntry(2, new AmountModifier(AmountType.AMOUNT_N, 1)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_O_UPPER, 1))
		);
		WeightedAmount recipe17 = new WeightedAmount(
			WeightedList.createEntry(3, new AmountModifier(AmountType.AMOUNT_A)),
			WeightedList.createEntry(4, new AmountModifier(AmountType.AMOUNT_T, 1)),
			WeightedList.createEntry(3, new AmountModifier(AmountType.AMOUNT_T, 2)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_T, 3)),
			WeightedList.createEntry(3, new AmountModifier(AmountType.AMOUNT_U, 1)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_U, 2)),
			WeightedList.createEntry(4, new AmountModifier(AmountType.AMOUNT_O, 1))
		);
		WeightedAmount recipe18 = new WeightedAmount(
			WeightedList.createEntry(5, new AmountModifier(AmountType.AMOUNT_A)),
			WeightedList.createEntry(2, new AmountModifier(AmountType.AMOUNT_E, 1)),
			WeightedList.createEntry(2, new AmountModifier(AmountType.AMOUNT_E, 2)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_E, 3)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_D, 1))
		);
		WeightedAmount recipe19 = new WeightedAmount(
			WeightedList.createEntry(4, new AmountModifier(AmountType.AMOUNT_A)),
			WeightedList.createEntry(5, new AmountModifier(AmountType.AMOUNT_S, 1)),
			WeightedList.createEntry(3, new AmountModifier(AmountType.AMOUNT_S, 2)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_S, 3)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_R, 1))
		);
		WeightedAmount recipe20 = new WeightedAmount(
			WeightedList.createEntry(3, new AmountModifier(AmountType.AMOUNT_A)),
			WeightedList.createEntry(2, new AmountModifier(AmountType.AMOUNT_R, 1)),
			WeightedList.createEntry(3, new AmountModifier(AmountType.AMOUNT_V, 1)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_V, 2))
		);
		WeightedAmount recipe21 = new WeightedAmount(
			WeightedList.createEntry(2, new AmountModifier(AmountType.AMOUNT_A)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_C, 1))
		);
		WeightedAmount recipe22 = new WeightedAmount(
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_A)),
			WeightedList.createEntry(3, new AmountModifier(AmountType.AMOUNT_C, 1))
		);
		WeightedAmount recipe23 = new WeightedAmount(
			WeightedList.createEntry(4, new AmountModifier(AmountType.AMOUNT_A, 1)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_C, 1)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_D_UPPER, 1))
		);
		WeightedAmount recipe24 = new WeightedAmount(
			WeightedList.createEntry(3, new AmountModifier(AmountType.AMOUNT_A, 1)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_C, 1))
		);
		WeightedAmount recipe25 = new WeightedAmount(
			WeightedList.createEntry(2, new AmountModifier(AmountType.AMOUNT_A, 1)),
			WeightedList.createEntry(1, new AmountModifier(AmountType.AMOUNT_D_UPPER, 1))
		);

		WeightedChoice loot1 = new WeightedChoice(
			WeightedList.createEntry(20, new ModifierList(ItemType.ITEM_AH)),
			WeightedList.createEntry(8, new ModifierList(ItemType.ITEM_BE2)),
			WeightedList.createEntry(8, new ModifierList(ItemType.ITEM_AI)),
			WeightedList.createEntry(8, new ModifierList(ItemType.ITEM_AP)),
			WeightedList.createEntry(6, new ModifierList(ItemType.ITEM_BH2)),
			WeightedList.createEntry(4, new ModifierList(ItemType.ITEM_AT)),
			WeightedList.createEntry(4, new ModifierList(ItemType.ITEM_AQ)),
			WeightedList.createEntry(4, new ModifierList(ItemType.ITEM_AY)),
			WeightedList.createEntry(4, new ModifierList(ItemType.ITEM_AO)),
			WeightedList.createEntry(3, new ModifierList(ItemType.ITEM_AZ)),
			WeightedList.createEntry(3, new ModifierList(ItemType.ITEM_BF2)),
			WeightedList.createEntry(2, new ModifierList(ItemType.ITEM_BG)),
			WeightedList.createEntry(1, new ModifierList(ItemType.ITEM_BD))
		);

		// The sword variants weigh 1, 2, 3, 6 and 5, a total of 17. The four-recipe variant is
		// chosen 6 times in 17.
		WeightedChoice loot2 = new WeightedChoice(
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getSwordItem, materialsA).withRecipe(recipe1, Modifier2.createAlmostAll())),
			WeightedList.createEntry(2, ToolRecipes.buildTable(ToolRecipes::getSwordItem, materialsA).withRecipe(recipe2, Modifier2.createAlmostAll())),
			WeightedList.createEntry(3, ToolRecipes.buildTable(ToolRecipes::getSwordItem, materialsA).withRecipe(recipe2, recipe3, Modifier2.createBroad())),
			WeightedList.createEntry(6, ToolRecipes.buildTable(ToolRecipes::getSwordItem, materialsA).withRecipe(recipe1, recipe2, recipe3, recipe21, Modifier2.createBroad())),
			WeightedList.createEntry(5, ToolRecipes.buildTable(ToolRecipes::getSwordItem, materialsA).withRecipe(recipe4, recipe22, Modifier2.createBroad()))
		);

		WeightedChoice loot3 = new WeightedChoice(
			WeightedList.createEntry(4, ToolRecipes.buildTable(ToolRecipes::getAxeItem, materialsA).withRecipe(recipe5, Modifier2.createAlmostAll())),
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getAxeItem, materialsA).withRecipe(recipe6, recipe21, Modifier2.createBroad())),
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getAxeItem, materialsA).withRecipe(recipe7, recipe21, Modifier2.createBroad())),
			WeightedList.createEntry(3, ToolRecipes.buildTable(ToolRecipes::getAxeItem, materialsA).withRecipe(recipe6, recipe7, recipe22, Modifier2.createBroad()))
		);

		WeightedChoice loot4 = new WeightedChoice(
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getBootsItem, materialsB).withRecipe(recipe8, Modifier2.createAlmostAll())),
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getBootsItem, materialsB).withRecipe(recipe9, Modifier2.createAlmostAll())),
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getBootsItem, materialsB).withRecipe(recipe8, recipe9, recipe23, Modifier2.createBroad()))
		);

		WeightedChoice loot5 = new WeightedChoice(
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getLeggingsItem, materialsB).withRecipe(recipe10, recipe11, Modifier2.createBroad())),
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getLeggingsItem, materialsB).withRecipe(recipe12, recipe11, recipe25, Modifier2.createBroad())),
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getLeggingsItem, materialsB).withRecipe(recipe10, recipe11, recipe12, recipe24, recipe25, Modifier2.createBroad()))
		);

		WeightedChoice loot6 = new WeightedChoice(
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getChestplateItem, materialsB).withRecipe(recipe13, Modifier2.createAlmostAll())),
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getChestplateItem, materialsB).withRecipe(recipe13, recipe14, recipe23, Modifier2.createBroad()))
		);

		WeightedChoice loot7 = new WeightedChoice(
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getHelmetItem, materialsB).withRecipe(recipe15, Modifier2.createAlmostAll())),
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getHelmetItem, materialsB).withRecipe(recipe16, Modifier2.createAlmostAll())),
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getHelmetItem, materialsB).withRecipe(recipe15, recipe16, recipe23, Modifier2.createBroad()))
		);

		WeightedChoice loot8 = new WeightedChoice(
			WeightedList.createEntry(2, new ModifierList(ItemType.ITEM_AA).withRecipe(recipe17, Modifier2.createAlmostAll())),
			WeightedList.createEntry(1, new ModifierList(ItemType.ITEM_AA).withRecipe(recipe17, recipe18, Modifier2.createAlmostAll()))
		);

		WeightedChoice loot9 = new WeightedChoice(
			WeightedList.createEntry(2, new ModifierList(ItemType.ITEM_AB).withRecipe(recipe19, Modifier2.createAlmostAll())),
			WeightedList.createEntry(2, new ModifierList(ItemType.ITEM_AB).withRecipe(recipe20, Modifier2.createAlmostAll())),
			WeightedList.createEntry(2, new ModifierList(ItemType.ITEM_AB).withRecipe(recipe19, recipe20, Modifier2.createAlmostAll()))
		);

		// The nested choices weigh 22 in total. loot6 and loot7 each get 5 of 22, and loot5 gets 1
		// of 22.
		WeightedChoice loot10 = new WeightedChoice(
			WeightedList.createEntry(2, loot2),
			WeightedList.createEntry(3, loot3),
			WeightedList.createEntry(2, loot4),
			WeightedList.createEntry(1, loot5),
			WeightedList.createEntry(5, loot6),
			WeightedList.createEntry(5, loot7),
			WeightedList.createEntry(2, loot8),
			WeightedList.createEntry(2, loot9)
		);

		// Unlike the loot2..loot9 variants, every entry here combines all its recipes with
		// createAlmostAll(). Its weights sum to 16.
		WeightedChoice loot11 = new WeightedChoice(
			WeightedList.createEntry(6, ToolRecipes.buildTable(ToolRecipes::getSwordItem, materialsA).withRecipe(recipe1, recipe2, recipe3, recipe21, Modifier2.createAlmostAll())),
			WeightedList.createEntry(3, ToolRecipes.buildTable(ToolRecipes::getAxeItem, materialsA).withRecipe(recipe6, recipe7, recipe22, Modifier2.createAlmostAll())),
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getBootsItem, materialsB).withRecipe(recipe8, recipe9, recipe23, Modifier2.createAlmostAll())),
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getLeggingsItem, materialsB).withRecipe(recipe10, recipe11, recipe12, recipe24, recipe25, Modifier2.createAlmostAll())),
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getChestplateItem, materialsB).withRecipe(recipe13, recipe14, recipe23, Modifier2.createAlmostAll())),
			WeightedList.createEntry(1, ToolRecipes.buildTable(ToolRecipes::getHelmetItem, materialsB).withRecipe(recipe15, recipe16, recipe23, Modifier2.createAlmostAll())),
			WeightedList.createEntry(1, new ModifierList(ItemType.ITEM_AA).withRecipe(recipe17, recipe18, Modifier2.createAlmostAll())),
			WeightedList.createEntry(2, new ModifierList(ItemType.ITEM_AB).withRecipe(recipe19, recipe20, Modifier2.createAlmostAll()))
		);

		EntryPool lootPool4 = new EntryPool();
		// This draw advances the outer random, so it moves the state seen by any later caller of
		// the same source.
		long bonusSeed4 = random.nextLong();
		lootPool4.addEntry(new ModifierList(ItemType.ITEM_AC), EntryPool.seededBonus(bonusSeed4, 120));
		lootPool4.addEntry(new ModifierList(ItemType.ITEM_AD), EntryPool.randomHighBonus(random, 120));
		lootPool4.addEntry(new ModifierList(ItemType.ITEM_AE), EntryPool.randomHighBonus(random, 120));
		lootPool4.addEntry(new ModifierList(ItemType.ITEM_AA), EntryPool.seededBonus(bonusSeed4, 20));
		lootPool4.addEntry(new ModifierList(ItemType.ITEM_AC), EntryPool.constantBonus(4));
		
		// Each position gets its own random source seeded from Vectors.hashOf(0, pos), so the same
		// position yields the same list no matter how often or in what order it is asked for. The
		// pools captured here were built from the outer random, so the contents still depend on
		// how many values were drawn from it before this point.
		return (pos) ->
		{
			RandomSource2 lootRandom = new JavaRandomSource(Vectors.hashOf(0, pos));
			List items = new ArrayList<>();

			// Every draw below comes from lootRandom in a fixed order. Adding, removing or
			// reordering any draw shifts all later ones and changes the loot at every existing
			// position, not just the part that was edited.
			if (lootRandom.nextFloat() < 0.3f)
			{
				// Weights are 3 for "c", 1 for "a" and 1 for "u". With all three rules present,
				// "c" is picked 3 times in 5.
				WeightedList<String> opts = new WeightedList();
				if (terrain.hasRule("adc.mt"))
					opts.add(3, "c");
				if (terrain.hasRule("adc.at"))
					opts.add(1, "a");
				if (terrain.hasRule("adc.m"))
					opts.add(1, "u");
				
				// If none of the three rules is present, opts stays empty, and t is checked for
				// null before the switch.
				String t = opts.lookup(lootRandom.nextFloat());
				EntityTarget target = null;
				if (t != null)
				{
					switch (t)
					{
					case "a":
						target = EntityTarget.findClosestTarget("a", terrain.getStats(), player.getPosition(),
						TownGenerator.class, BlockVector2.fromCoord(pos), 512, MathHelper.toFloat(3072.0), 
						1024, Collections.singletonList(player), 0.5f, true);
						break;
					case "c":
						target = EntityTarget.findClosestEntity("c", terrain.getStats(), player.getPosition(),
							ClimateBiome.class, BlockVector2.fromCoord(pos), 0, 16384,
							1024, null, 0.9f, false);
						break;
					case "u":
						target = EntityTarget.findClosestEntity("u", terrain.getStats(), player.getPosition(),
								CavernStructure.class, BlockVector2.fromCoord(pos), 512, 4096,
								1024, null, 0.7f, true);
						break;
					default:
						break;
					}

					// A search may find nothing. In that case this branch adds no item, but the
					// draws above are still consumed.
					if (target != null)
						items.add(target);

				}
			}

			if (lootRandom.nextFloat() < 0.1f)
			{
				items.add(new ModifierList(ItemType.ITEM_BY2));
			}

			if (lootRandom.nextFloat() < 0.1f)
			{
				items.add(new ModifierList(ItemType.ITEM_BZ2));
			}

			// This loop runs exactly once.
			for (int i = 0; i < 1; i++)
				items.add(waterLoot.apply(lootRandom, lootRandom.nextFloat(), null, pos));
			
			if (lootRandom.nextFloat() < 0.7f)
				items.add(loot2.apply(lootRandom, lootRandom.nextFloat(), null, pos));

			// This takes two coin flips, so each of loot8 and loot9 lands about 1 time in 4. The
			// inner flip is drawn only when the outer one succeeds.
			if (lootRandom.nextBoolean())
			{
				if (lootRandom.nextBoolean())
					items.add(loot8.apply(lootRandom, lootRandom.nextFloat(), null, pos));
				else
					items.add(loot9.apply(lootRandom, lootRandom.nextFloat(), null, pos));
			}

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

			// This guarantees a loot11 pick whenever fewer than five items were gathered so far.
			if (items.size() < 5)
				items.add(loot11.apply(lootRandom, lootRandom.nextFloat(), null, pos));

			// These fill loops only top up to the drawn target. If the list is already at or past
			// the target, nothing is added, but the target value is still drawn.
			for (int i = lootRandom.nextIntInRange(4, 8); items.size() < i; )
				items.add(loot10.apply(lootRandom, lootRandom.nextFloat(), null, pos));

			for (int i = lootRandom.nextIntInRange(7, 12); items.size() < i; )
				items.add(loot1.apply(lootRandom, lootRandom.nextFloat(), null, pos));

			// After this loop the list holds at least the drawn target from 18..27. It can exceed
			// that when earlier steps already added more.
			for (int i = lootRandom.nextIntInRange(18, 27); items.size() < i; )
				items.add(waterLoot.apply(lootRandom, lootRandom.nextFloat(), null, pos));

			// The shuffle is seeded from lootRandom, so the final order is as reproducible per
			// position as the contents.
			Collections.shuffle(items, new Random(lootRandom.getSeed()));

			return items;
		};
	}
	
	/**
	 * The four pools are built in a fixed order from lootRandom. Swapping two of these lines
	 * changes what every pool contains.
	 */
	public ItemProvider getSpawnSchedule(RandomSource2 lootRandom)
	{
		EntryPool lootPool = getMonsterLoot(lootRandom, true);
		EntryPool lootPool5 = getMonsterLoot(lootRandom, false);
		EntryPool lootPool2 = getWaterLoot(lootRandom, false);
		EntryPool lootPool3 = getWaterLoot(lootRandom, true);

		return (pos) ->
		{
			// Per-position draws come from this random, seeded by position.
			RandomSource2 random = new JavaRandomSource(Vectors.hashOf(0, pos));
			List items = new ArrayList<>();

			for (int i = 0; i < 4; i++)
				items.add(lootPool5.apply(random, random.nextFloat(), null, pos));
			for (int i = 0; i < 4; i++)
				items.add(lootPool2.apply(random, random.nextFloat(), null, pos));
			// This count is drawn from the outer lootRandom, not from the per-position random, so
			// it depends on how many positions were generated before.
			int count = lootRandom.nextIntInRange(6, 18);
			for (int i = 0; i < count; i++)
				items.add(lootPool.apply(random, random.nextFloat(), null, pos));
			// Fill the remaining slots up to 27
			int remaining = 27 - items.size();
			for (int i = 0; i < remaining; i++)
				items.add(lootPool3.apply(random, random.nextFloat(), null, pos));
			return items;
		};
	}

	public static final String TERRAIN_GRASS_KEY = "al.t.g";
	public static final String TERRAIN_MOUNTAIN_KEY = "al.t.m";
	public static final String TERRAIN_CAVE_KEY = "al.t.c";
	public static final String HEIGHT_GRASS_KEY = "al.h.g";
	public static final String HEIGHT_CAVE_KEY = "al.h.c";
}
