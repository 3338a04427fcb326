/*
 * Dialog showing bundled HTML release notes in a WebView, with a close button and a checkbox
 * stored inverted in AppConfig's show flag. The constructor sizes and wires the window, and
 * loadWhatsNew must be called separately to fill the WebView.
 */
package com.selnerix.comiceditor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.selnerix.comiceditor.AppConfig;
import com.selnerix.comiceditorlite.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class WhatsNewDialog extends Dialog {

	private WebView webView;

	public WhatsNewDialog(Context context) {
		super(context, R.style.fullscreendialogstyle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.whatnewdialog);
		// The window takes 90% of each screen side, so 1080 x 1920 pixels gives 972 x 1728.
		int sizeX = context.getResources().getDisplayMetrics().widthPixels * 90 / 100;
		int sizeY = context.getResources().getDisplayMetrics().heightPixels * 90 / 100;
		ViewGroup.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.width = sizeX;
		layoutParams.height = sizeY;
		getWindow().setLayout(layoutParams.width, layoutParams.height);

		ImageButton closeButton = (ImageButton) findViewById(R.id.closewndialog);
		closeButton.setOnClickListener(new DismissClickListener(this));

		webView = (WebView) findViewById(R.id.webbrowser);

		CheckBox hideCheck = (CheckBox) findViewById(R.id.hidecheck);
		// The box is ticked when showing is off. It is set before the listener is attached, so
		// this initial state is not written back to AppConfig.
		hideCheck.setChecked(!AppConfig.isShowWhatNew());

		hideCheck.setOnCheckedChangeListener(new HideCheckListener(this));
	}

	public void loadWhatsNew() {
		try {
			InputStream content = getContext().getResources().openRawResource(R.raw.whatnewen);
			Reader reader = new BufferedReader(new InputStreamReader(content, "UTF8"));
			// The buffer length comes from the stream's available() count, and a single read fills
			// it. trim() also drops any trailing '\0' chars left in slots the read did not fill.
			char[] buffer = new char[content.available()];
			reader.read(buffer);
			String text = new String(buffer);
			content.close();
			webView.loadDataWithBaseURL("file:///android_asset/", text.trim(), "text/html", "UTF-8", null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		dismiss();
	}
}
