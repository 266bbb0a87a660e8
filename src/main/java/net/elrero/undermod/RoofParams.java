/*
 * Plain mutable holder of roof offsets, scales, padding, two boxes and start and end states; it
 * has no behavior.
 */
package net.elrero.undermod;

public class RoofParams
{
    public float baseOffset;
    public float heightScale;
    public float depthOffset;
    public float widthScale;
    public float padding;
    public MutableVector startBox;
    public MutableVector endBox;
    public Vector2 startState;
    public Vector2 endState;
}
