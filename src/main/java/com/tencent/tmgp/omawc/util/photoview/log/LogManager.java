/*
 * Holds a single static Logger, starting as a LoggerDefault, that setLogger replaces for every
 * later getLogger call.
 */
package com.tencent.tmgp.omawc.util.photoview.log;

public final class LogManager {

    private static Logger logger = new LoggerDefault();

    public static void setLogger(Logger l) {
        logger = l;
    }

    public static Logger getLogger() {
        return logger;
    }
}
