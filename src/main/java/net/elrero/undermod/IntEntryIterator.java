/*
 * Adapts a data store's int map into a lazy iterator of key/value pairs. Guava's AbstractIterator
 * calls computeNext until endOfData marks the end.
 */
package net.elrero.undermod;

import com.google.common.collect.AbstractIterator;

import java.util.Iterator;
import java.util.Map;

/**
 * Iterates the int values of a data store.
 */
public class IntEntryIterator extends AbstractIterator<Pair2<String, Integer>>
{
	private final Iterator<Map.Entry<String, Integer>> iterator;
	
	public IntEntryIterator(DataStore slab)
	{
		// Walks the live map in insertion order, so adding or removing int keys during iteration
		// makes the map iterator throw ConcurrentModificationException.
		this.iterator = slab.intValues != null ? slab.intValues.entrySet().iterator() : null;
	}

	protected Pair2<String, Integer> nextEntry()
	{
		if(this.iterator == null)
		{
			return (Pair2<String, Integer>)this.endOfData();
		}
		else if(iterator.hasNext())
		{
			Map.Entry<String, Integer> entry = iterator.next();
			return new Pair2<String, Integer>(entry.getKey(), entry.getValue());
		}
		else
		{
			return (Pair2<String, Integer>)this.endOfData();
		}
	}

	protected Pair2<String, Integer> computeNext()
	{
		return this.nextEntry();
	}
}
