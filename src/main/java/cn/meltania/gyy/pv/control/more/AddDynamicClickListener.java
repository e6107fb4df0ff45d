/*
 * Handles clicks on the class-circle action bar button: it opens AddDynamicActivity under
 * REQUEST_ADD_DYNAMIC, so ClassCircleActivity reloads its feed once that screen returns.
 */
package cn.meltania.gyy.pv.control.more;

import android.content.Intent;
import android.view.View;

class AddDynamicClickListener implements View.OnClickListener {
    final ClassCircleActivity activity;

    AddDynamicClickListener(ClassCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(
                activity, AddDynamicActivity.class), ClassCircleActivity.REQUEST_ADD_DYNAMIC);
    }
}
