/*
 * Part of the app's host under Robolectric (see StartApp): what a device does for the app when
 * its process starts, and the server replacement the app's base URL points at.
 */
package com.evtaza.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import androidx.core.content.FileProvider;

import com.evtaza.app.music.service.MusicPlayerService;
import com.evtaza.app.user.support.UserSinglton;
import com.evtaza.app.utils.GlobalUtils;
import com.evtaza.server.StubServer;
import com.facebook.internal.FacebookInitProvider;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.HashMap;

public final class Host {

    private Host() {
    }

    /** Starts a server replacement on the port (0: a free one) and the app's process as a device would. */
    public static StubServer start(int port) throws Exception {
        StubServer server = StubServer.start(port);
        System.setProperty("evtaza.api.url", server.url());
        // The media player is a device (Speaker): it plays every source for one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A screen that binds the app's music service gets it as on a device, created and bound.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayerService.class),
                Robolectric.buildService(MusicPlayerService.class).create().get().onBind(null));
        // The device's geocoder knows New York, Los Angeles and Fresno (KnownAddresses).
        KnownAddresses.reset();
        // A device creates the manifest's content providers when the app's process starts.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.evtaza.app.FacebookInitProvider");
        Robolectric.setupContentProvider(PicassoProvider.class, "com.evtaza.app.com.squareup.picasso");
        // A new process reads the app's file provider roots afresh, in this run's storage.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // A new process holds no member in memory and no choices made.
        UserSinglton.INSTANCE.setMemberProfile(null);
        UserSinglton.INSTANCE.setNeedLoad(false);
        for (Field field : GlobalUtils.class.getFields()) {
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
        return server;
    }
}
