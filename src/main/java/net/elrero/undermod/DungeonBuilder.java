/*
 * Builds a configurable underground dungeon feature and the per-node logic that shapes and fills
 * each room. createDungeon puts together a ProfiledFeature from four parts: a size selector, a
 * preconfigurer, a chest decorator and a main decorator. The preconfigurer writes a style key
 * under STYLE_KEY and adds the carve zones. The decorators read STYLE_KEY back from a node's tags
 * to choose chest counts and one of four layout helpers. Each random stream comes from a seed,
 * either the node seed plus a fixed offset or a hash of the seed and a position, so the same node
 * or position gives the same result. The remaining static factories build placement rules for
 * rooms, loot, spires and plants.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import javax.annotation.Nullable;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Holds only static members; the pieces it creates share state through the tag keys below rather
 * than through fields.
 */
public class DungeonBuilder {

    /**
     * Style keys, matched by value in the switch statements of the size selector and the main
     * decorator and stored under STYLE_KEY. chooseStyle picks DATA_KEY only for wide areas whose
     * node tag "np.rv" exceeds 2.
     */
    public static final String DATA_KEY = "rt.cgb";
    public static final String ARCHIVE_KEY = "ts.a";
    public static final String MAZE_KEY = "ts.ma";
    public static final String PALACE_KEY = "ts.p";
    public static final String INFERNAL_KEY = "ts.i";

    /**
     * Boolean written at random into each profile's NBT data by the size selector; when it is
     * true, the preconfigurer adds one more inner carve zone.
     */
    private static final String DATA_FLAG_KEY = "pp.dt";
    /**
     * Set to true on the structure carrier only when DATA_FLAG_KEY was true for the profile.
     */
    private static final String PHASE_DATA_KEY = "ph.dt";
    /**
     * Receives the profile's max Y after the maze override in the preconfigurer.
     */
    private static final String PHASE_KEY = "ph.ph";
    /**
     * Tag under which the style key is stored; both decorators read it back, and the chest
     * decorator skips nodes that lack it.
     */
    private static final String STYLE_KEY = "pp.ts";

    /**
     * When style is null, the size selector falls back to the INFERNAL_KEY size table, and each
     * node's style is chosen later by chooseStyle. The chest decorator is registered before the
     * main decorator, and the feature gets priority 5 and horizontal directions only.
     */
    public static Expansion<? extends PhysicsBody> createDungeon(int n, RandomSource2 rng, LevelHolder targetGraph, IntBoundingBox area, BlockSet blockSource, StructureSettings blocks,
                                                                 List<Block2> r, List<Block2> greyScale, ItemSupplier lootButtons, ItemSupplier blueLoot, Callback2 lootGenerator, @Nullable String style,  List<String> bytes) {
        // Inset from the node bounds on every side before chests are placed; with 1, a 20-wide
        // room gives an 18-wide shell.
        int chestDepth = 1;
        ProfileBuilder builder = new ProfileBuilder(rng, area, true);
        // The base profile has zero min/max vectors, zero size and a single range entry (weight
        // 1.0, value 20). The selector builds each per-node Profile from it and then sets its
        // bounds and max Y.
        SizeSelector provider = createProfileProvider(builder.withBlocks(blockSource, blocks.getPrimary(), blocks.getSecondaries(), blocks.getFallback(), 1).withMinMax(new BlockVector(), new BlockVector()).withRange(new WeightedList<>(Collections.singletonList(new Pair2<>(1.0, 20)))).withSize(0, 0, 0, 0, false).withSeed(rng.nextLong()).withRandomRotate(true).build(), style == null ? INFERNAL_KEY : style);
        Decorator decorator = buildDecorator(r, greyScale, lootButtons, blueLoot, lootGenerator);
        Decorator chestDecorator = buildChestDecorator(blockSource, chestDepth);
        // A LinkedHashSet keeps 20 before 21 in iteration order and drops duplicates.
        LinkedHashSet<Integer> ids = new LinkedHashSet<>();
        ids.add(20);
        ids.add(21);

        return new ProfiledFeature(n, targetGraph.getFlagsA(), targetGraph.getLayer(), Directions.HORIZONTAL_DIRECTIONS, ids, provider, bytes).setPriority(5).addEffect(chestDecorator).addEffect(decorator).setPreconfigurer(createPostProcessor(style));

    }

    /**
     * Worked cases: minHorizontal 30 gives MAZE 33% of the time, otherwise DATA if a coin flip
     * passes and "np.rv" > 2, otherwise PALACE. A maxHorizontal of 18 gives ARCHIVE 33% of the
     * time, else MAZE. A 20 by 24 area matches neither branch, stays PALACE and draws no random
     * numbers.
     */
    private static void chooseStyle(RandomSource2 rng, PhysicsBody node, NodeBuilder builder, IntBoundingBox area) {
        String world = PALACE_KEY;
        if (area.minHorizontal() > 22) {
            if (rng.nextFloat() < 0.33F) {
                world = MAZE_KEY;
            } else if (rng.nextBoolean() && node.getTags().getInt("np.rv", 0) > 2) {
                world = DATA_KEY;
            } else {
                world = PALACE_KEY;
            }
        } else if (area.maxHorizontal() < 21) {
            world = rng.nextFloat() < 0.33 ? ARCHIVE_KEY : MAZE_KEY;
        }

        // Written to the builder's tags, which is where the preconfigurer's style decision lands.
        builder.getTags().setString(STYLE_KEY, world);
    }

