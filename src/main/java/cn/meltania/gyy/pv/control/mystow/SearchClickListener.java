/*
 * Starts a new search from the text box. It stores the typed keyword, empties the loaded items and
 * resets to page 1 before the request, so the results replace the old list instead of being
 * appended to it.
 */
package cn.meltania.gyy.pv.control.mystow;

import android.view.View;
import android.widget.AutoCompleteTextView;

class SearchClickListener implements View.OnClickListener {
    final MyStowActivity activity;
    private final AutoCompleteTextView searchView;

    SearchClickListener(final MyStowActivity parent, final AutoCompleteTextView view) {
        this.activity = parent;
        this.searchView = view;
    }

    @Override
    public void onClick(View view) {
        activity.stowData.setKeyword(this.searchView.getEditableText().toString());
        activity.stowData.clearItems();
        activity.stowData.resetPage();
        activity.loader.loadPage(activity.stowData.getKeyword());
    }
}
