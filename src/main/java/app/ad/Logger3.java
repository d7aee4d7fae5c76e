package app.ad;

/**
 * Forwards log messages to the installed delegate; does nothing while no
 * delegate is set. Each call reads the delegate once.
 */
public class Logger3 {
    private static LogDelegate delegate;

    public static void logInfo(String message) {
        LogDelegate current = delegate;
        if (current != null) {
            current.info(message);
        }
    }

    public static void logInfoWithTag(String tag, String message) {
        LogDelegate current = delegate;
        if (current != null) {
            current.info(tag, message);
        }
    }


    public static void logError(String message) {
        LogDelegate current = delegate;
        if (current != null) {
            current.error(message);
        }
    }

    public static void logErrorWithTag(String tag, String message) {
        LogDelegate current = delegate;
        if (current != null) {
            current.error(tag, message);
        }
    }


    /**
     * Sets the delegate that receives later log messages, or null for no-op.
     */
    public static void setDelegate(LogDelegate delegate) {
        Logger3.delegate = delegate;
    }
}
