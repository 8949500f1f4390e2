/*
 * Runs the HUD overlay service against a FakeIpService answer and checks the views held by
 * Robolectric's window manager and the overlay's layout params. Each test creates the service and
 * waits for its fetch first. Touches are built as MotionEvents and dispatched straight to the
 * label. That lets the drag arithmetic be checked exactly: a move of (+30, +50) from the down
 * point must shift the label's margins by the same amounts.
 */
package com.app.ip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorlelia.android.R;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class HUDTest {

  private FakeIpService service;
  private ServiceController<HUD> controller;
  private HUD hud;

  @Before
  public void startHud() throws Exception {
    // The server must be up before create(), because the fetch starts inside onCreate.
    service = new FakeIpService(
        "{\"ip\":\"203.0.113.7\",\"hostname\":\"host.example\",\"proxy\":\"none\"}");
    controller = Robolectric.buildService(HUD.class).create();
    hud = controller.get();
    AppRunner.awaitFetch(hud);
  }

  @After
  public void stopService() {
    // Frees port 80 so that the next test's FakeIpService can bind it.
    service.stop();
  }

  private List<View> overlays() {
    ShadowWindowManagerImpl wm =
        (ShadowWindowManagerImpl) shadowOf((WindowManager) hud.getSystemService(Context.WINDOW_SERVICE));
    // Lists the views currently added to the window manager, so a removed overlay drops out of the
    // list.
    return wm.getViews();
  }

  private TextView label() {
    return (TextView) hud.mView.findViewById(R.id.textview_ontopIP);
  }

  private WindowManager.LayoutParams window() {
    // The cast holds only because the view was added through the window manager, which gives it
    // WindowManager.LayoutParams.
    return (WindowManager.LayoutParams) hud.mView.getLayoutParams();
  }

  private static void touch(View view, int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    // The down time and the event time are the same, and the meta state is 0. Only the action and
    // the position matter to the label's listener.
    MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
    view.dispatchTouchEvent(event);
    // Recycled only after dispatch returns, since the pool may hand the same object out again.
    event.recycle();
  }

  @Test
  public void creatingAddsAnOverlayShowingTheIp() {
    // Equality with a one-element list also proves that creation added no second overlay.
    assertEquals(List.of(hud.mView), overlays());
    assertEquals("203.0.113.7", label().getText().toString());
  }

  @Test
  public void longPressGoesFullScreenAndTheLabelFollowsTheFinger() {
    assertTrue(label().performLongClick());
    assertEquals(WindowManager.LayoutParams.MATCH_PARENT, window().width);
    assertEquals(WindowManager.LayoutParams.MATCH_PARENT, window().height);

    RelativeLayout.LayoutParams margins = (RelativeLayout.LayoutParams) label().getLayoutParams();
    int left = margins.leftMargin;
    int top = margins.topMargin;
    touch(label(), MotionEvent.ACTION_DOWN, 100, 100);
    // Relative to the down point this is 30 right and 50 down, which the margin checks below
    // expect.
    touch(label(), MotionEvent.ACTION_MOVE, 130, 150);
    margins = (RelativeLayout.LayoutParams) label().getLayoutParams();
    assertEquals(left + 30, margins.leftMargin);
    assertEquals(top + 50, margins.topMargin);
  }

  @Test
  public void closeButtonPutsBackACompactWindowWhereTheLabelWasDragged() {
    View fullScreen = hud.mView;
    label().performLongClick();
    touch(label(), MotionEvent.ACTION_DOWN, 100, 100);
    touch(label(), MotionEvent.ACTION_MOVE, 130, 150);
    // Runs the pending layout pass so that getLocationOnScreen reflects the new margins.
    shadowOf(Looper.getMainLooper()).idle();
    int[] dragged = new int[2];
    label().getLocationOnScreen(dragged);
    // The saved reference is used because the click replaces hud.mView.
    fullScreen.findViewById(R.id.button_close).performClick();

    assertNotSame(fullScreen, hud.mView);
    assertEquals(List.of(hud.mView), overlays());
    assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, window().width);
    assertEquals(Gravity.TOP | Gravity.LEFT, window().gravity);
    // The label sits at screen x 30 after the drag, so it began at 0. The compact window's x and y
    // must equal that spot.
    assertEquals(30, dragged[0]);
    assertEquals(dragged[0], window().x);
    assertEquals(dragged[1], window().y);
    // The new label must have its long-click handling again, or the window could not go full
    // screen a second time.
    assertTrue(label().performLongClick());
    assertEquals(WindowManager.LayoutParams.MATCH_PARENT, window().width);
  }

  @Test
  public void stoppingTheServiceRemovesTheOverlay() {
    // destroy() runs onDestroy, which must remove the overlay from the window manager.
    controller.destroy();
    assertTrue(overlays().isEmpty());
  }
}
