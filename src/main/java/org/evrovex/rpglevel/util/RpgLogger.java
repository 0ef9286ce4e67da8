package org.evrovex.rpglevel.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The mod's log, over SLF4J's logger for the mod id (the game ships SLF4J). */
public final class RpgLogger {
    private static final Logger LOGGER = LoggerFactory.getLogger("rpglevel");

    private RpgLogger() {}

    public static void info(String msg) {
        LOGGER.info(msg);
    }

    public static void error(String msg, Throwable t) {
        LOGGER.error(msg, t);
    }
}
