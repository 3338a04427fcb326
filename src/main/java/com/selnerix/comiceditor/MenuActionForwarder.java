package com.selnerix.comiceditor;

/**
 * Passes the action code straight to openTemplate as the template to open.
 */
class MenuActionForwarder implements ImageTarget {
    MenuActionForwarder(ComicEditorActivity a) {
        activity = a;
    }

    final ComicEditorActivity activity;

    @Override
    public void onAction(int action) {
        activity.openTemplate(action);
    }
}
