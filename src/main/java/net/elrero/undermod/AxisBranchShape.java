/*
 * Picks the block set for a request from where the context position lies vertically: above goes to
 * upper, below to lower, and level or null positions go to fallback. Off-axis positions above or
 * below go to fallback when the matching flag is set, and otherwise still go to upper or lower.
 */
package net.elrero.undermod;

class AxisBranchShape extends BlockSet
{
	final BlockSet fallback;
	final BlockSet upper;
	final boolean useUpper;
	final BlockSet lower;
	final boolean useLower;
	
	AxisBranchShape(BlockSet fallback, BlockSet upper, boolean useUpper, BlockSet lower, boolean useLower)
	{
		this.fallback = fallback;
		this.upper = upper;
		this.useUpper = useUpper;
		this.lower = lower;
		this.useLower = useLower;
	}
	@Override
	public Block2 resolve(ModifierData ruleContext, BlockVector noiseValue)
	{
		if(ruleContext.getPosition() == null) return this.fallback.resolve(ruleContext, noiseValue);
		// Clamping keeps only each component's sign, e.g. (5, -3, 0) becomes (1, -1, 0), so x == 0
		// && z == 0 means straight up or down.
		BlockVector relDim = new BlockVector(ruleContext.getPosition()).clamp(-1, 1);
		int x = relDim.getBlockX(), y = relDim.getBlockY(), z = relDim.getBlockZ();
		if(y > 0)
		{
			if(x == 0 && z == 0) return this.upper.resolve(ruleContext, noiseValue);
			return this.useUpper ? this.fallback.resolve(ruleContext, noiseValue) : this.upper.resolve(ruleContext, noiseValue);
		}
		else if(y < 0)
		{
			if(x == 0 && z == 0) return this.lower.resolve(ruleContext, noiseValue);
			return this.useLower ? this.fallback.resolve(ruleContext, noiseValue) : this.lower.resolve(ruleContext, noiseValue);
		}
		else return this.fallback.resolve(ruleContext, noiseValue);
	}
}
