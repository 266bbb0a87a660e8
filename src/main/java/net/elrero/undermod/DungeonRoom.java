/*
 * Configures and places a small dungeon pillar room. A template instance is set up through
 * DungeonRoomBuilder, and create stamps out copies for each position that share its fills, filters
 * and loot list but draw their own rare-loot roll. postProcess checks the block under the origin
 * and the sky-exposure condition before placing the core block. placeFirstPass builds only while
 * that core block is still at the origin: it adds the pillar and core mass around it and, for rare
 * rooms, may add a filled barrel and a sign.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

public class DungeonRoom extends BaseAreaEntity implements PlacementResult, PlacementFactory
{
    /**
     * Starts a builder whose template room has a default origin and a 3x5x3 box; configure it and
     * call build.
     */
    public static DungeonRoomBuilder builder(long seed, MutableVec3i pos)
    {
        return new DungeonRoomBuilder(seed, pos);
    }

    /**
     * Block position of the core block; every placement and check in this class is relative to it.
     */
    private BlockVector origin;
    /**
     * Blocks for the one-block-wide pillar column built in placeFirstPass.
     */
    BlockSet pillarFill;
    /**
     * Blocks for the 3x3x3 mass around the top of the pillar.
     */
    BlockSet coreFill;
    /**
     * When non-null, postProcess places the core only if the block under the origin is among its
     * values.
     */
    Fluid2 spawnFilter;
    /**
     * Turned into an exclude filter that is chained into the break filter for both build passes.
     */
    List<Block2> loot;
    /**
     * When set through the builder, at most one of these is true; they gate postProcess on
     * WorldScan.isSkyExposed.
     */
    boolean nightOnly;
    boolean dayOnly;
    /**
     * Rolled per room in create; the barrel and sign are attempted only when it is true.
     */
    private boolean rareLoot;


    DungeonRoom(long seed, MutableVec3i pos, BlockVector blockVector, IntBoundingBox bounds, byte size, byte life)
    {
        super(seed, pos, blockVector, Block2.specialLeafPrimerBKey, bounds, size, life);
        origin=blockVector;
    }


    @Override
    public void prepare(final WorldView cache, final Grid<Boolean> surface)
    {
    }

    @Override
    public void postProcess(final ChunkView view, final IntBoundingBox bounds, final ComparisonChecker offset, final CachedField field)
    {
        // Reads the block one below the origin, which is the block the spawn filter tests.
        Block2 under = view.loadState(new BlockVector(origin).add(new BlockVector(0,-1,0)));

        //block must be equal to the spawn filter if it isn't null


        if(spawnFilter!=null&&!spawnFilter.containsValue(under))
            return;
        //check time of day
        if(nightOnly||dayOnly)
        {
            // A nightOnly room is placed only when the origin is sky-exposed, and a dayOnly room
            // only when it is not.
            boolean isEvening=WorldScan.isSkyExposed(view,origin);

            if((nightOnly&&!isEvening)||(dayOnly&&isEvening))
                return;
        }
        // placeFirstPass looks for this block at the origin and does nothing without it.
        placeBlock(offset,origin);
    }

    @Override
    public void placeFirstPass(
            final ChunkView view,
            final IntBoundingBox bounds,
            ComparisonChecker offset,
            final CachedField field,
            BlockFilter placeFilter,
            final byte flag)
    {
        //ensure that there is still a dungeon core centered in the room and return early if there isnt.
        if(view.loadState(origin)!=this.getBlock())
            return;
        RandomSource2 rand = getRandom();
        // The pillar is a column four blocks tall: origin (10,64,10) gives x=10, z=10 from y=64 to
        // y=67.
        IntBoundingBox pillarBox=new IntBoundingBox(
                origin.getBlockX(), origin.getBlockY(), origin.getBlockZ(),
                origin.getBlockX(), origin.getBlockY()+3, origin.getBlockZ()
        );
        // The core is a 3x3x3 cube over y+2..y+4, so it overlaps the top two pillar blocks; for
        // the same origin it spans x and z 9..11 and y 66..68.
        IntBoundingBox coreBox=new IntBoundingBox(
                origin.getBlockX()-1, origin.getBlockY()+2, origin.getBlockZ()-1,
                origin.getBlockX()+1, origin.getBlockY()+4, origin.getBlockZ()+1
        );
        Placer pillarizer=new AreaPlacer(pillarBox,pillarFill);
        Placer corer=new AreaPlacer(coreBox,coreFill);
        // Chains the caller's filter with an exclude filter built from the loot list; both build
        // passes use the result.
        BlockFilter breakFilter = BlockFilter.sequenceFilter(placeFilter,BlockFilter.excludeListFilter(loot));
        // The pillar is placed before the core. It receives the flag passed through
        // addClampedPositive with 1, while the core uses the flag unchanged.
        pillarizer.placeInWorld(0,1,view,offset, ComparisonChecker.addClampedPositive(flag,1),breakFilter);
        corer.placeInWorld(0,1,view,offset,flag,breakFilter);

        //place chest
        if(rareLoot)
        {
            // The barrel goes one block from the origin in a random horizontal direction, with the
            // sign on top of it.
            Direction2 dir= Directions.horizontalFromRandom(rand);
            BlockVector chestPos= BlockVector.sum(origin,Directions.unitVector(dir));

            // Searches for a TownGenerator target near the barrel; the barrel and sign are placed
            // only when one is found.
            EntityTarget closest=EntityTarget.findClosestTarget(
                    "a",
                    view.getWorld(),
                    getPosition(),
                    TownGenerator.class,
                    MutableVec3i.fromCoord(chestPos), 512, 64*64, MathUtils.floorToInt(256D),
                    null,
                    0.5F,
                    true);
            if(closest!=null)
            {
                //dump loot into chest
                List bag=new ArrayList<>();
                // The target that was found becomes the first bag entry, ahead of the items.
                bag.add(closest);
                // Half the time the bag gets only a lead. Otherwise it gets horse armor plus
                // possibly one seed, or else three seeds, and then possibly one or two more seeds,
                // so one to five items in all.
                if(rand.nextBoolean())
                {
                    if(rand.nextBoolean())
                    {
                        bag.add(new ModifierList(ItemKey.ITEM_IRON_HORSE_ARMOR,1));
                        if(rand.nextBoolean())
                            bag.add(new ModifierList(ItemKey.ITEM_BEETROOT_SEEDS_SECOND,1));
                    }
                    else
                    {
                        bag.add(new ModifierList(ItemKey.ITEM_BEETROOT_SEEDS_SECOND,1));
                        bag.add(new ModifierList(ItemKey.ITEM_BEETROOT_SEEDS_SECOND,1));
                        bag.add(new ModifierList(ItemKey.ITEM_BEETROOT_SEEDS_SECOND,1));
                    }
                    if(rand.nextBoolean())
                    {
                        bag.add(new ModifierList(ItemKey.ITEM_BEETROOT_SEEDS_SECOND,1));
                        if(rand.nextBoolean())
                            bag.add(new ModifierList(ItemKey.ITEM_BEETROOT_SEEDS_SECOND,1));
                    }

                }
                else
                {
                    bag.add(new ModifierList(ItemKey.ITEM_LEAD,1));
                }

                // The barrel and sign use a fixed flag value instead of the incoming flag, and the
                // plain placeFilter instead of breakFilter.
                LootSupplier chester=new LootSupplier(
                        Block2.SMALL_BARREL,
                        bag
                        );
                (new AreaPlacer(IntBoundingBox.fromBlock(chestPos),chester)
                ).placeInWorld(0,1,view,offset,(byte)108,placeFilter);
                (new AreaPlacer(IntBoundingBox.fromBlock(chestPos.above()),Block2.SIGN)
                ).placeInWorld(0,1,view,offset,(byte)108,placeFilter);

                ModErrorReporter.ignoreLog(origin.toString(), LogLevel.INFO);
            }
        }
    }

    @Override
    public PlacementResult create(
            final BuildingType type,
            final MutableVec3i targetPos,
            final BlockVector origin,
            final IntBoundingBox targetSpace,
            final byte direction,
            final byte life)
    {
        // Each instance gets a 5x6x5 box centered on the origin in x and z, larger than the
        // builder template's 3x5x3.
        IntBoundingBox bounds=new IntBoundingBox(-2, 0, -2, 2, 5, 2).translateByBlock(origin);
        DungeonRoom sauceRoom=new DungeonRoom(seedAt(origin),targetPos,origin,bounds,direction,life);
        // These fields are copied as references from the template, so the fill sets, filter and
        // loot list are shared by every room made from it.
        sauceRoom.pillarFill=this.pillarFill;
        sauceRoom.coreFill=this.coreFill;
        sauceRoom.spawnFilter=this.spawnFilter;
        sauceRoom.loot=this.loot;
        sauceRoom.nightOnly=this.nightOnly;
        sauceRoom.dayOnly=this.dayOnly;

        // True when the int is divisible by 70. Java's remainder keeps the sign, so negative
        // values such as -140 also qualify, which makes about one room in seventy rare.
        sauceRoom.rareLoot=sauceRoom.getRandom().nextInt()%70==0;

        return sauceRoom;
    }
}
