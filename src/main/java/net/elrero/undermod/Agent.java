/*
 * Abstract base for agents that claim a column inside a template box, check overlap against other
 * agents held in a SpatialContainer, and later expand into child LevelHolder targets. An agent is
 * built reflectively by create, then placed by tryAttach, which uses a path search, or by
 * tryAttachArtificial, which does not. After that, collectTargets is called repeatedly to generate
 * and gather leaf nodes. Three pieces of state are shared across these calls: the cached natural
 * and artificial path searches, the blocker grid built on the first generation and reused for
 * children, and lastUpdate. expireIfStale reads lastUpdate to drop children that have not been
 * collected for 140 seconds. Generation locks the agent, and each child, while it runs.
 */
package net.elrero.undermod;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Set;

import javax.annotation.Nullable;

import org.apache.commons.lang3.tuple.ImmutablePair;

public abstract class Agent extends LevelHolder implements Bounded
{
	public static final int LAYER = 1;
	protected MutableVec3i anchor; //The column position of this agent.
	private long lastUpdate; //The last time this agent collected its targets. Used to expire its child nodes.
	/**
	 * Placements offered to placement systems. setEntries may adopt the caller's own list here,
	 * and addEntry appends to whichever list is current.
	 */
	private List<Placement> entries = new ArrayList<Placement>();
	private Grid<Boolean> blocker; //Tiles this agent must avoid
    /**
     * Natural search result, built on the first resolveNaturalPath call and reused afterwards,
     * whatever box or filter later calls pass.
     */
    private RegionSearch naturalPath;
    /**
     * Artificial search result. createBlockGrid may instead fill it from the natural path expanded
     * to its grid.
     */
    private RegionSearch artificialPath;
    
    /**
     * Builds the subclass through its (long, MutableVec3i, IntBoundingBox, MutableVec3i, List)
     * constructor. A missing or unreachable constructor is reported as UR002, and an exception
     * thrown inside the constructor is reported as UR003 with its cause. Both cases then throw a
     * RuntimeException carrying that code.
     */
    public static Agent create(Class<? extends Agent> cls, long id, MutableVec3i startSeed, IntBoundingBox templateBox, MutableVec3i columnSeed, List<Placement> entries)
    {
		try
		{
			return (Agent) (Object) cls.getDeclaredConstructor(long.class,	MutableVec3i.class, IntBoundingBox.class, MutableVec3i.class, List.class)
					.newInstance(id,startSeed,templateBox, columnSeed, entries);
		} 
		catch (InstantiationException | IllegalAccessException | IllegalArgumentException | NoSuchMethodException
				| SecurityException e)
		{
			ModErrorReporter.createErrorReport("UR002", null, 
					templateBox.toString());
			throw new RuntimeException("UR002");
		}
		catch(InvocationTargetException e)
		{
			ModErrorReporter.createErrorReport("UR003", null,
					templateBox.toString()+" "+e.getCause().toString());
			throw new RuntimeException("UR003");
		} 
    }
    
    /**
     * Returns true as soon as one nearby agent collides. A candidate is considered only if its Y
     * range meets this one's, its bounds intersect, and conflictsWith is false. It then collides
     * when either natural path is still unbuilt or the two paths share a tile. Example: Y ranges
     * 10–20 and 21–30 never collide, however their boxes meet.
     */
    public static boolean overlapsAny(Agent self, SpatialContainer<Agent> others) {
		ImmutablePair<Integer, Integer> rangeThis = self.rangeExtent();

		for (Agent other : others.query(self.getBounds())) {
			ImmutablePair<Integer, Integer> rangeOther = other.rangeExtent();

			if (rangeThis.left > rangeOther.right || rangeThis.right < rangeOther.left)
			{
			    // Vertical ranges do not overlap
			    continue;
			}

			if (self.getBounds().intersects(other.getBounds()) && !self.conflictsWith(other)) 
			{
				RegionSearch thisPath = self.peekNaturalPath();
				RegionSearch otherPath = other.peekNaturalPath();
				
				if (thisPath == null || otherPath == null)
				{
				    // Without both paths the overlap counts as a collision
				    return true;
				}

				// Clone to avoid modifying the original set
				Set<MutableVec3i> intersection = new HashSet<MutableVec3i>(thisPath.getTiles());
				intersection.retainAll(otherPath.getTiles());

				if (!intersection.isEmpty()) 
				{
				    return true;
				}
				else
				{
					continue;
				}
			}
		}
		return false;
	}
    
