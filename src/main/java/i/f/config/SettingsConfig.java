/*
 * Singleton holding configuration key names and the debugEnabled flag that
 * AnalyticsReporter.reportDesign checks.
 */
package i.f.config;

import strings.StringDecoder;

/**
 * Holds the flag that gates design event reporting.
 */
public class SettingsConfig {
    public static final String logTag = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String gameKeyName = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String secretKeyName = StringDecoder.decode(new byte[]{},
            new byte[]{});

    /**
     * False by default, so design events are dropped until something sets it to true.
     */
    public boolean debugEnabled = false;

    private SettingsConfig() {

    }

    public static class InstanceHolder {
        public static final SettingsConfig INSTANCE = new SettingsConfig();
    }
}
