package com.galvaza;

import android.app.Application;

import com.a.a.a.j;
import com.a.a.k;
import com.a.a.l;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MvpApp extends Application {

  private static final String TAG = MvpApp.class
      .getSimpleName();
  private l requestQueue;
  private static MvpApp instance;

  public static synchronized MvpApp getInstance() {
    return instance;
  }

  public <T> void addToRequestQueue(k<T> req) {
    req.a((Object) TAG);
    getRequestQueue().a(req);
  }

  public l getRequestQueue() {
    if (requestQueue == null) {
      requestQueue = j.a(getApplicationContext());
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