    /**
     * The decorator takes all its randomness from the node seed plus 1, so redecorating the same
     * node repeats the layout; the chest decorator uses plus 2 so the two streams differ.
     */
    private static Decorator buildDecorator(List<Block2> r, List<Block2> greyScale, ItemSupplier lootButtons, ItemSupplier blueLoot, Callback2 lootGenerator) {

        return (ctx, target, compute) -> {

            {
                // Contexts that are not PhysicsBody are left undecorated.
                if (ctx instanceof PhysicsBody) {
                } else {
                    return;
                }
                PhysicsBody node = (PhysicsBody) ctx;
                RandomSource2 tmpRng = new JavaRandomSource(node.getSeed() + 1L);
                DecoratorContext decorator = new DecoratorContext(node);
                // The node's box holds the floor and ceiling layers: shrunk 2 toward the floor and 1
                // toward the top, it is the air from the floor layer up, less the top inner layer.
                IntBoundingBox shrunk = (node.copyBox().contract(Direction2.ZENITH, 2).contract(Direction2.NADIR, 1));
                // Expanded by -1 uniformly from shrunk and then passed to addSideFaces with -1; it
                // becomes the low band for the DATA and MAZE helpers.
                IntBoundingBox innerFloor = new IntBoundingBox(shrunk).expandUniform(-1);
                BlockOffsets.addSideFaces(innerFloor, node, -1);
                // The extra rule pair is filled only by the DATA and MAZE branches and is applied
                // after the main pair, so ceiling work runs after the floor layout.
                PlacementRules mainPlan = new PlacementRules();
                SpawnRules mainSpawns = new SpawnRules();
                PlacementRules extraPlan = new PlacementRules();
                SpawnRules extraSpawns = new SpawnRules();
                // Taken from shrunk, extended 2 toward ZENITH and -1 toward NADIR. It is used as
                // the helpers' upper band and as the box that limits the extra spawns.
                IntBoundingBox ceiling = new IntBoundingBox(shrunk).extendToward(Direction2.ZENITH, 2).extendToward(Direction2.NADIR, -1);
                // Missing tags and unknown strings, INFERNAL_KEY included, fall through to the
                // default label, which shares addBaseLayout with PALACE_KEY.
                switch (node.getTags().getString(STYLE_KEY, PALACE_KEY)) {
                    case DATA_KEY:
                        addColumnRows(tmpRng, node, mainSpawns, mainPlan, extraSpawns, extraPlan, shrunk, innerFloor,
                                ceiling, decorator, greyScale, lootButtons);
                        break;
                    case ARCHIVE_KEY:
                        addSparseCave(tmpRng, node, mainSpawns, mainPlan, shrunk, decorator, r);
                        break;
                    case MAZE_KEY:
                        addMainHall(tmpRng, node, mainSpawns, mainPlan, extraSpawns, extraPlan, shrunk, innerFloor,
                                ceiling, decorator, r, greyScale, lootButtons, blueLoot, lootGenerator);
                        break;
                    case PALACE_KEY:
                    default:
                        addBaseLayout(tmpRng, node, mainSpawns, mainPlan, shrunk, decorator);
                        break;
                }

                // Common spawns added after the style branch; each uses the same tmpRng, so
                // anything the branch draws shifts these outcomes.
                if (tmpRng.nextBoolean()) {
                    mainSpawns.add(decorator.ambientSpawn, 2, 0.01F);
                }

                if (tmpRng.nextFloat() < 0.25F) {
                    mainSpawns.add(decorator.scatterSpawn, 4, 0.0075F);
                }

                // Records whether the hallway spawn was added, so the fallback spawn does not
                // always stack on top of it.
                boolean tmpChance = false;
                if (tmpRng.nextBoolean()) {
                    // Java evaluates arguments left to right, so nextLong is drawn before
                    // nextBoolean, and both draws happen before setLengthRange(5, 9).
                    mainSpawns.add((new HallwayPiece(tmpRng.nextLong(), node.getContext(), null, node.getPriority(), node.getLayer(), tmpRng.nextBoolean(), false, true)).setLengthRange(5, 9), 3, 0.05F);
                    tmpChance = true;
                }

                // With no hallway, the || short-circuits and no float is drawn, so the fallback is
                // added. With a hallway, the fallback is added only when the float exceeds 0.33,
                // about 67% of the time.
                if (!tmpChance || tmpRng.nextFloat() > 0.33F) {
                    mainSpawns.add(decorator.fallbackSpawn, 5, 0.2F);
                }

                // The order is main placements, main spawns, extra placements, then extra spawns
                // limited to the ceiling box. All four share tmpRng, so reordering them would
                // change what a given seed produces.
                CubeView view = CubeView.of(node);
                mainPlan.apply(tmpRng, view);
                mainSpawns.place(tmpRng, view);
                extraPlan.apply(tmpRng, view);
                extraSpawns.apply(tmpRng, view, ceiling);
            }

        };
    }

    /**
     * Builds a single loot spawner around one random point. Blocks come from r, and loot comes
     * from one of four weighted pools.
     */
    private static void addSparseCave(RandomSource2 rng, PhysicsBody node, SpawnRules spawnRule, PlacementRules placementRule, IntBoundingBox area, DecoratorContext ctx, List<Block2> r) {

        // The pool weights are 3, 5, 1 and 1, for a total of 10. The TNT and gunpowder pool has
        // the largest share.
        WeightedList table = new WeightedList<>();

        table.add(3.0D, new ItemPool(WeightedList.createEntry(1.0, new ModifierList(ItemKey.ITEM_DIAMOND_HORSE_ARMOR)), WeightedList.createEntry(2.0, new ModifierList(ItemKey.ITEM_BOWL))));
        table.add(5.0D, new ItemPool(WeightedList.createEntry(2.0, new ModifierList(ItemKey.ITEM_TNT)), WeightedList.createEntry(3.0, new ModifierList(ItemKey.ITEM_GUNPOWDER))));
        table.add(1.0D, new ItemPool(WeightedList.createEntry(1.0, new ModifierList(ItemKey.ITEM_IRON_INGOT_SECOND)), WeightedList.createEntry(3.0, new ModifierList(ItemKey.ITEM_BOWL))));
        table.add(1.0D, new ItemPool(WeightedList.createEntry(1.0, new ModifierList(ItemKey.ITEM_GOLDEN_HORSE_ARMOR)), WeightedList.createEntry(1.0, new ModifierList(ItemKey.ITEM_BOWL))));

        ModifierBase poolChoice = (ModifierBase) table.lookup(rng.nextFloat());

        // minSize is capped by the room height minus 2. For a height of 10 the draw is in [6, 8];
        // for a height of 7, min(6, 5) = 5 and the range collapses to [5, 5].
        float minSize = Math.min(6.0F, node.getBounds().getHeight() - 2);
        float height = rng.nextFloatInRange(minSize, node.getBounds().getHeight() - 2);

        // For a drawn height of 8 the entries become 0.3→0, 0.35→1, 0.5→floor(2)=2,
        // 0.7→floor(4)=4, 0.9→floor(6.4)=6 and 2.0→8.
        SortedWeightedList<Integer> pressure = new SortedWeightedList<>();

        pressure.add(0.3F, 0);
        pressure.add(0.35F, 1);
        pressure.add(0.5D, MathUtils.floorToInt((double) (height / 4.0F)));
        pressure.add(0.7F, MathUtils.floorToInt((double) (height / 2.0F)));
        pressure.add(0.9F, MathUtils.floorToInt(height / 1.25D));
        pressure.add(2.0D, MathUtils.floorToInt((double) height));

        // Bounds extended -2 toward ZENITH, then expanded by -1 on every side. The spawner piece
        // works inside this box.
        IntBoundingBox bottomBox = node.copyBounds().extendToward(Direction2.ZENITH, -2).expandUniform(-1);
        // A further 3-block inset, equal to fillRadius, plus addSideFaces with -2. The center
        // point is drawn from this box.
        IntBoundingBox placementBox = new IntBoundingBox(bottomBox).expandUniform(-3);
        BlockOffsets.addSideFaces(placementBox, node, -2);

        float fillRadius = 3.0F;

        // A random 3D point in placementBox, reduced to a 2D vector for the falloff field and the
        // point set.
        Vector2 center = Vector2.fromVector3(placementBox.randomPoint(rng));

        // Seeded noise at scale 0.2 plus a constant 0.9, so the sum is offset upward by 0.9.
        SumField noise = new SumField();
        noise.add(new SeededNoiseSource(node.getSeed(), 0.2F));
        noise.add(new ConstantField(0.9F));

        // The spawn shape is the falloff around the center multiplied by the noise sum. The
        // falloff's sigma comes from the 3-block radius and 0.3.
        ProductField plannedShape = new ProductField();
        plannedShape.multiply(new FalloffField(center, 0.0F, (float) MathUtils.sigmaFromRadius(fillRadius, 0.3F), 0.0F, 1.0F));
        plannedShape.multiply(noise);

        // A single point of radius 3 at the same center; it is the spawn-chance field given to
        // addSpawnerPiece.
        PointSetField extremePoint = new PointSetField(true);
        extremePoint.addPoint(center, fillRadius);

        // The chosen pool is wrapped in a LootPicker, which is the roll adapter for the spawner;
        // the statue field is a flat 0.15.
        addSpawnerPiece(node, bottomBox, r, extremePoint, plannedShape, new ConstantField(0.15F), pressure, new LootPicker(poolChoice));

        // The floor piece's box is the given area extended one block toward ZENITH.
        IntBoundingBox box = new IntBoundingBox(area).extendToward(Direction2.ZENITH, 1);

        spawnRule.add(ctx.ambientSpawn, 1, rng.nextFloatInRange(0.001F, 0.02F));
        placementRule.add(ctx.floorPiece, 9, 0, 2, box);

    }

