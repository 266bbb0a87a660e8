/*
 * Severity levels that ModErrorReporter maps to logger methods and formatting.
 */
package net.elrero.undermod;

public enum LogLevel {
    INFO,
    WARNING,
    IMPORTANT,
    ERROR
}
