/*
 * Wraps a base placer and passes its evaluate straight through, while keeping ordered SurfacePatch
 * routes with one progress counter each. The first route comes from the base stage, followed by a
 * SequencerPatch for this node. matchSequence advances the counters one state at a time and
 * reports which route completed. resolve maps a ModifierData to a block.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

public class Sequencer extends ConstrainedPlacer
{

    /**
     * matchSequence returns this when no route completed on the given state.
     */
    private static final int NONE = -1;
    final boolean repeat;
    final MutableVector origin;
    final byte level;
    final List<SurfacePatch> sequence;
    final List<Integer> counts;
    private final ConstrainedPlacer inner;
    public Sequencer(ConstrainedPlacer baseStage, boolean allowRepeat, byte init)
    {
        super(baseStage.getNoiseSource());
        inner = baseStage;
        repeat = allowRepeat;
        level = init;
        sequence = new ArrayList<>();
        counts = new ArrayList<>();
        origin = new MutableVector();
        //Register the base stage's route first
        addSequence(baseStage.getRoute());
        registerDefaults();
    }

    /**
     * sequence and counts must stay the same length, so each route added here starts at progress
     * 0; the method returns this for chaining.
     */
    public Sequencer addSequence(SurfacePatch toAdd)
    {
        sequence.add(toAdd);
        counts.add(0);
        return this;
    }

    private void registerDefaults()
    {
        addSequence(new SequencerPatch(this));
    }

    private int matchSequence(Block2 state)
    {
        //Check if state continues any candidate cluster
        for(int i = 0; i < sequence.size(); i++)
        {
            SurfacePatch seq = sequence.get(i);
            int index = counts.get(i);
            // This is an identity comparison, so the state must be the very same object as the
            // expected node.
            if (state == seq.getNode(index))
            {
                // For example, a three-node route at progress 2 that matches its last node
                // completes; all counters are reset to 0 and later routes are skipped for this
                // state.
                if(index + 1 == seq.getNodeCount())
                {
                    //Complete found!
                    Collections.fill(counts, 0);
                    return i;
                }
                //Increment this index
                counts.set(i, index + 1);
            }
            else
            {
                // A mismatch that equals the route's first node restarts progress at 1 instead of
                // 0.
                if(state == seq.getNode(0))
                {
                    //The state begins this sequence again
                    counts.set(i, 1);
                }
                else
                {
                    //Fail this sequence
                    counts.set(i, 0);
                }
            }
        }
        return NONE;
    }

    Block2 resolve(ModifierData result, byte targetLevel, ChunkView source,
                   BlockVector pos, ComparisonChecker ref, @Nullable BlockFilter requisites)
    {
        // A flagged result returns the state loaded from the view at pos.
        if (result.isFlag())
        {
            return source.loadState(pos);
        }
        else if (result.getValue() > 1.0000000116860974E-7)
        {

            return ref.resolveBlock(source, pos, targetLevel, noiseSource,
                    new ModifierData(result.getValue()), requisites);
        }
        else return Block2.nullKey;

    }

    @Override
    public ModifierData evaluate(ChunkView view, BlockVector biomeContext, MutableVector blockState)
    {
        // Delegates directly to the wrapped stage's evaluate.
        return inner.evaluate(view, biomeContext, blockState);
    }
}