    /**
     * Sets up the MAZE layout. It adds corner pillars, chest and barrel placers, corridors, two
     * small rooms and a spire, and may add an optional chest room, a spawner or villager, and a
     * noise-driven spawner field.
     */
    private static void addMainHall(RandomSource2 rng, PhysicsBody node, SpawnRules mainRules, PlacementRules mainPlan, SpawnRules extraRules,
                                    PlacementRules extraPlan, IntBoundingBox area, IntBoundingBox lowBand, IntBoundingBox highBand, DecoratorContext decorator, List<Block2> r, List<Block2> greyScale, ItemSupplier lootButtons, ItemSupplier blueLoot, Callback2 lootGenerator) {

        // Room height; it sets the spire size, the column size and whether the villager entry
        // joins the table below.
        int i = node.getBounds().getHeight();

        int width = node.getBounds().maxHorizontal();

        // One grey-scale block is drawn and shared by the corner piece and the spire.
        Block2 pillarBlock = MathUtils.randomFromList(greyScale, rng);

        CornerPiece cornerPiece = new CornerPiece(node.getSeed(), node.getContext(), null, node.getPriority(), node.getLayer(), pillarBlock, 1, 3, 2, 4, null, Direction2.EAST, true, true, null);

        ChestFeature simpleRoom = PieceFactory.createSimpleRoom(node, Block2.REDSTONE_BLOCK, PlacementRule.CAN_STAND, CellType.OBJECT_CELL);

        LootFeature orientedRoom = PieceFactory.createOrientedRoom(node, DirectionalKeys.DAMAGED_ANVIL, PlacementRule.CAN_STAND, CellType.OBJECT_CELL, LootFeature.randomOrientation);

        // Spire size is 2 when the height is over 8, else 1; its max is 3 when the height is over
        // 9, else 2. A height of 9 gives size 2 and max 2.
        PlacementRule spire = createSpire(node, pillarBlock, i > 8 ? 2 : 1, i > 9 ? 3 : 2, rng.nextBoolean());
        CorridorPiece corridor = new CorridorPiece(0L, node.getContext(), null, node.getPriority(), node.getLayer(), LootFeature.randomOrientation, PlacementRule.CAN_STAND, true, null, false, true).withBlock(Block2.BLACK_VEIL, 2).withBlock(Block2.TORCH, 1);
        PlacementRule lootPlacer = createItemPlacerRule(node, lootButtons, DirectionalKeys.CHEST);
        PlacementRule blueLootPlacer = createItemPlacerRule(node, blueLoot, DirectionalKeys.BARREL);

        // Same shape as pedestalBand in addColumnRows: contracted 2 toward NADIR and 1 toward
        // ZENITH.
        IntBoundingBox onTwo = (node.copyBox().contract(Direction2.NADIR, 2).contract(Direction2.ZENITH, 1));

        mainRules.add(decorator.ambientSpawn, 7, rng.nextFloatInRange(0.001F, 0.02F));
        extraRules.add(decorator.ceilingSpawn, 1, 1.0F);

        // In 20% of rooms the corner piece's upper count is 3 or 2; otherwise it is 1.
        if (rng.nextFloat() < 0.2F) {
            mainPlan.add(cornerPiece, 9, 1, rng.nextBoolean() ? 3 : 2, area);
        } else {
            mainPlan.add(cornerPiece, 9, 1, 1, area);
        }

        mainPlan.add(lootPlacer, 7, 1, 1, lowBand);
        // The barrel placer's upper count is 2 or 0, so about half of rooms get no barrels.
        mainPlan.add(blueLootPlacer, 7, 0, rng.nextBoolean() ? 2 : 0, lowBand);
        mainPlan.add(corridor, 8, 1, rng.nextBoolean() ? 10 : 2, area);
        mainPlan.add(simpleRoom, 6, 0, 1, area);
        mainPlan.add(orientedRoom, 6, 0, 1, area);

        // A chest room is added with a 35% chance and restricted to the low band.
        if (rng.nextFloat() < 0.35F) {
            mainPlan.add(createChestRoom(node, lootButtons), 7, 1, 1, lowBand);
        }

        // The weights are 4 nullKey, 2 zombie, 2 cave spider, 3 villager (only when the height is
        // over 8) and 1 pillager. That totals 9, or 12 with the villager; nullKey holds 4 of them
        // and means no spawn piece.
        WeightedList<Block2> weightedList = new WeightedList<>();

        weightedList.add(4, Block2.nullKey);

        weightedList.add(2, Block2.ZOMBIE_SPAWNER);
        weightedList.add(2, Block2.CAVE_SPIDER_SPAWNER);

        if (i > 8) {
            weightedList.add(3, Block2.VILLAGER);
        }

        weightedList.add(1, Block2.PILLAGER_SPAWNER);

        Block2 type = weightedList.lookup(rng.nextFloat());

        // nullKey is the empty result, so no spawn piece is created for it.
        if (type != Block2.nullKey) {
            mainPlan.add(new SpawnPiece(node.getSeed(), node.getContext(), null, node.getPriority(), node.getLayer(), type, PlacementRule.CAN_STAND, 0, 2, false), 5, 1, 1, area);
        }

        // With a villager, the spire's counts become 1 to 2 and a terracotta column is added. The
        // column height is max(2, i - 6), for example 6 at a height of 12 and 2 at a height of 7.
        // Its filter accepts positions at or above the node's maxY - 1.
        if (type == Block2.VILLAGER) {
            mainPlan.add(spire, 8, 1, 2, onTwo);
            mainPlan.add(new ColumnFeature(node.getSeed(), node.getContext(), null, node.getPriority(), ComparisonChecker.addClampedPositive(node.getLayer(), (byte) 16), Block2.TERRACOTTA, i > 9 ? 2 : 1, Math.max(2, i - 6), decorator.columnTemplate, new BlockVector(), false, true, (index, pos) -> pos.getBlockY() >= (node.getBounds()).maxY - 1), 2, 0, 2, onTwo);
        } else {
            mainPlan.add(spire, 8, 0, 1, onTwo);
        }

        // Half of rooms get a noise-carved spawner field over the floor box.
        if (rng.nextBoolean()) {
            IntBoundingBox floor = node.copyBounds().extendToward(Direction2.ZENITH, -2).expandUniform(-1);
            BlockOffsets.addSideFaces(floor, node, -2);

            // The last key is positive infinity, so any finite key falls at or below it and yields
            // 5.
            SortedWeightedList<Integer> pressure = new SortedWeightedList<>();

            pressure.add(0.6F, 1);
            pressure.add(0.9F, 2);
            pressure.add(0.95F, 3);
            pressure.add(0.99F, 4);
            pressure.add(Double.POSITIVE_INFINITY, 5);

            ProductField clearField = new ProductField();

            // The noise seeds in this block are constants, so only the sphere center, the radius
            // and the per-room inner radius vary between rooms.
            clearField.multiply(new OctaveNoise(new MutableVector(1.0, 1.0, 1.0), 3, true, 1.0F, 9797L));

            ProductField sphereNoise = new ProductField();
            sphereNoise.multiply(new OctaveNoise(new MutableVector(7.0, 7.0, 7.0), 2, true, 1.0F, 87L));
            // For a width of 16, the outer radius is 8 and the inner radius is 8 minus the drawn
            // value.
            double innerRadius = width / 2.0D - rng.nextIntInRange(1, 2);

            // The sphere is centered one block above the center of the bottom face.
            sphereNoise.multiply(new SphereField(node.getBounds().faceCenter(Direction2.NADIR).add(0.0, 1.0, 0.0), width / 2.0D, innerRadius, false));

            OctaveNoise detailNoise = new OctaveNoise(new MutableVector(3.0, 3.0, 3.0), 3, true, 1.0F, 7979L);

            ProductField thresholds = new ProductField();

            // The three thresholded fields are multiplied together, so the spawn field is the
            // product of all three.
            thresholds.multiply(new Threshold(sphereNoise, 0.32F));
            thresholds.multiply(new Threshold(detailNoise, 0.6F));
            thresholds.multiply(new Threshold(new OctaveNoise(new MutableVector(2.0, 2.0, 2.0), 2, true, 1.0F, 79L), 0.5F, 0.5F, 0.0F));

            SumField spawnField = new SumField();

            spawnField.add(thresholds);

            // Unlike addSparseCave, the clear field here is noise, and lootGenerator is passed
            // directly as the roll adapter.
            addSpawnerPiece(node, floor, r, spawnField, clearField, new ConstantField(0.15F), pressure, lootGenerator);

        }

    }

