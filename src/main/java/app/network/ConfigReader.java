package app.network;

/** Reads the remote settings; AnalyticsReporter hands AdHelper one with nothing to add. */
public interface ConfigReader {
}
