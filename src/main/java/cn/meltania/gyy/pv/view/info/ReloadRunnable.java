/*
 * Loads the given URL into the WebView of the InfoDetailView, reached through the owning
 * ReviewCallback. ReviewCallback posts it 500 ms after a review is added.
 */
package cn.meltania.gyy.pv.view.info;

class ReloadRunnable implements Runnable {
    final ReviewCallback owner;
    private final String url;

    ReloadRunnable(ReviewCallback owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        owner.owner.contentWebView.loadUrl(url);
    }
}
