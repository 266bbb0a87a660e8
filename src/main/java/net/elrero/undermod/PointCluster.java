/*
 * Groups block positions into one cluster and computes its planar centroid on the first request,
 * caching it for later calls.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

class PointCluster {
    private final List<MutableVec3i> members;
    private MutableVector centroid;
    public PointCluster(List<MutableVec3i> members) {
        this.members = members;
    }

    public List<MutableVec3i> getMembers() {
        return members;
    }

    public MutableVector getCentroid() {
        if (this.centroid == null) {
            List<MutableVector> centroid = new ArrayList<>();
            for (MutableVec3i member : members) {
                // Member Y becomes the vector's third component with zero height, so the centroid
                // is a flat planar average.
                centroid.add(new MutableVector(member.getX(), 0, member.getY()));
            }
            this.centroid = MutableVector.average(centroid);
        }
        return centroid;
    }
}
