/*
 * Robolectric tests for ActivityRedeem against a local RedeemServer on port 8089, so the real
 * Volley request travels and is answered. Each test starts a server and an activity and records
 * every request-queue event, so a test can wait for REQUEST_FINISHED or check that nothing was
 * queued. They cover a successful redeem, the form checks, a server refusal that changes nothing,
 * and both ways back to MainActivity.
 */
package com.galvaza;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import redeem.RedeemServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityRedeemTest {
  HttpServer server;
  ActivityRedeem activity;
  final List<Integer> events = new ArrayList<>();

  @Before
  public void start() throws Exception {
    server = RedeemServer.start(8089);
    activity = Robolectric.setupActivity(ActivityRedeem.class);
    // The listener goes on the app-wide queue after setup, so only events from requests the test
    // triggers are recorded.
    MvpApp.getInstance().getRequestQueue().addRequestEventListener((request, event) -> events.add(event));
  }

  @After
  public void stop() {
    server.stop(0);
  }

  void fill(String email, String again, String name) {
    activity.emailInput.setText(email);
    activity.confirmInput.setText(again);
    activity.nameInput.setText(name);
  }

  /**
   * Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each time so Volley's
   * delivery of the reply on the main thread actually runs; fails if the request never finished.
   */
  void waitForReply() throws InterruptedException {
    for (int i = 0; i < 100 && !events.contains(RequestQueue.RequestEvent.REQUEST_FINISHED); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(events.contains(RequestQueue.RequestEvent.REQUEST_FINISHED));
  }

  void assertBackToMain() {
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void validRedeemReachesServer() throws Exception {
    // Deducting 1000000 takes the stored count from 1000000 to 0000000 before redeeming; a
    // confirmed redeem clears the flag to "0" and restores the count to 1000000.
    assertEquals("1", activity.store.getRedeem());
    activity.store.deductCount(1000000);
    fill("a@b.com", "a@b.com", "Ann");
    activity.redeemButton.performClick();
    waitForReply();
    assertEquals("Successfully Redeem", ShadowToast.getTextOfLatestToast());
    assertEquals("0", activity.store.getRedeem());
    assertEquals("1000000", activity.store.getCount());
    assertBackToMain();
  }

  @Test
  public void formErrorsSendNothing() {
    fill("a@b.co", "a@b.com", "Ann");
    activity.redeemButton.performClick();
    assertEquals("Email Address Not Match", ShadowToast.getTextOfLatestToast());
    fill("a@b.com", "a@b.com", "");
    activity.redeemButton.performClick();
    assertEquals("Empty Not Allowed", activity.nameInput.getError().toString());
    fill("not-an-email", "not-an-email", "Ann");
    activity.redeemButton.performClick();
    assertEquals("Email Address Not Valid", ShadowToast.getTextOfLatestToast());
    // None of the three rejected forms queued a request.
    assertTrue(events.isEmpty());
  }

  @Test
  public void refusedRedeemKeepsPendingFlagAndCount() throws Exception {
    activity.store.deductCount(1000000);
    fill("a@b.com", "a@b.com", "");
    activity.redeem();
    waitForReply();
    assertEquals("1", activity.store.getRedeem());
    assertEquals("0000000", activity.store.getCount());
    assertFalse(activity.isFinishing());
  }

  @Test
  public void backArrowAndBackKeyReturnToMain() {
    activity.backIcon.performClick();
    assertBackToMain();
    // A fresh activity is needed because the first one is already finishing.
    activity = Robolectric.setupActivity(ActivityRedeem.class);
    activity.onBackPressed();
    assertBackToMain();
  }
}
