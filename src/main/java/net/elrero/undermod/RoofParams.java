package net.elrero.undermod;

/**
 * Plain data holder with no defaults; the vectors and states stay null until assigned.
 */
public class RoofParams
{
    public float baseOffset;
    public float heightScale;
    public float depthOffset;
    public float widthScale;
    public float padding;
    public Vec32 startBox;
    public Vec32 endBox;
    public Size2 startState;
    public Size2 endState;
}