    /**
     * Sets up the DATA layout. It adds spawned columns, a center piece, cap, pedestal and cluster
     * columns, three pillar kinds, chests, zombie spawners and ceiling pieces.
     */
    private static void addColumnRows(RandomSource2 rng, PhysicsBody node, SpawnRules spawnRules, PlacementRules placementRules,
                                      SpawnRules secRules, PlacementRules secPlan,
                                      IntBoundingBox area,
                                      IntBoundingBox lowerBand,
                                      IntBoundingBox upperBand,
                                      DecoratorContext decorator,
                                      List<Block2> greyScale,
                                      ItemSupplier lootButtons) {

        int i = node.getBounds().getHeight();
        // Width is 3 when the height is over 9, else 2, and the height is max(2, i - 6). The layer
        // is raised by 16, with addClampedPositive doing the clamping.
        ColumnFeature mainColumn = new ColumnFeature(
                node.getSeed(),
                node.getContext(),
                null,
                node.getPriority(),
                ComparisonChecker.addClampedPositive(node.getLayer(), (byte) 16),
                Block2.TERRACOTTA,
                i > 9 ? 3 : 2,
                Math.max(2, i - 6),
                decorator.columnTemplate,
                new BlockVector(),
                false,
                true,
                (index, pos) -> pos.getBlockY() >= (node.getBounds()).maxY - 1
        );
        BlockVector capAnchor = decorator.capTemplate.getSize();
        // Centers the cap template on X and Z and lowers it by its height minus 1. A (5, 3, 5)
        // template gives (-2, -2, -2).
        BlockVector pedestalAnchor = new BlockVector(-MathUtils.floorToInt(capAnchor.getBlockX() / 2.0), -capAnchor.getBlockY() + 1, -MathUtils.floorToInt(capAnchor.getBlockZ() / 2.0));
        // Trunk length left after the cap template and 3 more blocks, with a floor of 2. A height
        // of 12 with a cap 3 tall gives 6.
        int totalTrunk = Math.max(2, i - capAnchor.getBlockY() - 3);
        ColumnFeature capColumn = new ColumnFeature(
                node.getSeed(),
                node.getContext(),
                null,
                node.getPriority(),
                ComparisonChecker.addClampedPositive(node.getLayer(), (byte) 16),
                Block2.TERRACOTTA,
                1,
                totalTrunk,
                decorator.capTemplate,
                pedestalAnchor,
                false,
                true,
                (index, pos) -> pos.getBlockY() >= (node.getBounds()).maxY - 1
        );
        // Reuses the anchor and trunk length computed from capTemplate's size, with
        // pedestalTemplate as its template.
        ColumnFeature pedestalColumn = new ColumnFeature(
                node.getSeed(),
                node.getContext(),
                null,
                node.getPriority(), ComparisonChecker.addClampedPositive(node.getLayer(), (byte) 16),
                Block2.TERRACOTTA,
                1, totalTrunk,
                decorator.pedestalTemplate,
                pedestalAnchor,
                false, true,
                (index, pos) -> pos.getBlockY() >= (node.getBounds()).maxY - 1
        );
        IntBoundingBox pedestalBand = (node.copyBox().contract(Direction2.NADIR, 2).contract(Direction2.ZENITH, 1));
        // Same formula as totalTrunk, but based on clusterTemplate's height. The cluster's width
        // is max(2, capHeight - 2), and its anchor is fixed at (-1, -1, -1).
        int capHeight = Math.max(2, i - decorator.clusterTemplate.getSize().getBlockY() - 3);
        ColumnFeature cap = new ColumnFeature(
                node.getSeed(),
                node.getContext(),
                null,
                node.getPriority(),
                ComparisonChecker.addClampedPositive(node.getLayer(), (byte) 16),
                Block2.TERRACOTTA,
                Math.max(2, capHeight - 2),
                capHeight,
                decorator.clusterTemplate,
                new BlockVector(-1, -1, -1),
                false, true,
                (index, pos) -> pos.getBlockY() >= (node.getBounds()).maxY - 1);

        SpawnPiece baseFeature = new SpawnPiece(node.getSeed(), node.getContext(), null, node.getPriority(), node.getLayer(), Block2.ZOMBIE_SPAWNER, PlacementRule.CAN_STAND, 0, 2, false);
        // Each pillar draws its own grey block, in the order A, B, C; pillarC then draws its EAST
        // or WEST direction.
        CornerPiece pillarA = new CornerPiece(node.getSeed(),
                node.getContext(), null, node.getPriority(),
                node.getLayer(),
                MathUtils.randomFromList(greyScale, rng),
                3, 4, 6, 20, null, null, true, true, null);
        CornerPiece pillarB = new CornerPiece(node.getSeed(), node.getContext(), null, node.getPriority(), node.getLayer(), MathUtils.randomFromList(greyScale, rng), 1, 2, 2, 4, null, Direction2.EAST, true, true, null);
        CornerPiece pillarC = new CornerPiece(node.getSeed(), node.getContext(), null, node.getPriority(), node.getLayer(), MathUtils.randomFromList(greyScale, rng), 1, 1, 6, 12, null, rng.nextBoolean() ? Direction2.EAST : Direction2.WEST, true, true, null);
        PlacementRule itemRing = createItemPlacerRule(node, lootButtons, DirectionalKeys.CHEST);
        spawnRules.add(mainColumn, 7, 0.02F);
        spawnRules.add(capColumn, 8, 0.012F);
        secRules.add(decorator.ceilingSpawn, 1, 1F);
        // Both bands are their source boxes extended one block toward ZENITH.
        IntBoundingBox midBand = new IntBoundingBox(area).extendToward(Direction2.ZENITH, 1);
        IntBoundingBox floorBand = new IntBoundingBox(lowerBand).extendToward(Direction2.ZENITH, 1);

        // The weights 5, 5 and 1 make counts 1 and 2 equally likely and 3 rare; lookupOrDefault
        // gives 1 if nothing matches.
        WeightedList<Integer> choiceTable = new WeightedList<>();

        choiceTable.add(5, 1);
        choiceTable.add(5, 2);
        choiceTable.add(1, 3);

        int coin = choiceTable.lookupOrDefault(rng.nextFloat(), 1);
        // The same value is passed as both counts, so the cluster count is fixed at the drawn
        // number.
        placementRules.add(cap, 10, coin, coin, pedestalBand);
        placementRules.add(decorator.centerPiece, 10, 1, 1, area);
        placementRules.add(pedestalColumn, 10, 1, 1, pedestalBand);

        placementRules.add(pillarA, 9, 1, 2, area);
        placementRules.add(pillarB, 8, 2, 4, midBand);
        placementRules.add(pillarC, 8, 0, 2, midBand);
        placementRules.add(itemRing, 7, 3, 5, floorBand);
        placementRules.add(baseFeature, 8, 5, 8, area);
        // The ceiling piece is added twice with different counts, differing only in the final
        // flag.
        secPlan.add(decorator.ceilingPiece, 10, 1, 2, upperBand, true);
        secPlan.add(decorator.ceilingPiece, 10, 2, 3, upperBand, false);
    }

