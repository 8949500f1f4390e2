/*
 * Opens MainActivity against a FakeIpService answer and checks the labels, the HUD start, refresh,
 * the font seek bar and exit. Each open() waits for the activity's fetch thread and its delayed
 * display before any assertion. Because the server is shared per test, a test can stop it to
 * simulate no network. It can also change its answer before a refresh.
 */
package com.app.ip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;
import com.lorlelia.android.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  private FakeIpService service;

  @Before
  public void startService() throws Exception {
    // A proxy value other than "none" shows that the proxy label carries the service's value
    // through unchanged.
    service = new FakeIpService(
        "{\"ip\":\"203.0.113.7\",\"hostname\":\"host.example\",\"proxy\":\"10.0.0.1\"}");
  }

  @After
  public void stopService() {
    service.stop();
  }

  private MainActivity open() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    AppRunner.awaitFetch(activity);
    return activity;
  }

  private static String text(MainActivity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  @Test
  public void openingShowsTheServiceAnswer() throws Exception {
    MainActivity activity = open();
    assertEquals("203.0.113.7", text(activity, R.id.textview_IP));
    // The "Host :   " prefix, with three spaces, comes from the activity and not from the JSON.
    assertEquals("Host :   host.example", text(activity, R.id.textview_hostName));
    assertEquals("Proxy :   10.0.0.1", text(activity, R.id.textview_proxy));
  }

  @Test
  public void openingStartsTheHud() throws Exception {
    MainActivity activity = open();
    // getNextStartedService returns the intent passed to startService, whose component names the
    // service class.
    assertEquals(HUD.class.getName(),
        shadowOf(activity).getNextStartedService().getComponent().getClassName());
  }

  @Test
  public void unreachableServiceShowsNoConnection() throws Exception {
    // Stopping before opening makes the connection fail, which must give "No connection" and two
    // empty labels.
    service.stop();
    MainActivity activity = open();
    assertEquals("No connection", text(activity, R.id.textview_IP));
    assertEquals("", text(activity, R.id.textview_hostName));
    assertEquals("", text(activity, R.id.textview_proxy));
  }

  @Test
  public void refreshClearsAndFetchesAgain() throws Exception {
    MainActivity activity = open();
    service.answer = "{\"ip\":\"198.51.100.9\",\"hostname\":\"other.example\",\"proxy\":\"none\"}";
    activity.findViewById(R.id.button_refresh).performClick();
    // The label is checked before the wait, so the clearing must happen on the click itself and
    // not in the new fetch.
    assertEquals("", text(activity, R.id.textview_IP));
    // awaitFetch reads the field again, so it waits on whichever thread the field holds after the
    // click.
    AppRunner.awaitFetch(activity);
    assertEquals("198.51.100.9", text(activity, R.id.textview_IP));
    assertEquals("Host :   other.example", text(activity, R.id.textview_hostName));
  }

  @Test
  public void seekBarSetsTheIpTextSize() throws Exception {
    MainActivity activity = open();
    ((SeekBar) activity.findViewById(R.id.seekBar_font)).setProgress(42);
    // Sp units scale by the display's font scale: 42 sp becomes 42 times scaledDensity pixels,
    // compared within 0.01.
    float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 42,
        activity.getResources().getDisplayMetrics());
    assertEquals(expected, ((TextView) activity.findViewById(R.id.textview_IP)).getTextSize(), 0.01f);
  }

  @Test
  public void exitFinishesTheScreen() throws Exception {
    MainActivity activity = open();
    activity.findViewById(R.id.button_exit).performClick();
    // isFinishing turns true once finish() has been called, before any destroy.
    assertTrue(activity.isFinishing());
  }
}
