package net.elrero.undermod;

import org.apache.commons.lang3.tuple.ImmutablePair;

public class TargetDistance extends ConstrainedPlacer
{
    //Start of the segment
    private final MutableVector startPoint;
    //End of the segment
    private final MutableVector endPoint;
    /**
     * The segment vector from start to end; evaluate projects positions onto it.
     */
    private final MutableVector delta;
    private final double length;
    private final double lengthSq;
    private final double startRadiusX;
    private final double radiusGrowX;
    private final double startRadiusY;
    private final double radiusGrowY;
    private final double toleranceSq;
    private final double sideLimitNeg;
    private final double sideLimitPos;
    private final double radialLimit;
    private final Vector2 bounds;
    private final boolean firstHalf;
    private final boolean secondHalf;
    private boolean repeatable;
    private Matrix3 transform;
    private DensitySource targetSource;
    private float targetStrength;
    private int priority;
    private final boolean uniform;
    private final boolean shortSegment;
    private final ModifierData result = new ModifierData();

    public TargetDistance(MutableVector start, MutableVector end, float size, BlockSet inState)
    {
        // The -1 tolerance and limits switch off side, radial and tolerance checks, since each
        // check needs a value above zero.
        this(start, end, new Vector2(size, size), new Vector2(size, size), inState, -1d, -1d, -1d,
                -1d, null, true, true);
    }

    public TargetDistance(MutableVector start, MutableVector end, float startSize, float endSize, BlockSet inState)
    {
        this(start, end, new Vector2(startSize, startSize), new Vector2(endSize, endSize), inState,
                -1d, -1d, -1d,
                -1d, null, true, true);
    }

    public TargetDistance(MutableVector start, MutableVector end, Vector2 startSize, Vector2 endSize, BlockSet inState)
    {
        this(start, end, startSize, endSize, inState, -1d, -1d, -1d,
                -1d, null, true, true);
    }

    //Creates a distance stage along the segment from start to end
    //Project P onto AB with dot product to get T
    //Lerp radius by T
    //If elliptical, scale around the projected point
    //Compare the distance from P to the segment with the radius
    public TargetDistance(MutableVector start, MutableVector end, Vector2 startSize, Vector2 endSize, BlockSet inState,
                          double tolerance, double sideNeg, double sidePos, double radial, Vector2 extendIn,
                          boolean boolA, boolean boolB)
    {
        super(inState);
        this.startPoint = new MutableVector(start);
        this.endPoint = new MutableVector(end);
        this.delta = MutableVector.difference(end, start);
        // The length is rounded through float, so lengthSq carries float precision.
        this.length = (float) delta.length();
        this.lengthSq = length * length;
        this.startRadiusX = (float) startSize.getX();
        this.startRadiusY = (float) startSize.getY();
        this.radiusGrowX = (float) endSize.getX() - startRadiusX;
        this.radiusGrowY = (float) endSize.getY() - startRadiusY;
        // A negative tolerance still squares to a positive value; the -1 defaults give a
        // toleranceSq of 1.
        this.toleranceSq = tolerance * tolerance;
        this.sideLimitNeg = sideNeg;
        this.sideLimitPos = sidePos;
        this.radialLimit = radial;
        // extendIn is copied here, so a null extendIn from the convenience constructors depends on
        // what Vector2's copy constructor does with null.
        this.bounds = new Vector2(extendIn);
        this.firstHalf = boolA;
        this.secondHalf = boolB;
        this.priority = -1;
        this.repeatable = false;
        //If either end is elliptical, add a scale transform
        if(Math.abs(startRadiusX / startRadiusY -1) > .01f
                || Math.abs(endSize.getX() / endSize.getY() -1) > .01f)
        {
            transform = new Matrix3();
        }

        // Growth under 0.01 on both axes counts as a constant radius, and projection is then
        // skipped unless other checks need it.
        this.uniform = Math.abs(radiusGrowX) < .01f && Math.abs(radiusGrowY) < .01f;
        // Segments shorter than 2 blocks use the larger end radius instead of interpolating.
        this.shortSegment = length < 2;
    }

    /**
     * Sets the level to be used for the inner route
     * @return - This node for inline function calls
     */
    public TargetDistance setPriority(int level)
    {
        this.priority = level;
        return this;
    }

    /**
     * Sets whether this is a repeatable section for patterns with gaps at their end
     * @return - This node for inline function calls
     */
    public TargetDistance setRepeatable(boolean r)
    {
        this.repeatable = r;
        return this;
    }

    /**
     * Sets a noise source that inflates the radius
     * @param source - The noise source sampled at the position
     * @param strength - Noise multiplier for radius displacement
     */
    public void setTarget(DensitySource source, float strength)
    {
        this.targetSource = source;
        this.targetStrength = strength;
    }

