/*
 * Full-screen text prompt with a title, a body, an input field limited by NameInputFilter, and
 * accept and cancel buttons. setup must run before each showing to set the texts, the starting
 * value and the ChangeListener. The button listeners and the back key read callback and input from
 * this dialog, and without a callback neither cancel nor back closes it.
 */
package com.selnerix.comiceditor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerix.comiceditorlite.R;

public class TextInputDialog extends Dialog {
	
	private TextView titleText;
	private TextView bodyText;
	ChangeListener callback;
	private ImageButton acceptButton;
	private ImageButton cancelButton;
	EditText input;
	
	public TextInputDialog(Context context) {
		super(context, R.style.fullscreendialogstyle);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.inputdialog);
	    
		input=(EditText)findViewById(R.id.inputtext);
		input.setFilters(new InputFilter[]{new NameInputFilter()});

		
		bodyText=(TextView)findViewById(R.id.inputbody);
		titleText=(TextView)findViewById(R.id.inputtitle);
		
		acceptButton=(ImageButton)findViewById(R.id.inputaccept);
		cancelButton=(ImageButton)findViewById(R.id.inputcancel);
		
		acceptButton.setOnClickListener(new InputAcceptClickListener(this));
		cancelButton.setOnClickListener(new InputCancelClickListener(this));
		
	}

	public void setup(String title, String body,String starttext,ChangeListener callback) {
		this.callback = callback;

		bodyText.setText(body);
		titleText.setText(title);
		input.setText(starttext);
	}

	@Override
	public void onBackPressed() {
		// Back behaves like the cancel button.
		if (callback !=null) {
			callback.onCancel();
			dismiss();
		}
	}
	
}
