package com.evtaza.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evtaza.app.common.ApiClient;
import com.evtaza.launcher.FusedLocation;
import com.evtaza.launcher.Host;
import com.evtaza.launcher.KnownAddresses;
import com.evtaza.launcher.LegacyStorageRequest;
import com.evtaza.launcher.Microphone;
import com.evtaza.launcher.RealTabHost;
import com.evtaza.launcher.SoundBoard;
import com.evtaza.launcher.Speaker;
import com.evtaza.launcher.WorkerFilter;
import com.evtaza.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Base of the app's tests: a fresh REST server replacement for each test, with the app's base URL
 * pointed at it, and helpers to wait for the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.google.android.gms.location",
        shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class, Microphone.class, Speaker.class,
        LegacyStorageRequest.class, FusedLocation.class, KnownAddresses.class, WorkerFilter.class, SoundBoard.class})
public abstract class AppTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = Host.start(0);
    }

    /** The server stops once the app has had every answer, so that none reaches the next test. */
    @After
    public void stopServer() {
        waitFor(AppTest::settled);
        server.stop();
    }

    /**
     * True once no call to the server is in flight and the main looper has handled every answer
     * (a list that files an answer by the page asked last would let a late one take a newer one's place).
     */
    protected static boolean settled() {
        Dispatcher calls = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        if (calls.runningCallsCount() + calls.queuedCallsCount() > 0) {
            return false;
        }
        shadowOf(Looper.getMainLooper()).idle();
        return calls.runningCallsCount() + calls.queuedCallsCount() == 0;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity starts another one, and returns that intent. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the screen draw a frame (lists lay out their rows). */
    protected static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The row view at a position once the list shows it (scrolled to it). */
    protected static View row(RecyclerView list, int position) {
        View[] row = new View[1];
        list.scrollToPosition(position);
        waitFor(() -> {
            frame();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return (row[0] = holder == null ? null : holder.itemView) != null;
        });
        return row[0];
    }
}
