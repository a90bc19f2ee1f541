/*
 * Fans each report out to every registered DrawAd in the order they were added.
 */
package report;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import bridge.DrawAd;

public class ReporterRegistry {
    private static final ReporterRegistry INSTANCE = new ReporterRegistry();
    /**
     * Copy-on-write lets report iterate over a snapshot while reporters are added or removed, even
     * from other threads.
     */
    private final List<DrawAd> reporters = new CopyOnWriteArrayList<>();

    public static ReporterRegistry getInstance() {
        return INSTANCE;
    }

    public void addReporter(DrawAd reporter) {
        // Duplicates are kept, so a reporter added twice gets each event twice.
        reporters.add(reporter);
    }

    public void removeReporter(DrawAd reporter) {
        reporters.remove(reporter);
    }

    public void report(String event, String value) {
        for (DrawAd reporter : reporters) {
            reporter.report(event, value);
        }
    }
}
