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

/**
 * Node in a generation tree; tracks chunk columns processed against a required count and unlinks
 * itself from its parent once done.
 */
public abstract class LevelHolder implements TreeNode, CubeLayer
{
    protected long id;
    protected ChunkCoord position;
    private byte flagsA;
    private byte flagsB;

    private BoundingBox bounds;

    /**
     * Static, unsynchronized counter raised in the constructor and lowered in finalize, so it is
     * only approximate across threads and GC timing.
     */
    protected static int instanceCount = 0;

    protected boolean finished = false;
    protected int requiredCount;
    protected int progress;

    protected LevelHolder parent = null;
    protected BlockRef tint;
    protected int depth;

    private ComparisonOperator extra = null;
    private BlockRef mergedTint;
    private RandomSource2 context;

    protected List<LevelHolder> children;
    private List<LevelHolder> pendingChildren;
    private Map<TreeNode<LevelHolder>, Edge<LevelHolder>> outputs;

    private List<String> tags;
    private DataStore attributes;

    private List<Decorator> subnodeGenerators;

    /**
     * Pending children join children first, so decorators and generateSelf see them. After this,
     * addDecorator does nothing.
     */
    protected static void generate(LevelHolder self, FeatureFlags flags, Callback<Boolean> callback)
    {
        self.children = new ArrayList<LevelHolder>();

        if (self.pendingChildren != null)
            self.children.addAll(self.pendingChildren);

        self.generateSelf(flags, callback);

        if (self.subnodeGenerators != null)
        {
            for (Decorator gen : self.subnodeGenerators)
                gen.generateSubnodes(self, flags, callback);
        }

        self.finished = true;

        // Only leaves get a required count. A node with children keeps requiredCount 0, so its
        // first step reports it done.
        if (self.children.isEmpty())
        {
            self.requiredCount = countCells(self);
            self.progress = 0;
        }
    }

    public static void processQueue(ChunkView subject, Map<LevelHolder, BoundingBox> limits, Map<LevelHolder, ChunkBuilder> chunkBuilders, PosOffset trace, GenerationPhase version, PriorityQueue<LevelHolder> queue)
    {
        List<LevelHolder> tails = new ArrayList<>();

        while (!queue.isEmpty())
        {
            LevelHolder current = queue.poll();

            // A null result means the node does not touch this region and is skipped without
            // counting progress.
            BoundingBox bb = current.copyBounds().intersectInPlace(limits.get(current));

            if (bb == null)
                continue;

            // A node whose progress reaches the count is unlinked, and parents with no children
            // left are unlinked in turn.
            if (step(current, subject, bb, trace, chunkBuilders.get(current), version))
                current.removeIfLeaf();

            // Post-processing runs only after the whole queue has drained, so every node has
            // finished its main step first.
            if (version == GenerationPhase.MAIN_GENERATION && current.needsPostGeneration())
                tails.add(current);
        }

        for (LevelHolder c : tails)
            c.postProcess(subject, limits.get(c), trace, chunkBuilders.get(c));
    }

    @Override
    protected void finalize() throws Throwable
    {
        instanceCount--;
        super.finalize();
    }

    public static byte combineFlags(byte level, byte offset)
    {
        return PosOffset.addClamped(level, offset);
    }

    protected static boolean step(LevelHolder self, ChunkView view, BoundingBox count, PosOffset direction, ChunkBuilder cb, GenerationPhase version)
    {
        BlockRef mixer = self.mergedTint();
        // Same value as getPriority, so build flags and queue order stay consistent.
        byte levelFlags = combineFlags(self.flagsA(), self.flagsB());

        if (self.extra() != null)
        {
            // The node's operator is pushed only for its own build and popped afterwards; the push
            // and pop must stay paired.
            direction.pushOperator(self.extra());
        }

        if (version == GenerationPhase.MAIN_GENERATION)
            self.buildMain(view, count, direction, cb, mixer, levelFlags);
        else if (version == GenerationPhase.POST_GENERATION)
            self.buildPost(view, count, direction, cb, mixer, levelFlags);

        if (self.extra() != null)
        {
            direction.popOperator();
        }

        boolean rst;

        // Locked because the same node may be stepped for several chunks at once; the compare must
        // see the updated count.
        synchronized (self)
        {
            self.progress++;
            rst = self.progress >= self.requiredCount;
        }

        return rst;
    }

