/*
 * Integer 3D block position whose instance methods mostly change this vector in place and return
 * it for chaining, while the static helpers copy their first argument before calling those same
 * methods, so their inputs stay unchanged. The direction helpers step by the Directions unit
 * vectors: the plain forms return a new vector and the move forms change this one. Box iteration
 * is handed to BlockVectorRange for a filled box and to Region for the shell form. equals and
 * hashCode both use all three components, so a vector must not be mutated while it serves as a
 * hash key.
 */
package net.elrero.undermod;

import java.util.Arrays;
import java.util.Random;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class BlockVector
{

    /**
     * Static helper methods for working with vectors
     */
    public static int[] toArray(BlockVector in)
    {
        // Components are stored in x, y, z order, the same order fromArray reads them back.
        int[] data = new int[3];
        data[0] = in.getBlockX();
        data[1] = in.getBlockY();
        data[2] = in.getBlockZ();
        return data;
    }

    public static BlockVector fromArray(int[] in)
    {
        // A wrong length is only logged; the copy below reads indices 0 to 2 whatever the length,
        // so any entries past index 2 are ignored.
        if (in.length != 3) {
            ModErrorReporter.log("VI01", null, Arrays.toString(in));
        }

        BlockVector vector = new BlockVector();
        vector.setBlockX(in[0]);
        vector.setBlockY(in[1]);
        vector.setBlockZ(in[2]);
        return vector;
    }

    public static BlockVector sum(BlockVector a, BlockVector b)
    {
        // Copying a first matters because add mutates the vector it is called on; without the
        // copy, sum would change its first argument.
        return new BlockVector(a).add(b);
    }

    public static BlockVector difference(BlockVector a, BlockVector b)
    {
        return new BlockVector(a).subtract(b);
    }

    public static int dot(BlockVector a, BlockVector b)
    {
        return a.dot(b);
    }

    public static BlockVector fromVector(MutableVector in)
    {
        // Each double component is converted on its own through MathUtils.floorToInt.
        return new BlockVector(MathUtils.floorToInt(in.getVecX()), MathUtils.floorToInt(in.getVecY()), MathUtils.floorToInt(in.getVecZ()));
    }

    public static Iterable<BlockVector> blocksInBox(IntBoundingBox box)
    {
        return blocksInRange(box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ);
    }

    public static Iterable<BlockVector> blocksBetween(BlockVector start, BlockVector end)
    {
        // start supplies the minimum corner and end the maximum; they are not sorted here.
        return blocksInRange(start.blockX, start.blockY, start.blockZ, end.blockX, end.blockY, end.blockZ);
    }

    public static Iterable<BlockVector> blocksInRange(int minX, int minY, int minZ, int maxX, int maxY, int maxZ)
    {
        return new BlockVectorRange(minX, minY, minZ, maxX, maxY, maxZ);
    }

    public static Iterable<BlockVector> blocksBetweenShell(BlockVector start, BlockVector end)
    {
        return blocksInRangeShell(start.blockX, start.blockY, start.blockZ, end.blockX, end.blockY, end.blockZ);
    }

    public static Iterable<BlockVector> blocksInRangeShell(int minX, int minY, int minZ, int maxX, int maxY, int maxZ)
    {
        // The same six bounds go to Region instead of BlockVectorRange.
        return new Region(minX, minY, minZ, maxX, maxY, maxZ);
    }

    public BlockVector cross(BlockVector left, BlockVector right)
    {
        // Only left and right are read, and the vector this is called on is left unchanged; e.g.
        // left (1,0,0) and right (0,1,0) give (0,0,1).
        return new BlockVector(
                left.blockY * right.blockZ - left.blockZ * right.blockY,
                left.blockZ * right.blockX - left.blockX * right.blockZ,
                left.blockX * right.blockY - left.blockY * right.blockX);
    }

    public static BlockVector scaledBy(BlockVector in, int by)
    {
        return new BlockVector(in).scale(by);
    }

    /**
     * All three components start at 0, the int field default; fromArray relies on this before
     * setting each one.
     */
    public BlockVector()
    {

    }

    public BlockVector(int blockX, int blockY, int blockZ)
    {
        this.blockX = blockX;
        this.blockY = blockY;
        this.blockZ = blockZ;
    }

    public BlockVector(BlockVector in)
    {
        this.blockX = in.blockX;
        this.blockY = in.blockY;
        this.blockZ = in.blockZ;
    }

    public BlockVector copyFrom(BlockVector in)
    {
        this.blockX = in.blockX;
        this.blockY = in.blockY;
        this.blockZ = in.blockZ;
        return this;
    }

    public BlockVector set(BlockVector in)
    {
        return copyFrom(in);
    }

    public BlockVector set(int x, int y, int z)
    {
        this.blockX = x;
        this.blockY = y;
        this.blockZ = z;
        return this;
    }

    /**
     * Each of these returns a new vector offset by one Directions unit. The matching move method
     * adds the same unit in place.
     */
    public BlockVector east()
    {
        // sum copies this first, so the caller's vector is unchanged, and the shared Directions
        // unit is only read.
        return BlockVector.sum(this, Directions.EAST_UNIT);
    }
    public BlockVector west()
    {
        return BlockVector.sum(this, Directions.WEST_UNIT);
    }
    public BlockVector above()
    {
        return BlockVector.sum(this, Directions.UP_UNIT);
    }
    public BlockVector below()
    {
        return BlockVector.sum(this, Directions.DOWN_UNIT);
    }
    public BlockVector south()
    {
        return BlockVector.sum(this, Directions.SOUTH_UNIT);
    }
    public BlockVector north()
    {
        return BlockVector.sum(this, Directions.NORTH_UNIT);
    }

    public void moveEast()
    {
        // add changes this vector; the Directions constant itself is only read, so the shared
        // units are never altered.
        this.add(Directions.EAST_UNIT);
    }
    public void moveWest()
    {
        this.add(Directions.WEST_UNIT);
    }
    public void moveUp()
    {
        this.add(Directions.UP_UNIT);
    }
    public void moveDown()
    {
        this.add(Directions.DOWN_UNIT);
    }
    public void moveSouth()
    {
        this.add(Directions.SOUTH_UNIT);
    }
    public void moveNorth()
    {
        this.add(Directions.NORTH_UNIT);
    }

    public BlockVector clamp(int min, int max)
    {
        // The lower bound is applied before the upper bound, so when min exceeds max every
        // component ends at max: min 5, max 3 turns 0 into 5, then 3.
        blockX = Math.max(blockX, min);
        blockY = Math.max(blockY, min);
        blockZ = Math.max(blockZ, min);
        blockX = Math.min(blockX, max);
        blockY = Math.min(blockY, max);
        blockZ = Math.min(blockZ, max);
        return this;
    }


    public boolean isZero()
    {
        return this.blockX == 0 && this.blockY == 0 && this.blockZ == 0;
    }

    public int getBlockX()
    {
        return blockX;
    }

    public int getBlockY()
    {
        return blockY;
    }

    public int getBlockZ()
    {
        return blockZ;
    }

    public BlockVector setBlockX(int blockX)
    {
        this.blockX = blockX;
        return this;
    }

    public BlockVector setBlockY(int blockY)
    {
        this.blockY = blockY;
        return this;
    }

    public BlockVector setBlockZ(int blockZ)
    {
        this.blockZ = blockZ;
        return this;
    }

    public BlockVector setComponent(BlockVector mask, int in)
    {
        // Only the first axis whose mask component is positive is written, checked x, then y, then
        // z; a mask such as (-1,0,0) or (0,0,0) changes nothing.
        if (mask.getBlockX() > 0) {
            this.blockX = in;
        } else if (mask.getBlockY() > 0) {
            this.blockY = in;
        } else if (mask.getBlockZ() > 0) {
            this.blockZ = in;
        }
        return this;
    }

    public int getComponent(BlockVector mask)
    {
        // Same x, y, z priority as setComponent; with no positive mask component the result is 0,
        // so mask (0,-1,0) yields 0 rather than the y value.
        if (mask.getBlockX() > 0) {
            return this.blockX;
        }
        if (mask.getBlockY() > 0) {
            return this.blockY;
        }
        if (mask.getBlockZ() > 0) {
            return this.blockZ;
        }
        return 0;
    }

    public float length()
    {
        // The squares are summed in int before the square root, so a component of magnitude 46,341
        // or more overflows its square.
        return (float) Math.sqrt(blockX * blockX + blockY * blockY + blockZ * blockZ);
    }

    public int lengthSquared()
    {
        return (blockX * blockX + blockY * blockY + blockZ * blockZ);
    }

    public int dot(BlockVector other)
    {
        return (this.blockX * other.blockX) + (this.blockY * other.blockY) + (this.blockZ * other.blockZ);
    }

    public int sumComponents()
    {
        return (this.blockX + this.blockY + this.blockZ);
    }

    public int manhattanLength()
    {
        // Example: (3,-4,1) gives 3 + 4 + 1 = 8.
        return Math.abs(blockX) + Math.abs(blockY) + Math.abs(blockZ);
    }

    public BlockVector add(BlockVector other)
    {
        this.blockX += other.blockX;
        this.blockY += other.blockY;
        this.blockZ += other.blockZ;
        return this;
    }

    public BlockVector subtract(BlockVector other)
    {
        this.blockX -= other.blockX;
        this.blockY -= other.blockY;
        this.blockZ -= other.blockZ;
        return this;
    }

    public BlockVector scale(int constant)
    {
        this.blockX *= constant;
        this.blockY *= constant;
        this.blockZ *= constant;
        return this;
    }

    public BlockVector addScalar(int constant)
    {
        this.blockX += constant;
        this.blockY += constant;
        this.blockZ += constant;
        return this;
    }

    public BlockVector subtractScalar(int constant)
    {
        this.blockX -= constant;
        this.blockY -= constant;
        this.blockZ -= constant;
        return this;
    }

    public BlockVector addOffset(int x, int y, int z)
    {
        this.blockX += x;
        this.blockY += y;
        this.blockZ += z;
        return this;
    }

    public boolean isLessOrEqual(BlockVector other)
    {
        // True only when every component is at most the other's, so (0,5,0) and (5,0,0) are each
        // not less-or-equal to the other.
        if (this.blockX > other.blockX) {
            return false;
        }
        if (this.blockY > other.blockY) {
            return false;
        }
        if (this.blockZ > other.blockZ) {
            return false;
        }

        return true;
    }

    public BlockVector min(BlockVector other)
    {
        // Works axis by axis, so the result may match neither input: (1,5,2).min((3,0,4)) gives
        // (1,0,2).
        this.blockX = Math.min(this.blockX, other.blockX);
        this.blockY = Math.min(this.blockY, other.blockY);
        this.blockZ = Math.min(this.blockZ, other.blockZ);
        return this;
    }

    public BlockVector max(BlockVector other)
    {
        this.blockX = Math.max(this.blockX, other.blockX);
        this.blockY = Math.max(this.blockY, other.blockY);
        this.blockZ = Math.max(this.blockZ, other.blockZ);
        return this;
    }

    public BlockVector jitter(Random random, BlockVector from, BlockVector to, BlockVector min, BlockVector max)
    {
        // The sum is computed in float and compound assignment casts it back to int, truncating
        // toward zero: blockX 10, from -2, to 2 and a draw of 0.1 give 10 + (-2 + 0.4) = 8.4,
        // stored as 8.
        this.blockX += from.blockX + (random.nextFloat() * (to.blockX - from.blockX));
        this.blockY += from.blockY + (random.nextFloat() * (to.blockY - from.blockY));
        this.blockZ += from.blockZ + (random.nextFloat() * (to.blockZ - from.blockZ));

        // Lower bounds are applied before upper bounds, so where a min component exceeds the max
        // one the max wins.
        if (this.blockX < min.blockX) {
            this.blockX = min.blockX;
        }
        if (this.blockY < min.blockY) {
            this.blockY = min.blockY;
        }
        if (this.blockZ < min.blockZ) {
            this.blockZ = min.blockZ;
        }

        if (this.blockX > max.blockX) {
            this.blockX = max.blockX;
        }
        if (this.blockY > max.blockY) {
            this.blockY = max.blockY;
        }
        if (this.blockZ > max.blockZ) {
            this.blockZ = max.blockZ;
        }

        return this;
    }

    @Override public int hashCode()
    {
        // HashCodeBuilder starts at 17 and, for each component, multiplies by 31 and adds it:
        // (1,2,3) gives ((17·31+1)·31+2)·31+3 = 507473.
        return new HashCodeBuilder(17, 31).
                append(blockX).
                append(blockY).
                append(blockZ).
                toHashCode();
    }

    @Override public boolean equals(Object obj)
    {
        if (this == obj) return true;
        // Comparing getClass means an instance of a subclass never equals a plain BlockVector.
        if (obj == null || getClass() != obj.getClass()) return false;

        BlockVector vector = (BlockVector) obj;
        return blockX == vector.blockX &&
                blockY == vector.blockY &&
                blockZ == vector.blockZ;
    }

    @Override public String toString()
    {
        // Components are separated by spaces, e.g. "(1 64 -3)".
        return String.format("(%d %d %d)", blockX, blockY, blockZ);
    }

    /**
     * Variables.
     */
    int blockX;
    int blockY;
    int blockZ;

    // The names below are the ones the roof, wall and biome code uses; each one stands for the
    // member named in its body.

    public int getX()
    {
        return blockX;
    }

    public int getY()
    {
        return blockY;
    }

    public int getZ()
    {
        return blockZ;
    }

    /**
     * A copy of this position at height y.
     */
    public BlockVector withY(int y)
    {
        // The copy keeps this vector's own height unchanged.
        return new BlockVector(this).setBlockY(y);
    }

    /**
     * The centre of this block moved by offset along every axis.
     */
    public MutableVector getCenter(double offset)
    {
        // Example: block (2,64,-3) with offset 0.25 gives (2.75, 64.75, -2.25).
        return new MutableVector(blockX + 0.5 + offset, blockY + 0.5 + offset, blockZ + 0.5 + offset);
    }
}
