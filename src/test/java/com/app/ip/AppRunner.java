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
 * does and prints what the screen shows once the fetch is in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

  @Test
  public void run() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    awaitFetch(activity);
    for (int id : new int[] {R.id.textview_IP, R.id.textview_hostName, R.id.textview_proxy}) {
      System.out.println(((TextView) activity.findViewById(id)).getText());
    }
  }

  /** Waits for the owner's fetch thread, then runs the main looper past the 4 s display delay. */
  static void awaitFetch(Object owner) throws Exception {
    Field thread = owner.getClass().getDeclaredField("thread");
    thread.setAccessible(true);
    ((Thread) thread.get(owner)).join(10_000);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
  }
}