	/**
	 * Agents of the same class conflict only when isSpecial says so. Otherwise an EXCLUSIVE side
	 * rules out conflict, and an ONLY_* side rules it out when the other agent has the opposite
	 * origin. Example: ONLY_NATURAL_OVERLAP against an ARTIFICIAL agent gives false, while two
	 * ANY_OVERLAP agents give true. overlapsAny compares path tiles only for pairs where this
	 * returns false.
	 */
	public boolean conflictsWith(Agent other) 
	{
	    if (this.getClass().equals(other.getClass()))
	    {
	    	return this.isSpecial();
	    }

	    OverlapType typeSelf = overlapType();
	    OverlapType typeOther = other.overlapType();

	    if (typeSelf == OverlapType.EXCLUSIVE || typeOther == OverlapType.EXCLUSIVE)
	    {
	    	return false;
	    }

	    Origin originSelf = origin();
	    Origin originOther = other.origin();

	    if (typeSelf == OverlapType.ONLY_NATURAL_OVERLAP && originOther == Origin.ARTIFICIAL)
	    {
	    	return false;
	    }
	    if (typeSelf == OverlapType.ONLY_ARTIFICIAL_OVERLAP && originOther == Origin.NATURAL)
	    {
	    	return false;
	    }
	    if (typeOther == OverlapType.ONLY_NATURAL_OVERLAP && originSelf == Origin.ARTIFICIAL)
	    {
	    	return false;
	    }
	    if (typeOther == OverlapType.ONLY_ARTIFICIAL_OVERLAP && originSelf == Origin.NATURAL)
	    {
	    	return false;
	    }
	    return true;
	}

    
    /**
     * Subclasses override this to let agents of their own class conflict. Here it is false.
     */
    public boolean isSpecial() {
	    return false;
	}

    /**
     * Builds the path only on the first call. Later calls return the cached result even when given
     * a different box or filter.
     */
    protected RegionSearch resolveNaturalPath(WorldView region, IntBoundingBox templateBox, Grid<Boolean> filter) 
    {
        if (naturalPath == null)
		{
            buildPath(region, templateBox, filter, false);
		}
        return naturalPath; 
    }

    /**
     * Same caching as resolveNaturalPath, using the artificial search settings.
     */
    protected RegionSearch resolveArtificialPath(WorldView region, IntBoundingBox templateBox, Grid<Boolean> filter) 
    {
        if (artificialPath == null)
        {
            buildPath(region, templateBox, filter, true);
        }

        return artificialPath;
    }
    
    @Nullable
    protected RegionSearch peekNaturalPath() 
    {
        return naturalPath; // may be null
    }

    @Nullable
    protected RegionSearch peekArtificialPath() 
    {
        return artificialPath; // may be null
    }

    /**
     * Flags start at zero in the super call and are then set from defaultFlagsA and defaultFlagsB.
     * These run during construction, before the subclass's field initialisers, so overrides should
     * not depend on subclass fields. lastUpdate starts now, so expireIfStale counts from creation.
     */
    public Agent(long id, MutableVec3i startSeed, IntBoundingBox templateBox, MutableVec3i columnSeed, List<Placement> entries)
    {
        super(id,startSeed, templateBox,(byte)0,(byte)0);

		setFlagsA(this.defaultFlagsA());
		setFlagsB(this.defaultFlagsB());
        this.anchor = new MutableVec3i(columnSeed);
        this.lastUpdate = System.currentTimeMillis();
        this.setEntries(entries);
    };
    
