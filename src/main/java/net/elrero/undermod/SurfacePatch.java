package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

public class SurfacePatch
{
    //Creates one route per source, from the origin to that source, ending in the terminator
    public static List<SurfacePatch> create(Block2 origin, List<Block2> sources, Block2 terminator, byte level)
    {
        // Every route shares the same terminator and level, and uses the ceiling filter.
        ArrayList<SurfacePatch> routes = new ArrayList<>();
        for(Block2 inState : sources)
        {
            routes.add(new SurfacePatch(new ArrayList<>(Arrays.asList(origin, inState)),
                    new ArrayList<>(Collections.singletonList(terminator)),
                    level, level, BlockFilter.ceilingFilter()));
        }
        return routes;
    }

    //Sequence of states to match
    private final List<Block2> nodes;
    //States to apply after the sequence
    private final List<BlockSet> modifiers;
    private final byte minLevel;
    private final byte maxLevel;
    private final BlockFilter profile;

    /**
     * A null linked list means the patch has no modifiers, and getModifierCount returns 0.
     */
    public SurfacePatch(List<Block2> nodes, @Nullable List<BlockSet> linked,
                        byte min, byte max, @Nullable BlockFilter applying)
    {
        this.nodes = nodes;
        this.modifiers = linked;
        this.minLevel = min;
        this.maxLevel = max;
        this.profile = applying;
    }

    public Block2 getNode(int index)
    {
        // Throws for an index outside the node list, since no bounds check is made.
        return nodes.get(index);
    }

    public int getModifierCount()
    {
        if(modifiers == null)
        {
            return 0;
        }
        return modifiers.size();
    }
    public int getNodeCount()
    {
        return nodes.size();
    }

    @Nullable
    public BlockFilter getProfile()
    {
        return profile;
    }
    public byte getMinLevel()
    {
        return minLevel;
    }
    public byte getMaxLevel()
    {
        return maxLevel;
    }

    /**
     * Resolves the modifier state for an entry of this sequence
     * @param entry - The entry number into the sequence
     * @param position - Where the object would be placed
     * @return - The resolved state, or null if there is no modifier for this entry
     */
    public Block2 getNodeAt(int entry, BlockVector cluster, BlockVector position)
    {
        // Entries past the modifier list give null; subclasses override this to extend that tail.
        if(modifiers != null && entry < modifiers.size())
        {
            return modifiers.get(entry).resolveAt(position);
        }
        return null;
    }
}
