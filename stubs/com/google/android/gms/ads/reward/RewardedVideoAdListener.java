// Stand-in for the ad service's rewarded-video listener.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

  void onRewarded(RewardItem rewardItem);

  void onRewardedVideoAdFailedToLoad(int errorCode);

  void onRewardedVideoAdLoaded();

  void onRewardedVideoAdOpened();

  void onRewardedVideoStarted();

  void onRewardedVideoAdClosed();

  void onRewardedVideoAdLeftApplication();
}
