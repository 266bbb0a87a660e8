/*
 * Feature hook that runs the cached underground generator's post-generation pass through a
 * WorldGenChunkView on the placement level, for the chunk containing the feature origin, then
 * calls m_77762_ on the saved data. It reports success in every case, including when nothing was
 * generated.
 */
package net.elrero.undermod;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class UmwgCFeature extends Feature<NoneFeatureConfiguration> {

    public UmwgCFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        ServerLevel level = context.m_159774_().m_6018_();
        UnderWorldSavedData worldSavedData = UnderWorldSavedData.getInstance(level);
        WorldGenCache map = worldSavedData != null ? worldSavedData.getData() : null;
        // With no saved data or no cache there is nothing to do, and returning true keeps
        // placement going.
        if(map == null)
            return true;
        MutableVec3i coord = ChunkView.chunkOf(
                new MutableVec3i(context.m_159777_().m_123341_(),
                        context.m_159777_().m_123343_(), UnderWorldSavedData.dimensionIndexOf(level.m_46472_())));
        int targetZ = UnderWorldSavedData.dimensionIndexOf(Level.f_46428_);
        // Only the dimension whose index equals that of Level.f_46428_ is generated; other
        // dimensions pass through untouched.
        if(coord.getZ() == targetZ) {
            WorldView flags = worldSavedData.getGenerator(level);
            map.generate(new WorldGenChunkView(map, RegionGenerator.getChunkGridPos(coord), coord, context.m_159774_(),
                    0, GenerationPhase.POST_GENERATION), flags, GenerationPhase.POST_GENERATION);
            worldSavedData.m_77762_();
        }
        return true;
    }
}
