// Stand-in for the ad service's banner listener: a() when a banner has loaded, b() when it closes.
package com.google.android.gms.ads;

public class AdListener {

  public void a() {
  }

  public void b() {
  }

  public void onAdFailedToLoad(int errorCode) {
  }
}
