/*
 * Adapts a data store's float map into a lazy iterator of key/value pairs. Guava's
 * AbstractIterator calls computeNext for each element until endOfData marks the end.
 */
package net.elrero.undermod;

import com.google.common.collect.AbstractIterator;

import java.util.Iterator;
import java.util.Map;

/**
 * Iterates the float values of a data store.
 */
public class FloatEntryIterator extends AbstractIterator<Pair2<String, Float>>
{
	private final Iterator<Map.Entry<String, Float>> iterator;
	
	public FloatEntryIterator(DataStore store)
	{
		// If the store has no float map yet, the iterator stays null and every call reports the
		// end, even if values are set later.
		this.iterator = store.floatValues != null ? store.floatValues.entrySet().iterator() : null;
	}

	protected Pair2<String, Float> nextEntry()
	{
		if(this.iterator == null)
		{
			return (Pair2<String, Float>)this.endOfData();
		}
		else if(iterator.hasNext())
		{
			Map.Entry<String, Float> entry = iterator.next();
			return new Pair2<String, Float>(entry.getKey(), entry.getValue());
		}
		else
		{
			return (Pair2<String, Float>)this.endOfData();
		}
	}

	protected Pair2<String, Float> computeNext()
	{
		return this.nextEntry();
	}
}
