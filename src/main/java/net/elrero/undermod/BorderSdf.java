package net.elrero.undermod;

import java.util.List;

//Creates a smooth gradient around a zone
public class BorderSdf extends ConstrainedPlacer
{

    public BorderSdf(List<Zone> segments, List<Zone> innerSegments, Ticket region, float min, float max,
                     float top, byte offset)
    {
        super(region);
        // The constructor's segments list is stored as the inner zones and its innerSegments list
        // as the outer zones.
        this.innerSegments = segments;
        this.outerSegments = innerSegments;
        this.baseLevel = offset;
    }
    private final List<Zone> innerSegments;
    private final List<Zone> outerSegments;
    private final byte baseLevel;
    private byte lowLevel;
    private byte highLevel;


    public void setLevels(byte high, byte low)
    {
        this.highLevel = high;
        this.lowLevel = low;
    }

    //fix me to scale inner and outer distances correctly
    /*
    The distance comparison requires normalisation since zones are independently configured.
    minSize is the smallest node size of the bordering outer and inner zones
    Divide each distance to each zone by Size to normalise
    Add 1 to the numerator to measure distances from edge of zone
     */
    @Override
    public ModifierData evaluate(ChunkView view, BlockVector biomeContext, MutableVector blockState)
    {
        //Get the block
        BlockVector pos = BlockVector.fromVector(blockState);
        //Find the closest outer border
        int minSize = Integer.MAX_VALUE;
        // Starts at INTERIOR with the largest distance, so the location stays INTERIOR only when
        // no outer zone reports a border.
        LocationResult distanceFromOuter = new LocationResult(Containment.INTERIOR, Integer.MAX_VALUE);
        for(Zone segment : outerSegments)
        {
            LocationResult distance = segment.locate(pos);
            // Being outside any one outer zone rejects the position at once, before any inner zone
            // is checked.
            if(distance.getLocation().equals(Containment.EXTERIOR))
            {
                return new ModifierData(-1.0);
            }
            if(distance.getLocation().equals(Containment.BORDER))
            {
                if(distance.getDistance() < distanceFromOuter.getDistance())
                {
                    distanceFromOuter = distance;
                    // minSize only ever shrinks, so it ends as the smallest node size among every
                    // zone that set or tied a nearest border.
                    minSize = Math.min(minSize, segment.getMinSize());
                }
                else if(distance.getDistance() == distanceFromOuter.getDistance())
                {
                    // On a tie the border positions are summed and the flag is set, marking a
                    // point shared by two outer borders.
                    distanceFromOuter.getPos().add(distance.getPos());
                    minSize = Math.min(minSize, segment.getMinSize());
                    distanceFromOuter.setFlag(true);
                }
            }
        }


        //Find the closest real inner position, if it exists
        LocationResult distanceFromInner = new LocationResult(Containment.EXTERIOR, Integer.MIN_VALUE);
        for(Zone segment : innerSegments)
        {
            LocationResult distance = segment.locate(pos);
            if(distance.getLocation().equals(Containment.INTERIOR))
            {
                //If no outer border just return interior now
                if(distanceFromOuter.getLocation().equals(Containment.INTERIOR))
                {
                    return new ModifierData(Ticket.keyOf(Containment.INTERIOR));
                }

                //closer to outer border, calculate that normalised border value
                return new ModifierData((float) (distanceFromOuter.getDistance() +1)/minSize,
                        Ticket.keyOf(distanceFromOuter.getLocation()),
                        distanceFromOuter.getPos(),
                        pickLevel(distanceFromOuter.getPos()),
                        distanceFromOuter.getFlag());

            }
            if(distance.getLocation().equals(Containment.BORDER))
            {
                // Inner borders keep the largest distance, where outer borders keep the smallest.
                if(distance.getDistance() > distanceFromInner.getDistance())
                {
                    distanceFromInner = distance;
                    minSize = Math.min(minSize, segment.getMinSize());
                }
                else if(distance.getDistance() == distanceFromInner.getDistance())
                {
                    distanceFromInner.getPos().add(distance.getPos());
                    minSize = Math.min(minSize, segment.getMinSize());
                    // A tie between inner borders clears the flag, the opposite of a tie between
                    // outer borders.
                    distanceFromInner.setFlag(false);
                }
            }

        }
        //If no outer border was found, use the inner result
        if(distanceFromOuter.getLocation().equals(Containment.INTERIOR))
        {
            // This division assumes at least one zone set minSize; with none it stays
            // Integer.MAX_VALUE and the value is close to zero.
            return new ModifierData((float) (distanceFromInner.getDistance() +1)/minSize,
                    Ticket.keyOf(distanceFromInner.getLocation()),
                    distanceFromInner.getPos(),
                    pickLevel(distanceFromInner.getPos()),
                    distanceFromInner.getFlag());
        }
        //Find distance to outer border and compare with distance to inner border
        int delta = distanceFromInner.getDistance() - distanceFromOuter.getDistance();

        //If value is negative, the correct zone to output is the inner zone
        if(delta < 0)
        {
            return new ModifierData(Ticket.keyOf(distanceFromInner.getLocation()));
        }
        //If value is zero use the inner zone with the combined border position
        if(delta == 0)
        {
            // The summed position is used only for its Y sign in pickLevel and is passed on in the
            // result.
            BlockVector interpolated = distanceFromInner.getPos().add(distanceFromOuter.getPos());
            return new ModifierData((float) (distanceFromInner.getDistance() +1)/minSize,
                    Ticket.keyOf(distanceFromInner.getLocation()),
                    interpolated,
                    pickLevel(interpolated),
                    distanceFromInner.getFlag());
        }
        //If value is positive the correct zone to output is the outer zone
        return new ModifierData((float) (distanceFromOuter.getDistance() +1)/ minSize,
                Ticket.keyOf(distanceFromOuter.getLocation()),
                distanceFromOuter.getPos(),
                pickLevel(distanceFromOuter.getPos()),
            distanceFromOuter.getFlag());
    }

    /**
     * Only the sign of Y matters: above zero adds highLevel, below zero adds lowLevel, and exactly
     * zero keeps baseLevel.
     */
    private byte pickLevel(BlockVector pos)
    {
        if(pos.getBlockY() > 0)
        {
            return ComparisonChecker.addClamped(baseLevel, highLevel);
        }
        if(pos.getBlockY() < 0)
        {
            return ComparisonChecker.addClamped(baseLevel, lowLevel);
        }
        else
        {
            return baseLevel;
        }
    }

}
