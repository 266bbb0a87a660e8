/*
 * Fluent builder that creates one Connector up front with defaults (no sources, bidirectional,
 * both offsets 1, index 1, no host, locked off); its setters change that connector until build
 * fits the box to the route.
 */
package net.elrero.undermod;

public class ConnectorBuilder {
    Connector connector;

    public ConnectorBuilder(
            long id,
            MutableVec3i pos,
            IntBoundingBox bounds,
            byte flagsA,
            byte flagsB,
            Placement A,
            Placement B) {
        // The -30 lands in PhysicsBody's groupA, which withGroup overwrites.
        connector = new Connector(id, pos, bounds, flagsA, flagsB, (byte) -30, 1, null, false, A, B);
        connector.source = null;
        connector.target = null;
        connector.bidirectional = true;
        connector.startOffset = 1;
        connector.endOffset = 1;
    }

    public ConnectorBuilder withSources(PhysicsBody A, PhysicsBody B) {
        connector.source = A;
        connector.target = B;
        return this;
    }

    public ConnectorBuilder withBidirectional(boolean bidirectional) {
        connector.bidirectional = bidirectional;
        return this;
    }

    public ConnectorBuilder withHost(Ticket host) {
        connector.setHost(host);
        return this;
    }

    public ConnectorBuilder withOffsets(int A, int B) {
        connector.startOffset = A;
        connector.endOffset = B;
        return this;
    }

    public ConnectorBuilder withGroup(byte group) {
        connector.setGroupA(group);
        return this;
    }

    public Connector build() {
        // Each call runs buildRoute again on the same connector, which adds another route shape.
        return connector.fitToRoute();
    }
}
