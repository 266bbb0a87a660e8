/*
 * Feature hook that runs the cached generator's main-generation pass through a WorldGenChunkView
 * for the chunk holding the feature origin. It works like UmwgCFeature but skips chunks the cache
 * reports as already generating. It returns true on every path, and it calls m_77762_ on the saved
 * data only after a pass has run.
 */
package net.elrero.undermod;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class UmwgXFeature extends Feature<NoneFeatureConfiguration> {

    public UmwgXFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        ServerLevel level = context.m_159774_().m_6018_();
        UnderWorldSavedData worldSavedData = UnderWorldSavedData.getInstance(level);
        WorldGenCache map = worldSavedData != null ? worldSavedData.getData() : null;
        if(map == null)
            return true;
        // The block origin is reduced to its chunk by ChunkView.chunkOf, with the dimension index
        // carried as Z.
        MutableVec3i coord = ChunkView.chunkOf(
                new MutableVec3i(context.m_159777_().m_123341_(),
                        context.m_159777_().m_123343_(), UnderWorldSavedData.dimensionIndexOf(level.m_46472_())));
        // Stops a second main pass from starting on a chunk whose generation is already under way.
        if (map.isGenerating(coord))
            return true;
        int targetZ = UnderWorldSavedData.dimensionIndexOf(Level.f_46428_);
        if(coord.getZ() == targetZ) {
            WorldView flags = worldSavedData.getGenerator(level);
            map.generate(new WorldGenChunkView(map, RegionGenerator.getChunkGridPos(coord), coord, context.m_159774_(),
                    0, GenerationPhase.MAIN_GENERATION), flags, GenerationPhase.MAIN_GENERATION);
            worldSavedData.m_77762_();
        }
        return true;
    }
}
