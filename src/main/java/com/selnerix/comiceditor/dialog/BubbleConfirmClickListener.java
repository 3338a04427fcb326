/*
 * Applies the bubble dialog's edits to its bubble when confirm is clicked: text and size, then the
 * outline, fill and text colours, then the font and the shape. After that it closes the dialog and
 * asks the overlay to redraw. With no bubble set, it only closes the dialog and redraws.
 */
package com.selnerix.comiceditor.dialog;

import android.view.View;

import com.selnerix.comiceditor.AppConfig;
import com.selnerix.comiceditor.BalloonType;
import com.selnerix.comiceditorlite.R;

class BubbleConfirmClickListener implements View.OnClickListener {

    final BubbleDialog parent;

    BubbleConfirmClickListener(BubbleDialog bubbleDialog) {
        this.parent = bubbleDialog;
    }

    @Override
    public void onClick(View v) {

        if (parent.bubble != null) {
            // The seek bar counts from size 6, so progress 0 gives 6 and progress 14 gives 20.
            float textSize =  parent.sizeBar.getProgress() + 6;
            String text = parent.bodyText.getText().toString();
            // When AppConfig.getZoom() returns 1, text longer than 40 characters keeps only its
            // first 40, so a 55-character entry is cut to 40.
            if (AppConfig.getZoom() == 1 && text.length() > 40) {
                text = text.substring(0, 40);
            }
            parent.bubble.setTextWithSize(text, textSize);
            parent.bubble.setBorderColor(parent.outlineColor);
            parent.bubble.setFillColor(parent.fillColor);
            parent.bubble.setTextColor(parent.textColor);

            // This compares references, so setFont is skipped while the dialog still holds the
            // bubble's own font object.
            if (parent.bubble.getFont() != parent.font) {
                parent.bubble.setFont(parent.font);
            }

            // Maps the checked shape radio button to a balloon type. When none is checked the id
            // is -1, and the default case picks NORMAL_ROUND.
            switch (parent.shapeGroup.getCheckedRadioButtonId()) {
                case R.id.rd_ballon4_1:
                    parent.bubble.setBalloonType(BalloonType.NORMAL_ROUND);
                    break;
                case R.id.rd_ballon4_2:
                    parent.bubble.setBalloonType(BalloonType.THINK);
                    break;
                case R.id.rd_ballon4_3:
                    parent.bubble.setBalloonType(BalloonType.NORMAL_SQUARE);
                    break;
                case R.id.rd_ballon4_4:
                    parent.bubble.setBalloonType(BalloonType.SQUARE);
                    break;
                case R.id.rd_ballon4_5:
                    parent.bubble.setBalloonType(BalloonType.ROUND_SQUARE);
                    break;
                case R.id.rd_ballon4_3_dx:
                    parent.bubble.setBalloonType(BalloonType.NORMAL_SQUARE_DX);
                    break;
                case R.id.rd_ballon4_2_dx:
                    parent.bubble.setBalloonType(BalloonType.THINK_DX);
                    break;
                case R.id.rd_ballon4_1_dx:
                    parent.bubble.setBalloonType(BalloonType.NORMAL_ROUND_DX);
                    break;
                default:
                    parent.bubble.setBalloonType(BalloonType.NORMAL_ROUND);
                    break;
            }
        }
        parent.dismiss();
        if (parent.callback != null) {
            parent.callback.invalidateAll();
        }
    }
}
