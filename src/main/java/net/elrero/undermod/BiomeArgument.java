/*
 * Command argument type that parses an Underbiome from its serialized name, using the enum's codec
 * and its full list of values.
 */
package net.elrero.undermod;

import net.minecraft.commands.arguments.StringRepresentableArgument;

public class BiomeArgument extends StringRepresentableArgument<Underbiome> {
    private BiomeArgument() {
        super(Underbiome.codec, Underbiome::values);
    }

    public static StringRepresentableArgument<Underbiome> biomeArgument() {
        return new BiomeArgument();
    }
}