    /**
     * Sets up the PALACE and default layout from spawn rules only: pillars, hallways, a cave plant
     * field, a hanging lantern piece and a rare cave spider spawner.
     */
    private static void addBaseLayout(RandomSource2 rng, PhysicsBody node, SpawnRules spawnRules, PlacementRules placementRules, IntBoundingBox area, DecoratorContext decorator) {
        PillarFeature pillar = new PillarFeature(node.getSeed(), node.getContext(), null, node.getPriority(), node.getLayer());
        PillarFeature tallPillar = (new PillarFeature(node.getSeed(), node.getContext(), null, node.getPriority(), node.getLayer())).setFillBlock(Block2.QUARTZ_PILLAR).setShape(PillarShape.TALL);

        // A single draw is shared by both hallways, so both hallways use the same scale flag.
        boolean mediumScale = rng.nextFloat() < 0.25F;

        HallwayPiece firstHallway = (new HallwayPiece(rng.nextLong(), node.getContext(), null, node.getPriority(), node.getLayer(), mediumScale, false, true)).setLengthRange(5, 9);
        HallwayPiece secondHallway = (new HallwayPiece(rng.nextLong(), node.getContext(), null, node.getPriority(), node.getLayer(), mediumScale, false, true)).setLengthRange(5, 9);
        FlowerFeature ceilingPiece = new FlowerFeature(node.getSeed(), node.getContext(), null, node.getPriority(), node.getLayer(), Block2.CHAIN, Block2.HANGING_LANTERN, 0.65F, false, true);
        SpawnPiece floorSpawn = new SpawnPiece(node.getSeed(), node.getContext(), null, node.getPriority(), node.getLayer(), Block2.CAVE_SPIDER_SPAWNER, PlacementRule.SOLID_BELOW, 0, 0, false);

        PlantFeature defaultCave = new PlantFeature(node.getSeed(), node.getContext(), null, node.getPriority(), node.getLayer(), Block2.GRAVEL, Block2.COARSE_DIRT, false, true);

        // The octave noise takes a random boolean and the node seed at construction; it is
        // multiplied by a seed-0 noise source to give the shape of the cave plants.
        ProductField plannedShape = (new ProductField()).multiply(new OctaveNoise(new MutableVector(3.0D, 3.0D, 3.0D), 3, rng.nextBoolean(), node.getSeed())).multiply(new SeededNoiseSource(0L));

        // Tall pillars appear in 0.33 + 0.67 × 0.66 ≈ 77% of rooms. The first branch gives them a
        // weight of 0.3; the second gives 0.2 and sometimes adds the rare spawn.
        if (rng.nextFloat() < 0.33F) {
            spawnRules.add(tallPillar, 8, 0.3F);
            spawnRules.add(pillar, 7, 0.05F);
        } else {
            if (rng.nextFloat() < 0.66F) {
                spawnRules.add(tallPillar, 8, 0.2F);
                if (rng.nextBoolean()) {
                    spawnRules.add(decorator.rareSpawn, 1, 0.05F);
                }
            }

            spawnRules.add(pillar, 7, 0.2F);
            spawnRules.add(decorator.ambientSpawn, 1, 0.15F);
        }

        spawnRules.add(decorator.scatterSpawn, 4, 0.035F);
        // This spawn takes the noise shape as an extra argument along with 0.9.
        spawnRules.add(defaultCave, 3, plannedShape, 0.9F);
        spawnRules.add(firstHallway, 2, 0.15F);
        spawnRules.add(secondHallway, 2, 0.15F);
        spawnRules.add(ceilingPiece, 1, 0.05F);
        spawnRules.add(floorSpawn, 1, 0.01F);
    }

