/*
 * Part of the app's host under Robolectric (see StartApp): what a device does for the app when
 * its process starts, and the server replacement the app's base URL points at.
 */
package com.evtaza.launcher;

import com.evtaza.app.user.support.UserSinglton;
import com.evtaza.app.utils.GlobalUtils;
import com.evtaza.server.StubServer;
import com.facebook.internal.FacebookInitProvider;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

public final class Host {

    private Host() {
    }

    /** Starts a server replacement on the port (0: a free one) and the app's process as a device would. */
    public static StubServer start(int port) throws Exception {
        StubServer server = StubServer.start(port);
        System.setProperty("evtaza.api.url", server.url());
        // The media player is a device: Robolectric's shadow plays every source for one second and
        // reports a call in the wrong state as a device would, through the error listener.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // A device creates the manifest's content providers when the app's process starts.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.evtaza.app.FacebookInitProvider");
        Robolectric.setupContentProvider(PicassoProvider.class, "com.evtaza.app.com.squareup.picasso");
        // A new process holds no member in memory and no choices made.
        UserSinglton.INSTANCE.setMemberProfile(null);
        UserSinglton.INSTANCE.setNeedLoad(false);
        for (Field field : GlobalUtils.class.getFields()) {
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
        return server;
    }
}
