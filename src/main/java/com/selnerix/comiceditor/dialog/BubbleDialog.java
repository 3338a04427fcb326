package com.selnerix.comiceditor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selnerix.comiceditor.Bubble;
import com.selnerix.comiceditor.FontEntry;
import com.selnerix.comiceditor.SelectionOverlay;
import com.selnerix.comiceditorlite.R;

/**
 * Full-screen editor for a balloon's text, size, colours, font and shape. Edits are kept in this
 * dialog's fields and are written to the balloon only when the confirm button is clicked.
 */
public class BubbleDialog extends Dialog {

	Bubble bubble;
	EditText bodyText;
	SeekBar sizeBar;
	TextView sizeText;
	int outlineColor;
	ColorPickerPanelView outlinePanel;
	int fillColor;
	ColorPickerPanelView fillPanel;
	int textColor;
	ColorPickerPanelView strokePanel;
	FontEntry font;
	RadioGroup shapeGroup;
	SelectionOverlay callback;

	public BubbleDialog(Context context) {
		super(context, R.style.fullscreendialogstyle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bubbledialog);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		bodyText = (EditText) findViewById(R.id.bubbletext);
		sizeBar = (SeekBar) findViewById(R.id.bubblesize);
		sizeText = (TextView) findViewById(R.id.bubblesizetext);
		outlinePanel = (ColorPickerPanelView) findViewById(R.id.bubbleoutline);
		fillPanel = (ColorPickerPanelView) findViewById(R.id.bubblefill);
		strokePanel = (ColorPickerPanelView) findViewById(R.id.bubblestroke);
		shapeGroup = (RadioGroup) findViewById(R.id.bubbleshape);

		outlinePanel.setOnClickListener(new BubbleColorClickListener(this));
		fillPanel.setOnClickListener(new BubbleFillClickListener(this));
		strokePanel.setOnClickListener(new StrokeDialog(this));
		((ImageButton) findViewById(R.id.bubblefont)).setOnClickListener(new BubbleFontClickListener(this));
		sizeBar.setOnSeekBarChangeListener(new BubbleTextSizeSeekListener(this));
		((ImageButton) findViewById(R.id.bubbleok)).setOnClickListener(new BubbleConfirmClickListener(this));
		((ImageButton) findViewById(R.id.bubbleclose)).setOnClickListener(new DismissRefreshClickListener(this));
	}

	/**
	 * Call this before showing the dialog, since it loads the balloon's current values into the
	 * widgets. The overlay may be null, in which case confirming does not trigger a redraw.
	 */
	public void populate(Bubble b, SelectionOverlay overlay) {
		bubble = b;
		callback = overlay;

		bodyText.setText(b.getText());
		outlineColor = b.getBorderColor();
		fillColor = b.getFillColor();
		textColor = b.getTextColor();
		outlinePanel.setColor(outlineColor);
		fillPanel.setColor(fillColor);
		strokePanel.setColor(textColor);

		font = b.getFont();
		bodyText.setTypeface(font != null ? font.getTypeface() : null);

		// the seek bar starts at a text size of 6
		int size = Math.max(0, ((int) b.getTextSize()) - 6);
		bodyText.setTextSize(size + 6);
		sizeBar.setProgress(size);
		sizeText.setText("" + (size + 6));

		switch (b.getBalloonType()) {
			case THINK:
				shapeGroup.check(R.id.rd_ballon4_2);
				break;
			case NORMAL_SQUARE:
				shapeGroup.check(R.id.rd_ballon4_3);
				break;
			case SQUARE:
				shapeGroup.check(R.id.rd_ballon4_4);
				break;
			case ROUND_SQUARE:
				shapeGroup.check(R.id.rd_ballon4_5);
				break;
			case NORMAL_SQUARE_DX:
				shapeGroup.check(R.id.rd_ballon4_3_dx);
				break;
			case THINK_DX:
				shapeGroup.check(R.id.rd_ballon4_2_dx);
				break;
			case NORMAL_ROUND_DX:
				shapeGroup.check(R.id.rd_ballon4_1_dx);
				break;
			default:
				shapeGroup.check(R.id.rd_ballon4_1);
				break;
		}
	}
}
