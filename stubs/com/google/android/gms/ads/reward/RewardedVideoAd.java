// Stand-in for the ad service's rewarded video (the service is not rebuilt here): every load ends, later on
// the main thread, in onRewardedVideoAdLoaded(); show() plays no video and ends in onRewarded, then
// onRewardedVideoAdClosed().
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
  private final Handler handler = new Handler(Looper.getMainLooper());
  private RewardedVideoAdListener listener;

  public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    this.listener = listener;
  }

  public void loadAd(String adUnitId, AdRequest request) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        listener.onRewardedVideoAdLoaded();
      }
    });
  }

  /**
   * Always rewards without playing, and skips the opened and started callbacks.
   */
  public void show() {
    handler.post(new Runnable() {
      @Override
      public void run() {
        listener.onRewarded(new RewardItem());
        listener.onRewardedVideoAdClosed();
      }
    });
  }
}
