// Stand-in for the ad service's rewarded-video listener: k() loaded, l() opened, m() started,
// n() closed, o() left the app.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

  void onRewarded(RewardItem rewardItem);

  void onRewardedVideoAdFailedToLoad(int errorCode);

  void k();

  void l();

  void m();

  void n();

  void o();
}
