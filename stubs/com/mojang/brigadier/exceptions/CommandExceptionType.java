// Stand-in for Mojang's brigadier: only what Undermod calls, written from its callers.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
