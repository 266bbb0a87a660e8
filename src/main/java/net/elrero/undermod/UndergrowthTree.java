/*
 * Plans an underground, tree-like structure inside an agent's bounds. boundsFor draws a randomly
 * sized box around the origin and records the height window. prepare then runs a fixed pipeline:
 * generateLayers places SegmentChain nodes on exterior grid columns layer by layer from the top
 * down, linkSameLayer and linkAdjacentLayers join nodes with Builder pieces, scatterLeaves hangs
 * leaf Builders from nodes, and decorateNodes attaches per-node targets built from the four
 * template ConditionalTargets. generateLayers writes bounds7 and later steps read it, and every
 * step draws from one RandomSource2, so reordering the steps changes both correctness and the
 * seeded output.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class UndergrowthTree extends Agent {
    /**
     * Byte offsets for height slots. createBranches passes SLOT_NEG2 unchanged and adds SLOT_NEG1,
     * clamped, to the low height slot for each branch route.
     */
    private static final byte SLOT_NEG4=-4,SLOT_NEG3=-3,SLOT_NEG2=-2,SLOT_NEG1=-1;
    /**
     * Shared by every instance because it is static. getCachedEmitter builds it on first use with
     * fixed parameters, so it does not matter which instance creates it.
     */
    private static DensitySource cachedEmitter;
    @Override
    public Placement place(MutableVector s,@Nullable MutableVector e,@Nullable Integer p){return null;}
    @Override
    protected Origin origin(){ return Origin.NATURAL;}
    @Override
    protected OverlapType overlapType(){ return OverlapType.ANY_OVERLAP;}
    @Override
    public BlockFilter defaultTint(){return BlockFilter.exposed(false);}

    @Override
    protected boolean usesArtificialNeighbors() { return true; }

    /**
     * Lower and upper limits for the random bottom Y of the box drawn in boundsFor; the worked
     * numbers are there.
     */
    private int minHeight;
    private int maxHeight;
    /**
     * Working copy of getBounds with maxY capped at the roof level, set at the start of
     * generateLayers. pickOffset and linkSameLayer read it, so they must run after generateLayers.
     */
    private IntBoundingBox bounds7;

    /**
     * Templates built once per instance. decorateNodes and the link methods wrap copies of them,
     * so each copy can get its own sampler and threshold.
     */
    private final ConditionalTarget stemFeature,capFeature,spreadFeature, leafFeature;

    public UndergrowthTree(long s, MutableVec3i o, IntBoundingBox b, MutableVec3i cp, List<Placement> p) {
        super(s, o, b, cp, p);
        // Stem template: it fills with acacia log and mushroom stem, uses a spawn filter on acacia
        // log, and draws loot from both the leaf and leaf-primer block lists gathered here.
        PieceSettings settings = new PieceSettings(); settings.setActive(true);
        List<Block2> blocks = new ArrayList<>(); blocks.addAll(Fluid2.LEAVES.listBlocks()); blocks.addAll(Fluid2.LEAF_PRIMERS.listBlocks());
        stemFeature = new ConditionalTarget("pa",
                DungeonRoom.builder(s,o).setFills(Block2.ACACIA_LOG,Block2.MUSHROOM_STEM)
                        .setSpawnFilter(new Fluid2().register((BlockSet) Block2.ACACIA_LOG))
                        .setLoot(blocks).setSpawnFlags(false,true).build(), settings);
        PieceSettings settings2 = new PieceSettings(); settings2.setLocked(true);
        // The cap is gated at 0.9 on seeded noise, while the spread and leaf templates below use
        // 0.15 or 0.2.
        settings2.setMaterial(new SeededNoiseSource(0,1), 0.9F);
        capFeature = new ConditionalTarget("pc",
                AreaEffect.builder(s,o).withBlockState(Block2.specialLeafPrimerAKey, Block2.BROWN_MUSHROOM_BLOCK).withRadius(1.5).build(), settings2);
        capFeature.setEnabled(true);
        PieceSettings settings3 = new PieceSettings(); settings3.setLocked(true);
        // Seed parity picks the spread threshold and block. An even seed gives 0.2 with brown
        // mushroom; an odd seed such as 7 gives 0.15 with black veil. A negative odd seed yields
        // -1 from % and also takes the odd branch.
        settings3.setMaterial(new SeededNoiseSource(0,1), (s % 2 == 0) ? 0.2F : 0.15F);
        spreadFeature = new ConditionalTarget("pg",
                AreaEffect.builder(s,o).withBlockState(Block2.specialLeafPrimerAKey, (s % 2 == 0) ? Block2.BROWN_MUSHROOM : Block2.BLACK_VEIL).withRadius(0.5).build(), settings3);
        spreadFeature.setEnabled(true);
        PieceSettings settings4 = new PieceSettings(); settings4.setLocked(true);
        settings4.setMaterial(new SeededNoiseSource(0,1), 0.15F);
        leafFeature = new ConditionalTarget("pl",
                AreaEffect.builder(s,o).withBlockState(Block2.specialLeafPrimerAKey, Block2.ACACIA_LEAVES).withRadius(0.5).build(), settings4);
        leafFeature.setEnabled(true);
    }



    /**
     * Builds at least one branch profile, because the count is 1 plus a truncated non-negative
     * value. Branch levels start at maxLevel and step down by delta, which spreads them evenly
     * toward the bottom of the bounds. For example, maxLevel 60, minY 0 and 3 branches give delta
     * 20 and levels 60, 40 and 20, each with a random levelOffset scaled from delta.
     */
    private List<TreeBranch> createBranches(RandomSource2 r, int maxLevel) {
        List<TreeBranch> branches = new ArrayList<>();
        int nBranches = 1+(int)r.nextAbsGaussian();
        // The cast applies to the difference, so delta comes from float division and keeps its
        // fraction: 50 over 3 branches gives about 16.67.
        float offset = maxLevel, delta= (float) (maxLevel-getBounds().minY)/nBranches;
        for (int i=0;i<nBranches;i++) {
            TreeBranch branch = new TreeBranch(this);
            branch.size = 5+r.nextIntBelow(10);
            branch.hollow = (false);
            // Visual parameters
            branch.thickness = 0.5F+r.nextFloat()*2 + (float)r.nextAbsGaussian();
            // The branch's yaw window is centerAngle plus or minus deltaAngle, and tryPlaceNode
            // draws each segment's angle from it.
            float centerAngle = (float)r.nextSigned()*0.5F*(float)Math.PI;
            float deltaAngle = r.nextFloat()*0.2F*(float)Math.PI;
            branch.angleMin = centerAngle-deltaAngle;
            branch.angleMax = centerAngle+deltaAngle;
            branch.tilt = r.nextFloat()*0.5F*(float)Math.PI;
            float sway = r.nextFloat()*0.25F*(float)Math.PI;
            // The spacing range that tryPlaceNode passes to withSpacingRange for every segment of
            // this branch.
            branch.scaleMin = -0.5F+r.nextFloat()*0.5F; branch.scaleMax = 1-r.nextFloat()*0.5F;
            branch.twist = r.nextFloat()*0.2F*(float)Math.PI;
            // Y is fixed at 1 before normalizing, so the triangular X and Z draws only change the
            // ratio between the horizontal and vertical components.
            branch.direction = new MutableVector(r.nextTriangular(0,4,10),1,r.nextTriangular(0,4,10)).normalize();
            branch.height = 4+r.nextFloat()*3+(float)r.nextAbsGaussian();
            branch.swayMin = -sway;
            branch.swayMax = sway;
            // startPoint and endPoint are used only as sizes: tryPlaceNode interpolates between
            // them to get a segment extent. extra stretches X at full weight and Z at a quarter,
            // so an extra of 12 adds 12 to edgeX and 3 to edgeZ.
            double extra = Math.abs(r.nextGaussian())*12;
            double edgeZ = 5+r.nextIntBelow(12)+extra*0.25;
            double edgeX = 20+r.nextIntBelow(15)+extra;
            branch.startPoint = new MutableVector(edgeX+ r.nextSigned()*3, branch.height, edgeZ+ r.nextSigned()*3);
            branch.endPoint = new MutableVector(edgeX+ r.nextSigned()*3, branch.height, edgeZ+ r.nextSigned()*3);
            // branch influence qualities
            branch.tint = MathUtils.clampFloat(0.66F+(float)r.nextGaussian()*0.25F, 0.33F,0.99F);
            // findNearestBranch compares this level with a candidate's height to choose which
            // profile a segment uses.
            branch.level = offset;
            branch.levelOffset = r.nextFloat()*delta;
            OctaveNoise n = new OctaveNoise(new OffsetGridMapper(1,1,1,0),new MutableVector(2,1,2),4,true,1f,0);
            // Segment blocks are weighted 2 to 0.1 in favour of leaf primer B over cave air.
            WeightedValues<Block2> wo = new SortedWeightedList<>(); wo.put(0.1F,Block2.CAVE_AIR); wo.put(2F,Block2.specialLeafPrimerBKey);
            branch.blockWeights = new RandomProvider(wo);
            List<Block2> targets = new ArrayList<>(); targets.add(Block2.specialLeafPrimerBKey); targets.add(Block2.CAVE_AIR);
            List<BlockSet> limits = new ArrayList<>(); limits.add(Block2.ACACIA_LOG);
            WeightedValues<BlockSet> wh = new SortedWeightedList<>();
            // Each branch gets its own selector noise, and TreeBranchSelector turns its samples
            // into acacia or birch leaves.
            OctaveNoise s = new OctaveNoise(new OffsetGridMapper(1,1,1,0),new MutableVector(2,1,2),4,true,1f,0);
            wh.put(1, new TreeBranchSelector(this, s)); // noise decides between the two blocks
            RandomProvider chooseBranch = new RandomProvider(wh);
            // This route targets primer B and cave air, is limited by acacia log, uses slot
            // SLOT_NEG2 and the low slot plus SLOT_NEG1, and samples the shared cached emitter.
            // tryPlaceNode attaches it to each segment through withRouteList.
            ExtendedRoute ek = new ExtendedRoute(targets, limits, SLOT_NEG2, ComparisonChecker.addClamped(getHeightLow(), SLOT_NEG1),
                    BlockFilter.paletteFilter(), chooseBranch, getCachedEmitter(), 4);
            branch.routes = new ArrayList<>(); branch.routes.add(ek);
            offset-=delta;
            branches.add(branch);
        }
        return branches;
    }

    /**
     * Places each layer's height slot below getHeightLow by 4 per remaining layer, clamped by
     * addClamped. With 3 layers, layer 0 gets -12, layer 1 gets -8 and layer 2 gets -4. Layer 0 is
     * the top layer, so the highest layer gets the lowest slot.
     */
    private byte computeLayerSlot(int i, int layerCount) {
        return ComparisonChecker.addClamped(getHeightLow(), (byte)((layerCount-i)*-4));
    }

    /**
     * Fills the layers top down and returns segments keyed 0..layerCount-1 in insertion order;
     * scatterLeaves relies on this order when it counts layers while iterating values(). The
     * exterior share of grid columns scales how much volume each layer tries to fill. If the grid
     * has no columns, density is 0/0, which is NaN, so the success test is false from the start
     * and no segment is placed.
     */
    private Map<Integer, List<SegmentChain>> generateLayers(RandomSource2 r, Grid<Boolean> grid, int maxLevel) {
        bounds7 = new IntBoundingBox(getBounds());
        // setting final bound of box  to roof
        bounds7.maxY = Math.min(maxLevel,bounds7.maxY);
        // count interior and exterior columns and the share of exterior ones
        float countI = grid.countOf(true), countE= grid.countOf(false),density = countE/(countE+countI);
        // Branches are created before the layers so that every tryPlaceNode call can pick a
        // profile. This consumes random draws before the layer count is chosen.
        List<TreeBranch> branches = createBranches(r, maxLevel);
        int layerCount;
        int iterations = 200;
        if (bounds7.sizeY()<30) layerCount =2+r.nextIntBelow(2);
        else if (bounds7.sizeY()<45) layerCount =2+r.nextIntBelow(3);
        else layerCount =3+r.nextIntBelow(3);
        // Layers split the height evenly and are centred from the top. For example, maxY 100,
        // sizeY 40 and 2 layers give layerSize 20 and centres 90 and 70.
        float layerSize = (float)bounds7.sizeY()/ layerCount;
        Map<Integer, List<SegmentChain>> segments = new LinkedHashMap<>();
        int startLayer=0;
        for (int level=0;level<layerCount;level++) {
            segments.put(level,new ArrayList<>());
            float level2 = bounds7.maxY-(float)level*layerSize-layerSize/2;
            byte layer2 = computeLayerSlot(level, layerCount);
            // Target volume for this layer: the exterior share of the box volume, divided by the
            // layer count, times a random factor capped at 1.2. Segment box volumes are summed
            // against this target, so overlapping segments count twice.
            float fillFactor2 = density*bounds7.volume()/layerCount*Math.min(r.nextFloatInRange(0.35F,0.6F)+(float)r.nextAbsGaussian()*0.2F,1.2F);
            int success = 0, attempts=0;
            // Stops at the target volume or after 200 attempts. Failed and successful attempts
            // both count, so a layer makes at most 200 tryPlaceNode calls.
            while (success<fillFactor2 && attempts<iterations) {
                SegmentChain segment = tryPlaceNode(r,segments,branches,bounds7,level,layerSize,level2,layer2,startLayer,grid);
                if (segment ==null) attempts++;
                else {
                    segments.get(level).add(segment);
                    // startLayer changes only while it is still 0, and then takes the current
                    // level. pickOffset reads it as firstLayer to decide whether to scatter around
                    // the box centre or near an existing segment.
                    if (startLayer==0) startLayer=level;
                    addChild(segment);
                    attempts++; success+=segment.getBounds().volume();
                }
            }
        }
        return segments;
    }


    /**
     * Linear search by the distance between a branch's level and the given height; on ties the
     * earlier branch wins. The list must not be empty, which createBranches ensures.
     */
    private TreeBranch findNearestBranch(List<TreeBranch> branches, float level) {
        int index=0;
        double best = Math.abs(branches.get(0).level-level);
        for (int i=0;i<branches.size();i++) {
            double p = Math.abs(branches.get(i).level-level);
            if (p<best) {
                best = p;
                index=i;
            }
        }
        return branches.get(index);
    }

    /**
     * Tries up to 50 candidates. It returns the first whose overlap with this layer's segments is
     * under a fifteenth of its own box volume, otherwise the candidate with the least overlap.
     * Candidates on interior or off-grid columns, or whose footprint reaches an interior column,
     * are skipped without scoring, so null is returned only when all 50 were skipped. For a box of
     * volume 300, any overlap below 20 is accepted at once.
     */
    private SegmentChain tryPlaceNode(RandomSource2 r, Map<Integer, List<SegmentChain>> newSegments, List<TreeBranch> b,
            IntBoundingBox limitBox,int layer,float layerSize,float level,byte layerSlot,int firstLayer,Grid<Boolean> grid) {
        int score, maxIterations=50;
        boolean foundPlace=false;
        MutableVector origin2 = new MutableVector();
        int iterations=0, bestScore=Integer.MAX_VALUE;
        SegmentChain best=null;
        MutableVec3i p2=new MutableVec3i(0,0);
        while(!foundPlace && iterations<maxIterations) {
            // choose a start point to spawn from
            origin2.setVecY(level+r.nextSigned()*layerSize/8);            // select within the layer around its center
            // The height is drawn around the layer centre, offset by nextSigned times layerSize/8,
            // and is clamped into the working box here before a branch is chosen.
            origin2.setVecY(MathUtils.clampDouble(origin2.getVecY(),limitBox.minY,limitBox.maxY));
            TreeBranch branch = findNearestBranch(b,(float)origin2.getVecY());
            // The extent is used twice: halved as the chain's spacing, and passed to pickOffset as
            // padding.
            MutableVector extent = MutableVector.interpolate(r,branch.startPoint, branch.endPoint); // segment size between the branch's start and end points
            // compute new x,z values
            Vector2 d2 = pickOffset(r, newSegments, extent, layer, layerSize, level, firstLayer);
            // pickOffset returns X in getX and Z in getY.
            origin2.setVecX(d2.getX()); origin2.setVecZ(d2.getY());
            // check exterior columns only for position
            p2.set(MathUtils.floorToInt(origin2.getVecX()),MathUtils.floorToInt(origin2.getVecZ()));
            // A null cell means the column lies outside the grid, and true marks an interior
            // column. Both are rejected, so only exterior columns can host a segment.
            Boolean st = grid.getAt(p2);
            if (st==null || st) {
                iterations++; continue;
            }
            // -- at this point this is a valid position, need to optimize other stuff (overlaps etc..)
            double angle = r.nextFloatInRange(branch.angleMin,branch.angleMax);
            // The angle comes from the branch's window and the sway from its symmetric sway range.
            // The curl axis starts along X or Z and is tilted by random X and Z parts before
            // normalizing.
            double sway = r.nextFloatInRange(branch.swayMin,branch.swayMax);
            MutableVector axis = r.nextBoolean() ? new MutableVector(1.0,0.0,0.0) : new MutableVector(0.0,0.0,1.0);
            axis.add(new MutableVector(r.nextFloat(),0.0,r.nextFloat())).normalize();
            // The built chain carries the branch profile: blocks, thickness, angles limited to
            // angle plus or minus tilt, curl, scale, growth from tint, and the branch's route list
            // tagged with this layer's slot.
            SegmentChain n2 = SegmentChain.create(r.nextLong(),position, limitBox,getHeightLow(), getHeightHigh(), origin2)
                    .withSpacing(MutableVector.scaled(extent,0.5), new MutableVector(1.0F,0.1F,1.0F))
                    .withSegmentRange(branch.size, branch.size, branch.hollow)
                    .withShape(branch.blockWeights, 0.3F, 0.2F)
                    .withSampleWeight(Double.valueOf(branch.thickness))
                    .withAngles(angle, 0, branch.tilt, angle-branch.tilt, angle+branch.tilt)
                    .withCurl(axis, sway, 0, branch.twist, -sway, sway)
                    .withSegmentScale(branch.direction)
                    .withSpacingRange(branch.scaleMin, branch.scaleMax)
                    .withGrowth(new MutableVector(branch.tint, 0.9F, branch.tint))
                    .withTrailEffect(branch.shape)
                    .withRouteList(true,layerSlot,branch.routes)
                    .withSampleCounts(5,4)
                    .build();
            n2.addEffects(branch.effects);
            // The check covers the whole column range of the chain's box, not just its origin
            // column.
            if (grid.containsInRange(n2.getBounds().minColumn(),n2.getBounds().maxColumn(), true))  { iterations++;continue;}
            // The score is the summed volume of intersections with segments already placed in this
            // layer; other layers are not compared here.
            score=0;
            for (int i=0;i<newSegments.get(layer).size();i++) {
                IntBoundingBox ou = IntBoundingBox.intersectionOf(n2.getBounds(), newSegments.get(layer).get(i).getBounds());
                if (ou!=null) score+= ou.volume();
            }
            if (score< n2.getBounds().volume()/15F) {
                foundPlace= true;
                best = n2;
                break;
            }
            // The first candidate that reaches scoring always becomes best, because bestScore
            // starts at Integer.MAX_VALUE.
            if (score<bestScore) {
                bestScore=score;
                best = n2;
            }
            iterations++;
        }
        return best;
    }

    /**
     * Chooses X and Z for a candidate. The origin2 parameter holds the extent, and 1.5 times each
     * extent component is padded off each side of the working box. When layer is not after
     * firstLayer, or the drawn layer has no segments, the range is widened to include the box
     * centre, so an inverted padding collapses to the centre. For example, minX 0, maxX 40 and
     * extent X 30 give min 45 and max -5, which become 20 and 20.
     */
    private Vector2 pickOffset(RandomSource2 r, Map<Integer, List<SegmentChain>> newSegments,MutableVector origin2,
                                      int layer, float layerSize, float level, int firstLayer) {
        Vector2 d = new Vector2();
        double padX= origin2.getVecX()*1.5;
        double padZ= origin2.getVecZ()*1.5;
        double min = bounds7.minX+padX;
        double max = bounds7.maxX -padX;
        double min2 = bounds7.minZ+padZ;
        double max2 = bounds7.maxZ -padZ;
        // With firstLayer 0 no draw is made and layer 0 is used. Otherwise any layer in the map
        // may be drawn, including the current one, whose list was put before placement started.
        int i=(firstLayer==0)?0:r.nextIntBelow(newSegments.size());
        if (layer<=firstLayer || newSegments.get(i).size()==0) {
            MutableVector c = bounds7.center();
            min=Math.min(c.getVecX(),min);
            max=Math.max(c.getVecX(),max);
            min2=Math.min(c.getVecZ(),min2);
            max2=Math.max(c.getVecZ(),max2);
            d.setX(r.nextDoubleInRange(min,max));
            d.setY(r.nextDoubleInRange(min2,max2));
        } else {
            // In this branch the candidate stays near a random existing segment: that segment's
            // box, grown by twice the extent and cut to the padded range.
            int b = r.nextIntBelow(newSegments.get(i).size());
            IntBoundingBox box = newSegments.get(i).get(b).getBounds();
            min = Math.max(min,box.minX - origin2.getVecX()*2);
            max = Math.min(max,box.maxX + origin2.getVecX()*2);
            min2 = Math.max(min2,box.minZ - origin2.getVecZ()*2);
            max2 = Math.min(max2,box.maxZ + origin2.getVecZ()*2);
            d.setX(r.nextDoubleInRange(min,max)); d.setY(r.nextDoubleInRange(min2,max2));
        }
        return d;
    }


    @Override
    public void prepare(WorldView input, Grid<Boolean> bounds) {
        // Every prepare step draws from this one random source, so the sequence of calls fixes the
        // seeded result.
        RandomSource2 r = getRandom();
        RegionSearch r2 = peekArtificialPath();
        // The roof level comes from the artificial path's minimum stat when a path exists, and
        // otherwise from the world's maximum height.
        Map<Integer, List<SegmentChain>> segments = generateLayers(r,bounds,(r2!=null)? (int)r2.getStatMin() : input.getMaxHeight());
        linkSameLayer(r,segments);
        linkAdjacentLayers(r,segments);
        // scatterLeaves must run before decorateNodes, which reads a leaf list for every segment.
        // The density multiplier is 1 plus nextFloat plus an absolute Gaussian.
        Map<SegmentChain, List<Builder>> leavesMap = scatterLeaves(r,input,segments, 1+
                r.nextFloat()+(float)r.nextAbsGaussian());
        decorateNodes(segments, leavesMap);
    }

    /**
     * For each segment, builds a field from the minimum corners of its leaf builders, each
     * weighted by 1.5 times the leaf's X size. It multiplies this field by seeded noise and uses
     * the result to gate the stem at 0.5. The cap, spread and leaf copies share one noise, with
     * thresholds 0.33, 0.95 and 0.95, and the leaf copy is added only for even seeds. All of them
     * go into one TargetingEntity on the segment, one slot above getHeightLow.
     */
    private void decorateNodes(Map<Integer, List<SegmentChain>> segments,
                                      Map<SegmentChain, List<Builder>> allLeavesMap) {
        for (List<SegmentChain> b : segments.values()) {
            for (SegmentChain segment : b) {
                // Every segment has an entry, because scatterLeaves puts a list for each segment
                // before filling it, even when the segment gets no leaves.
                List<Builder> leavesList = allLeavesMap.get(segment);
                // collect data on leaves in the area around the segment
                PointSetField p = new PointSetField(false);
                for (Builder l : leavesList) {
                    MutableVector ma2 = l.getMinCorner();
                    p.addPoint(new Vector2(ma2.getVecX(), ma2.getVecZ()), (float) l.getSizeA().getX() * 1.5F);
                }
                // multiply the leaf field by seeded noise
                ProductField a2 = new ProductField().multiply(new SeededNoiseSource(seed)).multiply(p);
                // target for the stem
                ConditionalTarget ct1 = new ConditionalTarget(stemFeature);
                ct1.withSampler(a2, 0.5F);
                // shared source for the cap, spreads and leaves
                SeededNoiseSource param = new SeededNoiseSource(seed, 1);
                ConditionalTarget ct2 = new ConditionalTarget(capFeature), ct3 = new ConditionalTarget(spreadFeature),
                    ct4 = new ConditionalTarget(leafFeature);
                ct2.withSampler(param, 0.33F);
                ct3.withSampler(param, 0.95F);
                ct4.withSampler(param, 0.95F);
                // list of the targets that will actually be attempted to be copied
                List<ConditionalTarget> ts = new ArrayList<>();
                ts.add(ct1); ts.add(ct2); ts.add(ct3);
                if (seed % 2 == 0) {
                    ts.add(ct4);
                }
                TargetingEntity s2 = new TargetingEntity(segment, segment, ts,
                        ComparisonChecker.addClamped(getHeightLow(), (byte) 1), getHeightHigh());
                addChild(s2);
            }
        }
    }

    /**
     * Creates leaf builders under each segment and returns them per segment, in layer order. i
     * counts layers, so each layer gets the same slot that computeLayerSlot gave it in
     * generateLayers, lowered by 3 for the leaves.
     */
    private Map<SegmentChain, List<Builder>> scatterLeaves(RandomSource2 r, WorldView world,
                                                        Map<Integer, List<SegmentChain>> newSegments, float multi) {
        Builder nc;
        Map<SegmentChain, List<Builder>> leavesMap = new LinkedHashMap<>();
        // Minimum squared spacing between leaf centres, which means 10 blocks apart.
        float minSpace=100, i2=0;
        int i=0;
        for (List<SegmentChain> level:newSegments.values()) {
            byte layer2 = computeLayerSlot(i, newSegments.size());
            for (SegmentChain c :level) {
                leavesMap.put(c,new ArrayList<>());
                List<Builder> leaves = leavesMap.get(c);
                // The leaf count scales with the segment's XZ area, per 666 blocks.
                i2= c.getBounds().areaXZ()/666F;
                float depth = (float)world.getMaxHeight()-(float) c.getOrigin().getVecY();
                float mod2 = depth/60;
                // At non-negative depth, a segment gets no leaves when nextFloat is below mod2
                // squared plus 0.1, where mod2 is depth/60; for depth 30 that threshold is 0.35.
                // Otherwise the count is (3 plus an absolute Gaussian) times multi times i2,
                // truncated. For example, area 1332 gives i2 2, and with multi 2 and a zero
                // Gaussian that makes 12 leaves.
                int leafCount = (int)(((depth>=0 && (r.nextFloat() < (mod2*mod2+0.1F)))?0.0F:3.0F+(float)r.nextAbsGaussian())*multi*i2);
                List<MutableVector> points = new ArrayList<>();
                for (int l=0;l<leafCount;l++) {
                    MutableVector center = null;
                    // Up to 10 samples are tried to find a centre at least 10 blocks from the
                    // earlier ones; if all of them fail, the last sample is kept anyway.
                    for (int a=0;a<10;a++) {
                        center = c.sampleValid(r, 0.2F, false, true);
                        boolean valid = true;
                        for (MutableVector v:points) {
                            double d = MutableVector.difference(v, center).lengthSquared();
                            if ((float)d >= minSpace) {
                                continue;
                            }
                            valid=false;
                            break;
                        }
                        if (valid) break;
                    }
                    if (center!=null) {
                        // The point is recorded before the bounds check below, so a leaf that is
                        // skipped still keeps other leaves away.
                        points.add(center);
                        MutableVec3i p = new MutableVec3i(MathUtils.floorToInt(center.getVecX()),MathUtils.floorToInt(center.getVecZ()));
                        // The anchor mv sits 3 above the ceiled getHardness value at the centre's
                        // column. Leaves whose anchor falls outside the agent's bounds are
                        // dropped.
                        int startY = MathUtils.ceilToInt((double) world.getHardness(p,false));
                        MutableVector mv = new MutableVector(p.getX(),startY+3,p.getY());
                        if (!getBounds().containsPoint(mv)) continue;
                        // length is the vertical gap from the anchor to the centre. Over 20 it
                        // forces depth 2; otherwise depth is 1 plus nextIntBelow(2).
                        float length = (float) Math.abs(mv.getVecY()-center.getVecY());
                        float size = 1+r.nextFloat(); float sizeMax = size+(float)r.nextAbsGaussian();
                        Vector2 sz = new Vector2(r.nextFloatInRange(size,sizeMax),
                                r.nextFloatInRange(size,sizeMax));
                        float baseSize = (float)sz.maxComponent();
                        // parentSize spans from the larger of the two sizes up to a random larger
                        // bound. Its bigger component sets the radius of the box that is joined to
                        // the segment bounds.
                        float maxSize = baseSize*(1.2F+r.nextFloat())+(float)r.nextAbsGaussian()*3F;
                        Vector2 parentSize = new Vector2(r.nextFloatInRange(baseSize,maxSize),r.nextFloatInRange(baseSize,maxSize));
                        MutableVector l2 = new MutableVector(sz.getX()/4,0,sz.getY()/4);
                            nc = Builder.create(r.nextLong(), position, IntBoundingBox.unionOf(c.getBounds(),IntBoundingBox.fromCenterRadius(mv, Math.max(parentSize.getX(),parentSize.getY()))),
                                ComparisonChecker.addClamped(layer2, (byte) -3), getHeightHigh(), mv, center)
                                .setSizes(sz, parentSize)
                                .setTerrain(c.getShape(), c.getLength())
                                .setDualWalls(sz, parentSize, new Vector2(sz.getX() * -0.5, sz.getY() * 0.5), new Vector2(0, 0), 0.9F)
                                .setOffsets(new MutableVector(0, 0, 0), l2, 0.7F)
                                    .setBuilt(true)
                                .setAllowed(false,false)
                                .applyContext(new JavaRandomSource())
                                .setScale(3F)
                                .setDepth(length>20?2:1+r.nextIntBelow(2))
                                .build();
                        addChild(nc);
                        leaves.add(nc);
                    }
                }
            }
            i++;
        }
        return leavesMap;
    }





    /**
     * Links segments of the same layer. Each segment builds up to remaining links, walking the
     * other segments of its layer and skipping each one on a coin flip. A link is kept only if the
     * horizontal distance between a sampled point and the target's nearest point is 10 to 50, and
     * its square is at least twice the vertical square. For example, dX 20, dZ 0 and dY 10 give
     * 400 against 200 and pass, while dY 15 gives 450 and fails. Pairs are walked from both ends,
     * so two segments can be joined twice.
     */
    private void linkSameLayer(RandomSource2 r,Map<Integer, List<SegmentChain>> newSegments) {
        Vector2 s,s2;
        // The width and height ranges are drawn once per call and shared by every link made here.
        double minSize2=r.nextFloatInRange(1,8)+r.nextAbsGaussian(), maxSize2=minSize2+2+r.nextAbsGaussian()*3,
                minSize3=r.nextFloatInRange(2,4)+r.nextAbsGaussian(), maxSize3=minSize3+r.nextAbsGaussian();
        // One stem copy, gated at 0.5 on seeded noise, serves as the placement for every link.
        ConditionalTarget ct = new ConditionalTarget(stemFeature);
        ct.withSampler(new SeededNoiseSource(seed), 0.5F);
        for (int level=0;level<newSegments.size();level++) {
            byte levelID = computeLayerSlot(level, newSegments.size());
            List<SegmentChain> segments= newSegments.get(level);
            for (SegmentChain segment :segments) {
                // remaining falls only when a link is built, so rejected pairs do not use it up.
                int remaining=r.nextIntInRange(1,2);
                for (SegmentChain target:segments) {
                    if (!segment.equals(target) && !r.nextBoolean()) {
                        MutableVector o = segment.sample(r, 0.2F), t = target.nearestPoint(o);
                        double dX = Math.abs(o.getVecX()-t.getVecX());
                        double dY = Math.abs(o.getVecY()-t.getVecY());
                        double dZ = Math.abs(o.getVecZ()-t.getVecZ());
                        double dH = dX*dX+dZ*dZ;
                        double dD = dX*dX+dZ*dZ+dY*dY;
                        if (dH<100 || dH>2500 || dH<dY*dY*2) continue;
                        s = new Vector2(MathUtils.lerpDouble(minSize2, maxSize2, r.nextFloat()),
                                MathUtils.lerpDouble(minSize3, maxSize3, r.nextFloat()));
                        s2 = new Vector2(Math.max(s.getX()+r.nextGaussian()*2,2),
                                Math.max(s.getY()+r.nextGaussian()*2,2));    MutableVector spread = new MutableVector();
                        Vector2 s3 = new Vector2(),s4 = new Vector2();
                        s3.set(minSize2,minSize3);
                        // spread is a quarter of the target's largest dimension horizontally, and
                        // a third of the mean layer height vertically.
                        float mi6 = (float)bounds7.sizeY()/newSegments.size();
                        spread.set( target.getBounds().maxDimension()/4F, mi6/3,target.getBounds().maxDimension()/4F);
                        // f6 is, for each component, a quarter of the mean of the start and end
                        // sizes.
                        Vector2 f6 = new Vector2((s.getX()+s2.getX())*0.5*0.25,(s.getY()+s2.getY())*0.5*0.25);
                        // The link's bounds join both segments' boxes, and its features come from
                        // the target's effects tagged with this layer's slot. Its depth is 2 when
                        // the squared 3D distance exceeds 100, that is, above 10 blocks.
                        Builder n = Builder.create(r.nextLong(), position, IntBoundingBox.unionOf(segment.getBounds(),target.getBounds()),
                                getHeightLow(), getHeightHigh(), o, t)
                                .setSizes(s, s2)
                                .setTerrain(segment.getShape(),segment.getLength())
                                .setPlacements(Arrays.asList(ct))
                                .setWalls(s3, s4,f6, 0.9F)
                                .setOffsets(new MutableVector(0,0,0),spread, 0.7F)
                                .applyContext(new JavaRandomSource())
                                .setScale(4F)
                                .setFeatureList(true, levelID, target.getEffects())
                                .setDepth(dD>100?2:r.nextIntBelow(2))
                                .build();
                        addChild(n);
                        remaining--;
                        if (remaining<=0) break;
                    }
                }
            }
        }
    }

    /**
     * Links each segment in a layer to every segment in the layer above it whose box overlaps it
     * in XZ, with no random skipping and no cap; the layer above is level-1, since level 0 is the
     * top. Both ends are the nearest points of each segment to the centre of the overlap box. Gaps
     * that are mostly vertical, with dH at most twice dY squared, get sizes from min3 and max3 and
     * half the horizontal spread. Other gaps use the same size ranges as same-layer links.
     */
    private void linkAdjacentLayers(RandomSource2 r, Map<Integer, List<SegmentChain>> newSegments) {
        Vector2 s6, s,s2;
        // Drawn once per call; min3 and max3 size the vertical links.
        double minSize2=r.nextFloatInRange(1,8)+ r.nextAbsGaussian(), maxSize2=minSize2+2+r.nextAbsGaussian()*3,
                minSize3=r.nextFloatInRange(2,4)+r.nextAbsGaussian(), maxSize3=minSize3+r.nextAbsGaussian(), min3=r.nextFloatInRange(1,3),
                max3 = min3+r.nextAbsGaussian()*3;
        ConditionalTarget ct =  new ConditionalTarget(stemFeature);
        ct.withSampler(new SeededNoiseSource(seed), 0.5F);
        IntBoundingBox nb;
        for (int level=1;level<newSegments.size();level++) {
            byte levelID = computeLayerSlot(level, newSegments.size());
            List<SegmentChain> segments= newSegments.get(level);
            List<SegmentChain> adjacent = newSegments.get(level-1);
            for (SegmentChain segment :segments) {
                for (SegmentChain target:adjacent) {
                    // if overlaps
                    if (segment.getBounds().intersectsXZ(target.getBounds())) {
                        IntBoundingBox ov = IntBoundingBox.intersectionMixed(segment.getBounds(),target.getBounds());
                        MutableVector o = ov.center();
                        MutableVector o2 = segment.nearestPoint(o), t = target.nearestPoint(o);
                        double dX = Math.abs(o2.getVecX()-t.getVecX());
                        double dY = Math.abs(o2.getVecY()-t.getVecY());
                        double dZ = Math.abs(o2.getVecZ()-t.getVecZ());
                        double dH = dX*dX+dZ*dZ;
                        double dD = dX*dX+dZ*dZ+dY*dY;
                        MutableVector spread = new MutableVector();
                        s6=new Vector2(); Vector2 s4 = new Vector2();
                        // mostly vertical gap
                        if (dH<=dY*dY*2){
                            s = new Vector2(min3, max3);
                            s2 = new Vector2(Math.max(s.getX()+r.nextGaussian()*2,2),
                                    Math.max(s.getY()+r.nextGaussian()*2,2));
                            s6.set(min3,max3);
                            spread.set(target.getBounds().maxDimension()/8F, ov.sizeY()/3F,target.getBounds().maxDimension()/8F);
                        } else {
                            s = new Vector2(MathUtils.lerpDouble(minSize2, maxSize2, r.nextFloat()),
                                    MathUtils.lerpDouble(minSize3, maxSize3, r.nextFloat()));
                            s2 = new Vector2(Math.max(s.getX()+r.nextGaussian()*2,2),
                                    Math.max(s.getY()+r.nextGaussian()*2,2));
                            s6.set(minSize2,minSize3);
                            spread.set(target.getBounds().maxDimension()/4F, ov.sizeY()/3F,target.getBounds().maxDimension()/4F);
                        }
                        Vector2 f6 = new Vector2((s.getX()+s2.getX())*0.5*0.25,(s.getY()+s2.getY())*0.5*0.25);
                        // The link's bounds cover both segments and the overlap box.
                        nb = IntBoundingBox.unionOf(target.getBounds(),IntBoundingBox.unionOf(segment.getBounds(),ov));
                        Builder n = Builder.create(r.nextLong(), position, nb, getHeightLow(), getHeightHigh(), o2, t)
                                .setSizes(s, s2)
                                .setTerrain(segment.getShape(),segment.getLength())
                                .setPlacements(Arrays.asList(ct))
                                .setWalls(s6, s4,f6, 0.9F)
                                .setOffsets(new MutableVector(0,0,0),spread, 0.7F)
                                .applyContext(new JavaRandomSource())
                                .setScale(4F)
                                .setFeatureList(true, levelID, target.getEffects())
                                .setDepth(dD>100?2:r.nextIntBelow(2))
                                .build();
                        addChild(n);
                    }
                }
            }
        }
    }


    @Override
    public void placeFirstPass(ChunkView entry, IntBoundingBox b, ComparisonChecker c, CachedField d, BlockFilter f, byte ml) {

    }
    /**
     * Draws the box and records the height window. The bottom Y is lerped between minHeight and
     * maxHeight, and the top is fixed at 35 above the world max. For example, a max height of 100
     * gives minHeight 40, maxHeight 70, a bottom between them and a top of 135. Each horizontal
     * side is pushed out from the origin by 100 plus nextIntBelow(184) plus the floor of 100 times
     * an absolute Gaussian. Each side is drawn separately, so the box is usually lopsided. The Y
     * component of o serves as the Z coordinate.
     */
    @Override
    public IntBoundingBox boundsFor(WorldView wrld, MutableVec3i o) {
        RandomSource2 r = getRandom();
        // minHeight never falls below -63, and maxHeight never falls below minHeight.
        minHeight = Math.max(wrld.getMaxHeight()-60,-63); maxHeight = Math.max(wrld.getMaxHeight()-30,minHeight);
        int maxHeight2 = wrld.getMaxHeight()+35;
        int rng = 100, rng2 = 168+16;
        // Java evaluates these arguments left to right, so the random draws, and therefore the
        // seeded box, follow their textual order.
        return new IntBoundingBox(o.getX()-rng-r.nextIntBelow(rng2)-MathUtils.floorToInt(Math.abs(r.nextGaussian())*100),
                MathUtils.floorToInt((double) MathUtils.lerpFloat(minHeight,maxHeight,r.nextFloat())),
                o.getY()-rng-r.nextIntBelow(rng2)-MathUtils.floorToInt(Math.abs(r.nextGaussian())*100),
                o.getX()+rng+r.nextIntBelow(rng2)+MathUtils.floorToInt(Math.abs(r.nextGaussian())*100), maxHeight2,
                o.getY()+rng+r.nextIntBelow(rng2)+MathUtils.floorToInt(Math.abs(r.nextGaussian())*100));
    }
    @Override
    protected byte defaultFlagsA() {
        return 48;
    }
    @Override
    protected byte defaultFlagsB() {
        return 0;
    }

    @Override
    public CachedField cacheFor(IntBoundingBox b) {
        return new CachedField(new OctaveNoise(new OffsetGridMapper(1,1,1,0),new MutableVector(2,1,2),4,false,1f,0),b);
    }
    /**
     * Builds the shared emitter on the first call; later calls on any instance return the same
     * object.
     */
    public DensitySource getCachedEmitter() {
        if (cachedEmitter ==null) {
            cachedEmitter =   new ClampedOctaveNoise(0,2,  new MutableVector(2,5,2),2,0);
        }
        return cachedEmitter;
    }
    @Override
    protected Limits limits() {
        Limits l = new Limits();
        l.minimum=50; return l;
    }
    @Override
    protected boolean acceptsPlacement(IntBoundingBox b, MutableVec3i o,WorldView wrld, SpatialContainer<Agent> ls) {
        return true;
    }
    @Override
    public boolean hasSecondPass() {
        return true;
    }
}
