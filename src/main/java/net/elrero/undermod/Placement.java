/*
 * Describes a marker box by a start point, a direction vector (end), a two-part size and a
 * priority, and records separately where it was actually placed. Derived geometry is computed
 * lazily and cached: frames come from end, and the start box and centre come from start, size and
 * the frames. The setters clear whatever depends on the value they change. place records the
 * placed state and notifies listeners. A copy keeps its source's root as parent, and a root
 * listening on a copy mirrors that copy's placement through onPlacementChanged.
 */
package net.elrero.undermod;

import java.util.LinkedHashSet;

import javax.annotation.Nullable;

public class Placement implements Vec3Provider, PlacementListener
{
	public static final int UNSET = 0;
	
	protected MutableVector start;
	protected MutableVector end;
	protected Vector2 size;
	protected boolean reversed;
	protected int priority;

	/**
	 * Cached values, null until first used and cleared by the setters that invalidate them.
	 */
	protected IntBoundingBox startBoxCache; 
	protected MutableVector cachedCenter;    
	protected Matrix3 startFrame;        
	protected Matrix3 endFrame; 
	/**
	 * Direction2.NULL marks the facing as not yet computed.
	 */
	protected Direction2 facing = Direction2.NULL;
	protected boolean placed;
	protected IntBoundingBox placedBoxCache;
	protected MutableVector placedStart;
	protected MutableVector placedEnd;
	protected Vector2 placedSize;
	/**
	 * Stays -1 while the placement is unplaced.
	 */
	protected int placedIndex;
	/**
	 * Notified in insertion order each time place runs.
	 */
	protected LinkedHashSet<PlacementListener> listeners;
	/**
	 * The root placement this one was copied from. It is null for a placement built from vectors.
	 */
	protected Placement parent = null;
	
	/**
	 * Start, end and size are wrapped in new objects. reset then puts the placement in the
	 * unplaced state.
	 */
	public Placement(MutableVector start, MutableVector end, Vector2 size, boolean reversed, int priority)
	{
	    this.start = new MutableVector(start);
	    this.end = new MutableVector(end);
	    this.size = new Vector2(size);
	    this.reversed = reversed;
	    this.priority = priority;
	    this.listeners = new LinkedHashSet<>();
	    this.reset();
	}
	
	/**
	 * Copies boxes, frames and placed vectors into new objects, but shares cachedCenter and the
	 * listener objects. parent points to the root of the copy chain: copying R gives parent R, and
	 * copying that copy also gives R, never the intermediate copy.
	 */
	public Placement(Placement other)
	{
	    this.startBoxCache = other.startBoxCache != null ? new IntBoundingBox(other.startBoxCache) : null;
	    this.start = new MutableVector(other.start);
	    this.end = new MutableVector(other.end);
	    this.size = new Vector2(other.size);
	    this.reversed = other.reversed;
	    this.priority = other.priority;
	    this.startFrame = other.startFrame != null ? new Matrix3().set(other.startFrame) : null;
	    this.endFrame = other.endFrame != null ? new Matrix3().set(other.endFrame) : null;
	    this.cachedCenter = other.cachedCenter;
	    this.facing = other.facing;
	    this.listeners = new LinkedHashSet<>();
	    this.listeners.addAll(other.listeners);
	    this.placed = other.placed;
	    this.placedBoxCache = other.placedBoxCache != null ? new IntBoundingBox(other.placedBoxCache) : null;
	    this.placedStart = other.placedStart != null ? new MutableVector(other.placedStart) : null;
	    this.placedEnd = other.placedEnd != null ? new MutableVector(other.placedEnd) : null;
	    this.placedSize = other.placedSize != null ? new Vector2(other.placedSize) : null;
	    this.placedIndex = other.placedIndex;
	    this.parent = other.parent == null ? other : other.parent;
	}

	/* Listeners */

	public void addListener(PlacementListener listener)
	{
		listeners.add(listener);
	}

	/* getters */

	public void setStart(MutableVector to)
	{
		// Clears the centre and start box, which depend on start. The frames depend only on end,
		// so they are kept.
		this.start = new MutableVector(to); 
		this.cachedCenter = null;
		this.startBoxCache = null;
	}
	
