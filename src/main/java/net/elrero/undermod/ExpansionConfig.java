/*
 * Bundle of options for one room-expansion run: stop condition, aperture selector, prioritizer,
 * step and branch limits, shared ExpansionSettings, the pool of expansions and the room ordering.
 * Every setter returns this so a config can be built fluently. The copy constructor copies
 * references only, so a copy and its source share the same settings object and expansion list
 * until one of them is replaced.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ExpansionConfig
{
	public ExpansionConfig()
	{
		// Stop condition, aperture selector and prioritizer all start as null, so the defaults are
		// 50 steps, 10 branches and an empty pool.
		setStopCondition((ExpansionStopCondition)null);
		setApertureSelector((ApertureSelector)null);
		setPrioritizer((RoomExpansionPrioritizer)null);
		setStepLimit(50);
		setBranchLimit(10);
		setSettings(new ExpansionSettings());
		// Index 0 is ignored by default. The ArrayList wrapper makes the list growable, since a
		// singleton list cannot be added to.
		getSettings().ignoredIndices = new ArrayList<>(Collections.singletonList(0));
		setExpansions(new ArrayList<Expansion<? extends PhysicsBody>>());
		setComparator(RoomExpansion.defaultOrder);
	}

	public ExpansionConfig(ExpansionConfig r)
	{
		// Shallow copy: mutating getSettings() or getExpansions() on the copy also changes the
		// original.
		setSettings(r.getSettings());
		setStopCondition(r.getStopCondition());
		setApertureSelector(r.getApertureSelector());
		setPrioritizer(r.getPrioritizer());
		setStepLimit(r.getStepLimit());
		setBranchLimit(r.getBranchLimit());
		setExpansions(r.getExpansions());
		setComparator(r.getComparator());
	}
	private ExpansionSettings settings;
	public ExpansionStopCondition getStopCondition()
	{
		return stopCondition;
	}
	public ExpansionConfig setStopCondition(ExpansionStopCondition stopCondition)
	{
		this.stopCondition = stopCondition;
		return this;
	}
	public ApertureSelector getApertureSelector()
	{
		return apertureSelector;
	}
	public ExpansionConfig setApertureSelector(ApertureSelector apertureSelector)
	{
		this.apertureSelector = apertureSelector;
		return this;
	}
	public RoomExpansionPrioritizer getPrioritizer()
	{
		return prioritizer;
	}
	public ExpansionConfig setPrioritizer(RoomExpansionPrioritizer prioritizer)
	{
		this.prioritizer = prioritizer;
		return this;
	}
	public int getStepLimit()
	{
		return stepLimit;
	}
	public ExpansionConfig setStepLimit(int stepLimit)
	{
		this.stepLimit = stepLimit;
		return this;
	}
	public int getBranchLimit()
	{
		return branchLimit;
	}
	public ExpansionConfig setBranchLimit(int branchLimit)
	{
		this.branchLimit = branchLimit;
		return this;
	}
	private ExpansionStopCondition stopCondition;
	private ApertureSelector apertureSelector;
	private RoomExpansionPrioritizer prioritizer;
	private int stepLimit;
	private int branchLimit;
	public ExpansionSettings getSettings()
	{
		return settings;
	}
	public ExpansionConfig setSettings(ExpansionSettings settings)
	{
		this.settings = settings;
		return this;
	}
	private List<Expansion<? extends PhysicsBody>> expansions;

	public List<Expansion<? extends PhysicsBody>> getExpansions()
	{
		return expansions;
	}
	public ExpansionConfig setExpansions(List<Expansion<? extends PhysicsBody>> expansions)
	{
		this.expansions = expansions;
		return this;
	}
	private Comparator<PhysicsBody> comparator;

	public Comparator<PhysicsBody> getComparator()
	{
		return comparator;
	}
	public ExpansionConfig setComparator(Comparator<PhysicsBody> comparator)
	{
		this.comparator = comparator;
		return this;
	}

	/**
	 * Alias for setExpansions, with the same chaining return.
	 */
	public ExpansionConfig withPool(List<Expansion<? extends PhysicsBody>> expansions)
	{
		return setExpansions(expansions);
	}
}
