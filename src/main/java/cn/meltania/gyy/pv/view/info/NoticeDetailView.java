/*
 * Shows one notice in a WebView and reports that it was read. The constructor shows the spinner
 * and installs NoticeWebViewClient, which hides it when a page finishes. The spinner therefore
 * stays up until the caller calls loadNotice and that page ends. reportNoticeRead sends the notice
 * id and the stored student id under the stored token, and NoticeReadCallback ignores the outcome.
 */
package cn.meltania.gyy.pv.view.info;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.PrefsManager;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 公告的详情视图
 */
@SuppressLint("SimpleDateFormat")
public class NoticeDetailView {

    private Activity activity;
    private WebView webView;

    ImageView progressView;

    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat shortTimeFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * 构造器
     *
     * @param activity
     * @param progressView
     */
    public NoticeDetailView(Activity activity, ImageView progressView) {
        this.activity = activity;
        this.progressView = progressView;
        bindWebView();
    }

    /**
     * 绑定视图
     */
    private void bindWebView() {
        NetworkUtils.showLoading(this.progressView);
        // Uses the same view id as InfoDetailView. Unlike there, JavaScript and cache settings are
        // left at their defaults.
        this.webView = (WebView) activity.findViewById(R.id.notice_detail_content);
        this.webView.setWebViewClient(new NoticeWebViewClient(this));
    }

    /**
     * 加载文章内容
     *
     * @param noticeId
     */
    public void loadNotice(String noticeId) {
        // 加载公告内容
        StringBuilder builder = new StringBuilder("http://admin.school-portal.example");
        // noticeId is appended as is; for example, "15" gives host +
        // "/shoNotice/viewPageNew.htm?noticesId=15".
        builder.append("/shoNotice/viewPageNew.htm?noticesId=");
        builder.append(noticeId);

        webView.loadUrl(builder.toString());
    }

    /**
     * Can be called independently of loadNotice; it only needs the token and student id in
     * PrefsManager.
     */
    public void reportNoticeRead(String noticeId) {
        String token = PrefsManager.getInstance().getString(activity, "token");
        String stuId = PrefsManager.getInstance().getString(activity, "studentid");
        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("noticeId", noticeId);
        parameter.put("stuId", stuId);
        RequestHelper.REQUEST_OBJ.getWithToken("http://admin.school-portal.example/ws/json/stu/noticeStatic", token,
                parameter, new NoticeReadCallback(this));
    }

}