    /**
     * The style is fixed when the selector is created. Each node's random stream is a hash of the
     * base seed and the node's minimum corner, so the same corner always gets the same size.
     */
    private static SizeSelector createProfileProvider(Profile base, String style) {
        return (c, area, n, p) -> {
            BlockVector corner = n.getBounds().minBlock();
            RandomSource2 tmpRng =
                    new JavaRandomSource(
                            Vectors.hashCoords(base.getSeed(), corner.getBlockX(), corner.getBlockY(), corner.getBlockZ()));
            WeightedList<Pair<BlockVector, BlockVector>> sizes;
            sizes = new WeightedList<>();
            // A switch on a null String throws NullPointerException in Java; createDungeon passes
            // INFERNAL_KEY when style is null. Each entry pairs a min and a max bound, and PALACE,
            // for example, weighs its small and large pairs 3 to 5.
            switch (style) {
                case ARCHIVE_KEY:
                    sizes.add(3, Pair.of(new BlockVector(12, 8, 12), new BlockVector(16, 10, 16)));
                    sizes.add(3, Pair.of(new BlockVector(16, 9, 16), new BlockVector(24, 15, 24)));
                    break;
                case MAZE_KEY:
                    sizes.add(4, Pair.of(new BlockVector(12, 8, 12), new BlockVector(16, 10, 16)));
                    sizes.add(2, Pair.of(new BlockVector(14, 8, 14), new BlockVector(20, 11, 20)));
                    break;
                case PALACE_KEY:
                    sizes.add(3, Pair.of(new BlockVector(22, 9, 22), new BlockVector(26, 12, 26)));
                    sizes.add(5, Pair.of(new BlockVector(30, 12, 30), new BlockVector(40, 16, 40)));
                    break;
                case DATA_KEY:
                    sizes.add(3, Pair.of(new BlockVector(22, 9, 22), new BlockVector(26, 12, 26)));
                    sizes.add(5, Pair.of(new BlockVector(28, 11, 28), new BlockVector(34, 15, 34)));
                    break;
                case INFERNAL_KEY:
                default:
                    sizes.add(4, Pair.of(new BlockVector(12, 8, 12), new BlockVector(16, 10, 16)));
                    sizes.add(2, Pair.of(new BlockVector(14, 8, 14), new BlockVector(25, 11, 25)));
                    sizes.add(3, Pair.of(new BlockVector(20, 9, 20), new BlockVector(26, 12, 26)));
                    sizes.add(5, Pair.of(new BlockVector(28, 11, 28), new BlockVector(34, 15, 34)));
                    break;
            }

            Profile res = new Profile(base);
            Pair<BlockVector, BlockVector> pair = sizes.getRandom(tmpRng);
            res.setMinBound((BlockVector) pair.getLeft());
            res.setMaxBound((BlockVector) pair.getRight());
            // Max Y is 1 in about 40% of profiles; the preconfigurer may reset it to 0 and uses it
            // to trim the carve box.
            res.setMaxY(tmpRng.nextFloat() < 0.4F ? 1 : 0);
            res.getNbtData().setBoolean(DATA_FLAG_KEY, tmpRng.nextBoolean());
            return res;
        };
    }

    /**
     * Applies only to a ProfiledFeature whose builder is a StructureCarrier. It settles the style,
     * trims the carve boxes, adds carve zones and registers the wall region.
     */
    private static NodePreconfigurer createPostProcessor(@Nullable String style) {
        return (f, n, bb, s, cb, c, graphBuilder) -> {
            if (f instanceof ProfiledFeature) {
                if (graphBuilder instanceof StructureCarrier) {
                } else {
                    return;
                }
                ProfiledFeature feature = (ProfiledFeature) f;
                StructureCarrier pb = (StructureCarrier) graphBuilder;
                Profile profile = feature.getProfile();

                // A fixed style is written directly; without one, chooseStyle decides from the
                // feature area.
                if (style == null) {
                    chooseStyle(n, s, pb, feature.getArea());
                } else {
                    graphBuilder.getTags().setString(STYLE_KEY, style);
                }

                // MAZE rooms get no extra vertical margin, whatever the size selector drew.
                if (graphBuilder.getTags().getString(STYLE_KEY, PALACE_KEY).equals(MAZE_KEY)) {
                    profile.setMaxY(0);
                }

                // Extended by -maxY toward NADIR and -(maxY + 1) toward ZENITH: -1 and -2 when
                // maxY is 1, and 0 and -1 when it is 0.
                IntBoundingBox cutAreaWall = new IntBoundingBox(feature.getArea()).extendToward(Direction2.NADIR, -profile.getMaxY()).extendToward(Direction2.ZENITH, -(profile.getMaxY() + 1));

                // Built from the feature area, not from cutAreaWall. A wall box 30 wide has
                // minHorizontal over 17, so it is expanded by -5; one 16 wide is expanded by -4.
                IntBoundingBox cutAreaFloor = new IntBoundingBox(feature.getArea()).expandUniform(cutAreaWall.minHorizontal() > 17 ? -5 : -4);

                // The profile's min Y is passed to every BoxZone added below.
                int carveType = feature.getProfile().getMinY();

                // With the flag set, an extra zone one block further in is added, and
                // extendToward(ZENITH, -1) is called on cutAreaFloor before its own zone is added.
                if (profile.getNbtData().getBoolean(DATA_FLAG_KEY, false)) {
                    pb.getTags().setBoolean(PHASE_DATA_KEY, true);
                    IntBoundingBox dataArea = new IntBoundingBox(cutAreaFloor).expandUniform(-1);
                    feature.addEntry(new BoxZone(true, carveType, dataArea));
                    cutAreaFloor.extendToward(Direction2.ZENITH, -1);
                }

                // Stored after the MAZE override, so it matches the value used for cutAreaWall.
                pb.getTags().setInt(PHASE_KEY, profile.getMaxY());
                feature.addEntry(new BoxZone(true, carveType, cutAreaWall));
                feature.addEntry(new BoxZone(true, carveType, cutAreaFloor));
                pb.addRegion(cutAreaWall,
                        new Vector2(1.0D, 1.0D),
                        new Vector2(1.0D, 1.0D),
                        new Vector2(2.0D, 3.0D),
                        new Vector2(3.0D, 4.0D),
                        true, true, true, feature.getAllowedIds(),
                        Direction2.NULL, null, true);
            }
        };
    }

    /**
     * Seeds from the node seed plus 2. Nodes without a style tag are skipped, as are nodes whose
     * shell has any dimension under 3.
     */
    private static Decorator buildChestDecorator(BlockSet s, int depth) {
        return (n, cb, c) -> {
            RandomSource2 tmpRng = new JavaRandomSource(n.getSeed() + 2L);
            if (n instanceof PhysicsBody) {
            } else {
                return;
            }
            PhysicsBody node = (PhysicsBody) n;
            String world = node.getTags().getString(STYLE_KEY, null);
            if (world == null) {
                return;
            }

            {

                // Bounds expanded by -depth; with depth 1, a 20 × 10 × 20 room gives an 18 × 8 ×
                // 18 shell.
                IntBoundingBox shell = n.getBounds().expand(-depth);

                if (shell.minDimension() < 3) {
                    return;
                }

                // The range runs from 0 to the area of the shell's top face, with heights 0 to 16
                // set below.
                PlacementRange setup = new PlacementRange(0, shell.faceArea(Direction2.ZENITH));

                setup.setHeightLow((byte) 0);
                setup.setHeightHigh((byte) 16);

                // For the 18-wide shell, corners start at 1 because 18 is not over 18, and become
                // 2 when the float exceeds 0.33.
                int cornerChests = shell.minHorizontal() > 18 ? 2 : 1;

                if (tmpRng.nextFloat() > 0.33F) {
                    ++cornerChests;
                }

                int wallChests;

                // MAZE rooms draw 1 or 2 wall chests and lose all corner chests half the time;
                // other styles use 2 only when the shell is over 20 wide.
                if (world.equals(MAZE_KEY)) {
                    wallChests = tmpRng.nextBoolean() ? 2 : 1;
                    if (tmpRng.nextBoolean()) {
                        cornerChests = 0;
                    }
                } else {
                    wallChests = shell.minHorizontal() > 20 ? 2 : 1;
                }

                // Over 22 wide gives 2; over 17 gives 2 or 1 by coin flip; otherwise 1. The
                // 18-wide shell draws the coin.
                int floorChests = shell.minHorizontal() > 22 ? 2 : (shell.minHorizontal() > 17 ? (tmpRng.nextBoolean() ? 2 : 1) : 1);

                // Total runs from 1 to 4: plus 1 for two wall chests, plus 1 on a coin flip, and
                // plus 1 more on a second flip only after the first succeeds.
                int total = 1;

                if (wallChests > 1) {
                    ++total;
                }

                if (tmpRng.nextBoolean()) {
                    ++total;
                    if (tmpRng.nextBoolean()) {
                        ++total;
                    }
                }

                RoomPlacer.placeWalls(n, tmpRng, cb, shell, setup, s, total, cornerChests, floorChests, wallChests, node.getAttachments());
            }

        };
    }

