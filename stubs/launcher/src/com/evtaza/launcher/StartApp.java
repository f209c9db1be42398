/*
 * The app's start command (see README): Robolectric is the app's host here. Starts the REST
 * server replacement, launches SplashActivity as the launcher would, follows each screen the app
 * opens, prints it (activity and fragments) and writes a PNG of it to target/screens/.
 * With -Demail=... -Dpassword=... it signs in on the sign-in screen as a member would.
 * Run it with: mvn -q test -Dtest=StartApp [-Demail=ann@example.com -Dpassword=secret1]
 */
package com.evtaza.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evtaza.app.R;
import com.evtaza.app.main.SplashActivity;
import com.evtaza.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.google.android.gms.location",
        shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class, Microphone.class, Speaker.class,
        LegacyStorageRequest.class, FusedLocation.class, KnownAddresses.class, WorkerFilter.class, SoundBoard.class})
public class StartApp {

    private int screens;

    @Test
    public void start() throws Exception {
        StubServer server = Host.start(Integer.getInteger("port", 0));
        System.out.println("REST server replacement at " + server.url());
        try {
            Activity activity = Robolectric.buildActivity(SplashActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            boolean signedIn = false;
            for (int step = 0; step < 10; step++) {
                settle();
                show(activity);
                String email = System.getProperty("email");
                if (!signedIn && email != null && activity.findViewById(R.id.email_sign_in_button) != null) {
                    ((EditText) activity.findViewById(R.id.email)).setText(email);
                    ((EditText) activity.findViewById(R.id.password)).setText(System.getProperty("password", ""));
                    activity.findViewById(R.id.email_sign_in_button).performClick();
                    System.out.println("  signed in as " + email);
                    signedIn = true;
                }
                Intent next = null;
                for (int i = 0; i < 150 && next == null; i++) {
                    settle();
                    next = shadowOf(activity).getNextStartedActivity();
                }
                if (next == null) {
                    break;
                }
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        } finally {
            server.stop();
        }
    }

    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(Activity activity) throws Exception {
        StringBuilder line = new StringBuilder("screen: " + activity.getClass().getSimpleName());
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment.getView() != null) {
                    line.append(" / ").append(fragment.getClass().getSimpleName());
                }
            }
        }
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", ++screens, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(line + "  -> " + png.getPath());
    }
}
