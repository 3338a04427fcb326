package com.selnerix.comiceditor;

import com.selnerix.comiceditor.dialog.BalloonDialog;

/**
 * Maps menu codes to actions: 1 shows dialog 10, 2 opens a comic file, 3 saves as, 4 shows the wait dialog, 5
 * confirms deletion, 10 shows the info dialog. Other codes are ignored.
 */
class MenuActionDispatcher implements ImageTarget {

    MenuActionDispatcher(ComicEditorActivity a) {
        activity = a;
    }

    final ComicEditorActivity activity;

    @Override
    public void onAction(int action) {
        switch (action) {
            case 1:
                activity.showDialog(10);
                break;

            case 2:
                activity.chooseComicFile();
                break;

            case 3:
                activity.saveComicAs();
                break;

            case 4:
                activity.showWaitDialog();
                break;

            case 5:
                activity.confirmDelete();
                break;

            case 10:
                BalloonDialog.showInfo();
                break;

            default:
                break;
        }
    }
}
