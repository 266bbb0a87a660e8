/*
 * Holds one chunk's block keys in a flat byte array indexed relative to a padded bounding box, and
 * recycles arrays through a shared pool of at most 12. The constructor takes a pooled array and
 * zeroes it, or allocates 66560 bytes, which is 260 layers of 256. release hands the array back,
 * so the instance must not be used afterwards: the next ChunkData may receive the same array and
 * overwrite it.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

public class ChunkData {

    private static final List<byte[]> pool = new ArrayList<>(12);

    private final byte[] data;
    private final int chunkX;
    private final int chunkZ;
    private int version;
    private final IntBoundingBox bounds;

    public ChunkData(int chunkX, int chunkZ, int modifierPadding) {
        // Taking from the end of the list under the lock means each pooled array goes to one
        // instance at a time.
        synchronized (pool) {
            if (!pool.isEmpty()) {
                this.data = pool.remove(pool.size() - 1);
                for (int i = 0; i < this.data.length; i++) {
                    this.data[i] = 0;
                }
            } else {
                this.data = new byte[66560];
            }
        }
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
        this.bounds = ChunkView.paddedBox(chunkX, chunkZ, modifierPadding);
    }

    public void release() {
        synchronized (pool) {
            if (pool.size() < 12) {
                pool.add(this.data);
            }
        }
    }

    public int getChunkX() {
        return this.chunkX;
    }

    public int getChunkZ() {
        return this.chunkZ;
    }

    public IntBoundingBox getBounds() {
        return this.bounds;
    }

    public int getVersion() {
        return this.version;
    }

    /**
     * Example: a block one step past minX, two past minY and three past minZ lands at 2*256 + 1*16
     * + 3 = 531. Coordinates outside the box either throw ArrayIndexOutOfBoundsException or land
     * in another cell.
     */
    public void setBlock(int x, int y, int z, byte key) {
        // layout: 256 bytes per layer, x rows of 16, z innermost
        int index = (y - this.bounds.minY) * 256 + (x - this.bounds.minX) * 16 + (z - this.bounds.minZ);
        this.data[index] = key;
    }

    public void setBlock(BlockVector pos, byte key) {
        int index = (pos.getBlockY() - this.bounds.minY) * 256 + (pos.getBlockX() - this.bounds.minX) * 16 + (pos.getBlockZ() - this.bounds.minZ);
        this.data[index] = key;
    }
    public byte getBlock(int x, int y, int z) {
        int index = (y - this.bounds.minY) * 256 + (x - this.bounds.minX) * 16 + (z - this.bounds.minZ);
        return this.data[index];
    }

    public byte getBlock(BlockVector pos) {
        int index = (pos.getBlockY() - this.bounds.minY) * 256 + (pos.getBlockX() - this.bounds.minX) * 16 + (pos.getBlockZ() - this.bounds.minZ);
        return this.data[index];
    }


}
