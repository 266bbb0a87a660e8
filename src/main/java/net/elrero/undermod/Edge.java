/*
 * Links a from value to a to value through a block anchor, and exposes that anchor as a centered
 * position so edges can be located in space like other vector providers.
 */
package net.elrero.undermod;

public class Edge<T> implements Vec3Provider
{
    private final T from;
    private final T to;

    private BlockVector anchor;

    public Edge(T from, T to, BlockVector anchor)
    {
        this.from = from;
        this.to = to;
        this.anchor = anchor;
    }

    public T getFrom()
    {
        return this.from;
    }

    public T getTo()
    {
        return this.to;
    }

    /**
     * Returns a new BlockVector built from the anchor, whereas setAnchor stores the caller's
     * reference as given.
     */
    public BlockVector getAnchor()
    {
        return new BlockVector(this.anchor);
    }

    public void setAnchor(BlockVector anchor)
    {
        this.anchor = anchor;
    }

    @Override
    public MutableVector toVector()
    {
        return MutableVector.fromBlockVectorCentered(this.anchor);
    }
}
