/*
 * On creation, this Application subclass stores itself in a static field for getInstance() and
 * sets Calligraphy's default font. It also owns one Volley queue, created lazily and shared by
 * every caller of addToRequestQueue.
 */
package com.galvaza;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MvpApp extends Application {

  private static final String TAG = MvpApp.class
      .getSimpleName();
  private RequestQueue requestQueue;
  private static MvpApp instance;

  /**
   * Returns null until onCreate has run.
   */
  public static synchronized MvpApp getInstance() {
    return instance;
  }

  public <T> void addToRequestQueue(Request<T> req) {
    // Every request gets the same tag, the class's simple name.
    req.setTag(TAG);
    getRequestQueue().add(req);
  }

  public RequestQueue getRequestQueue() {
    if (requestQueue == null) {
      requestQueue = Volley.newRequestQueue(getApplicationContext());
    }

    return requestQueue;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
            .setDefaultFontPath("fonts/Montserrat-Light.ttf")
            .setFontAttrId(R.attr.fontPath)
            .build()
    );
  }
}
