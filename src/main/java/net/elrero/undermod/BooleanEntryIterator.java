/*
 * Adapts a data store's boolean map into a lazy iterator of key/value pairs. Guava's
 * AbstractIterator calls computeNext for each element until endOfData marks the end.
 */
package net.elrero.undermod;

import com.google.common.collect.AbstractIterator;

import java.util.Iterator;
import java.util.Map;

/**
 * Iterates the boolean values of a data store.
 */
public class BooleanEntryIterator extends AbstractIterator<Pair2<String, Boolean>>
{
	private final Iterator<Map.Entry<String, Boolean>> iterator;
	
	public BooleanEntryIterator(DataStore store)
	{
		// If the store has no boolean map yet, the iterator stays null and reports the end at
		// once, even if values are set afterwards.
		this.iterator = store.boolValues != null ? store.boolValues.entrySet().iterator() : null;
	}

	protected Pair2<String, Boolean> nextEntry()
	{
		if(this.iterator == null)
		{
			return (Pair2<String, Boolean>)this.endOfData();
		}
		else if(iterator.hasNext())
		{
			Map.Entry<String, Boolean> entry = iterator.next();
			return new Pair2<String, Boolean>(entry.getKey(), entry.getValue());
		}
		else
		{
			return (Pair2<String, Boolean>)this.endOfData();
		}
	}

	protected Pair2<String, Boolean> computeNext()
	{
		return this.nextEntry();
	}
}
