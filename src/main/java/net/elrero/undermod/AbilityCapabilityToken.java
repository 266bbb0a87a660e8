/*
 * Type token through which Forge's capability manager resolves the PowerStorage capability.
 */
package net.elrero.undermod;

import net.minecraftforge.common.capabilities.CapabilityToken;

class AbilityCapabilityToken extends CapabilityToken<PowerStorage> {
}
