/*
 * Tests ConnectionClassManager's shared singleton through a recording listener. Each test starts
 * from a reset with the listener registered, feeds byte counts and durations to addBandwidth, and
 * compares the QualityLevel values the listener got. Because the manager outlives the test,
 * teardown removes the listener and resets again, so no registration or running average carries
 * over.
 */
package app.bandwidth;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConnectionClassManagerTest {

    private final ConnectionClassManager manager = ConnectionClassManager.getInstance();
    private final List<QualityLevel> heard = new ArrayList<>();
    /**
     * Appends every level the manager reports, in order, so a test can compare the whole sequence.
     */
    private final ConnectionClassManager.BandwidthChangeListener listener = heard::add;

    @Before
    public void register() {
        manager.reset();
        manager.register(listener);
    }

    @After
    public void remove() {
        manager.remove(listener);
        manager.reset();
    }

    /** One sample of kbps kilobits per second after a reset (kbps bytes in 8 ms). */
    private QualityLevel levelOf(long kbps) {
        // The reset makes this reading the only one counted. If the manager reports nothing,
        // heard.get(0) throws and the test fails.
        manager.reset();
        heard.clear();
        manager.addBandwidth(kbps, 8);
        return heard.get(0);
    }

    @Test
    public void eachBoundaryStartsTheNextLevel() {
        assertEquals(QualityLevel.EDGE300, levelOf(149));
        assertEquals(QualityLevel.NORMAL270, levelOf(150));
        assertEquals(QualityLevel.NORMAL270, levelOf(549));
        assertEquals(QualityLevel.GOOD414, levelOf(550));
        assertEquals(QualityLevel.GOOD414, levelOf(1999));
        assertEquals(QualityLevel.BEST576, levelOf(2000));
    }

    @Test
    public void listenersHearOnlyChangesOfTheAverage() {
        manager.addBandwidth(9, 8);     // idle: left out
        manager.addBandwidth(100, 0);   // no time: left out
        manager.addBandwidth(100, 8);   // average 100: EDGE300
        manager.addBandwidth(120, 8);   // average 110: no change
        manager.addBandwidth(500, 8);   // average 240: NORMAL270
        // The last, much larger sample comes after removal, which checks that a removed listener
        // is no longer called.
        manager.remove(listener);
        manager.addBandwidth(10000, 8);
        assertEquals(Arrays.asList(QualityLevel.EDGE300, QualityLevel.NORMAL270), heard);
    }
}
