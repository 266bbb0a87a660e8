/*
 * Mutable options and scratch state shared across one expansion run. All boolean flags start
 * false, the depth limit at 5, and ignoredIndices at null until a caller such as ExpansionConfig
 * fills it.
 */
package net.elrero.undermod;

import java.util.List;

public class ExpansionSettings
{
	private NodeIndex nodeIndex;
	private NodeFollowFilter followFilter;
	private boolean stopSearch;
	public List<Integer> ignoredIndices = null;
	private boolean allowOverlap;
	private boolean allowBacktrack;
	private boolean preferLast;
	/**
	 * Default depth limit when setMaxDepth is never called.
	 */
	private int maxDepth = 5;
	private DataStore walkState;

	public DataStore getWalkState()
	{
		// Created on first access, so every later call returns the same store and state written
		// during a walk persists.
		if (walkState == null)
			walkState = new DataStore(); 
		return walkState;
	}
	
	public boolean isAllowOverlap()
	{
		return allowOverlap;
	}

	public boolean isAllowBacktrack()
	{
		return allowBacktrack;
	}
	
	public void setAllowBacktrack(boolean allowBacktrack)
	{
		this.allowBacktrack = allowBacktrack;
	}
	
	public void setPreferLast(boolean preferLast)
	{
		this.preferLast = preferLast;
	}
	
	public boolean isPreferLast()
	{
		return preferLast;
	}

	public void setAllowOverlap(boolean allowOverlap)
	{
		this.allowOverlap = allowOverlap;
	}

	public boolean isStopSearch()
	{
		return stopSearch;
	}

	public void setStopSearch(boolean stopSearch)
	{
		this.stopSearch = stopSearch;
	}

	public NodeFollowFilter getFollowFilter()
	{
		return followFilter;
	}

	public void setFollowFilter(NodeFollowFilter followFilter)
	{
		this.followFilter = followFilter;
	}

	public NodeIndex getNodeIndex()
	{
		return nodeIndex;
	}

	public void setNodeIndex(NodeIndex nodeIndex)
	{
		this.nodeIndex = nodeIndex;
	}

	public int getMaxDepth()
	{
		return maxDepth;
	}

	public void setMaxDepth(int maxDepth)
	{
		this.maxDepth = maxDepth;
	}
}
