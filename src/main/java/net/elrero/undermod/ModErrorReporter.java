/*
 * Writes mod messages and error reports to a log4j logger named after the mod id. Plain messages
 * go through logByLevel, which picks the logger method for each LogLevel. Error codes, with an
 * optional LevelHolder and extra text, go to createErrorReport. It assembles a multi-line report
 * with reporting instructions, versions, the world seed, and the node's area and compressed mask
 * when saved data allows, then logs it at ERROR. Every member is static, and no state is kept
 * besides the logger.
 */
package net.elrero.undermod;

import javax.annotation.Nullable;

import net.minecraft.world.level.Level;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ModErrorReporter {

    private static final Logger LOGGER = LogManager.getLogger(UndermodMod.MOD_ID);

    public static void reportError(String errorCode, @Nullable LevelHolder node) {
        createErrorReport(errorCode, node, null);
    }

    public static void log(String msg, LogLevel logLevel) {
        logByLevel(msg, logLevel);
    }

    /**
     * A bare null second argument is ambiguous between this overload and log(String, LogLevel), so
     * callers must cast it to pick one.
     */
    public static void log(String errorCode, @Nullable LevelHolder node) {
        reportError(errorCode, node);
    }

    public static void log(String errorCode, @Nullable LevelHolder node, @Nullable String additionalInformation) {
        createErrorReport(errorCode, node, additionalInformation);
    }

    /**
     * Same parameters as log(String, LogLevel), but both arguments are discarded.
     */
    public static void ignoreLog(String msg, LogLevel logLevel) {}

    private static void logByLevel(String msg, LogLevel logLevel) {
        switch (logLevel) {
            case INFO -> LOGGER.info(msg);
            case WARNING -> LOGGER.warn(msg);
            // IMPORTANT is logged at warn level, framed by newlines and an upper-cased mod-name
            // banner so it stands apart from ordinary warnings.
            case IMPORTANT -> LOGGER.warn("\n---------- " + UndermodMod.MOD_NAME.toUpperCase() + " IMPORTANT WARNING -----> " + msg + "\n");
            case ERROR -> LOGGER.error(msg);
        }
    }

    /**
     * Sections are appended in a fixed order: header and error code, versions, world data,
     * additional info, closing rule. Saved data is looked up with a null Level; when none is
     * returned, the seed and node details are replaced by one notice line.
     */
    public static void createErrorReport(String errorCode, @Nullable LevelHolder node, @Nullable String additionalInformation) {
        // Help users make a report
        String errorReport = String.format("""
                %s Error %s
                
                You can report this bug at: %s
                PLEASE INCLUDE THE FOLLOWING IN THE BUG REPORT:
                 - A list of all your loaded mods.
                 - If you changed the default configuration, include your %s config file.
                AND COPY THE FOLLOWING ERROR DATA:
                --------------------------------------------------------------------------------------------""", UndermodMod.MOD_NAME, errorCode, UndermodMod.ISSUES_URL, UndermodMod.MOD_NAME)
                + "\nError Code: " + errorCode;

        // Save mod version
        errorReport += "\n" + UndermodMod.MOD_NAME + " Version: " + UndermodMod.MOD_VERSION;

        // Save game version
        errorReport += "\nGame Version: " + UndermodMod.GAME_VERSION;

        // Save world instance info if available.
        UnderWorldSavedData instance = UnderWorldSavedData.getInstance((Level) null);

        if (instance != null) {
            // Saved data may exist without loaded data; then the seed is reported as unknown and,
            // for a node, only its area is written.
            if (instance.getData() != null) {
                // World seed
                errorReport += "\nWorld Seed: " + instance.getData().getSeed();
            } else {
                errorReport += "\nUnknown world seed.";
            }

            // Affected node info
            if (node != null) {
                IntBoundingBox nodeArea = node.getArea();
                errorReport += "\nAffected area: " + (nodeArea != null ? nodeArea.toString() : "Undefined!");

                if (instance.getData() != null) {
                    // Node mask
                    Grid nodeMask = instance.getData().getFlags(node.getPosition());

                    if (nodeMask != null) {
                        // The mask grid is converted to a bit string and compressed; a null mask
                        // or a null compression result just leaves the mask line out.
                        String nodeMaskStringCompressed = StringCodec.compress(Grid.toBitString(nodeMask));

                        if (nodeMaskStringCompressed != null) {
                            errorReport += StringCodec.wrapLines(
                                    "\nMask: " + nodeMaskStringCompressed, 92);
                        }
                    }
                } else
                    errorReport += "\nLocation data couldn't be found.";
            }
        } else {
            errorReport += "\nSaved data couldn't be found.";
        }

        // Additional error info
        if (additionalInformation != null)
            errorReport += "\nAdditional Info: " + additionalInformation;

        // Close report info
        errorReport += "\n--------------------------------------------------------------------------------------------\n";

        // Log the report
        log(errorReport, LogLevel.ERROR);
    }
}
