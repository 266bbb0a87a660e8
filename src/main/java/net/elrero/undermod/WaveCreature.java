/*
 * A LevelHolder that shapes a rounded body of bodyBlock with a trail and fin. Its outline width
 * varies with angle, using random sine harmonics. After the fields are set, init derives the
 * depth, centre, trail extent and the view used by the body placer. prepare must run before any
 * wave call, because it fills the harmonic arrays and the baseline that waveAt reads through the
 * width fields. It also builds the surface patches. placeFirstPass combines trail, body, fin,
 * shell and caps placers under a threshold node and runs them through a sequencer over those
 * patches. placeSecondPass places a freshly built body restricted to caves.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WaveCreature extends LevelHolder {

    private static final float MAX_AMPLITUDE =
            (float)MathUtils.sigmaFromRadius(Math.PI / 16, 0.001F);

    private static final float SPREAD = 0.1F;
    private static final float NECK_RATIO = 0.8F;
    float radius;
    float tailWidth;
    float tailBend;
    float tailTaper;
    int baseOffset;
    float height;
    float tailLength;
    Block2 bodyBlock;
    private BlockSet motionView;
    BlockSet fallback;
    float speed;
    float surfaceRatio;
    private float depth;
    float tailExtent;
    float finSpan;
    MutableVector center;
    Vector2 planar;
    private float[] waveAmp;
    private float[] waveFreq;
    private float[] wavePhase;
    private List<SurfacePatch> routes;
    private float baseline;
    float surfaceReach;
    int waveCount;
    float amplitude;
    WeightedValues<BlockSet> weights;
    MutableVector anchor;
    int segments;
    float spacing;
    float waveSpan;
    List<SurfacePatch> extraRoutes;

    /**
     * Returns a NodeBuilder2 with the given identity, box and flags, not a WaveCreature.
     */
    public static NodeBuilder2 create(long id, MutableVec3i pos,
                                             IntBoundingBox box,
                                             byte flagsA, byte flagsB) {
        return new NodeBuilder2(id, pos, box, flagsA, flagsB);
    }

    WaveCreature(long id, MutableVec3i pos, IntBoundingBox box,
                 byte flagsA, byte flagsB) {
        super(id, pos, box, flagsA, flagsB);
    }

    /**
     * Example: minY 40, baseOffset 2 and height 70 give depth 28, so the centre ends at y 70,
     * which equals height. With speed 0.5, tailExtent is 14.
     */
    public WaveCreature init() {
        depth = height - (region().minY + baseOffset);
        tailExtent = depth * speed;
        finSpan = radius * surfaceRatio;
        center = region().center();
        center.setVecY(region().minY + baseOffset + depth);
        planar = new Vector2(center.getVecX(), center.getVecZ());
        motionView = new WaveAgentView(this);
        return this;
    }

    /**
     * Equals minY + baseOffset, because init places the centre depth above that point; 42 in the
     * init example.
     */
    public float getSurfaceHeight() {
        return (float)center.getVecY() - depth;
    }

    /**
     * With the init example, this is 42 + 14 = 56.
     */
    public float getPeakHeight() {
        return getSurfaceHeight() + tailExtent;
    }

    public BlockSet getMotionView() {
        return motionView;
    }

    
    /**
     * For harmonic h = i + 1, the amplitude is drawn from [amplitude·0.005/h, amplitude·0.025/h],
     * the frequency from [amplitude·6h, amplitude·11h], and the phase from [0, 2π). For example,
     * amplitude 1 and h 2 give an amplitude of 0.0025–0.0125 and a frequency of 12–22.
     */
    @Override
    public void prepare(WorldView region, Grid<Boolean> filter) {
        RandomSource2 rng = getRandom();
        waveAmp = new float[waveCount];
        waveFreq = new float[waveCount];
        wavePhase = new float[waveCount];
        for (int i = 0; i < waveCount; i++) {
            float harmonic = i + 1;
            waveAmp[i] = rng.nextFloatInRange(
                    amplitude * 0.005f / harmonic, amplitude * 0.025f / harmonic);
            waveFreq[i] = rng.nextFloatInRange(
                    amplitude * 6f * harmonic, amplitude * 11f * harmonic);
            wavePhase[i] = rng.nextFloatInRange(0f, (float)(2 * Math.PI));
        }
        // The wave value at angle 0, taken after the arrays are filled. computeWave blends toward
        // it near that angle.
        baseline = sumWaves(0, 0, false);

        List<BlockSet> fns = new ArrayList<>();
        fns.add(new WaveBoundaryRule(this));

        // Three palette-filtered patches that share the boundary rule, each seeded with two salt()
        // values.
        List<List<Block2>> layers = new ArrayList<>();
        layers.add(new ArrayList<>(Arrays.asList(Block2.AIR, bodyBlock)));
        layers.add(new ArrayList<>(Arrays.asList(Block2.AIR, Block2.STONE)));
        layers.add(new ArrayList<>(Arrays.asList(Block2.CAVE_AIR, bodyBlock)));
        routes = new ArrayList<>();
        for (List<Block2> stack : layers)
           routes.add(new SurfacePatch(stack, fns, salt(), salt(), BlockFilter.paletteFilter()));
        List<Block2> top = new ArrayList<>(Arrays.asList(Block2.CAVE_AIR, Block2.STONE));
        // This fourth patch has no palette filter. Extra routes are appended after the built-in
        // four.
        routes.add(new SurfacePatch(top, fns, salt(), salt(), null));
        if (extraRoutes != null) routes.addAll(extraRoutes);
    }

    /**
     * The shell fills a circle from the bottom of the bounds up to the centre height, restricted
     * to caves. The caps clear air around the point depth above the centre, gated by
     * FirstGateRule. The trail, body and fin come from the builders below. All five are combined
     * under a ThresholdNode with STONE and 0.1, and the sequencer then applies each route in
     * order.
     */
    @Override
    public void placeFirstPass(ChunkView chunk, IntBoundingBox area,
                         ComparisonChecker checker, CachedField cache,
                         BlockFilter filter, byte layerFlags) {
        ConstrainedPlacer shell = new CircleNode(planar, radius,
                getBounds().minY, (float)center.getVecY(), Block2.FILL)
                .restrictTo(BlockFilter.caveFilter());
        ConstrainedPlacer caps = new DistanceWeight(
                MutableVector.sum(center, new MutableVector(0.0, depth, 0.0)),
                radius, Block2.AIR).restrictTo(new FirstGateRule(this));

        ConstrainedPlacer body = buildBody();

        ConstrainedPlacer bodyWidth = buildFin();

        LayerConstraint trail = new LayerConstraint(bodyBlock);
      
        // The trail's ceiling and floor layers both start at the surface height and span
        // tailExtent. The ceiling's width also follows FinWidthField.
        float bottom = region().minY + baseOffset;
        trail.addCeilLayer(
                new FalloffField(planar, 0f,
                        (float)MathUtils.sigmaFromRadius(finSpan, 4.5f / tailExtent),
                        0f, 1.0f).setWidthField(new FinWidthField(this, planar, false)),
                bottom, tailExtent);
        
        trail.addFloorLayer(
                new FalloffField(planar, tailExtent,
                        (float)MathUtils.sigmaFromRadius(finSpan/5, 2f / tailExtent), 0, -1),
                bottom, tailExtent);

        List<ConstrainedPlacer> composites = new ArrayList<>();
        composites.add(trail);
        composites.add(body);
        composites.add(bodyWidth);
        composites.add(shell);
        composites.add(caps);

        ThresholdNode shape = new ThresholdNode(composites, Block2.STONE, 0.1f);
        Sequencer seq = new Sequencer(shape, true, salt());
        for (SurfacePatch r : routes) seq.addSequence(r);
        seq.place(chunk, area, checker, salt(), filter);
    }

    @Override
    public void placeSecondPass(ChunkView chunk, IntBoundingBox area,
                             ComparisonChecker checker, CachedField cache,
                             BlockFilter filter, byte layerFlags) {
        // A new body is built for each pass, and this one is restricted to the cave filter.
        ConstrainedPlacer body = buildBody();

        body.restrictTo(BlockFilter.caveFilter());
        body.place(chunk, area, checker, layerFlags, filter);
    }

    /**
     * Returning true keeps this node visited during POST_GENERATION in Agent.collectTargets.
     */
    @Override
    public boolean hasSecondPass() {
        return true;
    }

    /**
     * Reaches out to depth·1.05 from the centre, with width scaled by BodyWidthField. The
     * transform scales x and z by depth/radius about the centre; for example, radius 14 and depth
     * 28 give factors 2, 1, 2.
     */
    private ConstrainedPlacer buildBody() {
        DistanceConstraint body = new DistanceConstraint(
                motionView, center, 0,
                (float)MathUtils.sigmaFromRadius(depth, 0.1f), depth * 1.05f, true, 0, 1);
        body.setScaleSource(new BodyWidthField(this, planar, true));

        float flatten = radius / depth;
        body.withTransform(new Matrix3().setScale(1.0f / flatten, 1.0, 1.0f / flatten), center);
        return body;
    }

    private ConstrainedPlacer buildTail() {
        ThresholdBand band = new ThresholdBand(height - tailLength, tailLength);
        float tailSigma = (float)MathUtils.sigmaFromRadius(tailWidth, 4.5f / tailLength);
        BandFunction bandFn = new BandFunction(planar, region().sizeX() / 2.0f,
                tailBend, false, tailSigma, tailSigma * (1.0f - tailTaper));
        band.addUpperBound(new FalloffField(planar, radius, tailSigma, 0f, 1)
                .setRadiusField(new TailSegmentWidthField(this, planar, false))
                .setWidthField(bandFn));
        SampledConstraint tail = new SampledConstraint(bodyBlock, band);
        tail.restrictTo(new SideGateRule(this));
        return tail;
    }

    /**
     * Ceiling layer starting at height − tailLength and spanning tailLength, gated by
     * SideGateRule2 to air cells in the outer ring. The band's second width is tailSigma·(1 −
     * tailTaper); for example, a taper of 0.25 leaves 75%.
     */
    private ConstrainedPlacer buildFin() {
        LayerConstraint fin = new LayerConstraint(bodyBlock);
        float tailSigma = (float)MathUtils.sigmaFromRadius(tailWidth, 4.5f / tailLength);
        BandFunction bandFn = new BandFunction(planar, region().sizeX() / 2.0f,
                tailBend, false, tailSigma, tailSigma * (1.0f - tailTaper));
        fin.addCeilLayer(
                new FalloffField(planar, radius, tailSigma, 0f, 1.0f)
                        .setRadiusField(new TailEndWidthField(this, planar, false))
                        .setWidthField(bandFn),
                height - tailLength, tailLength);
        fin.restrictTo(new SideGateRule2(this));
        return fin;
    }

    /**
     * The wave multiplier at an angle (radians around the centre) and a 0..1 blend; used by the
     * width fields.
     */
    float waveAt(double angle, float blend, boolean fromY) {
        return computeWave(angle, blend, fromY);
    }

    /**
     * The Gaussian weight peaks at angle 0 and is cut to 0 once below 0.001. Near 0 it pulls the
     * result toward baseline, so angles just either side of 0 agree. Otherwise sumWaves would read
     * −0.1 as 2π − 0.1 and give a different value there.
     */
    private float computeWave(double x, float y, boolean fromY) {
        float gaussian = (float) MathUtils.gaussianExp((float)Math.abs(x), 0.0, MAX_AMPLITUDE);
        float variate = gaussian < 0.001 ? 0 : gaussian;
        return MathUtils.lerpFloat(
                this.sumWaves(x, y, fromY), baseline, variate );
    }

    /**
     * Both sums start at 1. With fromY, partial includes only the first waveCount/2 harmonics (2
     * of 5), and y blends from partial at 0 to the full sum at 1. Without fromY, partial stays 1.
     */
    private float sumWaves(double x, float y, boolean fromY) {
        double result = 1;
        double partial = 1;
        for(int i = 0; i < waveCount; ++i) {
            var x2 = x >= 0 ? x : x + 2 * Math.PI;
            var omega = waveFreq[i] * x2 + wavePhase[i];
            var wave = waveAmp[i] * Math.sin(omega);
            result += wave;
            if (fromY && i < waveCount / 2)
                partial += wave;
        }
        return (float)MathUtils.lerpDouble(partial, result, y);
    }
}
