package unnamed;

/**
 * Static console logger that prefixes messages with "EFW > ".
 */
public final class Logger {

    private static boolean enabled = true;

    /**
     * Private constructor to prevent instantiation.
     */
    private Logger() {
    }

    /**
     * Prints given message to the console with EFW prefix
     *
     * @param msg log message is given message
     */
    public static void log(final String msg) {
        if (!enabled) {
            return;
        }
        System.out.println("EFW > " + msg + " @(" + Thread.currentThread() + ")");
    }
}