    public LevelHolder(long id, ChunkCoord position, BoundingBox bounds, byte flagsA, byte flagsB)
    {
        this.id = id;
        // Position and bounds are copied so callers cannot change this node's geometry later.
        this.position = new ChunkCoord(position);
        setBounds(new BoundingBox(bounds));
        this.flagsA = flagsA;
        this.flagsB = flagsB;
        this.context = new JavaRandomSource();

        instanceCount++;
    }

    public abstract void generateSelf(FeatureFlags flags, Callback<Boolean> runner);

    public abstract void buildMain(ChunkView chunk, BoundingBox count, PosOffset position, ChunkBuilder cb, BlockRef tint, byte level);

    public void postProcess(ChunkView view, BoundingBox count, PosOffset position, ChunkBuilder cb)
    {

    }

    public void buildPost(ChunkView chunk, BoundingBox count, PosOffset position, ChunkBuilder cb, BlockRef tint, byte level)
    {

    }
    public boolean needsPostGeneration()
    {
        return false;
    }

    @Override
    public Vec32 toVector()
    {
        return getBounds().center();
    }

    @Override
    public BoundingBox bounds()
    {
        return copyBounds();
    }

    @Override
    public byte getPriority()
    {
        return combineFlags(this.flagsA(), this.flagsB());
    }

    public synchronized void addDecorator(Decorator generator)
    {
        // Decorators added after generate has run are silently dropped, since they would never be
        // invoked.
        if (finished)
            return;

        if (subnodeGenerators == null)
            subnodeGenerators = new ArrayList<>();

        subnodeGenerators.add(generator);
    }

    public BlockRef getTint()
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

    public void setTint(BlockRef ref)
    {
        this.tint = ref;
    }

