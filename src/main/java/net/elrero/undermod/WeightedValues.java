package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Base for a weighted decision table.
 */
public abstract class WeightedValues<T>
{
	/**
	 * These are parallel lists: thresholds.get(i) belongs to values.get(i).
	 */
	protected List<T> values = new ArrayList<>();
	protected List<Double> thresholds = new ArrayList<>();
	
	public WeightedValues()
	{

	}
	
	public WeightedValues(List<Pair2<Double, T>> content)
	{
		for(Pair2<Double, T> entry : content)
			put(entry.getFirst(), entry.getSecond());
	}

	/**
	 * This is a shallow copy; the values themselves are shared.
	 */
	public WeightedValues(WeightedValues<T> table)
	{
		this.values.addAll(table.values);
		this.thresholds.addAll(table.thresholds);
	}
	
	public void put(double threshold, T value)
	{
		values.add(value);
		// The value is appended before insertWeight runs. insertWeight must keep both lists aligned by
		// index.
		insertWeight(threshold, value);
	}

	public void add(double threshold, T value)
	{
		put(threshold, value);
	}
	
	/**
	 * Returns the first value whose threshold is at least the given selector, or null if there is none.
	 */
	@Nullable
	public T lookup(double select)
	{
		// This is a linear scan, and the first match wins, so list order decides ties.
		for(int i = 0; i < thresholds.size(); i++)
		{
			if(select <= thresholds.get(i))
			{
				return values.get(i);
			}
		}
		
		return null;
	}

	/**
	 * Returns the first value whose threshold is at least the given selector, or the given default if there is none.
	 */
	public T lookupOrDefault(double select, T other)
	{
		T result = lookup(select);
		// A stored null value also yields the default.
		return result == null ? other : result;
	}

	protected abstract void insertWeight(double threshold, T value);
	
	public double getThreshold(int index)
	{
		return thresholds.get(index);
	}

	public List<T> getValues()
	{
		return values;
	}

	public int size2()
	{
		return values.size();
	}
	
	public boolean isEmpty()
	{
		return values.isEmpty();
	}
}
