/*
 * Confirmation dialog with a title, a message, and accept and cancel buttons whose handlers read
 * this class's callback field. setup supplies the text and callback and should come before
 * showing. Until then, the buttons and back press do nothing.
 */
package com.selnerix.comiceditor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerix.comiceditorlite.R;

//dialogo toast per domande si / no
public class YesNoDialog extends Dialog {

    ChangeListener callback;

    private TextView titleText;

    private TextView bodyText;

    private ImageButton acceptButton;

    private ImageButton cancelButton;

    public YesNoDialog(Context context) {
        super(context, R.style.fullscreendialogstyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yesnodialog);

        // Touching outside and the default cancel path are turned off, so the user can close the
        // dialog only through the buttons or the back override below, and each of those needs a
        // callback.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        bodyText = (TextView) findViewById(R.id.yesnobody);
        titleText = (TextView) findViewById(R.id.yesnotitle);

        acceptButton = (ImageButton) findViewById(R.id.yesnoaccept);
        cancelButton = (ImageButton) findViewById(R.id.yesnocancel);

        acceptButton.setOnClickListener(new YesClickListener(this));
        cancelButton.setOnClickListener(new NoClickListener(this));
    }

    public void setup(String title, String message, ChangeListener callback) {
        this.callback = callback;
        bodyText.setText(message);
        titleText.setText(title);
    }

    @Override
    public void onBackPressed() {
        if (callback != null) {
            callback.onCancel();
            dismiss();
        }
    }

}
