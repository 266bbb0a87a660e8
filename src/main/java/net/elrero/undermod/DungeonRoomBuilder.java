/*
 * Fluent setup for a template DungeonRoom: the constructor fills in defaults, each setter changes
 * that same instance and returns the builder, and build returns that instance itself rather than a
 * copy.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

public class DungeonRoomBuilder
{
    DungeonRoom piece;

    public DungeonRoomBuilder(long seed, MutableVec3i pos)
    {
        piece = new DungeonRoom(seed,pos,new BlockVector(), new IntBoundingBox(-1,0,-1,1,4,1),(byte)0,(byte)0);

        piece.loot=new ArrayList<>();
        piece.nightOnly=false;
        piece.dayOnly=false;
    }

    public DungeonRoomBuilder setFills(BlockSet pillars, BlockSet mainBlock)
    {
        piece.pillarFill=pillars;
        piece.coreFill=mainBlock;
        return this;
    }
    public DungeonRoomBuilder setSpawnFilter(Fluid2 filter)
    {
        piece.spawnFilter=filter;
        return this;
    }
    public DungeonRoomBuilder setLoot(List<Block2> loot)
    {
        piece.loot=loot;
        return this;
    }
    /**
     * A request for both night and day is ignored and keeps the previous flags, so the two are
     * never both true.
     */
    public DungeonRoomBuilder setSpawnFlags(boolean night, boolean day)
    {
        if(night&&day)
            return this;
        piece.nightOnly=night;
        piece.dayOnly=day;
        return this;
    }

    public DungeonRoom build()
    {
        return this.piece;
    }

}
