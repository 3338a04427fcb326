/*
 * Shows the store's current page after an open: the colour panel, when present, takes the page's
 * background colour, then the page view switches to that page and redraws.
 */
package com.selnerix.comiceditor;

class PostOpenRunnable implements Runnable {

    PostOpenRunnable(OpenRunnable openRunnable) {
        openTask = openRunnable;
    }

    final OpenRunnable openTask;

    @Override
    public void run() {
        ComicPage page = AppConfig.getStore().getCurrentPage();
        if (openTask.activity.colorPanel != null)
        {
            openTask.activity.colorPanel.setColor(page.getBackgroundColor());
        }
        
        openTask.activity.pageView.setPage(page);
        openTask.activity.pageView.invalidate();
    }
}
