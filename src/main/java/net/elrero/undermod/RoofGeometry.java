/*
 * Contract for a roof's vertical layer range at an optional point, its column range per layer,
 * open or closed ends, facing and block positions.
 */
package net.elrero.undermod;

import java.util.List;

import javax.annotation.Nullable;

public interface RoofGeometry
{
    int getMinLayer(@Nullable MutableVector point);

    int getMaxLayer(@Nullable MutableVector point);

    int getMinColumn(int layer);

    int getMaxColumn(int layer);

    boolean isOpenBottom();

    boolean isOpenTop();

    boolean isClosed();

    Direction2 getFacing();

    List<BlockVector> getPositions();
}
