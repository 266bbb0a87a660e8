/*
 * Adapts a data store's string map into a lazy iterator of key/value pairs. Guava's
 * AbstractIterator calls computeNext until endOfData marks the end.
 */
package net.elrero.undermod;

import com.google.common.collect.AbstractIterator;

import java.util.Iterator;
import java.util.Map;

/**
 * Iterates the string values of a data store.
 */
public class StringEntryIterator extends AbstractIterator<Pair2<String, String>>
{
	private final Iterator<Map.Entry<String, String>> iterator;
	
	public StringEntryIterator(DataStore slab)
	{
		// If the store has no string map yet, the iterator stays null and the iteration is empty,
		// even if strings are added later.
		this.iterator = slab.stringValues != null ? slab.stringValues.entrySet().iterator() : null;
	}

	protected Pair2<String, String> nextEntry()
	{
		if(this.iterator == null)
		{
			return (Pair2<String, String>)this.endOfData();
		}
		else if(iterator.hasNext())
		{
			Map.Entry<String, String> entry = iterator.next();
			return new Pair2<String, String>(entry.getKey(), entry.getValue());
		}
		else
		{
			return (Pair2<String, String>)this.endOfData();
		}
	}

	protected Pair2<String, String> computeNext()
	{
		return this.nextEntry();
	}
}
