/*
 * Shows a watch's binding QR code and lets the user unbind the watch. After views are injected,
 * initViews reads the stored device id and calls setupCssClient. setupCssClient logs the CSS
 * client in with credentials derived from the stored username, then starts a QR fetch and a
 * device-list poll on background threads. Those threads and the unbind path report back through
 * bindFacilityHandler on the main thread. bindFlag, set by the poll, decides whether unbinding
 * also notifies the server through requestServerUnbind.
 */
package cn.meltania.gyy.pv.control.watch;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.Md5Utils;
import cn.meltania.gyy.pv.util.PrefsManager;

import com.zendatro.API.HttpAsyncCallBack;
import com.zendatro.csslibrary.CssHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/*
 * 手表二维码绑定
 */
@EActivity(R.layout.activity_set_bindfacility)
public class BindFacilityActivity extends BaseActivity {
    @ViewById
    TextView statusText;
    @ViewById
    TextView deviceIdText;
    @ViewById
    ImageView qrImage;

    /**
     * Read by the QR, poll and unbind runnables from their worker threads, so it must be set
     * before setupCssClient starts them.
     */
    String deviceId;
    CssHttpUtils cssClient;
    /**
     * Filled from the "p" field of this device's entry by DeviceCheckRunnable. UnbindRunnable
     * calls the server only when it equals "1"; while the poll has found no match it stays empty.
     */
    String bindFlag = "";
    int maxRetries = 5;

    /**
     * The no-argument Handler constructor ties it to the looper of the thread that builds the
     * activity, the main thread, so worker threads can hand UI work to it.
     */
    Handler bindFacilityHandler = new BindFacilityHandler(this);


    /*
     * 监听Handler
     */
    private HttpAsyncCallBack cssCallback = new CssCallback(this);

    /**
     * 配置cssClient
     */
    private void setupCssClient() {
        final String username = PrefsManager.getInstance().getString(getBaseContext(), "username");
        // 由用户Id算出密码和账号
        final String pw = Md5Utils.md5(username).toUpperCase().substring(0, 10);
        final String us = "cqjs_" + username;
        // The client must be configured and the callback registered before the two threads below
        // start, because both read cssClient.
        this.cssClient = CssHttpUtils.getInstance(getBaseContext()).setupCSSApiWithUnamePsw(us,
                pw); // 设置帐号和密码
        // 异步方法的回调处理
        this.cssClient.registerCallBack(this.cssCallback); // 异步方法的回调处理
        fetchQrCode();
        // 轮询设备列表
        pollDeviceList();
    }

    /*
     * 解除绑定，先删除CSS的绑定，再删除本地的绑定
     */
    final void unbindDevice() {
        DialogUtils.showProgress(this, "请稍候...");
        // The progress dialog shown here is closed by UnbindRunnable, by DelInfoCallback, or by
        // BindFacilityHandler, depending on the path taken.
        new Thread(new UnbindRunnable(this)).start();
    }

    /*
     * 通知服务器解绑
     */
    final void requestServerUnbind() {
        // Called from UnbindRunnable on its worker thread, and only when bindFlag is "1".
        final Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("stuId", PrefsManager.getInstance().getString(this, "studentid"));
        paramValues.put("deviceId", this.deviceId);
        final String token = PrefsManager.getInstance().getString(this, "token");
        RequestHelper.REQUEST_OBJ.postWithToken("http://api.example/ws/json/mall/watchUnbunding",
                token, paramValues, new DelInfoCallback(this));
    }


    /*
     * 提取二维码
     */
    private void fetchQrCode() {
        DialogUtils.showProgress(this, "");
        new Thread(new QrCodeRunnable(this)).start();
    }

    /**
     * 解绑监听器
     */
    @Click({R.id.mUnbind_btn})
    void onUnbindClick(final View v) {
        // Only the unbind button opens the confirmation; UnbindClickListener runs unbindDevice if
        // the user confirms.
        if (v.getId() == R.id.mUnbind_btn) {
            DialogUtils.showTip(this, "警告",
                    "是否解除当前学生绑定?", "解绑",
                    "算了吧", new UnbindClickListener(this));
        }
    }

    @AfterViews
    void initViews() {
        // Read before setupCssClient, so the QR fetch and device poll use this id.
        this.deviceId = PrefsManager.getInstance().getString(
                getBaseContext(), "watch_device_id");
        if (this.statusText != null) {
            this.statusText.setText(this.deviceId);
        }
        setupCssClient();
    }

    /**
     * 获取设备列表
     */
    public void pollDeviceList() {
        new Thread(new DeviceCheckRunnable(this)).start();
    }
}
