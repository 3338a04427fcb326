package com.selnerix.comiceditor;

/**
 * Passes the action code straight to addTemplate as the template to add.
 */
class MenuActionForwarder implements ImageTarget {
    MenuActionForwarder(ComicEditorActivity a) {
        activity = a;
    }

    final ComicEditorActivity activity;

    @Override
    public void onAction(int action) {
        activity.addTemplate(action);
    }
}
