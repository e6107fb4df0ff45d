/*
 * Receives AMap input-tip results for InputTipsWatcher and fills the watcher's shared tips list
 * with each tip's name. The first successful result creates the adapter and binds it to the
 * activity's searchInput. Later results refill the same list and only notify the adapter.
 */
package cn.meltania.gyy.pv.control.watch;

import android.widget.ArrayAdapter;

import cn.meltania.gyy.pv.R;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

class InputTipsListener implements Inputtips.InputtipsListener {
    final InputTipsWatcher watcher;

    InputTipsListener(final InputTipsWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onGetInputtips(final List list, final int rcode) {
        // Only rcode 0 is handled; any other code leaves the earlier suggestions showing.
        if (rcode == 0) {
            if (this.watcher.tips == null) {
                this.watcher.tips = new ArrayList<String>();
            }
            // The list is cleared in place rather than replaced, because the ArrayAdapter reads
            // this same list object.
            this.watcher.tips.clear();
            for (int i = 0; i < list.size(); i++) {
                // The raw list is assumed to hold Tip objects; each element is cast before its
                // name is taken.
                this.watcher.tips.add(((Tip) list.get(i)).getName());
            }
            if (this.watcher.adapter == null) {
                this.watcher.adapter = new ArrayAdapter<String>(
                        this.watcher.activity,
                        R.layout.adi_route_inputs, this.watcher.tips);
                this.watcher.activity.searchInput
                        .setAdapter(this.watcher.adapter);
                this.watcher.adapter.notifyDataSetChanged();
            } else {
                this.watcher.adapter.notifyDataSetChanged();
            }
        }
    }
}
