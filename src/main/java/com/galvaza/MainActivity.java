/*
 * Runs the tapping game. Each touch on the egg area bounces the egg, lowers the stored count in
 * EggPrefs by one (two while double mode is on) and floats a "-1" or "-2" label up from the touch
 * point; when the count reaches zero, ActivityRedeem opens. Three CountDownTimers drive the
 * extras: a 60-second timer reveals a bonus video icon, a 30-second timer locks the start button
 * while filling the progress bar, and a 15-second timer ends double mode. Tapping the video icon
 * opens BonusDialog, which calls loadRewardAd; the rewarded-video callbacks then subtract the
 * bonus and restart the 60-second wait. A banner ad loads at start and is hidden if it fails.
 */
package com.galvaza;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

public class MainActivity extends AppCompatActivity implements RewardedVideoAdListener {

  /**
   * Cleared when a bounce starts and set again when it ends, so touches during a bounce are
   * ignored.
   */
  boolean canTap = true;
  boolean muted = false;
  /**
   * The number of clicks the next rewarded video grants. It flips between 500 and 1000 after each
   * reward, and it also selects the ad unit and the icon image.
   */
  int bonus = 500;
  /**
   * True from a start-button press until doubleTimer finishes 15 seconds later; while it is true,
   * each tap subtracts 2.
   */
  boolean doubleMode = false;
  CountDownTimer videoTimer, doubleTimer, progressTimer;
  MediaPlayer player;
  ImageView soundIcon, faqIcon, eggIcon, videoIcon;
  FrameLayout clickLayer;
  Button startButton;
  RoundCornerProgressBar progressBar;
  TextView countText;
  EggPrefs prefs;
  RewardedVideoAd rewardAd;
  private BonusDialog bonusDialog;
  ProgressDialog loadingDialog;

  /**
   * Moves the label up by y pixels over 2000 ms while fading it out, then removes it from
   * clickLayer. It always returns true.
   */
  private boolean animateOut(final FrameLayout viewGroup, float x, float y) {
    // For a tap at y = 300 the label rises 300 pixels, bringing its text to about the top of the
    // layer.
    TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -y);
    translateAnimation.setDuration(2000);
    // Fill-after keeps the label at its final position and transparency until it is removed,
    // instead of letting it snap back.
    translateAnimation.setFillAfter(true);
    translateAnimation.setFillEnabled(true);

    Animation fadeAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
    // Passing true makes both child animations share the set's accelerate interpolator, so the
    // rise and the fade speed up together.
    AnimationSet animSet = new AnimationSet(true);
    animSet.setInterpolator(new AccelerateInterpolator());
    animSet.addAnimation(translateAnimation);
    animSet.addAnimation(fadeAnim);

