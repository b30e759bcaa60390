// Stand-in for the ad service's banner listener: onAdLoaded() when a banner has loaded, onAdClosed() when it
// closes.
package com.google.android.gms.ads;

public class AdListener {

  public void onAdLoaded() {
  }

  public void onAdClosed() {
  }

  public void onAdFailedToLoad(int errorCode) {
  }
}
