/*
 * A single integer power value with a default of 1, registered as a capability type through
 * @AutoRegisterCapability. saveToTag and loadFromTag both use the key "power", so a tag written by
 * one is read back by the other. setPower accepts any int, with no range check.
 */
package net.elrero.undermod;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.AutoRegisterCapability;

@AutoRegisterCapability
public class PowerStorage {

    private int power;

    public PowerStorage(){
        this(1);
    }

    public PowerStorage(int startPower){
        this.power = startPower;
    }

    public int getPower(){
        return this.power;
    }

    public void setPower(int newPower){
        this.power = newPower;
    }

    public void saveToTag(CompoundTag tag) {
        tag.m_128405_("power", getPower());
    }

    public void loadFromTag(CompoundTag tag) {
        setPower(tag.m_128451_("power"));
    }
}
