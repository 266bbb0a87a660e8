/*
 * Mutable settings for a piece: locked and active flags, plus a density source paired with a
 * strength that setMaterial sets together. Fields hold Java defaults (false, zero, null) until
 * set.
 */
package net.elrero.undermod;

public class PieceSettings {
    private boolean locked;
    private boolean active;
    private boolean reversed;
    private boolean visible;
    private float strength;
    private int primaryCount, secondaryCount;
    private DensitySource material;

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setMaterial(DensitySource material, float s) {
        this.material = material;
        this.strength = s;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isLocked() {
        return locked;
    }

    public DensitySource getMaterial() {
        return material;
    }

    public float getStrength() {
        return strength;
    }
}