    @Override
    public BlockFilter getTint()
    {
		// Falls back to defaultTint, which is null unless a subclass overrides it.
		return tint != null
		? tint
		: defaultTint();
    }

    /* Packing helpers */
    
	@Override
	public IntBoundingBox bounds() 
	{
		return region(); 
	}

	@Override
	public MutableVector toVector() 
	{
		return new MutableVector(anchor.getX(), 0.0, anchor.getY());
	}
    
    public MutableVec3i getAnchor() { return anchor; }
    
    /**
     * Subclasses override these two defaults. Here both supply nothing.
     */
    public CachedField cacheFor(IntBoundingBox bounds) { return null; }
    public BlockFilter defaultTint() { return null; }
    /*
     * Set of placement's for placement systems to consider.
     */
    public Placement place(MutableVector start)
    {
    	// Each short overload passes null for what it omits. The abstract place decides what a
    	// null size or priority means.
    	return place(start,null,null);
    }
    
    public Placement place(MutableVector start, MutableVector size)
    {
    	return place(start,size,null);
    }
    
    public Placement place(MutableVector start, Integer priority)
    {
    	return place(start,null,priority);
    }
    
    public abstract Placement place(MutableVector start, @Nullable MutableVector size, @Nullable Integer priority);
    
	/**
	 * A null argument empties the current list in place instead of replacing it. Any other list is
	 * adopted as given, so later addEntry calls write into the caller's list.
	 */
	public void setEntries(List<Placement> entries) 
	{
		if (entries == null)
		{
			this.entries.clear(); 
			return;
		}
		this.entries = entries;
	}
	
	public List<Placement> getEntries2() 
	{
		return this.entries;
	}
	
	/**
	 * Returns a new list of the entries whose priority equals the argument. The stored list is
	 * unchanged.
	 */
	public List<Placement> getEntriesAt(int priority) {
		List<Placement> result = new ArrayList<>();
		for (Placement p : entries) 
		{
			if (p.getPriority() == priority)
				result.add(p);
		}
		return result;
	}
	
	/**
	 * Keeps priorities below 10: 9 is included, 10 is not.
	 */
	public List<Placement> getLowEntries() {
		List<Placement> result = new ArrayList<>();
		for (Placement p : entries) {
			if (p.getPriority() < 10)
				result.add(p);
		}
		return result;
	}
    
    /* Abstracts */
    public abstract IntBoundingBox boundsFor(WorldView region, MutableVec3i columnSeed);
	protected abstract byte defaultFlagsA();
	protected abstract byte defaultFlagsB();
    protected abstract Limits limits();
    protected abstract boolean acceptsPlacement(IntBoundingBox cropBox, MutableVec3i columnSeed, WorldView world,
			SpatialContainer<Agent> others);
    protected abstract Origin origin();
    protected abstract OverlapType overlapType();
    
    /* Instanced */
    
    protected ImmutablePair<Integer, Integer> rangeExtent() {
		return new ImmutablePair<>(region().minY, region().maxY);
	}
    
    /**
     * Checks run in this order: the anchor column lies in the template box, the agent's own bounds
     * meet that box, the subclass accepts the shared box, the natural path finds tiles (at least
     * limits.minimum estimated chunks when limits exist), and the path bounds meet the shared box.
     * Only after all of these are the region and anchor moved. An agent rejected later, at the
     * overlap check, keeps that moved region and anchor but is not added to others.
     */
    public boolean tryAttach(WorldView region, IntBoundingBox templateBox, @Nullable Grid<Boolean> filter, SpatialContainer<Agent> others)
    {
    	if (!templateBox.containsColumn(anchor))
    		return false;

        IntBoundingBox bounds = boundsFor(region, anchor); // agent's full region
        if (bounds == null) return false;

        IntBoundingBox shared = bounds.intersectInPlace(templateBox);
        if (shared == null) 
        {
            return false;
        }

        if (!acceptsPlacement(shared, anchor, region, others))
        {
            return false;
        }

        // The path is resolved against the shared box. Because it is cached, later tryAttach and
        // createBlockGrid calls reuse this same search.
        RegionSearch pathResult = resolveNaturalPath(region, shared, filter);
        if (pathResult.getCount() == 0) return false;
        
        Limits limits = limits();
        if (limits != null && pathResult.getEstimatedChunks() < limits.minimum)
        {
            return false;
        }

        IntBoundingBox reachable = shared.intersectInPlace(pathResult.getBounds());
        if (reachable == null)
        {
            return false;
        }
        // The region is narrowed and the anchor moved to the path origin before overlapsAny,
        // because that check reads this region's Y range and bounds.
        region().setFrom(reachable);
        anchor.copyFrom(pathResult.getOrigin());

    	if (overlapsAny(this, others))
    		return false;

        others.add2(this);
        return true;
    }
    
