/*
 * Plain mutable record for a modifier: a double value, a flag tied to the value, an optional name
 * and block position, an enabled switch, a byte level and a dirty marker. The overloaded
 * constructors all funnel into the four-argument one, which leaves enabled, flag and dirty false.
 * The name-only and position-only forms default value to 1.
 */
package net.elrero.undermod;

import javax.annotation.Nullable;

public class ModifierData {

    private double value;
    private boolean flag;
    private String name;
    /**
     * Null when built through a constructor that passes no position, for example the value-only or
     * name-only forms.
     */
    private BlockVector position;
    private boolean enabled;
    private byte level;
    private boolean dirty;

    public ModifierData() {}

    /**
     * Copies every field except dirty, which starts false. A null position becomes a new default
     * BlockVector instead of staying null, and a non-null one is copied into a new BlockVector.
     */
    public ModifierData(ModifierData old) {
        value = old.value;
        flag = old.flag;
        name = old.name;
        position = old.position != null ? new BlockVector(old.position) : new BlockVector();
        enabled = old.enabled;
        level = old.level;
        dirty = false;
    }

    public ModifierData(double value) {
        this(value, null, null, (byte) 0);
    }

    public ModifierData(double value, String name) {
        this(value, name, null, (byte) 0);
    }

    /**
     * Value defaults to 1 when only a name or position is given.
     */
    public ModifierData(String name) {
        this(1, name, null, (byte) 0);
    }

    public ModifierData(String name, @Nullable BlockVector position) {
        this(1, name, position, (byte) 0);
    }

    public ModifierData(BlockVector position) {
        this(1, null, position, (byte) 0);
    }

    public ModifierData(float value, byte level) {
        this(value, null, null, level);
    }

    public ModifierData(float value, String name, @Nullable BlockVector position) {
        this(value, name, position, (byte) 0);
    }

    /**
     * The only constructor that sets enabled; every other one leaves it false.
     */
    public ModifierData(float value, String name, @Nullable BlockVector position, byte level, boolean enabled) {
        this(value, name, position, level);
        this.enabled = enabled;
    }

    public ModifierData(double value, String name, @Nullable BlockVector position, byte level) {
        this.value = value;
        this.name = name;
        this.position = position;
        this.level = level;
    }

    public double getValue() {
        return value;
    }

    public boolean isFlag() {
        return flag;
    }

    public String getName() {
        return name;
    }

    public BlockVector getPosition() {
        return position;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public byte getLevel() {
        return level;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Setting the value alone clears flag, so use setValueAndFlag to keep it set.
     */
    public void setValue(double value) {
        this.value = value;
        flag = false;
    }

    public void setValueAndFlag(double value, boolean flag) {
        this.value = value;
        this.flag = flag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(BlockVector position) {
        this.position = position;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    /**
     * Narrows to a byte, so values outside -128..127 wrap: 200 becomes -56.
     */
    public void setLevelFromInt(int level) {
        this.level = (byte)level;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
