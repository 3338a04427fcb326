/*
 * Full-screen editor for a text item's body, colour, font and size. The constructor wires the
 * views to listener classes that share this dialog's package-visible fields. populate copies an
 * item into those fields and views, and TextConfirmClickListener later writes them back to the
 * item. Without populate, element stays null and confirming only closes the dialog.
 */
package com.selnerix.comiceditor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selnerix.comiceditor.AppConfig;
import com.selnerix.comiceditor.FontEntry;
import com.selnerix.comiceditor.SelectionOverlay;
import com.selnerix.comiceditor.TextItem;
import com.selnerix.comiceditorlite.R;

public class TextClipDialog extends Dialog {

    TextItem element;

    EditText bodyText;

    int color;

    ColorPickerPanelView colorPanel;

    SeekBar sizeBar;

    TextView sizeText;

    SelectionOverlay callback;

    FontEntry font;

    public TextClipDialog(Context context) {
        super(context, R.style.fullscreendialogstyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.textclipdialog);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        sizeBar = (SeekBar) findViewById(R.id.seekbartext_textsize);
        sizeText = (TextView) findViewById(R.id.texttxSize);
        colorPanel = (ColorPickerPanelView) findViewById(R.id.btntext_textcolor);
        if (AppConfig.getZoom() == 1) {
            colorPanel.setEnabled(false);
        }
        colorPanel.setOnClickListener(new TextColorClickListener(this));

        bodyText = (EditText) findViewById(R.id.textbody);
        ImageButton fontButton = (ImageButton) findViewById(R.id.textfontdialog);
        fontButton.setOnClickListener(new TextFontClickListener(this));

        ImageButton doTextButton = (ImageButton) findViewById(R.id.dotext);
        doTextButton.setOnClickListener(new TextConfirmClickListener(this));

        sizeBar.setOnSeekBarChangeListener(new TextSizeSeekListener(this));
    }

    public void populate(TextItem item, SelectionOverlay overlay) {
        element = item;
        callback = overlay;

        bodyText.setText(item.getText());
        color = item.getTextColor();

        colorPanel.setColor(color);

        font = item.getFont();
        // A null font resets the preview to the default typeface, so a font from an earlier
        // populate call is not kept.
        if (font != null) {
            bodyText.setTypeface(font.getTypeface());
        } else {
            bodyText.setTypeface(null);
        }

        // the seek bar starts at a text size of 6
        int size = (((int) item.getTextSize()) - 6);
        // Sizes below 6 clamp to progress 0. An item of size 4.5 truncates to 4, gives -2, and
        // becomes 0, shown as 6. Size 20.7 gives progress 14, shown as 20.
        if (size < 0) {
            size = 0;
        }

        bodyText.setTextSize(size + 6);
        // The secondary progress is set only here, so it keeps marking the item's starting size
        // while the primary progress follows the user.
        sizeBar.setSecondaryProgress(size);
        sizeBar.setProgress(size);
        sizeText.setText("" + (size + 6));
    }
}
