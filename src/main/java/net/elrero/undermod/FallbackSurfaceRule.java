/*
 * Wraps a block rule and a WaveCreature. Where the rule yields null the result is AIR, and at
 * every other position the WaveCreature's motion view decides the block.
 */
package net.elrero.undermod;

class FallbackSurfaceRule extends BlockSet{
    final BlockSet rule;
    final WaveCreature feature;
    final ClimateBiome biome;
    FallbackSurfaceRule(ClimateBiome biome,  BlockSet rule, WaveCreature feature){
        this.biome = biome;
        this.rule = rule;
        this.feature = feature;
    }
    @Override
    public Block2 resolve(ModifierData params, BlockVector pos){

        var b = rule.resolve(params, pos);

        return b == null ? Block2.AIR : feature.getMotionView().resolve(params, pos);
    }
}
