/*
 * Drives a feedback form. The constructor fills the map from type label to type code and wires the
 * views. FeedTypeListener updates feedType as the radio selection changes, and
 * FeedbackSubmitListener calls submitFeedback, which validates the phone and content fields and
 * posts them with the saved token. FeedbackCallback then reports the result, closes the progress
 * dialog and may finish the activity. The helper listeners read this page's package-private fields
 * directly, so those fields are state shared between this page and its helpers.
 */
package cn.meltania.gyy.pv.view.parent;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.util.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackPage {

    private EditText contentEdit = null;
    private Button submitButton = null;
    // 用户反馈类别
    RadioGroup typeGroup = null;
    // 联系电话
    private EditText phoneEdit = null;
    // (投诉)1,(建议)2,(求助)3,
    JSONObject feedTypes = new JSONObject();
    // 反馈类别
    String feedType = "2";
    // 反馈来源
    private String feedSource = "1";

    /**
     * Provides the views looked up in initViews and the context for toasts, dialogs and prefs;
     * FinishRunnable finishes it after a successful submit.
     */
    Activity activity;

    public FeedbackPage(Activity activity) {
        this.activity = activity;
        try {
            this.feedTypes.put("投诉", "1");
            this.feedTypes.put("建议", "2");
            this.feedTypes.put("求助", "3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called last so that feedTypes is already filled before FeedTypeListener can fire.
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        contentEdit = (EditText) activity.findViewById(R.id.etFeedContent);
        phoneEdit = (EditText) activity.findViewById(R.id.etFeedPhone);
        submitButton = (Button) activity.findViewById(R.id.btn_student_info_mod);
        typeGroup = (RadioGroup) activity.findViewById(R.id.rgFeedType);
        // The default button is checked before the listener is attached, so this selection does
        // not fire FeedTypeListener and feedType keeps its initial "2".
        typeGroup.check(R.id.btnFeedJy);
        typeGroup.setOnCheckedChangeListener(new FeedTypeListener(this));
        submitButton.setOnClickListener(new FeedbackSubmitListener(this));
        ViewUtils.initEditText(this.contentEdit);
        ViewUtils.initEditText(this.phoneEdit);
    }

    /**
     * 提交反馈信息
     */
    final void submitFeedback() {
        // The token is read at submit time rather than at construction, so a token saved later is
        // still used.
        String token = PrefsManager.getInstance().getString(activity, "token");
        String phone = this.phoneEdit.getEditableText().toString();
        String content = this.contentEdit.getEditableText().toString();
        // Phone is checked before content, so when both are empty only the phone message shows and
        // the phone field gets focus.
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToastCentered(activity, "手机号不能为空");
            ViewUtils.focus(phoneEdit);
        } else if (StringUtils.isEmpty(content)) {
            ToastUtils.showToastCentered(activity, "不能反馈空内容");
            ViewUtils.focus(contentEdit);
        } else {
            // The progress dialog opened here is closed by FeedbackCallback on both failure and
            // success.
            DialogUtils.showProgress(activity, "");
            Map<String, String> params = new HashMap<String, String>();
            // feedType holds the code taken from feedTypes, for example "2" for the 建议 label;
            // feedSource stays "1".
            params.put("feedType", feedType);
            params.put("feedSource", feedSource);
            params.put("phone", phone);
            params.put("feedContent", content);
            // Only input that passed both checks above reaches this request; a failed check
            // returns without any network call.
            RequestHelper.REQUEST_OBJ.postWithToken(
                    "http://admin.schoolapp.example/ws/json/user/feedBack",
                    token,
                    params,
                    new FeedbackCallback(this)
            );
        }
    }

}
