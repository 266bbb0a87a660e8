/*
 * Groups four ruin pools with three layered expansion lists, a fallback list and an extra list;
 * every field is package-private and none is set here.
 */
package net.elrero.undermod;

import java.util.List;

class RuinPools {
    RuinPool primaryPool;
    RuinPool secondaryPool;
    RuinPool tertiaryPool;
    RuinPool quaternaryPool;
    List<Expansion<? extends PhysicsBody>> primaryLayer;
    List<Expansion<? extends PhysicsBody>> secondaryLayer;
    List<Expansion<? extends PhysicsBody>> tertiaryLayer;
    List<Expansion<? extends PhysicsBody>> fallback;
    List<Expansion<? extends PhysicsBody>> extra;
}