    /**
     * Cached on first call by combining tints up the parent chain; setTint or re-parenting later
     * does not refresh the cache.
     */
    public synchronized BlockRef mergedTint()
    {
        if (mergedTint == null)
        {
            if (parent != null)
            {
                if (tint != null)
                    mergedTint = BlockRef.combine(parent.mergedTint(), tint);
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

    public RandomSource2 forkContext()
    {
        // Reseeded with this node's id, so nodes sharing a context still get distinct but
        // repeatable streams.
        return context.reseed(this.id);
    }

    public BoundingBox copyBounds()
    {
        return new BoundingBox(getBounds());
    }

    public long getId()
    {
        return id;
    }

    public ChunkCoord getPosition()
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
        // Children exist only once generate has run; before that use addPending.
        if (children == null)
        {
            ModLogger.reportError("UN002", this);
            return;
        }

        if (children.contains(child))
        {
            ModLogger.reportError("UN003", this);
            return;
        }

        // The child's bounds are clipped to this node's; if they do not overlap at all, the child
        // keeps its own bounds.
        mergeBounds(child, noAdjustGeometry);

        // An operator is inherited only when the child has none of its own.
        if (extra() != null && child.extra() == null)
            child.setExtra(extra());

        child.parent = this;

        children.add(child);
    }

    public List<LevelHolder> getChildren()
    {
        // Throws if called before generate, since children is still null then.
        return Collections.unmodifiableList(children);
    }

    public void addPending(LevelHolder pending)
    {
        addPending(pending, false);
    }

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

    public int countNodes()
    {
        if (children == null)
            return 1;

        int total = 1;

        for (LevelHolder child : children)
            total += child.countNodes();

        return total;
    }

    public BoundingBox getBounds()
    {
        return bounds;
    }

    /**
     * Shrinks this node to the union of its children, but only when that union lies fully inside
     * its current bounds; returns false otherwise or when there are no children.
     */
    public boolean unionChildren()
    {
        BoundingBox total = null;

        for (LevelHolder child : getChildren())
        {
            if (total != null)
                total.encompass(child.getBounds());
            else
                total = child.copyBounds();
        }

        if (total == null)
            return false;

        if (!getBounds().containsBox(total))
            return false;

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
        // Returns a new empty set each time rather than a live view, so additions to it are lost.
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

    public void dropLabel(String label)
    {
        if (tags == null)
            return;

        tags.remove(label);
    }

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

    public void attachMarked(LevelHolder child, Marker g)
    {
        attach(child, makeEdge(child, g));
    }

    public void attach(LevelHolder child, Edge<LevelHolder> path)
    {
        if (outputs == null)
            outputs = new LinkedHashMap<>();

        outputs.put(child, path);
    }

    @Override
    public void detach(TreeNode f)
    {
        removeEntry((LevelHolder) f);
    }

    public void removeEntry(LevelHolder child)
    {
        if (outputs == null)
            return;

        outputs.remove(child);
    }

    @Override
    public void attach(TreeNode f, Edge g)
    {
        attach((LevelHolder) f, (Edge<LevelHolder>) g);
    }

    /**
     * Edge height is the larger of the marker's size and the reverse edge's anchor height; a lower
     * reverse edge is raised to match, so both directions share one Y.
     */
    public Edge<LevelHolder> makeEdge(LevelHolder child, Marker debug)
    {
        int y = debug.getSize().y;

        Edge<LevelHolder> entry = child.getEdge(this);

        if (entry != null)
        {
            if (entry.getAnchor().getBlockY() >= y)
                y = entry.getAnchor().getBlockY();
            else
                entry.setAnchor(entry.getAnchor().setBlockY(y));
        }

        return new Edge<LevelHolder>(this, child, BiomeContext.fromVector(debug.toVector()).setBlockY(y));
    }

    public Edge<LevelHolder> getEdge(TreeNode<LevelHolder> f)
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

    protected void setBounds(BoundingBox bounds)
    {
        this.bounds = bounds;
    }

    // chunk columns covered by the bounds; nodes with a post-generation pass count them twice
    protected static int countCells(LevelHolder self)
    {
        // Converts block bounds to chunk columns inclusively, so bounds inside one chunk give
        // width and depth 1.
        ChunkCoord min = ChunkView.chunkPosAt(self.copyBounds().minX, self.copyBounds().minZ, 0);
        ChunkCoord max = ChunkView.chunkPosAt(self.copyBounds().maxX, self.copyBounds().maxZ, 0);

        int width = max.getX() - min.getX() + 1;
        int depth = max.getY() - min.getY() + 1;

        // With post generation the region is counted twice. A 3 by 2 chunk area needs 12 steps,
        // since each phase steps once per column.
        if (!self.needsPostGeneration())
            return width * depth;

        ChunkCoord postMin = ChunkView.chunkPosAt(self.copyBounds().minX, self.copyBounds().minZ, 0);
        ChunkCoord postMax = ChunkView.chunkPosAt(self.copyBounds().maxX, self.copyBounds().maxZ, 0);

        return width * depth + (postMax.getX() - postMin.getX() + 1) * (postMax.getY() - postMin.getY() + 1);
    }

    protected boolean removeIfLeaf()
    {
        // Only a node without children is removed; throws if generate has not run.
        if (!children.isEmpty())
            return false;

        if (parent != null)
        {
            parent.children.remove(this);
            boolean rst = parent.removeIfLeaf();
            List<LevelHolder> pending = parent.pendingChildren;
            // A parent that stays alive and still lists this node as pending keeps the parent
            // link.
            if (!rst && pending != null && pending.contains(this))
            {

            }
            else
            {
                parent = null;
            }
        }

        return true;
    }

    private void mergeBounds(LevelHolder child, boolean noAdjust)
    {
        BoundingBox intersection = BoundingBox.intersectionOf(getBounds(), child.getBounds());

        if (!child.getBounds().equals(intersection))
        {
            if (intersection == null)
                return;

            child.getBounds().setFrom(intersection);
        }
    }

}
