// Stand-in for the ad service's banner (the service is not rebuilt here): a plain box whose every load
// ends, later on the main thread, in its listener's onAdLoaded().
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
  private AdListener listener = new AdListener();

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Always reports loaded without any network call, unlike the real banner.
   */
  public void loadAd(AdRequest request) {
    post(new Runnable() {
      @Override
      public void run() {
        listener.onAdLoaded();
      }
    });
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public AdListener getAdListener() {
    return listener;
  }
}
