/*
 * Shows the watch safety-settings list, built from a JSON asset, and opens a separate activity for
 * each of its first six rows. On view setup it reads the watch device id, logs in to the CSS API
 * with credentials derived from the stored username, and starts a background device-info query.
 * The handler ignores its messages and the HTTP callback only logs, so the list never depends on a
 * network reply.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.watch.BindFacilityActivity_;
import cn.meltania.gyy.pv.control.watch.BuyWatchActivity_;
import cn.meltania.gyy.pv.control.watch.OfflineMapActivity_;
import cn.meltania.gyy.pv.control.watch.SafeAreaActivity_;
import cn.meltania.gyy.pv.control.watch.ServicePayActivity_;
import cn.meltania.gyy.pv.control.watch.TradeRcdActivity_;
import cn.meltania.gyy.pv.control.watch.adapter.SafeSetAdapter;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.Md5Utils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;

import com.zendatro.API.HttpAsyncCallBack;
import com.zendatro.csslibrary.CssHttpUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;

/**
 * 安全设置的fragment类
 */
@EFragment(R.layout.fragment_safe_set)
public class SafeSetFragment extends Fragment {

    // 界面控件配置
    @ViewById(R.id.mSet_lv)
    ListView listView;

    /**
     * Read from preferences in initViews before queryDeviceInfo starts, since DeviceInfoRunnable
     * reads it.
     */
    String watchDeviceId = null;
    CssHttpUtils cssHttpUtils = null;
    /**
     * Handler() with no looper binds to the thread that constructs the fragment.
     */
    Handler handler = new SafeSetHandler(this);

    private HttpAsyncCallBack callBack = new SafeSetHttpCallback(this);

    /**
     * 初始化cssApi
     */
    private void initCssApi() {
        String userName = PrefsManager.getInstance().getString(getActivity(), "username");
        // The password is the first ten characters of the uppercased MD5 of the username, and the
        // login name adds the cqjs_ prefix.
        String psw = Md5Utils.md5(userName).toUpperCase().substring(0, 10);
        String myUname = "cqjs_" + userName;
        // Must be assigned before queryDeviceInfo starts its thread, which dereferences
        // cssHttpUtils.
        cssHttpUtils = CssHttpUtils.getInstance(getActivity()).setupCSSApiWithUnamePsw(myUname, psw);
        cssHttpUtils.registerCallBack(callBack);
    }

    /**
     * 在后台线程查询设备信息
     */
    private void queryDeviceInfo() {
        new Thread(new DeviceInfoRunnable(this)).start();
    }

    @AfterViews
    void initViews() {

        Logger.debug("perform", "SetFragment中的@AfterViews执行了");

        try {
            // If the asset is missing or is not a JSON array, the exception is only printed and
            // the list stays without an adapter.
            String jsonStr = StringUtils.readStream(getActivity().getAssets().open("locate_set.txt"));

            listView.setAdapter(new SafeSetAdapter(getActivity(), new JSONArray(jsonStr)));

        } catch (Exception e) {
            e.printStackTrace();
        }

        watchDeviceId = PrefsManager.getInstance().getString(getActivity(), "watch_device_id");

        // Order matters: the device id and API client must exist before the worker thread reads
        // them.
        initCssApi();
        queryDeviceInfo();
    }

    @ItemClick(R.id.mSet_lv)
    void onItemClicked(int position) {

        // Positions index the adapter's rows; 0 to 5 each open one activity, and any other
        // position does nothing.
        switch (position) {
            case 0:
                startActivity(new Intent(getActivity(), BindFacilityActivity_.class));
                break;
            case 1:
                startActivity(new Intent(getActivity(), OfflineMapActivity_.class));
                break;
            case 2:
                startActivity(new Intent(getActivity(), SafeAreaActivity_.class));
                break;
            case 3:
                startActivity(new Intent(getActivity(), ServicePayActivity_.class));
                break;
            case 4:
                startActivity(new Intent(getActivity(), BuyWatchActivity_.class));
                break;
            case 5:
                startActivity(new Intent(getActivity(), TradeRcdActivity_.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.debug("perform", "SetFragment中的onCreate执行了");
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.debug("perform", "SetFragment中的onResume执行了");
    }
}
