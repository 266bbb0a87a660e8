package net.elrero.undermod;

/**
 * Operator read by ComparisonChecker.matches; GREATER is its starting value.
 */
public enum ComparisonOperator {
	/**
	 * Compares >, pushed by default.
	 */
	GREATER,
	/**
	 * Compares >=.
	 */
	GREATER_OR_EQUAL,
	/**
	 * Compares <.
	 */
	LESS,
	/**
	 * Compares <=.
	 */
	LESS_OR_EQUAL,
}
