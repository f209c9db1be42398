package com.evtaza.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evtaza.app.user.support.UserSinglton;
import com.evtaza.app.utils.GlobalUtils;
import com.evtaza.launcher.RealTabHost;
import com.evtaza.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import com.facebook.internal.FacebookInitProvider;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: a fresh REST server replacement for each test, with the app's base URL
 * pointed at it, and helpers to wait for the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public abstract class AppTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("evtaza.api.url", server.url());
        // The media player is a device: Robolectric's shadow plays every source for one second and
        // reports a call in the wrong state as a device would, through the error listener.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // A device creates the manifest's content providers when the app's process starts.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.evtaza.app.FacebookInitProvider");
        Robolectric.setupContentProvider(PicassoProvider.class, "com.evtaza.app.com.squareup.picasso");
        // Each test starts as a new process would: no member in memory, no choices made.
        UserSinglton.INSTANCE.setMemberProfile(null);
        UserSinglton.INSTANCE.setNeedLoad(false);
        for (Field field : GlobalUtils.class.getFields()) {
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
    }

    @After
    public void stopServer() {
        server.stop();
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
}
