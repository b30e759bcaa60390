/*
 * Callbacks through which RedeemApi reports one redeem attempt's outcome.
 */
package com.galvaza.callback;

public interface RedeemListener {

  void onSuccess(Object object, String message, boolean status);

  void onFailure(String err);
}