    /**
     * Vine spread piece using the holder's seed, with 2 and 8 as its numeric bounds.
     */
    private static PlacementRule spreadRule(LevelHolder t) {
        return (new SpreadPiece(t.getSeed(), t.getContext(), null, t.getPriority(), t.getLayer(), DirectionalKeys.VINE, 2, 8, false, true));
    }

    /**
     * Gold block object that needs an empty cell and keeps the holder's seed and layer.
     */
    static PlacementRule createCubeRule(LevelHolder t) {
        return new ChestFeature(t.getSeed(), t.getContext(), null, t.getPriority(), t.getLayer(), Block2.GOLD_BLOCK, false, true, PlacementRule.IS_EMPTY, CellType.OBJECT_CELL);
    }

    /**
     * Uses seed 0 and needs a cell that is both empty and standable.
     */
    private static PlacementRule createCubeOn(LevelHolder t, Block2 value) {
        return (new ChestFeature(0, t.getContext(), null, t.getPriority(), t.getLayer(), value, false, true,
                PlacementRule.allOf(PlacementRule.IS_EMPTY, PlacementRule.CAN_STAND), CellType.OBJECT_CELL));

    }

    /**
     * Chest or barrel placer, raised 17 layers with clamping. It needs an empty, standable,
     * wall-adjacent cell and takes its facing from the wall orientation.
     */
    private static PlacementRule createItemPlacerRule(LevelHolder n, ItemSupplier provider, BlockSet r) {
        LootSupplier placer = new LootSupplier(r, provider);

        return new LootFeature(
                n.getSeed(), n.getContext(), null, n.getPriority(),
                ComparisonChecker.addClampedPositive(n.getLayer(), 17),
                placer, false, true,
                PlacementRule.allOf(PlacementRule.IS_EMPTY, PlacementRule.CAN_STAND, PlacementRule.WALL_ADJACENT),
                CellType.OBJECT_CELL,
                LootFeature.wallOrientation
        );
    }

    /**
     * Stair room whose NADIR face is turned off and which requires clear space; the inner cube is
     * lapis, placed at any cell as outer space.
     */
    static PlacementRule createRoomA(LevelHolder n) {
        ChestFeature cube = new ChestFeature(n.getSeed(), n.getContext(), null, n.getPriority(),
                ComparisonChecker.addClampedPositive(n.getLayer(), 17),
                Block2.LAPIS_BLOCK, false, true, PlacementRule.ANY, CellType.OUTER_SPACE_CELL);

        RoomPiece room = new RoomPiece(0L, n.getContext(), null, n.getPriority(), n.getLayer(), DirectionalKeys.DARK_OAK_STAIRS,
                new BlockVector(1, 1, 1), false, true, false,
                cube, false, true, PlacementRule.CAN_STAND);

        room.setFace(Direction2.NADIR, false);
        room.setRequireClear(true);

        return room;

    }


    /**
     * Same as createRoomA except the inner cube is obsidian.
     */
    static PlacementRule createRoomB(LevelHolder n) {
        ChestFeature cube = new ChestFeature(n.getSeed(), n.getContext(), null, n.getPriority(),
                ComparisonChecker.addClampedPositive(n.getLayer(), 17),
                Block2.OBSIDIAN, false, true, PlacementRule.ANY, CellType.OUTER_SPACE_CELL);

        RoomPiece room = new RoomPiece(0L, n.getContext(), null, n.getPriority(), n.getLayer(), DirectionalKeys.DARK_OAK_STAIRS,
                new BlockVector(1, 1, 1), false, true, false,
                cube, false, true, PlacementRule.CAN_STAND);

        room.setFace(Direction2.NADIR, false);
        room.setRequireClear(true);

        return room;

    }

    /**
     * Uses a random block type for the cube, turns off the ZENITH face instead and does not set
     * the clear requirement.
     */
    static RoomPiece createRoomC(LevelHolder n) {
        RandomTypeProvider provider = new RandomTypeProvider();
        ChestFeature cube = new ChestFeature(n.getSeed(), n.getContext(), null, n.getPriority(),
                ComparisonChecker.addClampedPositive(n.getLayer(), 17),
                provider, false, true, PlacementRule.ANY, CellType.OUTER_SPACE_CELL);

        RoomPiece room = new RoomPiece(0L, n.getContext(), null, n.getPriority(), n.getLayer(), DirectionalKeys.DARK_OAK_STAIRS,
                new BlockVector(1, 1, 1), true, false, false,
                cube, false, true, PlacementRule.ANY);

        room.setFace(Direction2.ZENITH, false);
        return room;
    }

    /**
     * Cobweb plant with seed 0 and no second block.
     */
    static PlacementRule createCaveRule(LevelHolder t) {
        return new PlantFeature(0L, t.getContext(), null, t.getPriority(), t.getLayer(),
                Block2.COBWEB, null, false, true);

    }

    /**
     * Filler is looked up from the base block; insulate swaps terracotta into the first block
     * slot, and the filler still fills the second.
     */
    public static PlacementRule createSpire(LevelHolder node, Block2 baseBlock, int size, int maxSize, boolean insulate) {
        Block2 filler = ProducerFactory.lookupValue(baseBlock, true);
        return new SpireFeature(0L, node.getContext(), null, node.getPriority(), node.getLayer(), insulate ? Block2.TERRACOTTA : filler, filler, Block2.GLOWSTONE, size, maxSize, true, true);
    }

    /**
     * The wealthy table weighs villager against pillager 5 to 3. The other table totals 20, with
     * pillager at 7.
     */
    private static RoomPiece createLootRoom(LevelHolder node, boolean wealthy) {
        WeightedList<Block2> table = new WeightedList<>();

        if (wealthy) {
            table.add(5, Block2.VILLAGER);
            table.add(3, Block2.PILLAGER);
        } else {
            table.add(7, Block2.PILLAGER);
            table.add(5, Block2.VINDICATOR);
            table.add(4, Block2.VILLAGER);
            table.add(3, Block2.PILLAGER_SPAWNER);
            table.add(1, Block2.CAVE_SPIDER_SPAWNER);
        }

        return PieceFactory.createSpawnRoom(node, 0, 3, new NoiseStateProvider(table), true, false, PlacementRule.IS_EMPTY);
    }

