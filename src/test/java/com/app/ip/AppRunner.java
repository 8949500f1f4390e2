/*
 * Builds MainActivity and then HUD through Robolectric, waits for each one's background fetch, and
 * prints the label texts. The test classes reuse awaitFetch for the same wait.
 */
package com.app.ip;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import com.lorlelia.android.R;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Hosts the app in Robolectric for the README's start command: opens MainActivity as the launcher
 * does, starts the HUD service, and prints what the screen and the overlay show once the fetches
 * are in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

  @Test
  public void run() throws Exception {
    // setup() takes the activity through create, start and resume, so whatever onCreate starts is
    // already running when it returns.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    awaitFetch(activity);
    for (int id : new int[] {R.id.textview_IP, R.id.textview_hostName, R.id.textview_proxy}) {
      System.out.println(((TextView) activity.findViewById(id)).getText());
    }
    HUD hud = Robolectric.buildService(HUD.class).create().get();
    awaitFetch(hud);
    System.out.println("Overlay: " + ((TextView) hud.mView.findViewById(R.id.textview_ontopIP)).getText());
  }

  /** Waits for the owner's fetch thread, then runs the main looper past the 4 s display delay. */
  static void awaitFetch(Object owner) throws Exception {
    // getDeclaredField searches only the owner's own class, so the field named thread must be
    // declared on it directly and not inherited.
    Field thread = owner.getClass().getDeclaredField("thread");
    thread.setAccessible(true);
    ((Thread) thread.get(owner)).join(10_000);
    // The paused main looper runs delayed posts only as its clock moves, so 5 s runs everything
    // due by then. The join before this gives up after 10 s without an error, which leaves a
    // slower fetch's labels unset.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
  }
}
