/*
 * Handler for the saved-items screen. StowLoader sends it message 0 after every parsed response;
 * it then refreshes the adapter and hides the search bar.
 */
package cn.meltania.gyy.pv.control.mystow;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.meltania.gyy.pv.R;

class MyStowHandler extends Handler {
    final MyStowActivity activity;

    MyStowHandler(MyStowActivity parent) {
        this.activity = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.adapter.notifyDataSetChanged();
                this.activity.searchLayout.setVisibility(View.GONE);
                // An empty item list swaps the list view for the no-data view; otherwise the list
                // is shown and the no-data view hidden. Other message codes are ignored.
                if (this.activity.stowData.getItems().size() <= 0) {
                    this.activity.listView.setVisibility(View.GONE);
                    this.activity.findViewById(R.id.mystow_nodata).setVisibility(View.VISIBLE);
                } else {
                    this.activity.listView.setVisibility(View.VISIBLE);
                    this.activity.findViewById(R.id.mystow_nodata).setVisibility(View.GONE);
                }
                break;
        }
    }
}