    private static PlacementRule createChestRoom(LevelHolder n, ItemSupplier container) {
        // pads the provided items up to 27 entries; the first added entry depends on the position's parity
        ItemSupplier composite = pos -> {
            // The seed item and padding are added to the list that container returns.
            List<ModifierList> list = container.provideItems(pos);
            int fillCount = 0x1B - list.size();

            // For negative odd sums, Java's % gives -1, so every odd sum picks wheat seeds and
            // every even sum, negative included, picks pumpkin seeds.
            if ((pos.getBlockX() + pos.getBlockZ()) % 2 == 0) {
                list.add(new ModifierList(ItemKey.ITEM_PUMPKIN_SEEDS));
            } else {
                list.add(new ModifierList(ItemKey.ITEM_WHEAT_SEEDS));
            }

            // Accounts for the seed item. From 10 provided items, 27 - 10 = 17, minus 1 = 16
            // nulls, for 27 in total. With 27 or more items the loop adds nothing.
            --fillCount;

            for (int i = 0; i < fillCount; ++i) {
                list.add(new ModifierList(ItemKey.ITEM_NULL));
            }
            return list;
        };

        LootSupplier placer = new LootSupplier(DirectionalKeys.CHEST, composite);
        LootFeature layer = new LootFeature(n.getSeed(), n.getContext(), null, n.getPriority(),
                ComparisonChecker.addClampedPositive(n.getLayer(), 17),
                placer, false, true, PlacementRule.ANY, CellType.OBJECT_CELL,
                LootFeature.randomOrientation);

        RoomPiece room = new RoomPiece(0L, n.getContext(), null, n.getPriority(), n.getLayer(), DirectionalKeys.DARK_OAK_STAIRS,
                new BlockVector(1, 1, 1), false, true, false,
                layer, false, true, PlacementRule.WALL_ADJACENT);

        // Five openings are enabled and the last one is off.
        room.setOpenings(true, true, true, true, true, false);

        return room;

    }

    /**
     * The weights total 48: iron 20, golden apple 10, empty 4, enchanted apple 2 and twelve
     * single-weight items.
     */
    static PlacementRule createLootFeature(LevelHolder n) {
        WeightedList<ModifierBase> table = new WeightedList<>();

        table.add(20, new ModifierList(ItemKey.ITEM_IRON_INGOT_SECOND));
        table.add(10, new ModifierList(ItemKey.ITEM_GOLDEN_APPLE));
        table.add(4, new ModifierList(ItemKey.ITEM_NULL));
        table.add(1, new ModifierList(ItemKey.ITEM_POTION_FIRE_RESISTANCE));
        table.add(1, new ModifierList(ItemKey.ITEM_POTION_HARMING));
        table.add(1, new ModifierList(ItemKey.ITEM_POTION_HEALING));
        table.add(1, new ModifierList(ItemKey.ITEM_POTION_MUNDANE));
        table.add(1, new ModifierList(ItemKey.ITEM_POTION_REGENERATION));
        table.add(1, new ModifierList(ItemKey.ITEM_POTION_SLOWNESS));
        table.add(1, new ModifierList(ItemKey.ITEM_POTION_SLOW_FALLING));
        table.add(1, new ModifierList(ItemKey.ITEM_POTION_STRENGTH));
        table.add(1, new ModifierList(ItemKey.ITEM_POTION_TURTLE_MASTER));
        table.add(1, new ModifierList(ItemKey.ITEM_POTION_WATER_BREATHING));
        table.add(1, new ModifierList(ItemKey.ITEM_SLIME_SPAWN_EGG));
        table.add(1, new ModifierList(ItemKey.ITEM_SKELETON_SKULL));
        table.add(2, new ModifierList(ItemKey.ITEM_ENCHANTED_GOLDEN_APPLE));

        ItemPool pool = new ItemPool(table);
        LootSupplier placer = new LootSupplier(DirectionalKeys.CHEST, p -> {
            // Seeded from the holder seed and the chest position, so a given chest rolls the same
            // 12 to 24 items each time.
            RandomSource2 rng = new JavaRandomSource(Vectors.hashCoords(n.getSeed(), p.getBlockX(), p.getBlockY(), p.getBlockZ()));
            LootPicker rollAdapter = new LootPicker(pool);
            return rollAdapter.rollMany(rng, null, p, rng.nextIntInRange(12, 24));
        });

        return new LootFeature(n.getSeed(), n.getContext(), null, n.getPriority(),
                ComparisonChecker.addClampedPositive(n.getLayer(), 17),
                placer, false, true, CornerPiece.emptySurfaceTest, CellType.OBJECT_CELL,
                LootFeature.randomOrientation
        );
    }

    /**
     * The weights total 103, with brown mushroom at 60/103 and each single-weight block at 1/103.
     */
    static PlacementRule createPlantRule(LevelHolder node) {
        WeightedList<Block2> list = new WeightedList<>();

        list.add(60, Block2.BROWN_MUSHROOM);
        list.add(20, Block2.BLACK_VEIL);
        list.add(10, Block2.COBWEB);
        list.add(4, Block2.FLOWER_POT);
        list.add(2, Block2.MELON);
        list.add(2, Block2.PUMPKIN);
        list.add(1, Block2.SKELETON_SKULL);
        list.add(1, Block2.PLAYER_HEAD);
        list.add(1, Block2.CRAFTING_TABLE);
        list.add(1, Block2.HONEY_BLOCK);
        list.add(1, Block2.SEA_PICKLE);

        NoiseColumnProvider provider = new NoiseColumnProvider(node, list);
        return new ChestFeature(node.getSeed(), node.getContext(), null, node.getPriority(),
                node.getLayer(), provider, false, true,
                CornerPiece.emptySurfaceTest, CellType.OBJECT_CELL);

    }

    /**
     * Wraps one rule with weight 10 into a piece over target. The piece's priority is 3 below the
     * node's and its layer 16 above, both clamped. It is filtered to the node's attachments and
     * added to the node.
     */
    private static void addSpawnerPiece(PhysicsBody node, IntBoundingBox target, List<Block2> sourceList, DensitySource spawnChance, DensitySource clearField, DensitySource statueGeneratorField, SortedWeightedList<Integer> takerList, Callback2 singleRollAdapter) {
        PlantSpawner plantSpawner = new PlantSpawner(Fluid2.AIR, takerList, clearField, statueGeneratorField, singleRollAdapter);

        List<WeightedRule> rules = new ArrayList<>();

        rules.add(new WeightedRule(sourceList, plantSpawner, spawnChance, 10, 0.0F));

        DualListPiece sinkPlaceholder = new DualListPiece(node.getSeed(), node.getContext(), target,
                ComparisonChecker.addClampedPositive(node.getPriority(), -3),
                ComparisonChecker.addClampedPositive(node.getLayer(), (byte) 16),
                null, rules, true);

        sinkPlaceholder.setFilter(BlockFilter.boxFilter(node.getAttachments()));

        node.addPiece(sinkPlaceholder);

    }


}
