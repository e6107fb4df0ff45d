/*
 * Shows the stored username on the first screen of the account-change flow and moves on to the
 * second step when submit is pressed. setupViews looks the views up by id, so it needs the
 * activity's layout to be set first. It then installs a FirstStepClickListener whose click calls
 * goToNextStep.
 */
package cn.meltania.gyy.pv.view.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.account.ChangeAccountSecondStepActivity;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;

public class ChangeAccountFirstStep {
    Activity activity = null;
    private TextView oldAccountView;
    private Button submitButton;

    public ChangeAccountFirstStep(Activity activity) {
        this.activity = activity;
    }

    /**
     * 初始化控件
     */
    public void setupViews() {
        oldAccountView = (TextView) activity.findViewById(R.id.tvOldAccount);
        submitButton = (Button) activity.findViewById(R.id.btnSubmit);

        // 设置OnClickListener
        submitButton.setOnClickListener(new FirstStepClickListener(this));
        // username
        String username = PrefsManager.getInstance().getString(activity, "username");

        oldAccountView.setText(StringUtils.formatForDisplay(username));
    }

    /**
     * Starts the second-step activity and finishes this one, so pressing back from the second step
     * does not return here.
     */
    public void goToNextStep() {
        activity.startActivity(new Intent(activity, ChangeAccountSecondStepActivity.class));
        activity.finish();
    }
}
