package net.elrero.undermod;

public class Limits
{
    /* Minimum estimated chunk count a placement needs */
    public int minimum = 1;
    
    public int lower;
    public int upper;
};
