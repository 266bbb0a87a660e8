/*
 * Plain holder for one connection's boxes, direction, optional floor level and side flag.
 */
package net.elrero.undermod;

class ConnectionSegment {
	public IntBoundingBox opening, joint;
	public Direction2 direction;
	public Integer floorLevel;
	public boolean keyright;
}
