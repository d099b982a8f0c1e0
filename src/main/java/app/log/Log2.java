/*
 * Callers still evaluate their arguments, including any string concatenation, before each empty
 * call returns.
 */
package app.log;

// Logging is disabled: every method is a no-op.
@SuppressWarnings("WeakerAccess")
public class Log2 {

    public static void info(String Tag, String log) {
    }

    public static void error(String Tag, String log, Exception e) {
    }

    public static void warn(String Tag, String log) {
    }

    public static void debug(String Tag, String log) {
    }

    public static void verbose(String Tag, String log) {
    }

}
