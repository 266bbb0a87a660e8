package net.elrero.undermod;

/**
 * One piece of a chain; end holds the extents along each axis, not a point.
 */
class ChainSegment
{
	MutableVector start, end, direction;
	double length, offset, angle, curl;
	Matrix3 forwardTransform, inverseTransform;
	float scaleFactor;
	final SegmentChain owner;

	public ChainSegment(SegmentChain chain, MutableVector start, MutableVector end, double length, double angle, MutableVector direction, double curl, double offset)
	{
		owner = chain;
		scaleFactor = 0;
		this.start = start;
		this.end = end;
		this.length = length;
		this.angle = angle;
		this.curl = curl;
		this.direction = direction;
		this.offset = offset;

		scaleFactor = (float) MathUtils.boxMullerRadius(this.length, chain.radiusScale);
	}

	/**
	 * The forward transform scales each axis by its ratio to the smallest extent and then rotates;
	 * for extents 2, 4, 8 the scales are 1, 2, 4. The inverse undoes both in reverse order.
	 */
	public void computeTransforms()
	{
		Matrix3 rot = new Matrix3().rotateAboutPoint(angle, direction, curl);
		// scale by the extents relative to the smallest one, combined with the rotation
		float scaleMag = (float) end.minComponent();
		forwardTransform = new Matrix3().setScale(end.getVecX() / scaleMag, end.getVecY() / scaleMag, end.getVecZ() / scaleMag).multiply(rot);
		// reverse rotation combined with the reciprocal scale
		inverseTransform = new Matrix3().unrotateAboutPoint(angle, direction, curl).multiply(new Matrix3().setScale(scaleMag / end.getVecX(), scaleMag / end.getVecY(), scaleMag / end.getVecZ()));

	}

	private boolean containsPoint(MutableVector p, float buffer)
	{
		return containsPoint(p, buffer, false, false);
	}

	/**
	 * advanced rejects points below the start after the inverse transform, and required rejects
	 * points above it; with both set only points level with the start pass.
	 */
	final boolean containsPoint(MutableVector p, float buffer, boolean required, boolean advanced)
	{
		float bufferModifiedSize = (float) MathUtils.boxMullerRadius(length, owner.radiusScale - buffer);
		MutableVector modifiedP = new MutableVector(p);
		MutableVector testPoint = inverseTransform.transformAbout(modifiedP, start);
		if (advanced)
		{
			if (testPoint.getVecY() < start.getVecY())
				return false; // Don't allow points below the start on the Y axis
		}
		if (required)
		{
			if (testPoint.getVecY() > start.getVecY())
				return false; // Don't allow points above the start on the y axis
		}
		if ((float) MutableVector.difference(testPoint, start).lengthSquared() < bufferModifiedSize * bufferModifiedSize)
			return true;

		return false;
	}
}