	public MutableVector getStart() { return start; }
	
	public MutableVector getCenter()
	{
        if (cachedCenter == null)
        {
            cachedCenter = anchorOffset(start);
        }
        return cachedCenter;
	}

	public MutableVector getEnd() { return end; }

	/**
	 * Stores the given vector itself and clears everything derived from end: frames, facing, start
	 * box and centre.
	 */
	public void setEnd(MutableVector end)
	{
        this.end = end;
        startBoxCache = null;
        cachedCenter = null;
        startFrame = null;
        endFrame = null;
        facing = Direction2.NULL;
	}
	
	public Direction2 getFacing()
	{
    	if (facing.equals(Direction2.NULL))
    	{
    		facing = Directions.nearestFace(end);
    	}
    	return facing;
	}
	
	public Vector2 getSize() { return size; }
	public boolean isReversed() { return reversed; }
	public int getPriority() { return priority; }
	public boolean isPlaced() { return placed; }
	
	/**
	 * Applies placement effects to the selected placement
	 */
	public void place(@Nullable LevelHolder parent)
	{
		place(parent, start,size, priority);
	}
	
	public void place(@Nullable LevelHolder parent, MutableVector targetPlacement, Vector2 targetSize)
	{
		place(parent, targetPlacement,targetSize, priority);
	}
	
	/**
	 * Records the target position, size and index, and clears the placed box and placed end so
	 * they are recomputed from the new values. It then notifies each listener, passing the given
	 * parent. The shorter overloads supply start, size and priority as defaults.
	 */
	public void place(@Nullable LevelHolder parent, MutableVector targetPlacement, Vector2 targetSize, int index)
	{
		this.placed = true;
		this.placedStart = new MutableVector(targetPlacement);
		this.placedSize = new Vector2(targetSize);
		this.placedIndex = index;
		this.placedBoxCache = null;
		this.placedEnd = null;
		for (PlacementListener listener: listeners)
		{
			listener.onPlacementChanged(this, parent);
		}
	}

	/**
	 * Reports AP01 and throws if place has not run since construction or the last reset.
	 */
	public MutableVector getPlacedStart()
	{
		if (!placed)
		{
			ModErrorReporter.createErrorReport("AP01", null, this.startBox().toString());
			throw new RuntimeException();
		}
		return placedStart; 
	}
	
	/**
	 * Cached, and place clears it, so it follows the current placement.
	 */
	public MutableVector getPlacedEnd()
	{
        if (placedEnd == null)
        {
            // Goes through getPlacedStart, so it also throws when unplaced. The offset uses size,
            // not placedSize.
            placedEnd = anchorOffset(getPlacedStart());
        }
        return placedEnd;
	}
	public Vector2 getPlacedSize()
	{
		if (!placed)
		{
			ModErrorReporter.createErrorReport("AP02", null, this.startBox().toString());
			throw new RuntimeException();
		}
		return placedSize;
	}

	public int getPlacedIndex()
	{
		if (!placed)
		{
			ModErrorReporter.createErrorReport("AP03", null, this.startBox().toString());
			throw new RuntimeException();
		}
		return placedIndex;
	}
	
	/**
	 * Returns to the unplaced state: placed values become null and the index -1, while start, end
	 * and frames are kept.
	 */
	public void reset()
	{
		this.placed = false;
		this.placedStart = null;
		this.placedEnd = null;
		this.placedSize = null;
		this.placedIndex = -1;
		this.placedBoxCache = null;
	}

	// Transforms

	public Matrix3 startFrame() 
	{ 
		if (startFrame == null) computeFrames(); 
		return startFrame; 
	}
	
	public Matrix3 endFrame() 
	{ 
		if (endFrame == null) computeFrames(); 
		return endFrame; 
	}

	// Bounding Boxes

	public IntBoundingBox startBox() 
	{
        if (startBoxCache == null)
        {
            startBoxCache = boxAt(start, size);
        }
        return startBoxCache;
	}
	
