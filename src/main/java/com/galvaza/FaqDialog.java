/*
 * Shows a dialog built from the dialog_faq layout whose close button dismisses it; onCreate must
 * set the layout before that button can be looked up.
 */
package com.galvaza;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class FaqDialog extends Dialog {

  public FaqDialog(Context context) {
    super(context);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_faq);

    findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        FaqDialog.this.dismiss();
      }
    });
  }
}
