/*
 * Shows a transparent-styled bonus dialog that the back key cannot close. Its show card dismisses
 * the dialog and asks the owning MainActivity to load a rewarded video, while its cancel card only
 * dismisses it. The views are bound in onCreate, which runs on the first show(), so setMessage
 * works only after show().
 */
package com.galvaza;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class BonusDialog extends ProgressDialog {


    CardView showButton, cancelButton;
    TextView messageText;
    Context context;

    public BonusDialog(Context context) {
        super(context, R.style.TransparentProgressDialog);
        WindowManager.LayoutParams wlmp = getWindow().getAttributes();
        wlmp.gravity = Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(wlmp);

        setTitle(null);
        // Because the dialog is not cancelable, only the two cards close it.
        setCancelable(false);
        setOnCancelListener(null);
        this.context = context;
    }

    /**
     * Overloads the inherited CharSequence version and is the one chosen for String arguments.
     * messageText stays null until onCreate has run.
     */
    public void setMessage(String message){
        messageText.setText(message);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog);

        showButton = (CardView) findViewById(R.id.btn_show);
        cancelButton = (CardView) findViewById(R.id.btn_cancel);
        messageText = (TextView) findViewById(R.id.tv);

        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cast requires the dialog to be built with a MainActivity as its context; any
                // other context makes this click throw ClassCastException.
                BonusDialog.this.dismiss();
                ((MainActivity)context).loadRewardAd();


            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BonusDialog.this.dismiss();

            }
        });

    }

    @Override
    public void show() {
        super.show();
    }
}
