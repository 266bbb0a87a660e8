/*
 * Node of a generation tree that is built, then placed chunk by chunk and pruned when done.
 * generate turns pending children into real children, runs prepare and the decorators, and gives
 * each leaf a step quota from the chunk columns its box covers. processQueue drains a priority
 * queue, clips each node's box to its limit and calls step, which runs the phase's placement under
 * the node's optional comparison operator and counts progress. A node that meets its quota is
 * detached by removeIfLeaf, which cascades through parents left empty; nodes with a second pass
 * get postProcess after the main queue drains.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import javax.annotation.Nullable;

public abstract class LevelHolder implements TreeNode<LevelHolder>, CubeLayer
{
    /**
     * Node identity; the constructor copies it into seed and forkContext reseeds the random
     * context with it.
     */
    protected long id;
    /** The same value as id, under the name the pieces use. */
    protected long seed;
    protected MutableVec3i position;
    /**
     * Raw flag bytes; getPriority and step combine them through combineFlags, while most aliases
     * below return one of them unchanged.
     */
    private byte flagsA;
    private byte flagsB;

    private IntBoundingBox bounds;

    /**
     * Raised in each constructor and lowered in finalize, so it counts nodes the garbage collector
     * has not yet finalized.
     */
    protected static int instanceCount = 0;

    protected boolean finished = false;
    /**
     * generate sets the quota for leaves, step raises progress, and reaching the quota leads
     * processQueue to remove the node from the tree.
     */
    protected int requiredCount;
    protected int progress;

    /**
     * Set by addChild and addPending, cleared by removeIfLeaf.
     */
    protected LevelHolder parent = null;
    protected BlockFilter tint;
    protected int depth;

    /**
     * Pushed around this node's placement in step; children copy it in addChild or addPending only
     * when they have none.
     */
    private ComparisonOperator extra = null;
    /**
     * Cached on first use; later setTint calls or parent changes do not refresh it.
     */
    private BlockFilter mergedTint;
    private RandomSource2 context;

    /**
     * Null until generate, so addChild before generate is rejected.
     */
    protected List<LevelHolder> children;
    /**
     * Children registered before generate; generate copies them into children but keeps this list,
     * which removeIfLeaf consults later.
     */
    private List<LevelHolder> pendingChildren;
    /**
     * Keyed by target node, so there is at most one edge per target, kept in insertion order.
     */
    private Map<TreeNode, Edge<LevelHolder>> outputs;

    private List<String> tags;
    private DataStore attributes;

    private List<Decorator> subnodeGenerators;

    /**
     * Pending children join children first, so decorators and prepare see them. After this,
     * addDecorator does nothing.
     */
    protected static void generate(LevelHolder self, WorldView flags, Grid<Boolean> callback)
    {
        // A fresh list replaces children on every call, so calling generate again drops children
        // added since the previous call.
        self.children = new ArrayList<LevelHolder>();

        if (self.pendingChildren != null)
            self.children.addAll(self.pendingChildren);

        // prepare runs before the decorators, so decorators see what prepare adds, and both see
        // the pending children.
        self.prepare(flags, callback);

        if (self.subnodeGenerators != null)
        {
            for (Decorator gen : self.subnodeGenerators)
                gen.generateSubnodes(self, flags, callback);
        }

        // Set only after all decorators ran; from here on addDecorator ignores new decorators.
        self.finished = true;

        // Only childless nodes get a quota; a node with children keeps its requiredCount (0 unless
        // a subclass set it), so its first step reports done but removeIfLeaf refuses while
        // children remain.
        if (self.children.isEmpty())
        {
            self.requiredCount = countCells(self);
            self.progress = 0;
        }
    }

    public static void processQueue(ChunkView subject, Map<LevelHolder, IntBoundingBox> limits, Map<LevelHolder, CachedField> chunkBuilders, ComparisonChecker trace, GenerationPhase version, PriorityQueue<LevelHolder> queue)
    {
        // Second-pass nodes are collected and post-processed only after the queue is empty, so all
        // main placements of this batch come first.
        List<LevelHolder> tails = new ArrayList<>();

        while (!queue.isEmpty())
        {
            LevelHolder current = queue.poll();

            // Works on a copy so the node's own box is not shrunk while clipping to its entry in
            // limits.
            IntBoundingBox bb = current.copyBounds().intersectInPlace(limits.get(current));

            // No overlap: the node is skipped without a step, so its progress does not advance and
            // it is not scheduled for postProcess.
            if (bb == null)
                continue;

            // step returns true once the quota is met; removeIfLeaf then detaches the node, or
            // does nothing while it still has children.
            if (step(current, subject, bb, trace, chunkBuilders.get(current), version))
                current.removeIfLeaf();

            if (version == GenerationPhase.MAIN_GENERATION && current.hasSecondPass())
                tails.add(current);
        }

        // postProcess gets the limit from the map, not the clipped box step used.
        for (LevelHolder c : tails)
            c.postProcess(subject, limits.get(c), trace, chunkBuilders.get(c));
    }

    @Override
    protected void finalize() throws Throwable
    {
        instanceCount--;
        super.finalize();
    }

    /**
     * Used by both step and getPriority, so the level handed to placement equals the node's
     * priority.
     */
    public static byte combineFlags(byte level, byte offset)
    {
        return ComparisonChecker.addClamped(level, offset);
    }

    protected static boolean step(LevelHolder self, ChunkView view, IntBoundingBox count, ComparisonChecker direction, CachedField cb, GenerationPhase version)
    {
        BlockFilter mixer = self.mergedTint();
        byte levelFlags = combineFlags(self.flagsA(), self.flagsB());

        // The operator is pushed before placement and popped after, so it affects only this node's
        // placement.
        if (self.extra() != null)
        {
            direction.pushOperator(self.extra());
        }

        // Any other phase places nothing but still counts a step below.
        if (version == GenerationPhase.MAIN_GENERATION)
            self.placeFirstPass(view, count, direction, cb, mixer, levelFlags);
        else if (version == GenerationPhase.POST_GENERATION)
            self.placeSecondPass(view, count, direction, cb, mixer, levelFlags);

        if (self.extra() != null)
        {
            direction.popOperator();
        }

        boolean rst;

        // Locked per node so concurrent steps on the same node each count; e.g. with requiredCount
        // 3 the third call returns true, and so does every later one.
        synchronized (self)
        {
            self.progress++;
            rst = self.progress >= self.requiredCount;
        }

        return rst;
    }

    /**
     * Position and bounds are copied, so later changes to the arguments do not reach the node; a
     * null bounds stays null until setBounds. Each node starts with its own JavaRandomSource until
     * setContext replaces it.
     */
    public LevelHolder(long id, MutableVec3i position, IntBoundingBox bounds, byte flagsA, byte flagsB)
    {
        this.id = id;
        this.seed = id;
        this.position = new MutableVec3i(position);
        setBounds(bounds != null ? new IntBoundingBox(bounds) : null);
        this.flagsA = flagsA;
        this.flagsB = flagsB;
        this.context = new JavaRandomSource();

        instanceCount++;
    }

    public abstract void prepare(WorldView flags, Grid<Boolean> runner);

    public abstract void placeFirstPass(ChunkView chunk, IntBoundingBox count, ComparisonChecker position, CachedField cb, BlockFilter tint, byte level);

    public void postProcess(ChunkView view, IntBoundingBox count, ComparisonChecker position, CachedField cb)
    {

    }

    public void placeSecondPass(ChunkView chunk, IntBoundingBox count, ComparisonChecker position, CachedField cb, BlockFilter tint, byte level)
    {

    }
    /**
     * Returning true makes processQueue schedule postProcess and doubles the quota in countCells,
     * since step counts progress in the post-generation phase too.
     */
    public boolean hasSecondPass()
    {
        return false;
    }

    @Override
    public MutableVector toVector()
    {
        return getBounds().center();
    }

    /**
     * Hands out a copy, unlike getBounds.
     */
    @Override
    public IntBoundingBox bounds()
    {
        return copyBounds();
    }

    @Override
    public byte getPriority()
    {
        return combineFlags(this.flagsA(), this.flagsB());
    }

    /**
     * Decorators run in the order added; calls after generate finished are dropped silently.
     */
    public synchronized void addDecorator(Decorator generator)
    {
        if (finished)
            return;

        if (subnodeGenerators == null)
            subnodeGenerators = new ArrayList<>();

        subnodeGenerators.add(generator);
    }

    public BlockFilter getTint()
    {
        return tint;
    }

    public int getDepth()
    {
        return depth;
    }

    public void setDepth(int d)
    {
        this.depth = d;
    }

    public void setTint(BlockFilter ref)
    {
        this.tint = ref;
    }

    /**
     * Resolved up the parent chain and cached: root tint A, a child without tint and a grandchild
     * tint B give the child A and the grandchild sequenceFilter(A, B); with no tint anywhere the
     * result is null.
     */
    public synchronized BlockFilter mergedTint()
    {
        if (mergedTint == null)
        {
            if (parent != null)
            {
                if (tint != null)
                    mergedTint = BlockFilter.sequenceFilter(parent.mergedTint(), tint);
                else
                    mergedTint = parent.mergedTint();
            }
            else
            {
                mergedTint = tint;
            }
        }

        return mergedTint;
    }

    /**
     * Set this before adding children, since they copy it only when added and only if they have
     * none.
     */
    public void setExtra(ComparisonOperator extra)
    {
        this.extra = extra;
    }

    @Nullable
    public ComparisonOperator extra()
    {
        return extra;
    }

    public void setContext(RandomSource2 context)
    {
        this.context = context;
    }

    /**
     * getRandom calls this on every use rather than keeping one source.
     */
    public RandomSource2 forkContext()
    {
        return context.reseed(this.id);
    }

    public IntBoundingBox copyBounds()
    {
        return new IntBoundingBox(getBounds());
    }

    public long getId()
    {
        return id;
    }

    public MutableVec3i getPosition()
    {
        return position;
    }

    public byte flagsA()
    {
        return flagsA;
    }

    public byte flagsB()
    {
        return flagsB;
    }

    public void setFlagsA(byte flags)
    {
        this.flagsA = flags;
    }

    public void setFlagsB(byte flags)
    {
        this.flagsB = flags;
    }

    public void addChild(LevelHolder child)
    {
        addChild(child, false);
    }

    public void addChild(LevelHolder child, boolean noAdjustGeometry)
    {
        // children exists only after generate, so adding earlier reports UN002 and drops the
        // child; addPending works before generate.
        if (children == null)
        {
            ModErrorReporter.reportError("UN002", this);
            return;
        }

        // A child already present, by equals, reports UN003 and is neither added again nor
        // re-clipped.
        if (children.contains(child))
        {
            ModErrorReporter.reportError("UN003", this);
            return;
        }

        // The child's box is cut down to its overlap with this node's box before linking.
        mergeBounds(child, noAdjustGeometry);

        if (extra() != null && child.extra() == null)
            child.setExtra(extra());

        child.parent = this;

        children.add(child);
    }

    public List<LevelHolder> getChildren()
    {
        return Collections.unmodifiableList(children);
    }

    public void addPending(LevelHolder pending)
    {
        addPending(pending, false);
    }

    /**
     * Unlike addChild there is no duplicate or finished check; the child is clipped and linked the
     * same way and joins children on the next generate.
     */
    public void addPending(LevelHolder pending, boolean noAdjustGeometry)
    {
        mergeBounds(pending, noAdjustGeometry);

        if (extra() != null && pending.extra() == null)
            pending.setExtra(extra());

        pending.parent = this;

        if (pendingChildren == null)
            pendingChildren = new ArrayList<>();

        pendingChildren.add(pending);
    }

    /**
     * Counts through children only, so pending children before generate and removed leaves are not
     * counted; a node never generated counts as 1.
     */
    public int countNodes()
    {
        if (children == null)
            return 1;

        int total = 1;

        for (LevelHolder child : children)
            total += child.countNodes();

        return total;
    }

    public IntBoundingBox getBounds()
    {
        return bounds;
    }

    public boolean unionChildren()
    {
        IntBoundingBox total = null;

        // getChildren wraps children with Collections.unmodifiableList, which rejects null, so
        // generate must have run first.
        for (LevelHolder child : getChildren())
        {
            if (total != null)
                total.encompass(child.getBounds());
            else
                total = child.copyBounds();
        }

        if (total == null)
            return false;

        // The box may only shrink: with no children, or a union reaching outside this box, nothing
        // changes and false is returned.
        if (!getBounds().containsBox(total))
            return false;

        // Overwrites the live box, so holders of getBounds() see the new extent.
        this.getBounds().setFrom(total);

        return true;
    }

    @Override
    public DataStore getIndex()
    {
        return getAttributes();
    }

    @Override
    public Collection<Edge<LevelHolder>> getEntries()
    {
        // With no edges, a fresh empty set; otherwise the map's live values view, which shows
        // edges attached later.
        if (outputs == null)
            return new LinkedHashSet<>();

        return outputs.values();
    }

    public DataStore getAttributes()
    {
        if (attributes == null)
            attributes = new DataStore();

        return attributes;
    }

    /**
     * Ignores null and allows duplicates; addLabelIfAbsent is the duplicate-free path.
     */
    public void appendLabel(String label)
    {
        if (label == null)
            return;

        if (tags == null)
            tags = new ArrayList<String>();

        tags.add(label);
    }

    public void addLabelIfAbsent(String label)
    {
        if (!containsLabel(label))
            getLabels().add(label);
    }

    /**
     * List.remove drops only the first match, so a label appended twice needs two removals.
     */
    public void dropLabel(String label)
    {
        if (tags == null)
            return;

        tags.remove(label);
    }

    /**
     * Created on demand and returned live, so callers can edit labels directly.
     */
    public List<String> getLabels()
    {
        if (tags == null)
            tags = new ArrayList<>();

        return tags;
    }

    public boolean containsLabel(String label)
    {
        if (tags == null)
            return false;

        return tags.contains(label);
    }

    @Override
    public void addLabel(String label)
    {
        appendLabel(label);
    }

    @Override
    public void removeLabel(String label)
    {
        dropLabel(label);
    }

    @Override
    public boolean hasLabel(String label)
    {
        return containsLabel(label);
    }

    public void attachMarked(LevelHolder child, Placement g)
    {
        attach(child, makeEdge(child, g));
    }

    @Override
    public void attach(LevelHolder child, Edge<LevelHolder> path)
    {
        // Attaching the same child again replaces its edge and keeps its original position in
        // iteration order.
        if (outputs == null)
            outputs = new LinkedHashMap<>();

        outputs.put(child, path);
    }

    @Override
    public void detach(LevelHolder f)
    {
        removeEntry((LevelHolder) f);
    }

    public void removeEntry(LevelHolder child)
    {
        if (outputs == null)
            return;

        outputs.remove(child);
    }

    public Edge<LevelHolder> makeEdge(LevelHolder child, Placement debug)
    {
        int y = (int) debug.getSize().getY();

        Edge<LevelHolder> entry = child.getEdge(this);

        if (entry != null)
        {
            // Both directions end at the higher y: size y 5 with an existing back edge at 8 gives
            // the new edge 8; a back edge at 3 is raised to 5 and the new edge uses 5.
            if (entry.getAnchor().getBlockY() >= y)
                y = entry.getAnchor().getBlockY();
            else
                entry.setAnchor(entry.getAnchor().setBlockY(y));
        }

        // Runs from this node to the child at the placement's position with y replaced; it is only
        // returned, and attachMarked stores it.
        return new Edge<LevelHolder>(this, child, BlockVector.fromVector(debug.toVector()).setBlockY(y));
    }

    public Edge<LevelHolder> getEdge(TreeNode f)
    {
        if (outputs != null && outputs.containsKey(f))
            return outputs.get(f);

        return null;
    }

    public int edgeCount()
    {
        if (outputs == null)
            return 0;

        return outputs.size();
    }

    protected void setBounds(IntBoundingBox bounds)
    {
        this.bounds = bounds;
    }

    // chunk columns covered by the bounds; nodes with a post-generation pass count them twice
    protected static int countCells(LevelHolder self)
    {
        MutableVec3i min = ChunkView.chunkPosAt(self.copyBounds().minX, self.copyBounds().minZ, 0);
        MutableVec3i max = ChunkView.chunkPosAt(self.copyBounds().maxX, self.copyBounds().maxZ, 0);

        // Example: min chunk position (2, 5) and max (4, 5) give width 3 and depth 1, so 3 steps;
        // with a second pass the identical second computation adds 3, for 6.
        int width = max.getX() - min.getX() + 1;
        int depth = max.getY() - min.getY() + 1;

        if (!self.hasSecondPass())
            return width * depth;

        MutableVec3i postMin = ChunkView.chunkPosAt(self.copyBounds().minX, self.copyBounds().minZ, 0);
        MutableVec3i postMax = ChunkView.chunkPosAt(self.copyBounds().maxX, self.copyBounds().maxZ, 0);

        return width * depth + (postMax.getX() - postMin.getX() + 1) * (postMax.getY() - postMin.getY() + 1);
    }

    protected boolean removeIfLeaf()
    {
        // Any remaining child keeps the node in place; generate must have run so children exists.
        if (!children.isEmpty())
            return false;

        if (parent != null)
        {
            boolean rst;
            // The parent's lock is held while removing from its list and while it checks itself,
            // which locks the grandparent in turn. Example: leaf L under C under R, where R also
            // holds D: L leaves C, C is now empty and leaves R, R keeps D and returns false.
            synchronized (parent)
            {
                parent.children.remove(this);
                rst = parent.removeIfLeaf();
            }
            List<LevelHolder> pending = parent.pendingChildren;
            // The link is kept only when the parent stayed in the tree and still lists this node
            // in pendingChildren; in the example L loses its link because C was removed, and C
            // keeps R only if added with addPending.
            if (!rst && pending != null && pending.contains(this))
            {

            }
            else
            {
                parent = null;
            }
        }

        // A leaf returns true even without a parent, so a childless root reports itself removed.
        return true;
    }

    /**
     * No overlap leaves the child's box as it was; otherwise the box is set in place to the
     * overlap unless already equal.
     */
    private void mergeBounds(LevelHolder child, boolean noAdjust)
    {
        IntBoundingBox intersection = IntBoundingBox.intersectionOf(getBounds(), child.getBounds());

        if (!child.getBounds().equals(intersection))
        {
            if (intersection == null)
                return;

            child.getBounds().setFrom(intersection);
        }
    }

    /* Accessors under the names the node subclasses use */

    private NodeOutputs nodeOutputs;

    /**
     * Separate from the outputs map that attach and getEdge use; nothing here keeps the two in
     * step.
     */
    public NodeOutputs getOutputs()
    {
        if (nodeOutputs == null)
            nodeOutputs = new NodeOutputs();

        return nodeOutputs;
    }

    /**
     * getArea, region, getRegion and getBoundingBox all return the live box through getBounds, so
     * a subclass override applies to them; copyArea copies that same box.
     */
    public IntBoundingBox getArea()
    {
        return getBounds();
    }

    /**
     * The node's own box; subclasses may widen getBounds (PhysicsBody adds its margins), the box
     * stays as set.
     */
    public IntBoundingBox getBox()
    {
        return bounds;
    }

    public IntBoundingBox region()
    {
        return getBounds();
    }

    public IntBoundingBox getRegion()
    {
        return getBounds();
    }

    public IntBoundingBox getBoundingBox()
    {
        return getBounds();
    }

    public IntBoundingBox copyArea()
    {
        return copyBounds();
    }

    /**
     * Copies the field itself, bypassing any getBounds override, unlike copyBounds.
     */
    public IntBoundingBox copyBox()
    {
        return new IntBoundingBox(bounds);
    }

    protected void setBox(IntBoundingBox bounds)
    {
        setBounds(bounds);
    }

    /**
     * These byte aliases return flagsA or flagsB unchanged; getPalette is the exception and
     * returns the combined priority.
     */
    public byte getStrength()
    {
        return flagsA();
    }

    public byte getFlagsA()
    {
        return flagsA();
    }

    public byte getHeightLow()
    {
        return flagsA();
    }

    public byte getPosOffset()
    {
        return flagsA();
    }

    public byte getPalette()
    {
        return getPriority();
    }

    public byte getLevel()
    {
        return flagsB();
    }

    public byte getFlagsB()
    {
        return flagsB();
    }

    public byte getHeightHigh()
    {
        return flagsB();
    }

    public byte getLayer()
    {
        return flagsB();
    }

    public byte getSettings()
    {
        return flagsB();
    }

    /**
     * Returns id, not the seed field, so a subclass changing only seed does not change this
     * result.
     */
    public long getSeed()
    {
        return getId();
    }

    public byte salt()
    {
        return flagsA();
    }

    public Edge<LevelHolder> findBestLink(TreeNode f)
    {
        return getEdge(f);
    }

    public MutableVec3i getContext()
    {
        return getPosition();
    }

    public MutableVec3i getGenerator()
    {
        return getPosition();
    }

    public RandomSource2 getRandom()
    {
        return forkContext();
    }

    public byte getBaseLayer()
    {
        return flagsA();
    }

    public byte getTopLayer()
    {
        return flagsB();
    }

    public MutableVec3i getChunkPos()
    {
        return getPosition();
    }

    public byte getLayers()
    {
        return flagsA();
    }

    public byte getCache()
    {
        return flagsB();
    }

    public Edge<LevelHolder> findEdge(TreeNode f)
    {
        return getEdge(f);
    }

    public DataStore getTags()
    {
        return getAttributes();
    }

    public boolean hasTag(String label)
    {
        return hasLabel(label);
    }

    /**
     * Returns the tint filter; setAnchor and setFilter set it, and none of them refresh a cached
     * mergedTint.
     */
    public BlockFilter getFlags()
    {
        return getTint();
    }

    public void setAnchor(BlockFilter filter)
    {
        setTint(filter);
    }

    public void setFilter(BlockFilter filter)
    {
        setTint(filter);
    }

    /**
     * Inside its bounds a node is a solid object cell; outside it reports outer space.
     */
    @Override
    public CellType getCube(BlockVector pos)
    {
        return CellType.createIfAllowed(this, CellKind.BLOCK, CellRole.OBJECT, pos);
    }

    /**
     * Extra layers this node adds to a cube view besides itself.
     */
    public List<CubeLayer> getSubLayers()
    {
        // Immutable empty list by default; subclasses that add layers override this.
        return Collections.emptyList();
    }
}
