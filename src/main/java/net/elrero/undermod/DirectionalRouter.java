package net.elrero.undermod;

/**
 * Picks a block set from the sign pattern of the position relative to the shape. The vertical sign
 * picks a row (level, up or down); within a row the set follows whether the position lies on the
 * vertical axis, off it along x only, along z only, or diagonally. A missing set, or a context
 * without position, uses the base.
 */
class DirectionalRouter extends BlockSet
{
	final BlockSet base;
	final BlockSet[] level;
	final BlockSet[] up;
	final BlockSet[] down;

	/**
	 * The parameters do not come in row order; the assignments below place each one in its row
	 * slot.
	 */
	DirectionalRouter(BlockSet base, BlockSet n, BlockSet uzm1, BlockSet u, BlockSet uzm2, BlockSet uem2, BlockSet ne,
			BlockSet dzm1, BlockSet d, BlockSet dzm2, BlockSet dem2, BlockSet nem2, BlockSet nem1)
	{
		this.base = base;
		// Each row is ordered: on the axis, along x, along z, diagonal.
		this.level = new BlockSet[] {n, ne, nem1, nem2};
		this.up = new BlockSet[] {u, uem2, uzm1, uzm2};
		this.down = new BlockSet[] {d, dem2, dzm1, dzm2};
	}

	@Override
	public Block2 resolve(ModifierData ruleContext, BlockVector noiseValue)
	{
		if(ruleContext.getPosition() == null) return this.base.resolve(ruleContext, noiseValue);
		// Clamping leaves only the sign of each coordinate, so (5, -3, 0) becomes (1, -1, 0): the
		// down row, along x.
		BlockVector relDim = new BlockVector(ruleContext.getPosition()).clamp(-1, 1);
		int x = relDim.getBlockX(), y = relDim.getBlockY(), z = relDim.getBlockZ();
		BlockSet[] row = y > 0 ? this.up : y < 0 ? this.down : this.level;
		// For example, x = 0 and z = -1 gives index 2, the along-z slot. x = 1 and z = 1 gives
		// index 3, the diagonal slot.
		int index = x == 0 ? (z == 0 ? 0 : 2) : (z == 0 ? 1 : 3);
		BlockSet chosen = row[index];
		return (chosen != null ? chosen : this.base).resolve(ruleContext, noiseValue);
	}
}