	/**
	 * Built from placedStart and placedSize, and cached until the next place or reset.
	 */
	public IntBoundingBox placedBox()
	{
		if (placedBoxCache == null)
        {
        	placedBoxCache = boxAt(placedStart,placedSize);
        }
        return placedBoxCache;
	}
	
	/**
	 * Yaw is end's horizontal angle and pitch its elevation; for example, end (1,1,0) gives
	 * projected length 1, yaw 0 and pitch π/4. When end's horizontal part is within 0.0001 of
	 * zero, yaw is fixed at 0 and pitch at π/2, because atan2 gives no stable angle there.
	 * endFrame is built as the reverse rotation.
	 */
	private void computeFrames() 
	{
        double projected = new Vector2(end.getVecX(), end.getVecZ()).length();

        float pitch;
        float yaw;

        if (projected > 0.0001)
        {
            yaw = (float) Math.atan2(end.getVecZ(), end.getVecX());
            pitch = (float) Math.atan2(end.getVecY(), projected);
        }
        else
        {
            yaw = 0.0f;
            pitch = (float) (Math.PI / 2);
        }

        startFrame = new Matrix3().rotateAboutPoint(yaw, MutableVector.unitZ(), pitch);
        endFrame = new Matrix3().unrotateAboutPoint(yaw, MutableVector.unitZ(), pitch);
    }


	/**
	 * Half-extents follow the start frame's axes: 0.49 along local x, size.y/2 − 0.01 along local
	 * y, and size.x/2 − 0.01 along local z. For example, size (4, 6) gives 1.99 on z and 2.99 on
	 * y.
	 */
	protected IntBoundingBox boxAt(MutableVector origin, Vector2 size)
    {
		Matrix3 x = startFrame();
		
        MutableVector localXVector = 
        		x.transform(MutableVector.unitX()).scale(0.49f);

        MutableVector localYVector = 
        		x.transform(MutableVector.up()).scale((size.getY() / 2) - 0.01f);

        MutableVector localZVector = 
        		x.transform(MutableVector.unitZ()).scale((size.getX() / 2) - 0.01f);
        
        return IntBoundingBox.boundingOf(localXVector, localYVector, localZVector, origin);
    }
	
	/**
	 * Moves origin by half of size.y along the frame's down direction; with size.y 6 the result is
	 * 3 units from origin.
	 */
	protected MutableVector anchorOffset(MutableVector origin) {
	    return
	    		startFrame().transform(MutableVector.down())
	    		.scale(size.getY() / 2)
	    		.add(origin);
	}

	@Override
	public MutableVector toVector() 
	{
		return this.getStart();
	}

	/**
	 * Reacts only to copies whose parent is this placement. It takes their placed state, shares
	 * their placed box object, and clears placedEnd for recomputation. Example: R listening on
	 * copy C, whose parent is R, takes on C's placement when C.place runs.
	 */
	@Override
	public void onPlacementChanged(Placement other, LevelHolder parent)
	{		
		if (other.parent != this)
       	{
       		return;
       	}
		
		this.placed = other.placed;
		this.placedStart = other.placedStart != null ? new MutableVector(other.placedStart) : null;
		this.placedSize = other.placedSize != null ? new Vector2(other.placedSize) : null;
		this.placedIndex = other.placedIndex;
		this.placedBoxCache = other.placedBoxCache;
		this.placedEnd = null;
	}
	
	

	// The names the roof, tunnel and town code uses for a marker's data: its bottom anchor (the
	// centre), its position (the start), its priority as the marker type, and its opening box.

	public MutableVector getAnchor() { return getCenter(); }

	public MutableVector getOrigin() { return getCenter(); }

	public MutableVector getBlock() { return getCenter(); }

	public MutableVector getPoint() { return getStart(); }

	public MutableVector getPosition() { return getStart(); }

	public BlockVector getBlockOffset() { return BlockVector.fromVector(getCenter()); }

	public IntBoundingBox getOpening() { return startBox(); }

	public int getType() { return getPriority(); }

	// The names the expansion code uses: the opening box as its area, and as the name that error
	// reports print.

	public IntBoundingBox getArea() { return startBox(); }

	public IntBoundingBox getName() { return startBox(); }
};
