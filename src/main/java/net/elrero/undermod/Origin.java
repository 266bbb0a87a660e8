/*
 * Agent origin kind, checked against OverlapType in Agent.conflictsWith.
 */
package net.elrero.undermod;

public enum Origin
{
    NATURAL,
    ARTIFICIAL
}
