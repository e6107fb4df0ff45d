/*
 * Attendance screen with two tabs, records and statistics. It also serves as the CountConsumer the
 * tab fragments use to show and hide its loading indicator.
 */
package cn.meltania.gyy.pv.control.kaoqin;

import android.view.View;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.api.count.CountConsumer;
import cn.meltania.gyy.pv.control.common.BaseFragment;
import cn.meltania.gyy.pv.control.common.BaseTabActivity;
import cn.meltania.gyy.pv.util.NetworkUtils;

public class KaoQinActivity extends BaseTabActivity implements View.OnClickListener, CountConsumer {

    @Override
    protected void onTabChanged(int index) {
        super.onTabChanged(index);
        // 当有子Fragment被选中时，判断是否需要刷新
        BaseFragment fragment = (BaseFragment) fragments.get(index);
        // A tab loads only when it has no items yet, so switching back to a filled tab keeps its
        // data without a new request.
        if (fragment != null && (fragment.getItems() == null || fragment.getItems().size() <= 0)) {
            fragment.loadData();
        }
    }

    @Override
    protected void initViews() {
        // Fragments and titles are added in the same order, so index 0 is records and index 1 is
        // statistics.
        fragments.add(new AttendanceRecordFragment());
        fragments.add(new AttendanceStatsFragment());
        titles.add(getString(R.string.jilu));
        titles.add(getString(R.string.tongji));
    }

    @Override
    public void accept(Integer t) {
        // null is ignored; 0 shows the loading image, 1 hides it, and other values do nothing.
        if (t == null) return;
        switch (t) {
            case 0:
                NetworkUtils.showLoading(progressImage);
                break;
            case 1:
                NetworkUtils.hideLoading(progressImage);
                break;
        }
    }
}
