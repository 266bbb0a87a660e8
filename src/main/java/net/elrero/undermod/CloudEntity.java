/*
 * A level holder that fills a box in front of a position with blocks from one set. The constructor
 * derives the box from position, facing and shape and registers it as an output; the first
 * placement pass fills it through ConditionalWeight.
 */
package net.elrero.undermod;

public class CloudEntity extends LevelHolder {
	private Direction2 cloudShape;
	private BoundingBox cloudPath;
	private BlockSet cloudProducer;

	public CloudEntity(long flags, MutableVec3i offset, byte inputRange, byte outputRange, MutableVector position, Direction2 facing, Vector2 shape, float distance, BlockSet blockType) {
		// The holder's own box is zero-sized; the cloud's extent lives only in cloudPath.
		super(flags, offset, new IntBoundingBox(0, 0, 0, 0, 0, 0), inputRange, outputRange);
		this.cloudShape = facing;
		this.cloudPath = BlockOffsets.faceBoundsDouble(position, this.cloudShape, shape, 2f);
		this.getOutputs().add(this.cloudPath);
		this.cloudProducer = blockType;
	}

	@Override
	public void prepare(WorldView world, Grid<Boolean> grid) {}

	@Override
	public void placeFirstPass(ChunkView target, IntBoundingBox area, ComparisonChecker checker, CachedField field, BlockFilter filter, byte maxRange) {
		new ConditionalWeight(this.cloudPath, this.cloudProducer).place(target, area, checker, maxRange, filter);
	}
}
