/*
 * Report sink; ReporterRegistry forwards each event and value to every registered DrawAd.
 */
package bridge;

public interface DrawAd {
    void destroy();

    void report(String event, String value);
}
