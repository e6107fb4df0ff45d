/*
 * Hosts the two appraisal tabs, latest and statistics, and serves as their CountConsumer, turning
 * 0 and 1 into showing and hiding the loading indicator. On each tab change it loads the selected
 * fragment's data only when that fragment's items list is empty.
 */
package cn.meltania.gyy.pv.control.zaixiaobiaoxian;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.api.count.CountConsumer;
import cn.meltania.gyy.pv.control.common.BaseFragment;
import cn.meltania.gyy.pv.control.common.BaseTabActivity;
import cn.meltania.gyy.pv.util.NetworkUtils;

/**
 * 在校表现
 */
public class ZaixiaobiaoxianActivity extends BaseTabActivity implements CountConsumer {
    @Override
    public void accept(Integer value) {
        // null and any value other than 0 or 1 are ignored.
        if (value != null) {
            switch (value) {
                case 0:
                    NetworkUtils.showLoading(progressImage);
                    break;
                case 1:
                    NetworkUtils.hideLoading(progressImage);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onTabChanged(int position) {
        super.onTabChanged(position);

        BaseFragment it = (BaseFragment) fragments.get(position);
        // A fragment whose items list is filled is not reloaded when revisited; a null items list
        // also skips loading.
        if (it != null && it.getItems() != null && it.getItems().size() < 1) it.loadData();
    }

    @Override
    protected void initViews() {
        // The order sets tab positions, with 0 for latest and 1 for statistics; titles must be
        // added in the same order.
        fragments.add(new LatestFragment());
        fragments.add(new StatisticsFragment());

        titles.add(getString(R.string.zuixin));
        titles.add(getString(R.string.tongji));
    }
}
