/*
 * Sends a redeem form as a Volley POST to the URL held in the redeem_url string resource and
 * reports the outcome to a RedeemListener on Volley's response callbacks. The reply must be a JSON
 * object with a boolean status: true goes to onSuccess with the whole object and its message,
 * while false, unparsable JSON or a network error goes to onFailure with a message.
 */
package com.galvaza.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galvaza.MvpApp;
import com.galvaza.R;
import com.galvaza.callback.RedeemListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RedeemApi {
  Context context;

  public RedeemApi(Context context) {
    this.context = context;
  }

  public void submitRedeem(final RedeemListener listener, final String email, final String name) {
    StringRequest request = new StringRequest(Request.Method.POST, context.getString(R.string.redeem_url),
        new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {
            try {
              JSONObject reply = new JSONObject(response);
              // getBoolean throws JSONException when status is missing or not a boolean, which the
              // catch below turns into a failure.
              boolean status = reply.getBoolean("status");
              if (status) {
                listener.onSuccess(reply, reply.optString("message"), status);
              } else {
                listener.onFailure(reply.optString("message"));
              }
            } catch (JSONException e) {
              listener.onFailure(e.getMessage());
            }
          }
        }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            // String.valueOf turns a null error message into the text "null", so this path never
            // hands null to onFailure.
            listener.onFailure(String.valueOf(error.getMessage()));
          }
        }) {
      @Override
      protected Map<String, String> getParams() {
        // Volley sends these pairs as the form-encoded POST body.
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("name", name);
        return params;
      }
    };
    MvpApp.getInstance().addToRequestQueue(request);
  }
}
