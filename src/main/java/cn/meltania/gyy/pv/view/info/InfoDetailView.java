/*
 * Drives an article detail screen: it loads the article page into a WebView, reads and toggles the
 * reader's saved ("stow") state, and posts reviews. The constructor shows a spinner, configures
 * the WebView, binds the prompt and stow views, requests the saved state, then loads the page.
 * InfoWebViewClient hides the spinner and shows the prompt bar when the page finishes. The
 * listener and callback classes in this package keep a back-reference to this object and read or
 * write its package-private fields directly, so stowStatus, stowIcon, evaluatePromptLayout,
 * contentWebView and handler are shared state. Icon updates go through handler message 0.
 */
package cn.meltania.gyy.pv.view.info;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.KeyboardUtils;
import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.view.myview.EmojiEditText;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class InfoDetailView {
    /**
     * Loaded once by the constructor and loaded again by ReloadRunnable after a review is added.
     */
    WebView contentWebView = null;

    String infoId = "";
    String detailPath = "";
    /**
     * Saved state, set from the server reply or after a toggle. InfoHandler shows the not-saved
     * icon only for "0"; any other value shows the saved icon.
     */
    String stowStatus = "";

    /**
     * Its tag holds the drawable id currently shown. The tag stays null until InfoHandler first
     * runs, and StowClickListener relies on this to ignore clicks before the state is known.
     */
    ImageView stowIcon;

    private TextView evaluatePromptText;
    /**
     * Hidden while the review dialog is open; shown again on dialog cancel and on every page
     * finish.
     */
    LinearLayout evaluatePromptLayout;

    final String mimeType = "text/html";
    final String encoding = "utf-8";

    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    Activity activity = null;
    ImageView progressView;
    /**
     * Created while the constructor runs, so it is bound to that thread's looper. Messages sent by
     * the network callbacks therefore run InfoHandler there, which touches stowIcon.
     */
    Handler handler = new InfoHandler(this);

    @SuppressLint("NewApi")
    public InfoDetailView(Activity activity, String infoId, String detailPath, ImageView progressView) {

        // progressView must be set before showLoading and before any page can finish, because
        // InfoWebViewClient hides it.
        this.activity = activity;
        this.progressView = progressView;

        NetworkUtils.showLoading(progressView);

        contentWebView = (WebView) this.activity.findViewById(R.id.notice_detail_content);
        // JavaScript is enabled, and caching is off so each load fetches the page again.
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 删除接口用, 防止被攻击
            contentWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        contentWebView.setWebViewClient(new InfoWebViewClient(this));

        // infoId and detailPath are stored before bindViews because loadStowStatus sends infoId;
        // stored later, the request would carry the initial empty string.
        this.infoId = infoId;
        this.detailPath = detailPath;

        bindViews();

        // The URL is the fixed host, then detailPath, then "?id=" and infoId, appended as is. For
        // example, detailPath "/a.htm" and infoId "42" give host + "/a.htm?id=42".
        StringBuilder urlStringBuilder = new StringBuilder("http://admin.school-portal.example");
        urlStringBuilder.append(detailPath).append("?id=").append(infoId);
        contentWebView.loadUrl(urlStringBuilder.toString());

    }

    /**
     * Finds the prompt bar, stow icon and prompt text, starts the saved-state request, then
     * attaches the click listeners. The stow listener can be attached before the reply arrives
     * because it ignores clicks while the icon tag is null.
     */
    private void bindViews() {

        evaluatePromptLayout = (LinearLayout) this.activity.findViewById(R.id.infodetails_evaluate_prompt_ll);
        stowIcon = (ImageView) this.activity.findViewById(R.id.infodetails_evaluate_iv_stow);
        evaluatePromptText = (TextView) this.activity.findViewById(R.id.infodetails_evaluate_tv_prompt);

        loadStowStatus();

        stowIcon.setOnClickListener(new StowClickListener(this));

        evaluatePromptText.setOnClickListener(new PromptClickListener(this));
    }

    /**
     * 添加或取消收藏
     */
    final void toggleStow(String stowAction) {
        // stowAction is "1" to save and "0" to unsave, as StowClickListener picks from the icon.
        // With no network, only a toast is shown and nothing else changes. Otherwise a progress
        // dialog opens, and StowCallback closes it, updates stowStatus and redraws the icon.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity, "当前网络不可用，请检查你的网络设置");
        } else {
            DialogUtils.showProgress(activity, "");
            Map<String, String> parameter = new HashMap<String, String>();

            parameter.put("patId", PrefsManager.getInstance().getString(activity, "parent_id"));
            parameter.put("infoId", infoId);
            parameter.put("status", stowAction);
            RequestHelper.REQUEST_OBJ.postWithToken("http://admin.school-portal.example/ws/json/cms/selfStore",
                    PrefsManager.getInstance().getString(activity, "token"), parameter,
                    new StowCallback(this, stowAction));
        }
    }

    /**
     * Sends the review text with infoId and the stored parent id under the stored token.
     * ReviewCallback handles the reply. With no network, the input dialog stays open and keeps its
     * text.
     */
    final void submitReview(String reviewContent, Dialog evaluateDialog) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity, "当前网络不可用，请检查你的网络设置");
        } else {
            Map<String, String> parameter = new HashMap<String, String>();
            parameter.put("infoId", infoId);
            parameter.put("patId", PrefsManager.getInstance().getString(activity, "parent_id"));
            parameter.put("content", reviewContent);
            DialogUtils.showProgress(activity, "");
            RequestHelper.REQUEST_OBJ.postWithToken("http://admin.school-portal.example/ws/json/cms/addReview",
                    PrefsManager.getInstance().getString(activity, "token"), parameter,
                    new ReviewCallback(this, evaluateDialog));

        }
    }

    /**
     * 输入评论
     */
    final void showEvaluateDialog() {

        Dialog evaluateDialog = new Dialog(activity, R.style.dialog);
        evaluateDialog.show();
        Window window = evaluateDialog.getWindow();

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the full width at its
        // content height and sits at the bottom.
        window.setLayout(-1, -2);
        window.setContentView(R.layout.dialog_infodetails_inputevaluate);
        window.setGravity(Gravity.BOTTOM);

        ImageView publishButton = (ImageView) window.findViewById(R.id.infodetails_iv_pblshEvaluate);
        ImageView clearButton = (ImageView) window.findViewById(R.id.infodetails_iv_clearEvaluateContent);
        EmojiEditText input = (EmojiEditText) window.findViewById(R.id.infodetails_evaluate_et_emoj);
        KeyboardUtils.showKeyboardDelayed(this.activity, input, 100L);
        // Cancelling, whether by the back key or the clear button, runs DialogCancelListener,
        // which shows the prompt bar that PromptClickListener hid.
        evaluateDialog.setOnCancelListener(new DialogCancelListener(this));

        // The publish listener checks that the text is not empty before calling submitReview.
        publishButton.setOnClickListener(new ReviewSubmitListener(this, input, evaluateDialog));

        clearButton.setOnClickListener(new DialogDismissListener(this, evaluateDialog));
    }

    /**
     * Requests the saved state for infoId. StowStatusCallback stores the reply's root value as
     * stowStatus. If the request fails, the icon tag stays null, so stow clicks do nothing.
     */
    private void loadStowStatus() {

        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("infoId", infoId);

        // The current time is appended as t, so each request URL is distinct.
        String endpoint = "http://admin.school-portal.example/ws/json/cms/getStoreStatus?t=" + System.currentTimeMillis();
        RequestHelper.REQUEST_OBJ.getWithToken(endpoint,
                PrefsManager.getInstance().getString(activity, "token"), parameter,
                new StowStatusCallback(this));
    }
}
