/*
 * Resolves a block through the mode's set, then uses that block as a key to pick and resolve a
 * second set at the same location.
 */
package net.elrero.undermod;

import java.util.Map;

import javax.annotation.Nullable;

class MappedProducer extends BlockSet {
	final Mode source;
	final Map free;

	MappedProducer(Mode source, Map free) {
		this.source = source;
		this.free = free;
	}

	@Override
	public Block2 resolve(ModifierData data, @Nullable BlockVector location) {
		Block2 mapped = source.supply(location, data).resolve(data, location);
		return ((BlockSet) free.get(mapped)).resolve(data, location);
	}
}
