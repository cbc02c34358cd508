package com.talnolor.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dralato.rxzz.host.AppHost;
import com.dralato.rxzz.host.StandInServer;
import com.ixbetro.components.stat.QueueExe;
import com.selritra.api.IEventsHandler;
import com.selritra.api.SelritraAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    private static List<String> steps() {
        List<String> steps = new ArrayList<>();
        // The list is a synchronized list, but iterating it still needs its lock, because server
        // threads may add stats meanwhile.
        synchronized (StandInServer.stats) {
            for (Map<String, String> stat : StandInServer.stats) {
                // String concatenation turns a missing resVer into "null", so an expected entry
                // like "10050:" means an empty resVer field was sent.
                if ("step".equals(stat.get("action"))) steps.add(stat.get("step") + ":" + stat.get("resVer"));
            }
        }
        return steps;
    }

    /** Waits for the stat queue to send all it holds. */
    private static void drainStats() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        QueueExe.getDefault().execute(done::countDown);
        // Fails the test if the queue has not reached the marker task within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private static void postAndWait(int eventId, String data) throws Exception {
        IxbetroAnalyzer.postEvent(eventId, data);
        drainStats();
        // Lets main-looper work queued by the event, such as the events handler, run before the
        // caller checks results.
        AppHost.idle(10);
    }

    @Test
    public void installIsReportedThenEventsBecomeSteps() throws Exception {
        AppHost.launch();
        drainStats();
        // Index 0 relies on AppHost.start clearing the stats, so the install report is the first
        // one recorded.
        Map<String, String> install = StandInServer.stats.get(0);
        assertEquals("install", install.get("action"));
        assertEquals("rxzz", install.get("gameKey"));
        assertEquals("guopan", install.get("qdKey"));
        assertEquals("1.0", install.get("packageKey"));

        final List<IEventsHandler.EventArgs> events = new ArrayList<>();
        SelritraAPI.setEventsHandler(events::add);
        // Of the three '|'-separated parts, only resVer=1.2.3 is expected to come through:
        // "broken" has no '=', and the assertion below expects "a=b=c" to give no value for a.
        postAndWait(10000, "resVer=1.2.3|broken|a=b=c");
        assertEquals(List.of("10000:1.2.3"), steps());
        assertEquals("1.2.3", events.get(0).getEventData("resVer"));
        assertEquals(null, events.get(0).getEventData("a"));
    }

    @Test
    public void stepRulesSkipLowerIdsAndCountEvent10130() throws Exception {
        AppHost.launch();
        drainStats();
        postAndWait(9000, null);
        postAndWait(10050, "resVer=9");
        postAndWait(10040, null);
        for (int i = 0; i < 4; i++) postAndWait(10130, null);
        // Expected: 9000 gives no step, 10040 gives none once 10050 was reported, and four posts
        // of 10130 give only one step.
        assertEquals(List.of("10050:", "10130:"), steps());
    }
}
