package adutil;

/**
 * The config's enabled and testMode flags, set by AdConfig.prepare.
 */
public class DebugFlags {
    /**
     * Both are false before AdConfig.prepare runs or when the keys are absent.
     */
    public static boolean enabled;
    public static boolean testMode;

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isTestMode() {
        return testMode;
    }
}