    /**
     * Searches from the anchor within the box, limited to the biome tags registered for this class
     * and to the optional filter. Artificial searches use radius 16 with the artificial-neighbour
     * flag; natural searches use radius 64 with the natural flag. The result replaces the matching
     * cache field even when one is already set.
     */
    public void buildPath(WorldView region, IntBoundingBox templateBox, @Nullable Grid<Boolean> filter, boolean allowArtificial)
    {
    	Set<String> allowedTags = BiomeRegistry.tagsFor(getClass());
        
        RegionSearch result = RegionSearch.search(new SearchConfig(region, templateBox, anchor)
        .withIncludeTags(allowedTags)
        .withFilter(filter)
        .withRadius(allowArtificial ? 16 : 64)
        .withTracking(allowArtificial
        ? usesArtificialNeighbors()
        : usesNaturalNeighbors()),
        false);

        if (allowArtificial)
        {
            artificialPath = result;
        } 
        else 
        {
            naturalPath = result;
        }
    }
    
    /**
     * Places without any path search or overlap check: the region becomes the whole shared box and
     * the anchor its centre column. Missing own bounds are reported as UR004, and an empty
     * intersection as UR005.
     */
    public boolean tryAttachArtificial(WorldView region, IntBoundingBox templateBox, @Nullable Grid<Boolean> filter, SpatialContainer<Agent> others)
    {
        IntBoundingBox bounds = boundsFor(region, anchor);
        if (bounds == null) 
        {
            ModErrorReporter.reportError("UR004", this);
            return false;
        }

        IntBoundingBox shared = bounds.intersectInPlace(templateBox);
        if (shared == null)
        {
        	ModErrorReporter.reportError("UR005", this);
            return false;
        }

        region().setFrom(shared);
        anchor.copyFrom(region().centerColumn());
        others.add2(this);
        return true;
    }

    /**
     * Gathers the leaf nodes under this agent that meet the region, returning them and also
     * appending them to targets. Unfinished nodes are generated on the way down. In
     * POST_GENERATION, nodes without a second pass are skipped along with all of their
     * descendants, and so is the whole agent if it has no second pass.
     */
    public List<LevelHolder> collectTargets(IntBoundingBox region, WorldView worldView, Grid<Boolean> blocked, GenerationPhase phase, PriorityQueue<LevelHolder> targets)
    {
    	List<LevelHolder> result = new ArrayList<>();

        if (phase == GenerationPhase.POST_GENERATION && !hasSecondPass())
        {
            return result;
        }
    	
    	List<LevelHolder> buffer = new ArrayList<>();
        boolean isLeaf;
        // Lock this agent while generating it and reading its children, so expireIfStale cannot
        // clear them mid-read. The children are copied into buffer so the walk below runs outside
        // this lock.
        synchronized (this)
        {

            if (!finished)
            {
            	blocker = createBlockGrid(worldView, blocked);
            	generate(this, worldView, blocker);
            }

            // Refreshed on every collection. expireIfStale drops children 140 seconds after the
            // last refresh.
            lastUpdate = System.currentTimeMillis();
            isLeaf = children.isEmpty();
            
            if (isLeaf)
            {
                result.add(this);
            } 
            else
            {
                buffer.addAll(children);
            }
        }

        // Walk the child nodes only when this node has children
        if (!isLeaf)
        {        
	        // An index loop is used because buffer grows inside it. Children appended below are
	        // visited later, giving a breadth-first walk down to the leaves.
	        for (int i = 0; i < buffer.size(); i++)
	        {
	            LevelHolder current = buffer.get(i);

	            if (phase == GenerationPhase.POST_GENERATION && !current.hasSecondPass())
	            {
	                continue;
	            }

	            // Branches outside the requested region are pruned, and none of their descendants
	            // are generated.
	            if (IntBoundingBox.intersectionOf(current.getBounds(), region) == null)
	            {
	                continue;
	            }

	            synchronized(buffer.get(i))
	            {
	                if (!current.finished)
	                {
	                	// Children reuse this agent's blocker. If the agent was already finished
	                	// before this call, that blocker is the grid from an earlier call.
	                	generate(current, worldView, blocker);
	                }
	                	
	                if (current.children.isEmpty())
	                {
	                    result.add(current);
	                }
	                else
	                {
	                    buffer.addAll(current.children);
	                }
	            }
	        }
        }
        targets.addAll(result);
        return result;
    }
    