    @Override
    public ModifierData evaluate(ChunkView view, BlockVector biomeContext, MutableVector blockPos22)
    {
        MutableVector transformed = new MutableVector(blockPos22);
        double radiusX = startRadiusX;
        double radiusY = startRadiusY;
        double t = 0;
        //Don't transform if this is a fixed size stage
        if (!uniform || transform != null
                || sideLimitNeg > 0 || sideLimitPos > 0 || radialLimit > 0)
        {
            //Project start to position onto the segment
            MutableVector thisDelta = MutableVector.difference(transformed, startPoint);
            // t is 0 at the start and 1 at the end and is not clamped, so radii keep growing past
            // either end.
            t = MutableVector.dot(thisDelta, delta) / lengthSq;

            //Interpolate x and y based on t unless the size is constant across this segment
            //Short segments use the larger of the start and end radius
            if (shortSegment)
            {
                radiusX = Math.max(startRadiusX, startRadiusX + radiusGrowX);
                radiusY = Math.max(startRadiusY, startRadiusY + radiusGrowY);
            }
            else if (!uniform)
            {
                radiusX += t * radiusGrowX;
                radiusY += t * radiusGrowY;
            }
            //Check bounds
            if(this.transform != null || sideLimitNeg > 0 || sideLimitPos > 0 || radialLimit > 0)
            {
                //Projected point on the line
                MutableVector localPos = MutableVector.scaled(delta, t).add(startPoint);


                // The penalty is a squared overshoot past the bounds, or -1 when inside them.
                double distanceInv = boundsPenalty(transformed, localPos, radiusX, radiusY);

                //If beyond bounds plus tolerance, then this node is a blocking node. Fail
                if (distanceInv > 0)
                {
                    if (distanceInv > toleranceSq)
                    {
                        // Writes into the shared result field, so callers must use the returned
                        // context before the next evaluate call.
                        result.setValue(0.0);
                        return result;
                    }
                    //Scale linearly to zero at tolerance
                    return new ModifierData(MathUtils.lerpDouble(1.0, 0.0, distanceInv / toleranceSq));
                }

                if (transform != null)
                {
                    //Apply the scaling transform
                    transform.setScale(1, radiusX / radiusY, 1);
                    // Scales Y by radiusX/radiusY around the projected point so an ellipse can be
                    // tested against the single radius radiusX.
                    transformed = transform.transformAbout(transformed, localPos);
                }
            }
        }
        //Calculate actual distance from the segment to pos
        ImmutablePair<Double, Boolean> distanceTuple = Vectors.distanceToSegment(startPoint, endPoint, transformed);

        float value = distanceTuple.left.floatValue();
        //Short segments never set the flag
        boolean qualityFlag = distanceTuple.right && !shortSegment;

        //Modulate using noise
        if(targetSource != null)
        {

            float targetModulation = targetSource.sampleAt(biomeContext);
            targetModulation *= targetStrength;
            //Subtract the squared modulation from the squared distance
            value -= targetModulation * targetModulation;
            if(value < 0)
            {
                value = 0;
            }
        }


        //Check if the distance is within the radius plus tolerance
        double checkRangeSq = radiusX * radiusX;

        // The inner test compares value with radiusX squared, and the border band reaches
        // toleranceSq beyond that.
        if (value < checkRangeSq + toleranceSq)
        {
            //Pick the end flag for the half of the segment the point projects onto
            boolean check = t < 0.5 ? firstHalf : secondHalf;
            //Inside the actual radius
            if (value <= checkRangeSq)
            {
                result.setLevelFromInt(0);
                result.setValue( check ? 1
                        : (qualityFlag ? 1 : 0));
                return result;
            }
            //This node is on the border, use the priority level
            result.setLevelFromInt(priority);
            //Without the flag and outside a repeatable end, the border gets no value
            if( !qualityFlag && !(check && repeatable))
            {
                result.setValue( 0);
                return result;
            }

            // Falls from 1 at the radius to 0 at the outer tolerance edge; with toleranceSq 1 and
            // radius 3, a value of 9.5 gives 0.5.
            result.setValue(1 - (value - checkRangeSq) / toleranceSq);
            return result;
        }
        //Outside the radius and tolerance
        result.setLevelFromInt(0);
        result.setValue(0);
        return result;

    }

    private double boundsPenalty(MutableVector transformed, MutableVector localPos, double radiusX, double radiusY)
    {
        if (sideLimitNeg > 0 || sideLimitPos > 0)
        {
            double local = transformed.getVecY() - localPos.getVecY();
            // The allowed Y extent above the axis is radiusY less sideLimitPos, but never below
            // bounds.getY().
            double pos = Math.max(radiusY -sideLimitPos, bounds.getY());
            if (sideLimitPos > 0 && local > pos)
            {
                local -= pos;
                return local * local;
            }
            double neg = Math.max(radiusY -sideLimitNeg, bounds.getY());
            if (sideLimitNeg > 0 && local < -neg)
            {
                local += neg;
                return local * local;
            }
        }

        if (radialLimit > 0)
        {
            MutableVector xz = MutableVector.difference(transformed, localPos);
            xz.setVecY(0);
            double ellipseAdjusted = xz.lengthSquared();
            //Limit inner radiusXZ to radiusX
            double pos = Math.max(radiusX - radialLimit, bounds.getX());

            // Compares only the horizontal offset with a circle of radius pos; the Y part was
            // zeroed above.
            ellipseAdjusted -= (double) (pos * pos);
            //Greater than zero if outside the radial limit
            if (ellipseAdjusted > 0)
            {
                return ellipseAdjusted;
            }
        }
        return -1;
    }
}
