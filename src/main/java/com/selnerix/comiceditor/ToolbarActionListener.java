/*
 * Handles toolbar actions on the current page by numeric code: 7 adds a vignette, 8 adds a Bubble,
 * 9 opens the balloon option list and 15 adds a TextItem. At effective zoom 1, each add first
 * checks a count limit and shows the full-version notice instead of adding. New items get their
 * matching editor, are placed at the current scroll position and become the page view's selection.
 */
package com.selnerix.comiceditor;

import android.graphics.PointF;
import android.widget.Toast;

import com.selnerix.comiceditor.dialog.BalloonDialog;
import com.selnerix.comiceditorlite.R;

class ToolbarActionListener implements ImageTarget {
    final ComicEditorActivity activity;

    ToolbarActionListener(ComicEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int action) {
        switch (action) {
            case 7: {
                // At effective zoom 1, a page with 3 or more vignettes opens the full-version notice and
                // nothing is added.
                if (AppConfig.getEffectiveZoom() == 1 && AppConfig.getStore().getCurrentPage().getFrames().size() >= 3) {
                    activity.showFullVersionNotice(true);
                    break;
                }
                String emptyText = activity.getResources().getString(R.string.vignetteempty);
                FrameItem frame = AppConfig.getStore().addVignette(true, emptyText);
                // Goes on only if addVignette returned a frame and the page then holds fewer than
                // 10 frames; otherwise the nospace toast is shown.
                if (frame != null && AppConfig.getStore().getCurrentPage().getFrames().size() < 10) {
                    // Adding a vignette switches auto-place off and updates the lock icon and
                    // toast to the unlocked state.
                    if (activity.pageView.getSelector().isAutoPlace()) {
                        activity.pageView.getSelector().setAutoPlace(false);
                        activity.btnlocked.setImageDrawable(activity.unlockedIcon);
                        activity.showToast(R.string.vignetteunlocked);
                    }
                    frame.setEditor(activity.frameEditor);
                    activity.pageView.setSelection(frame);
                    // Scrolls so the frame's top-left edge sits 40 pixels inside the visible area,
                    // so a frame top of 300 gives scrollY 260.
                    activity.scrollView.scrollTo(0, (int)(frame.getBounds().top - 40F));
                    activity.hscrollView.scrollTo((int)(frame.getBounds().left - 40F), 0);
                    break;
                }
                String noSpace = activity.getResources().getString(R.string.nospace);
                Toast.makeText(activity, noSpace, Toast.LENGTH_SHORT).show();
                break;
            }
            case 8: {
                // At effective zoom 1, a page holding 6 or more items gets the notice and no new
                // bubble.
                if (AppConfig.getEffectiveZoom() == 1 && AppConfig.getStore().getCurrentPage().getItems().size() >= 6) {
                    activity.showFullVersionNotice(true);
                    break;
                }
                // A template is used only when firstRun is already true, and firstRun is then set.
                // The first bubble starts fresh, and later ones copy the page's last balloon.
                Bubble template = AppConfig.getStore().getCurrentPage() != null && activity.firstRun ? AppConfig.getStore().getCurrentPage().getLastBalloon() : null;
                activity.firstRun = true;
                Bubble balloon = new Bubble(template);
                if (balloon != null) {
                    AppConfig.getStore().getCurrentPage().addItem(balloon);
                    balloon.setEditor(activity.bubbleEditor);
                    // Placed at the top-left of the visible area, using the scroll positions as
                    // coordinates.
                    balloon.setPosition(new PointF(activity.hscrollView.getScrollX(), activity.scrollView.getScrollY()));
                    activity.pageView.setSelection(balloon);
                }
                break;
            }
            case 9:
                BalloonDialog.showOptionList(activity);
                break;
            case 15: {
                if (AppConfig.getEffectiveZoom() == 1 && AppConfig.getStore().getCurrentPage().getItems().size() >= 6) {
                    activity.showFullVersionNotice(true);
                    break;
                }
                TextItem textItem = new TextItem("...");
                textItem.setEditor(activity.textEditor);
                AppConfig.getStore().getCurrentPage().addItem(textItem);
                textItem.setPosition(new PointF(activity.hscrollView.getScrollX(), activity.scrollView.getScrollY()));
                activity.pageView.setSelection(textItem);
                // The text editor opens at once on the new item.
                activity.textEditor.onAction(activity, textItem);
                break;
            }
            // Any other action code is ignored.
            default:
                break;
        }
    }
}
