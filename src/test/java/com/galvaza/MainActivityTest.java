/*
 * Robolectric tests for MainActivity, a tap counter that counts down from 1000000 kept in
 * EggPrefs. Time is driven through the main looper with idleFor and runOneTask, so the tap bounce,
 * the 30-second boost progress and the 60-second bonus video run without real waiting, and the ad
 * stubs answer loads and shows through posted main-thread tasks. Helpers tap the egg area, read
 * the count and the floating label, and fetch the latest dialog after a click.
 */
package com.galvaza;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.google.android.gms.ads.AdView;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  MainActivity activity;

  @Before
  public void start() {
    // the host's part: Robolectric plays a raw resource only when told its length
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.galvaza/" + R.raw.s0000),
        new ShadowMediaPlayer.MediaInfo(100, 0));
    // The media info is registered first so the sound player created during setup can prepare.
    activity = Robolectric.setupActivity(MainActivity.class);
  }

  void idle(long ms) {
    // Advances the paused looper's clock by ms and runs every task that falls due within it.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  /** Touches the tap area and runs frames until the bounce has started. */
  void tap() {
    // One ACTION_DOWN at (50, 80); if canTap is already false because a bounce is running, the
    // loop runs nothing, which is how a tap during the bounce gets ignored.
    activity.clickLayer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 80, 0));
    for (int i = 0; i < 10 && activity.canTap; i++) {
      shadowOf(Looper.getMainLooper()).runOneTask();
    }
  }

  String count() {
    return activity.countText.getText().toString();
  }

  String label() {
    // The floating label is the first child of the click layer's second child; once the bounce
    // ends that child is removed, leaving one.
    return ((TextView) ((ViewGroup) activity.clickLayer.getChildAt(1)).getChildAt(0)).getText().toString();
  }

  @Test
  public void startShowsStoredCountInRoundSquareFont() {
    assertEquals("fonts/Montserrat-Light.ttf", CalligraphyConfig.get().getFontPath());
    assertEquals("1000000", count());
    assertSame(TypefaceUtils.load(activity.getAssets(), "DDD_Round_Square.ttf"), activity.countText.getTypeface());
    activity.prefs.deductCount(5);
    // The count shows zero-padded to seven digits: 1000000 - 5 = 999995 shows as "0999995", read
    // back from prefs by a new activity.
    assertEquals("0999995", Robolectric.setupActivity(MainActivity.class).countText.getText().toString());
  }

  @Test
  public void tapCountsDownWithRisingLabelAndSound() {
    tap();
    assertEquals("0999999", count());
    assertEquals("-1", label());
    assertTrue(activity.player.isPlaying());
    tap();
    assertEquals("tap during the bounce is ignored", "0999999", count());
    // 2100 ms lets the bounce and its label finish, after which a tap counts again.
    idle(2100);
    assertEquals(1, activity.clickLayer.getChildCount());
    tap();
    assertEquals("0999998", count());
  }

  @Test
  public void tapToZeroKeepsCountForRedeemAndOpensRedeem() {
    // Deducting 999999 leaves 1, so one tap reaches 0000000, which stays stored until a redeem is
    // confirmed.
    activity.prefs.deductCount(999999);
    tap();
    assertEquals("reset only by a confirmed redeem", "0000000", activity.prefs.getCount());
    assertEquals(ActivityRedeem.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void muteSwapsIconAndSilencesTaps() {
    activity.soundIcon.performClick();
    assertEquals(R.drawable.mute, shadowOf(activity.soundIcon.getDrawable()).getCreatedFromResId());
    tap();
    assertNull(activity.player);
    activity.soundIcon.performClick();
    assertEquals(R.drawable.sound, shadowOf(activity.soundIcon.getDrawable()).getCreatedFromResId());
    idle(400); // the muted tap's bounce ends after unmuting: no player to release
  }

  @Test
  public void doubleBoostAfterProgressFills() {
    assertFalse(activity.startButton.isEnabled());
    // The boost button enables only once 30 s of progress have filled; after it is clicked a tap
    // deducts 2 (1000000 to 0999998, label "-2"), and 15 s later taps deduct 1 again.
    idle(30000);
    assertTrue(activity.startButton.isEnabled());
    assertEquals(0xFF9DD31B, ((ColorDrawable) activity.startButton.getBackground()).getColor());
    activity.startButton.performClick();
    idle(10);
    assertFalse(activity.startButton.isEnabled());
    tap();
    assertEquals("0999998", count());
    assertEquals("-2", label());
    idle(15000);
    tap();
    assertEquals("0999997", count());
  }

  @Test
  public void bonusVideoTakesBonusAndSwitchesIt() {
    assertEquals(View.GONE, activity.videoIcon.getVisibility());
    // The bonus icon appears after 60 s offering 500; cancelling its dialog deducts nothing.
    idle(60000);
    assertEquals(View.VISIBLE, activity.videoIcon.getVisibility());
    assertEquals(R.drawable.b_500, shadowOf(activity.videoIcon.getDrawable()).getCreatedFromResId());
    Dialog bonus = clickForDialog(activity.videoIcon);
    assertEquals("BONUS 500 CLICKS", ((TextView) bonus.findViewById(R.id.tv)).getText().toString());
    bonus.findViewById(R.id.btn_cancel).performClick();
    assertFalse(bonus.isShowing());
    idle(100);
    assertEquals("1000000", count());

    // The rewarded-video stub loads and rewards through posted tasks that idle(100) runs: loading
    // closes, 500 comes off (0999500), the icon hides, and 60 s later a 1000 bonus takes the count
    // to 0998500.
    clickForDialog(activity.videoIcon).findViewById(R.id.btn_show).performClick();
    assertEquals("Loading...", shadowOf(activity.loadingDialog).getMessage().toString());
    idle(100);
    assertFalse(activity.loadingDialog.isShowing());
    assertEquals("0999500", count());
    assertEquals(View.GONE, activity.videoIcon.getVisibility());
    idle(60000);
    assertEquals(R.drawable.b_1000, shadowOf(activity.videoIcon.getDrawable()).getCreatedFromResId());
    clickForDialog(activity.videoIcon).findViewById(R.id.btn_show).performClick();
    idle(100);
    assertEquals("0998500", count());
  }

  @Test
  public void failedVideoLoadClosesLoading() {
    activity.loadRewardAd();
    assertTrue(activity.loadingDialog.isShowing());
    // Called by hand because the rewarded-video stub never fails a load.
    activity.onRewardedVideoAdFailedToLoad(3);
    assertFalse(activity.loadingDialog.isShowing());
  }

  @Test
  public void bannerRowHidesOnFailedLoad() {
    // The AdView stub only ever reports onAdLoaded, so the failure is fired through the listener
    // MainActivity installed.
    View row = activity.findViewById(R.id.ll_ad);
    assertEquals(View.VISIBLE, row.getVisibility());
    ((AdView) activity.findViewById(R.id.adView)).getAdListener().onAdFailedToLoad(3);
    assertEquals(View.GONE, row.getVisibility());
  }

  @Test
  public void faqShowsTextAndCloses() {
    Dialog faq = clickForDialog(activity.faqIcon);
    assertTrue(faq instanceof FaqDialog);
    View close = faq.findViewById(R.id.btn_close);
    // The FAQ text is the first child of the close button's parent.
    TextView text = (TextView) ((ViewGroup) close.getParent()).getChildAt(0);
    assertTrue(text.getText().toString().contains("Tap the egg"));
    close.performClick();
    assertFalse(faq.isShowing());
  }

  Dialog clickForDialog(View view) {
    view.performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    return dialog;
  }

  @Test
  public void prefsRules() {
    // A second EggPrefs sees the stored values: deducting 2000000 from 1000000 stops at 0000000,
    // and after MainActivity's start isFirstRun is false and the redeem flag reads "0".
    EggPrefs prefs = new EggPrefs(activity);
    prefs.deductCount(2000000);
    assertEquals("never below 0", "0000000", prefs.getCount());
    assertFalse(prefs.isFirstRun());
    assertEquals("0", prefs.getRedeem());
    assertFalse(ActivityRedeem.isValidEmail(null));
  }
}