    /**
     * Once 140000 ms (140 s) pass without collectTargets, drops the generated children and marks
     * the agent unfinished, so the next collection regenerates them. The empty-children check runs
     * before taking the lock.
     */
    public void expireIfStale()
    {
    	if (children == null || children.isEmpty())
    	{
    		return;
    	}
    	
    	synchronized(this)
    	{
            if (System.currentTimeMillis() - lastUpdate >= 140000)
            {
                children.clear();
                finished = false;
            }
    	}
    }
    
	protected boolean usesNaturalNeighbors() { return false; }
	protected boolean usesArtificialNeighbors() { return false; }

    protected void addEntry(Placement entry)
    {
	    entries.add(entry);
	}
    
    /**
     * Builds the grid of columns this agent must avoid. It spans the region from min to max column
     * and starts all false. Cells already true in filter stay true. If the class has no biome
     * tags, nothing more is blocked. Otherwise every still-false cell becomes blocked unless its
     * centre matches the snapped centre of an artificial path tile, so only cells on that path
     * stay open.
     */
    private Grid<Boolean> createBlockGrid(WorldView world,Grid<Boolean> filter)
    {
        Set<String> allowedTags = BiomeRegistry.tagsFor(this.getClass());
        
    	Grid<Boolean> result = new Grid<>(
                region().minColumn(),
                region().maxColumn(), 16, false);
      
    	if (filter != null)
    	{
    		result.overlayFrom(filter, false);
    	}
        if (allowedTags == null) return result;
        
        RegionSearch artificialResult = resolveArtificialPath(world, region(), filter);
        
        // An empty artificial search is replaced by the natural path expanded to a grid, and
        // stored as the artificial path so later calls reuse it.
        if (artificialResult.getCount() == 0)
        {
        	this.setArtificialPath(RegionSearch.expandToGrid(resolveNaturalPath(world, region(), filter)));
        	artificialResult = peekArtificialPath();
        }
        
        if (artificialResult == null || artificialResult.getCount() == 0) 
        	return result;

    	Set<MutableVec3i> snappedTiles = new HashSet<>();
    	for (MutableVec3i tile : artificialResult.getTiles())
    	{
    	    // Tiles are snapped to cell centres so they compare equal to the centerOf values
    	    // below.
    	    snappedTiles.add(result.snapToCenter(tile));
    	}

        for (MutableVec3i tile : result.localIndices())
        {
        	Boolean current = result.getUnchecked(tile);
            MutableVec3i snapped = result.centerOf(tile);

            // Example: a false cell whose centre equals a snapped path tile stays false (open),
            // while a false cell that no tile reaches becomes true.
            if (!current && !snappedTiles.contains(snapped))
            {
                result.setUnchecked(tile, true);
            }
        }
        
    	return result;
    }
    
	/*
	 * Restricted setters
	 */
    
    private void setArtificialPath(RegionSearch to) { this.artificialPath = to; }
}
