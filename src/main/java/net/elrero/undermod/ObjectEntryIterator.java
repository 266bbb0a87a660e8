/*
 * Adapts a data store's object map into a lazy iterator of key/value pairs. Guava's
 * AbstractIterator calls computeNext until endOfData marks the end.
 */
package net.elrero.undermod;

import com.google.common.collect.AbstractIterator;

import java.util.Iterator;
import java.util.Map;

/**
 * Iterates the object values of a data store.
 */
public class ObjectEntryIterator extends AbstractIterator<Pair2<String, Object>>
{
	private final Iterator<Map.Entry<String, Object>> iterator;
	
	public ObjectEntryIterator(DataStore store)
	{
		// If the store has no object map yet, the iterator stays null and the iteration is empty.
		this.iterator = store.objectValues != null ? store.objectValues.entrySet().iterator() : null;
	}

	protected Pair2<String, Object> nextEntry()
	{
		if(this.iterator == null)
		{
			// endOfData records the end and returns null, which is cast here only to fit the
			// return type.
			return (Pair2<String, Object>)this.endOfData();
		}
		else if(iterator.hasNext())
		{
			Map.Entry<String, Object> entry = iterator.next();
			return new Pair2<String, Object>(entry.getKey(), entry.getValue());
		}
		else
		{
			return (Pair2<String, Object>)this.endOfData();
		}
	}

	protected Pair2<String, Object> computeNext()
	{
		return this.nextEntry();
	}
}
