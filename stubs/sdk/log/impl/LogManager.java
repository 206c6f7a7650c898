// Stand-in for the logging library that AnalyticsReporter calls (not served): only the members this project calls.
package sdk.log.impl;

public class LogManager {
    public static Logger logger;

    public static void ensureInitialized() {
        if (logger == null) {
            logger = new Logger();
        }
    }
}