    animSet.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation arg0) {

      }

      @Override
      public void onAnimationRepeat(Animation arg0) {

      }

      @Override
      public void onAnimationEnd(Animation arg0) {

        // Remove the floating label once it has faded out
        new Handler().post(new Runnable() {

          @Override
          public void run() {

            // Runs on a later pass of the main looper rather than inside the animation callback,
            // so the layer's children are not changed while it is being drawn.
            clickLayer.removeView(viewGroup);
          }

        });

      }
    });

    viewGroup.startAnimation(animSet);

    return true;
  }

  @Override
  public void onRewarded(RewardItem rewardItem) {
    // deductCount clamps at zero, so a 1000 bonus with 300 left leaves 0. The text then shows the
    // padded value.
    prefs.deductCount(bonus);
    countText.setText(prefs.getCount());
    // Flips the next bonus: 500 becomes 1000, and any other value becomes 500.
    if (bonus == 500) {
      bonus = 1000;
    } else {
      bonus = 500;
    }
    videoIcon.setVisibility(View.GONE);
    // Hides the icon and restarts the 60-second wait before it shows again.
    videoTimer.start();

  }

  @Override
  public void onRewardedVideoAdFailedToLoad(int errorCode) {
    // Closes the loading dialog opened by loadRewardAd so the screen can be used again; no clicks
    // are granted.
    loadingDialog.dismiss();
    Log.i("Fail", "Fail");

  }

  /**
   * Called from BonusDialog. It shows a loading dialog that cannot be cancelled, registers this
   * activity as the listener and requests the ad unit that matches the current bonus.
   * onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad closes the dialog.
   */
  public void loadRewardAd() {
    AdRequest adRequest = null;
    loadingDialog = new ProgressDialog(this);
    loadingDialog.setTitle(null);
    loadingDialog.setCancelable(false);
    loadingDialog.setMessage("Loading...");
    loadingDialog.show();
    rewardAd = MobileAds.getRewardedVideoAdInstance(this);
    rewardAd.setRewardedVideoAdListener(this);
    if (bonus == 1000) {
      adRequest = new AdRequest.Builder().build();
      rewardAd.loadAd("REWARDED_AD_UNIT_ID_1000", adRequest);
    } else {
      adRequest = new AdRequest.Builder().build();
      rewardAd.loadAd("REWARDED_AD_UNIT_ID_500", adRequest);
    }
  }

  @Override
  public void onRewardedVideoAdLoaded() {
    loadingDialog.dismiss();
    // The video plays as soon as it has loaded, and the reward arrives through onRewarded.
    rewardAd.show();
  }

  @Override
  public void onRewardedVideoAdOpened() {

  }

  @Override
  public void onRewardedVideoStarted() {

  }

  @Override
  public void onRewardedVideoAdClosed() {
    // Closing the video, whether or not a reward was earned, hides the icon and starts a new
    // 60-second wait.
    videoTimer.start();
    videoIcon.setVisibility(View.GONE);
  }

  @Override
  public void onRewardedVideoAdLeftApplication() {

  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected void onDestroy() {
    // Stops all three timers so their callbacks no longer touch this activity's views after it is
    // destroyed.
    videoTimer.cancel();
    doubleTimer.cancel();
    progressTimer.cancel();
    super.onDestroy();
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.content_main);
    prefs = new EggPrefs(this);
    // Only on the first launch, seeds the count with 1000000 before it is displayed.
    if (prefs.isFirstRun()) {
      prefs.resetCount();
      prefs.markNotFirstRun();
    }
    countText = (TextView) findViewById(R.id.tv_count);
    soundIcon = (ImageView) findViewById(R.id.sound);
    faqIcon = (ImageView) findViewById(R.id.iv_faq);
    eggIcon = (ImageView) findViewById(R.id.iv_egg);
    videoIcon = (ImageView) findViewById(R.id.iv_video);
    startButton = (Button) findViewById(R.id.bt_start_x2);
    progressBar = (RoundCornerProgressBar) findViewById(R.id.progress);
    CalligraphyUtils.applyFontToTextView( this, countText, "DDD_Round_Square.ttf");
    clickLayer = (FrameLayout) findViewById(R.id.frameLayout1);
    countText.setText(prefs.getCount());
    setupBannerAd();

    faqIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          FaqDialog faqDialog = new FaqDialog(MainActivity.this);
          faqDialog.show();
      }
    });

    soundIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        if (muted) {
          soundIcon.setImageResource(R.drawable.sound);
          muted = false;
        } else {
          muted = true;
          soundIcon.setImageResource(R.drawable.mute);
        }

      }
    });

    // Counts 60 seconds in 1-second ticks. The ticks only log; at the finish the video icon
    // appears with the 500 or 1000 image that matches the current bonus.
    videoTimer = new CountDownTimer(60000, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        Log.i("Video", "" + millisUntilFinished);
      }

      @Override
      public void onFinish() {
        cancel();
        Log.i("Video", "video end");
        videoIcon.setVisibility(View.VISIBLE);
        if (bonus == 500) {
          videoIcon.setImageResource(R.drawable.b_500);
        } else {
          videoIcon.setImageResource(R.drawable.b_1000);
        }
      }
    };

    // Starting it here means the bonus icon first appears one minute after the screen opens.
    videoTimer.start();

    videoIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        bonusDialog = new BonusDialog(MainActivity.this);
        bonusDialog.show();
        // Must come after show(), because the dialog binds its text view in onCreate, which the
        // first show() triggers.
        bonusDialog.setMessage("BONUS " + bonus + " CLICKS");

      }
    });

    // Sets the length of double mode: 15 seconds after a start press, doubleMode goes back to
    // false.
    doubleTimer = new CountDownTimer(15000, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {

      }

      @Override
      public void onFinish() {
        doubleMode = false;
        cancel();
      }
    };


    // Locks the start button: for 30 seconds the button is disabled and the bar fills, and at the
    // finish the bar is full and the button is enabled again.
    progressTimer = new CountDownTimer(30000, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        startButton.setEnabled(false);
        startButton.setBackgroundColor(Color.parseColor("#FF6D46"));
        startButton.setTextColor(Color.parseColor("#ffffff"));
        // Gives the elapsed fraction as a percentage. With 12000 ms left, (30000 - 12000) * 100 /
        // 30000 = 60.
        progressBar.setProgress((30000 - millisUntilFinished) * 100 / 30000);
      }

      @Override
      public void onFinish() {
        cancel();
        progressBar.setProgress(100);
        startButton.setEnabled(true);
        startButton.setBackgroundColor(Color.parseColor("#9DD31B"));
        startButton.setTextColor(Color.parseColor("#ffffff"));
      }
    };

    // Starting it here also locks the button for the first 30 seconds after launch.
    progressTimer.start();

    startButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Restarts the lockout and double mode together, so double mode covers the first 15 of the
        // 30 locked seconds.
        progressTimer.start();
        doubleTimer.start();
        doubleMode = true;
      }
    });

    clickLayer.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {

        // Only ACTION_DOWN is handled, so one touch counts once no matter how long it lasts.
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:

            if (canTap) {

              // The bounce runs through an ElasticInterpolator with decay 0.1 and frequency 5,
              // which gives a quick overshoot that then settles.
              Animation anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.bounce);
              double decay = 0.1;
              double frequency = 5;
              ElasticInterpolator interpolator = new ElasticInterpolator(decay, frequency);
              anim.setInterpolator(interpolator);
              eggIcon.startAnimation(anim);

              anim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {

                  // Blocks further taps until onAnimationEnd runs.
                  canTap = false;

                  if (doubleMode) {
                    prefs.deductCount(2);
                  } else {
                    prefs.deductCount(1);
                  }

                  countText.setText(prefs.getCount());

                  // getCount returns a padded string such as "0000000", which parses to 0.
                  // Reaching zero opens the redeem screen while this activity stays on the stack.
                  if (Integer.parseInt(prefs.getCount()) <= 0) {
                    Intent redeemIntent = new Intent(MainActivity.this, ActivityRedeem.class);
                    startActivity(redeemIntent);
                  }

                  if (Integer.parseInt(prefs.getCount()) % 50 == 0) {

                  }

                  if (!muted) {
                    // A new player is created for each tap and released in onAnimationEnd.
                    player = MediaPlayer.create(MainActivity.this, R.raw.s0000);
                    player.start();
                  }

                }

                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                  canTap = true;
                  if (player != null) {
                    player.release();
                    player = null;
                  }

                }
              });
              int touchX = (int) event.getX();
              int touchY = (int) event.getY();
              Log.d("Nzm", "x=" + touchX + "y=" + touchY);

              final FrameLayout labelFrame = new FrameLayout(MainActivity.this);
              final TextView minusText = new TextView(MainActivity.this);
              minusText.setTextSize(20);
              minusText.setTextColor(Color.parseColor("#000000"));
              minusText.setTypeface(null, Typeface.BOLD);

              // A touch at exactly x = 0 or y = 0 still lowers the count but draws no label.
              if (touchX != 0 && touchY != 0) {

                FrameLayout.LayoutParams labelLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                labelFrame.setLayoutParams(labelLayoutParams);
                // The label's frame starts at the layer's corner, and this padding pushes the text
                // to the touch point.
                labelFrame.setPadding(touchX, touchY, 0, 0);

                minusText.setLayoutParams(labelLayoutParams);
                if (doubleMode)
                  minusText.setText("-2");
                else
                  minusText.setText("-1");

                labelFrame.addView(minusText);

                clickLayer.addView(labelFrame);

                animateOut(labelFrame, touchX, touchY);

              }

            }

            break;
        }

        // Returning true consumes the event, so this listener keeps receiving the rest of the
        // touch stream.
        return true;
      }
    });

  }

  // Damped cosine curve: overshoots, then settles at 1
  class ElasticInterpolator implements Interpolator {
    /**
     * These defaults are replaced by the constructor arguments.
     */
    private double decay = 1;
    private double frequency = 10;

    ElasticInterpolator(double decay, double frequency) {
      this.decay = decay;
      this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float input) {
      // Computes 1 - e^(-t/decay) * cos(frequency * t). With decay 0.1 and frequency 5, t = 0
      // gives 0 and t = 1 gives about 1, because e^-10 is about 0.00005. The bounce therefore
      // starts and ends at the animation's normal endpoints.
      return (float) (-1 * (Math.pow(Math.E, -input / decay) * Math.cos(frequency * input)) + 1);
    }
  }

  /**
   * Shows the ad container and requests a banner. If loading fails, the container is hidden again
   * so no empty space is left.
   */
  public void setupBannerAd() {

    final LinearLayout adLayout = (LinearLayout) findViewById(R.id.ll_ad);
    adLayout.setVisibility(View.VISIBLE);

    final AdView mAdView = (AdView) findViewById(R.id.adView);
    AdRequest adRequest = new AdRequest.Builder().build();
    mAdView.loadAd(adRequest);
    mAdView.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {
        super.onAdLoaded();
      }

      @Override
      public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        adLayout.setVisibility(View.GONE);
      }

      @Override
      public void onAdClosed() {
        super.onAdClosed();
      }
    });

  }


}
