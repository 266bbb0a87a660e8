/*
 * Registers three underground biomes and answers, for a block position, which of them applies
 * there and how strongly a nearby water feature tints it. Every lookup goes through the level
 * cache's WorldGenCache: layout candidates of one kind near the position are fetched, and each
 * candidate's DataStore supplies either a biome key or geometry and colour settings. findBiomeAt
 * takes the first kind-10 candidate after sorting and maps its key through getBiomeByKey;
 * getBiomeInfluence scores kind-20 and kind-21 candidates and keeps the strongest one;
 * getFogDensity builds on findBiomeAt. registerBiomes must run before any lookup, since the
 * RegistryObject fields stay null until then.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.data.worldgen.BiomeDefaultFeatures;
import net.minecraft.sounds.Musics;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;
import net.minecraft.world.level.biome.AmbientMoodSettings;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSpecialEffects;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.registries.RegistryObject;

import org.apache.commons.lang3.tuple.ImmutablePair;

public class UndergroundBiomes {

    /**
     * Positions above y 50 get no biome from findBiomeAt, while getBiomeInfluence accepts
     * positions up to the higher SEA_TOP_Y of 62.
     */
    public static final int SEWER_TOP_Y = 50;
    public static final int SEA_TOP_Y = 62;

    /**
     * Assigned by registerBiomes; before that all three are null, and getBiomeByKey hands them
     * back as they are.
     */
    public static RegistryObject<Biome> SEWERS;
    public static RegistryObject<Biome> SUBTERRANEAN_SEA_WARM;
    public static RegistryObject<Biome> SUBTERRANEAN_SEA_DARK;

    /**
     * The create methods are passed as suppliers rather than called here, so no Biome object is
     * built by this method itself.
     */
    public static void registerBiomes() {
        SEWERS = UndermodMod.BIOMES.register("sewers", UndergroundBiomes::createSewersBiome);
        SUBTERRANEAN_SEA_WARM = UndermodMod.BIOMES.register("subterranean_sea_warm", UndergroundBiomes::createWarmSeaBiome);
        SUBTERRANEAN_SEA_DARK = UndermodMod.BIOMES.register("subterranean_sea_dark", UndergroundBiomes::createDarkSeaBiome);
    }

    @OnlyIn(Dist.CLIENT)
    public static void clientSetup(){

    }

    /**
     * Maps the key stored under "b" in a candidate's data to a biome: 1 is sewers, 101 the warm
     * sea and 102 the dark sea; any other key, including the default 0 when "b" is absent, gives
     * null.
     */
    @OnlyIn(Dist.CLIENT)
    public static RegistryObject<Biome> getBiomeByKey(int key) {
        return switch (key) {
            case 1 -> SEWERS;
            case 101 -> SUBTERRANEAN_SEA_WARM;
            case 102 -> SUBTERRANEAN_SEA_DARK;
            default -> null;
        };
    }

    /**
     * Returns null when the level cache or its provider is missing, when the position is above
     * SEWER_TOP_Y, or when no kind-10 candidate is found there. Several candidates are sorted with
     * LayoutCandidate.BY_SCORE_DESC and the first one decides.
     */
    public static RegistryObject<Biome> findBiomeAt(UndermodLevelCache biomeLevelCache, BlockPos position) {

        if (biomeLevelCache == null) return null;
        if (position.m_123342_() > SEWER_TOP_Y) return null;

        WorldGenCache cache = biomeLevelCache.getProvider();
        if (cache == null) return null;

        List<LayoutCandidate> candidates = cache.findCandidates(new BlockVector(position.m_123341_(), position.m_123342_(), position.m_123343_()), 10);
        if (candidates == null || candidates.isEmpty()) return null;
        if (candidates.size() > 1) candidates.sort(LayoutCandidate.BY_SCORE_DESC);

        return getBiomeByKey(candidates.get(0).getData().getInt("b", 0));

    }

    /**
     * Returns the colour and strength of the strongest kind-20 or kind-21 candidate around the
     * position, or null when the cache is missing, the position is above SEA_TOP_Y, or neither
     * kind yields a candidate. Kind 21 is a line between two stored points with separate
     * horizontal and vertical falloffs; kind 20 is a box around a stored centre. When no factor
     * beats 0, the pair holds the default colour and 0.
     */
    @OnlyIn(Dist.CLIENT)
    public static Pair2<Integer, Float> getBiomeInfluence(UndermodLevelCache biomeLevelCache, BlockPos position) {

        if (biomeLevelCache == null) return null;
        if (position.m_123342_() > SEA_TOP_Y) return null;

        WorldGenCache cache = biomeLevelCache.getProvider();
        if (cache == null) return null;

        List<LayoutCandidate> candidates = new ArrayList<>();
        List<LayoutCandidate> foundCandidates = cache.findCandidates(new BlockVector(position.m_123341_(), position.m_123342_(), position.m_123343_()), 20);
        // Either query may return null, so both results are merged into one list and only a list
        // empty after both counts as no influence.
        if (foundCandidates != null) candidates.addAll(foundCandidates);
        foundCandidates = cache.findCandidates(new BlockVector(position.m_123341_(), position.m_123342_(), position.m_123343_()), 21);
        if (foundCandidates != null) candidates.addAll(foundCandidates);
        if (candidates.isEmpty()) return null;

        float maxFactor = 0;
        // Default colour, used only when no candidate gives a positive factor.
        int colour = FastColor.ARGB32.m_13660_(0, 30, 100, 200);
        // The distance maths below uses this vector from fromBlockVectorCentered, while the
        // kind-20 box test works on the integer block coordinates of position.
        MutableVector position3 = MutableVector.fromBlockVectorCentered(new BlockVector(position.m_123341_(), position.m_123342_(), position.m_123343_()));

        for (LayoutCandidate candiate : candidates) {
            // MAX_VALUE is left only when the kind is neither 20 nor 21, and such a candidate
            // keeps factor 0.
            double horizontalDistanceSquared = Double.MAX_VALUE;
            double verticalDistance = 0;
            DataStore dataStore = candiate.getData();
            if (candiate.getKind() == 21) {
                int x1 = dataStore.getInt("c11", 0);
                int y1 = dataStore.getInt("c12", 0);
                int z1 = dataStore.getInt("c13", 0);
                int x2 = dataStore.getInt("c21", 0);
                int y2 = dataStore.getInt("c22", 0);
                int z2 = dataStore.getInt("c23", 0);
                MutableVector planarPosition1 = new MutableVector(x1, y1, z1);
                MutableVector planarPosition2 = new MutableVector(x2, y2, z2);
                Vector2 centreVector = Vector2.fromVector3(planarPosition1);
                Vector2 centre2Vector = Vector2.fromVector3(planarPosition2);
                Vector2 horizontalPosition2 = Vector2.fromVector3(position3);
                // Ends whose squared distance is under 2 are treated as a single point: the
                // vertical distance is measured from the first end, and its square is added to the
                // flat squared distance from that end's column. Example: ends (0,40,0) and
                // (1,40,0) are 1 apart squared, so they take this branch.
                if (Vectors.distanceSquared(planarPosition1, planarPosition2) < 2) {
                    verticalDistance = position3.getVecY() - planarPosition1.getVecY();
                    horizontalDistanceSquared = Vector2.minus(centreVector, horizontalPosition2).lengthSquared() + verticalDistance * verticalDistance;
                } else {
                    // height of the point projected onto the line through both ends, then the flat distance to the segment
                    MutableVector centreVector3 = MutableVector.difference(planarPosition2, planarPosition1);
                    double lengthSquared = centreVector3.lengthSquared();
                    // The projection factor t = dot(p - a, d) / |d|^2 is not clamped, so beyond
                    // either end the height keeps following the line: with a = (0,40,0), b =
                    // (10,50,0) and p = (30,40,0), t is 1.5 and the height 55.
                    double y = MutableVector.sum(planarPosition1, MutableVector.scaled(centreVector3, MutableVector.dot(MutableVector.difference(position3, planarPosition1), centreVector3) / lengthSquared)).getVecY();
                    verticalDistance = position3.getVecY() - y;
                    // All three points are given y 0 before the segment distance is taken, so that
                    // part of the distance is purely horizontal and the vertical part is added
                    // back afterwards.
                    ImmutablePair<Double, Boolean> distanceAndProjected = Vectors.distanceToSegment(new MutableVector(planarPosition1).setVecY(0), new MutableVector(planarPosition2).setVecY(0), new MutableVector(position3).setVecY(0));
                    horizontalDistanceSquared = distanceAndProjected.getLeft() + verticalDistance * verticalDistance;
                }
            } else if (candiate.getKind() == 20) {
                int centreX = dataStore.getInt("co1", 0);
                int centreY = dataStore.getInt("co2", 0);
                int centreZ = dataStore.getInt("co3", 0);
                horizontalDistanceSquared = Vectors.distanceSquared(new MutableVector(centreX, centreY, centreZ), position3);
            }
            float factor = 0;
            int candidateColour = colour;
            if (candiate.getKind() == 21){
                int minGap = dataStore.getInt("s", 10);
                int gapFalloff = dataStore.getInt("g", 10);
                int verticalGap = dataStore.getInt("s2", 5);
                int verticalGap2 = dataStore.getInt("s3", 5);
                int verticalFalloff = dataStore.getInt("a", 10);
                int verticalFalloff2 = dataStore.getInt("b", 5);
                int red = dataStore.getInt("cc1", 30);
                int green = dataStore.getInt("cc2", 100);
                int blue = dataStore.getInt("cc3", 200);
                // Above the line (positive verticalDistance) the "a" and "s2" settings apply; on
                // or below it, "b" and "s3".
                double localVerticalFalloff = verticalDistance > 0 ? verticalFalloff : verticalFalloff2;
                int localVerticalGap = verticalDistance > 0 ? verticalGap : verticalGap2;
                double radius = Math.sqrt(horizontalDistanceSquared);
                // Horizontal ramp, worked with the defaults s 10 and g 10: radius 4 gives 1,
                // radius 15 gives 1 - 5/10 = 0.5, and radius 20 or more gives 0.
                float falloff = (radius < minGap ? 1f : 1f - Math.min((((float) (radius - minGap)) / gapFalloff), 1));
                // Same ramp vertically: with s2 5 and a 10, a point 8 above the line gives 1 -
                // 3/10 = 0.7, so together with radius 15 the factor is 0.35.
                double hFactor = Math.abs(verticalDistance) < localVerticalGap ? 1.0 : 1.0 - Math.min((Math.abs(verticalDistance) - localVerticalGap) / localVerticalFalloff, 1.0);
                factor = (float) (falloff * hFactor);
                candidateColour = FastColor.ARGB32.m_13660_(0, red, green, blue);
            } else if (candiate.getKind() == 20) {
                int centreX = dataStore.getInt("co1", 0);
                int centreY = dataStore.getInt("co2", 0);
                int centreZ = dataStore.getInt("co3", 0);
                int x = dataStore.getInt("s1", 70);
                int y = dataStore.getInt("s2", 20);
                int z = dataStore.getInt("s3", 70);
                float f1 = dataStore.getInt("g1", 50);
                float f2 = dataStore.getInt("g2", 10);
                float f3 = dataStore.getInt("g3", 50);
                int red = dataStore.getInt("cc1", 30);
                int green = dataStore.getInt("cc2", 100);
                int blue = dataStore.getInt("cc3", 200);
                // dx, dy and dz are how far the block lies outside the box of half-sizes s1, s2,
                // s3 around the centre, and 0 inside it.
                int dx = Math.max(Math.abs(position.m_123341_() - centreX) - x, 0);
                int dy = Math.max(Math.abs(position.m_123342_() - centreY) - y, 0);
                int dz = Math.max(Math.abs(position.m_123343_() - centreZ) - z, 0);
                // Each axis fades linearly over g1, g2 and g3 blocks and the three results are
                // multiplied. Example with defaults: 80 blocks from the centre in x gives dx 10
                // and 1 - 10/50 = 0.8, so with y and z inside the box the factor is 0.8.
                factor = MathUtils.clampFloat((Math.max(1f - (dx / f1), 0) * Math.max(1f - (dy / f2), 0) * Math.max(1f - (dz / f3), 0)), 0.0f, 1.0f);
                candidateColour = FastColor.ARGB32.m_13660_(0, red, green, blue);
            }
            // Only the largest factor is kept, together with the colour of the candidate that
            // gave it.
            if (factor > maxFactor) {
                // The strict comparison keeps the first of several equal factors.
                maxFactor = factor;
                colour = candidateColour;
            }
        }

        return new Pair2<>(colour, maxFactor);

    }

    /**
     * Returns 0 when findBiomeAt finds any of the three registered biomes and null otherwise. The
     * comparisons are by reference, which holds because findBiomeAt returns the very field values
     * that getBiomeByKey hands back.
     */
    @OnlyIn(Dist.CLIENT)
    public static Float getFogDensity(UndermodLevelCache biomeLevelCache, BlockPos position, int colour) {
        RegistryObject<Biome> biome = findBiomeAt(biomeLevelCache, position);
        if (biome == null) return null;
        if (biome == SEWERS) return 0f;
        if (biome == SUBTERRANEAN_SEA_DARK || biome == SUBTERRANEAN_SEA_WARM) return 0f;
        return null;
    }

    /**
     * Builds the sewers biome from fixed colour values, the SWAMP grass colour modifier and an
     * empty MobSpawnSettings builder, so its spawn settings list no mobs.
     */
    private static Biome createSewersBiome() {
        BiomeSpecialEffects sewersEffects = (new BiomeSpecialEffects.Builder())
                .m_48034_(0x3F76E4).m_48037_(Mth.m_14159_(0.175F, 0.15F, 0.085F))
                .m_48019_(FastColor.ARGB32.m_13660_(0, 10, 10, 30))
                .m_48040_(FastColor.ARGB32.m_13660_(0, 185, 239, 216))
                .m_48043_(0x6A7039)
                .m_48031_(BiomeSpecialEffects.GrassColorModifier.SWAMP)
                .m_48027_(AmbientMoodSettings.f_47387_)
                .m_48021_(Musics.m_263184_(SoundEvents.f_184219_)).m_48018_();
        return (new Biome.BiomeBuilder())
                .m_47609_(0.8f).m_47611_(0.9f)
                .m_47605_(new MobSpawnSettings.Builder().m_48381_())
                .m_47601_(BiomeGenerationSettings.f_47777_)
                .m_47603_(sewersEffects)
                .m_47592_();
    }

    /**
     * Same structure as the dark sea below, with its own colours; the spawn builder is filled by
     * two BiomeDefaultFeatures helpers, the second given 10, 2, 15 where the dark sea passes 3, 4,
     * 15.
     */
    private static Biome createWarmSeaBiome() {
        BiomeSpecialEffects bulbSeaEffects = (new BiomeSpecialEffects.Builder())
                .m_48034_(FastColor.ARGB32.m_13660_(0xFF, 0x00, 0x63, 0x73)).m_48037_(FastColor.ARGB32.m_13660_(0xFF, 0x18, 0x1f, 0x1B))
                .m_48019_(FastColor.ARGB32.m_13660_(0xFF, 0xB1, 0xD9, 0xDE))
                .m_48040_(FastColor.ARGB32.m_13660_(0xFF, 0xB9, 0xEF, 0xD8))
                .m_48043_(FastColor.ARGB32.m_13660_(0xFF, 0x6a, 0x70, 0x39))
                .m_48031_(BiomeSpecialEffects.GrassColorModifier.DARK_FOREST)
                .m_48027_(AmbientMoodSettings.f_47387_)
                .m_48021_(Musics.m_263184_(SoundEvents.f_184219_)).m_48018_();
        MobSpawnSettings.Builder bulbSeaSpawnBuilder = new MobSpawnSettings.Builder();
        BiomeDefaultFeatures.m_176859_(bulbSeaSpawnBuilder);
        BiomeDefaultFeatures.m_126740_(bulbSeaSpawnBuilder, 10, 2, 15);
        return (new Biome.BiomeBuilder())
                .m_47609_(0.8f).m_47611_(0.9f)
                .m_47605_(bulbSeaSpawnBuilder.m_48381_())
                .m_47601_(BiomeGenerationSettings.f_47777_)
                .m_47603_(bulbSeaEffects)
                .m_47592_();
    }

    /**
     * Differs from the warm sea only in its colour values and in the numbers passed to the second
     * spawn helper.
     */
    private static Biome createDarkSeaBiome() {
        BiomeSpecialEffects bulbSeaEffects = (new BiomeSpecialEffects.Builder())
                .m_48034_(FastColor.ARGB32.m_13660_(0xFF, 0x00, 0x4A, 0x87)).m_48037_(FastColor.ARGB32.m_13660_(0xFF, 0x18, 0x18, 0x20))
                .m_48019_(FastColor.ARGB32.m_13660_(0xFF, 0x0A, 0x0A, 0x1E))
                .m_48040_(FastColor.ARGB32.m_13660_(0xFF, 0x6C, 0x6F, 0xC4))
                .m_48043_(FastColor.ARGB32.m_13660_(0xFF, 0x37, 0x70, 0x52))
                .m_48031_(BiomeSpecialEffects.GrassColorModifier.DARK_FOREST)
                .m_48027_(AmbientMoodSettings.f_47387_)
                .m_48021_(Musics.m_263184_(SoundEvents.f_184219_)).m_48018_();
        MobSpawnSettings.Builder bulbSeaSpawnBuilder = new MobSpawnSettings.Builder();
        BiomeDefaultFeatures.m_176859_(bulbSeaSpawnBuilder);
        BiomeDefaultFeatures.m_126740_(bulbSeaSpawnBuilder, 3, 4, 15);
        return (new Biome.BiomeBuilder())
                .m_47609_(0.8f).m_47611_(0.9f)
                .m_47605_(bulbSeaSpawnBuilder.m_48381_())
                .m_47601_(BiomeGenerationSettings.f_47777_)
                .m_47603_(bulbSeaEffects)
                .m_47592_();
    }

}
