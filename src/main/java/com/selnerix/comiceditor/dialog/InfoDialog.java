/*
 * Full-screen info dialog with three controls: an image button and a link text that both open the
 * web page, and a send button that passes the typed feedback to BalloonDialog.shareText. Each
 * control uses a small listener class that calls back into this dialog.
 */
package com.selnerix.comiceditor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerix.comiceditorlite.R;

public class InfoDialog extends Dialog {
	
	public InfoDialog(Context context) {
		super(context, R.style.fullscreendialogstyle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.infodialog);
	    
	    ImageButton button=(ImageButton)findViewById(R.id.buttonVisitWeb);
	    View.OnClickListener listener=new VisitWebClickListener(this); 
	    button.setOnClickListener(listener);

	    TextView lt=(TextView)findViewById(R.id.infoweblink);
	    View.OnClickListener l=new WebLinkClickListener(this);
	    lt.setOnClickListener(l);
	    
	    Button b=(Button)findViewById(R.id.infosend);
	    final EditText et=(EditText)findViewById(R.id.infotext);
	    b.setOnClickListener(new SendClickListener(this, et));
	}
	
	final void openWebsite() {
		BalloonDialog.openWebsite();
	}
	final void sendFeedback(String text) {
		// Blank feedback is dropped; for example, three spaces trim to length 0 and nothing is
		// sent.
		if (text.trim().length()>0) {
			BalloonDialog.shareText(text);
		}
	}
	@Override
	public void onBackPressed() {
		dismiss();
	}
}
