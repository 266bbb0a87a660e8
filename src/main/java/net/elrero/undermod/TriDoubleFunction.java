/*
 * Takes three doubles and returns one double.
 */
package net.elrero.undermod;

public interface TriDoubleFunction {
    double apply(double x, double y, double z);
}
