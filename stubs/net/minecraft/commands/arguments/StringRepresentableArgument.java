// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.commands.arguments;

import java.util.function.Supplier;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/** A command argument naming one enum constant by its serialized name. */
public class StringRepresentableArgument<T extends Enum<T> & StringRepresentable> implements ArgumentType<T> {
    private static final DynamicCommandExceptionType ERROR_INVALID_VALUE = new DynamicCommandExceptionType(value -> new LiteralMessage("Invalid enum value '" + value + "'"));

    private final Codec<T> codec;
    private final Supplier<T[]> values;

    protected StringRepresentableArgument(Codec<T> codec, Supplier<T[]> values) {
        this.codec = codec;
        this.values = values;
    }

    @Override
    public T parse(StringReader reader) throws CommandSyntaxException {
        String name = reader.readUnquotedString();
        // This stub matches the name against values() and leaves the codec unused, where Minecraft
        // decodes the name through the codec.
        for (T value : values.get())
            if (value.m_7912_().equals(name))
                return value;
        throw ERROR_INVALID_VALUE.create(name);
    }
}
