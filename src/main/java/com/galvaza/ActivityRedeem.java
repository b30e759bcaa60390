/*
 * Collects an email (typed twice) and a name, checks them, and sends them through RedeemApi to
 * claim the reward after the tap count has run out. Opening the screen marks a redeem as pending
 * in EggPrefs. A successful submit clears that mark, resets the count to 1000000 and restarts
 * MainActivity in a fresh task. Both the system back key and the back icon also restart
 * MainActivity without submitting anything.
 */
package com.galvaza;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvaza.api.RedeemApi;
import com.galvaza.callback.RedeemListener;

public class ActivityRedeem extends AppCompatActivity {
  EditText emailInput;
  EditText confirmInput;
  EditText nameInput;
  Button redeemButton;
  ImageView backIcon;
  EggPrefs store;

  public static final boolean isValidEmail(CharSequence target) {

    if (target == null) {
      return false;
    }

    return Patterns.EMAIL_ADDRESS.matcher(target).matches();

  }

  public void redeem() {

    // The text fields are read at the moment redeem() runs, which is after the click handler has
    // validated them.
    new RedeemApi(this).submitRedeem(new RedeemListener() {
      @Override
      public void onSuccess(Object object, String message, boolean status) {
        // Clears the pending flag written in onCreate and restores the starting count, so play
        // begins again from 1000000.
        store.saveRedeem("0");
        store.resetCount();

        Toast.makeText(ActivityRedeem.this, "Successfully Redeem", Toast.LENGTH_SHORT).show();
        Intent i = new Intent(ActivityRedeem.this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes this screen and any older MainActivity from
        // the back stack. MainActivity is therefore rebuilt and rereads the stored count.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
      }


      @Override
      public void onFailure(String err) {
      }


    } , emailInput.getText().toString(), nameInput.getText().toString());

  }

  @Override
  public void onBackPressed() {

    Intent i = new Intent(this, MainActivity.class);
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(i);
    finish();

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_redeem);

    store = new EggPrefs(this);
    // Written on every open of this screen; only onSuccess sets it back to "0".
    store.saveRedeem("1");
    emailInput = (EditText) findViewById(R.id.edt_login_email) ;
    confirmInput = (EditText) findViewById(R.id.edt_login_again) ;
    backIcon = (ImageView) findViewById(R.id.iv_back);
    nameInput = (EditText) findViewById(R.id.edt_name);
    redeemButton = (Button) findViewById(R.id.bt_redeem);

    backIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent i = new Intent(ActivityRedeem.this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
      }
    });

    redeemButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

          // The checks run in order: the two emails must match and the name must be non-empty, and
          // only then is the email pattern tested. For example, both email fields holding "x" with
          // the name "Ann" pass the first test but fail the pattern, so the not-valid toast shows.
          // Two empty email fields end up there too.
          if (emailInput.getText().toString().equals(confirmInput.getText().toString()) && !nameInput.getText().toString().equals("")) {
              if (isValidEmail(emailInput.getText().toString())) {
                  redeem();
              } else {
                  Toast.makeText(ActivityRedeem.this, "Email Address Not Valid", Toast.LENGTH_SHORT).show();
              }
          }else {
              // A mismatch is reported before an empty name, so a mismatch combined with an empty
              // name shows only the mismatch toast.
              if(!emailInput.getText().toString().equals(confirmInput.getText().toString())){
                Toast.makeText(ActivityRedeem.this, "Email Address Not Match", Toast.LENGTH_SHORT).show();
            }else{
                nameInput.setError("Empty Not Allowed");
            }
        }

      }
    });

  }

}
