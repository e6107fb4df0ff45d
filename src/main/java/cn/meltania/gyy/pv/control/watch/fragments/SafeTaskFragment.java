/*
 * Runs the child's star-reward task screen for a watch device: it fetches the task text and star
 * totals, draws the current count as digit images, adds one star per tap and lets the parent set a
 * new target. Each network call runs in its own thread through a Runnable in this package. Those
 * runnables write topStar and curStar directly but change views only by posting codes to handler.
 * initViews must run first, since it sets deviceId and cssHttpUtils, which every runnable reads. A
 * progress dialog is closed further down its chain, not by the method that opens it.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.Md5Utils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.ToastUtils;

import com.zendatro.API.HttpAsyncCallBack;
import com.zendatro.csslibrary.CssHttpUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 安全任务的fragment类
 */
@EFragment(R.layout.fragment_safe_task)
public class SafeTaskFragment extends Fragment {

    // 界面控件配置
    @ViewById
    Button button;
    @ViewById
    TextView tipText;
    @ViewById
    TextView statusText;
    @ViewById
    ImageView starIcon;

    @ViewById
    LinearLayout unfinishedLayout;
    @ViewById
    LinearLayout finishedLayout;
    @ViewById
    LinearLayout digitContainer; // hold at most three digits

    private ImageView hundredsDigit;
    private ImageView tensDigit;
    private ImageView onesDigit;

    /**
     * Indexed by decimal digit 0 to 9.
     */
    int[] digitDrawables = new int[]{R.drawable.ic_zero, R.drawable.ic_one, R.drawable.ic_two,
            R.drawable.ic_three, R.drawable.ic_four, R.drawable.ic_five, R.drawable.ic_six,
            R.drawable.ic_seven, R.drawable.ic_eight, R.drawable.ic_nine};

    String deviceId = null;
    CssHttpUtils cssHttpUtils = null;
    /**
     * Target and current counts from the server, written by worker threads; AddStarRunnable
     * compares them to detect the star that completes the task.
     */
    int topStar = 0;
    int curStar = 0;
    /**
     * Bound to the looper of the thread that constructs the fragment; runnables post here so view
     * changes run on that thread.
     */
    Handler handler = new SafeTaskHandler(this);

    private HttpAsyncCallBack callBack = new SafeTaskHttpCallback(this);

    void showStarCount(int count) {

        // Sets the tip to reach N stars to reward the child; TaskCompleteCallback writes the same
        // text directly.
        tipText.setText("达到" + count + "颗星，将奖励孩子");
    }

    void setStatusText(String status) {

        statusText.setText(status);
    }

    /**
     * 设定奖励的目标
     *
     * @param target 目标
     * @param star   要求的星星数
     */
    final void setAwardTarget(String target, int star) {

        // SetAwardTargetRunnable dismisses this dialog at the end of its run, whether or not the
        // target was saved.
        DialogUtils.showProgress(getActivity(), "设置中...");
        new Thread(new SetAwardTargetRunnable(this, target, star)).start();
    }

    /**
     * 设置界面中显示的是没完成任务还是完成了任务
     *
     * @param unfinished 是否还有未完成的任务
     */
    void setCompleted(boolean unfinished) {

        // true hides unfinishedLayout and shows finishedLayout, the same change handler code 7
        // makes; false does the reverse.
        if (unfinished) {
            unfinishedLayout.setVisibility(View.GONE);
            finishedLayout.setVisibility(View.VISIBLE);
        } else {
            finishedLayout.setVisibility(View.GONE);
            unfinishedLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化cssApi
     */
    private void initCssApi() {
        String userName = PrefsManager.getInstance().getString(getActivity(), "username");
        String psw = Md5Utils.md5(userName).toUpperCase().substring(0, 10);
        String myUname = "cqjs_" + userName;
        cssHttpUtils = CssHttpUtils.getInstance(getActivity()).setupCSSApiWithUnamePsw(myUname, psw);
        cssHttpUtils.registerCallBack(callBack);
    }

    /**
     * 在适当的位置显示相应的星星数图标
     *
     * @param star 值
     */
    final void updateStarDigits(int star) {

        // Digit views are created lazily and kept in fields; each is inserted at index 0, so
        // adding ones, then tens, then hundreds orders them left to right as hundreds, tens, ones.
        if (star < 10) { // one digit

            if (onesDigit == null) {
                onesDigit = new ImageView(getActivity());
            }
            // The whole count lives in the ones view's tag, which incrementStar reads back.
            onesDigit.setTag(star); // hold the star value

            onesDigit.setImageResource(digitDrawables[star]);
            // Only views without a parent are added, so a repeat call reuses the attached views;
            // after removeAllViews in onTaskCompleted they are detached and get added again here.
            if (onesDigit.getParent() == null)
                digitContainer.addView(onesDigit, 0);
        } else if (star >= 10 && star < 100) { // two digit

            if (tensDigit == null) {
                tensDigit = new ImageView(getActivity());
            }
            if (onesDigit == null) {
                onesDigit = new ImageView(getActivity());
            }

            // Example: 42 gives tens 4 and ones 2.
            final int tens = star / 10;
            final int ones = star % 10;

            onesDigit.setTag(star); // hold the star value

            tensDigit.setImageResource(digitDrawables[tens]);
            onesDigit.setImageResource(digitDrawables[ones]);

            if (onesDigit.getParent() == null)
                digitContainer.addView(onesDigit, 0);
            if (tensDigit.getParent() == null)
                digitContainer.addView(tensDigit, 0);

        } else if (star >= 100 && star < 1000) { // three digit

            if (hundredsDigit == null) {
                hundredsDigit = new ImageView(getActivity());
            }
            if (tensDigit == null) {
                tensDigit = new ImageView(getActivity());
            }
            if (onesDigit == null) {
                onesDigit = new ImageView(getActivity());
            }

            onesDigit.setTag(star); // hold the star value

            // Example: 305 gives hundreds 3, tens 0 and ones 5; counts of 1000 or more match no
            // branch and change nothing.
            final int hundreds = star / 100;
            final int tens = (star % 100) / 10;
            final int ones = (star % 100) % 10;

            hundredsDigit.setImageResource(digitDrawables[hundreds]);
            tensDigit.setImageResource(digitDrawables[tens]);
            onesDigit.setImageResource(digitDrawables[ones]);

            if (onesDigit.getParent() == null)
                digitContainer.addView(onesDigit, 0);
            if (tensDigit.getParent() == null)
                digitContainer.addView(tensDigit, 0);
            if (hundredsDigit.getParent() == null)
                digitContainer.addView(hundredsDigit, 0);

        }

    }

    /**
     * 获取宝宝的任务
     */
    private void fetchTasks() {

        // Closed by FetchTasksRunnable when the reply fails or has no task, and otherwise by
        // FetchTotalStarRunnable.
        DialogUtils.showProgress(getActivity(), "");
        new Thread(new FetchTasksRunnable(this)).start();
    }

    /**
     * 获取总共的星数，并根据当前的星数判定是否完成了任务，步骤是先显示目标的星数，然后显示当前的星数
     */
    final void fetchTotalStar() {

        // Opens no dialog of its own; it runs inside the one opened by fetchTasks or addStar.
        new Thread(new FetchTotalStarRunnable(this)).start();
    }

    /**
     * 加一颗星
     */
    final void addStar() {

        DialogUtils.showProgress(getActivity(), "");
        // Closed by AddStarRunnable on a failed reply, by onTaskCompleted, or by the follow-up
        // total fetch.
        new Thread(new AddStarRunnable(this)).start();
    }

    /**
     * 弹出成功的对话框
     */
    final void onTaskCompleted() {

        DialogUtils.dismissProgress();
        DialogUtils.showTip(getActivity(), "", "任务已完成", "给奖励", "下次一并给", null);

        // 设置界面状态为没有进行中的任务
        setCompleted(false);

        // 清空控件记录的当前星数
        digitContainer.removeAllViews();
    }

    final void incrementStar() {

        // Requires onesDigit to exist with an Integer tag, as set by updateStarDigits; the tag is
        // advanced before drawing.
        int curStar = (Integer) onesDigit.getTag();
        onesDigit.setTag(++curStar);

        if (curStar < 10) { // one digit
            onesDigit.setImageResource(digitDrawables[curStar]);
        } else if (curStar >= 10 && curStar < 100) { // two digit

            // Example: going from 9 to 10 adds a tens view in front when only the ones view is
            // present, then draws 1 and 0.
            if (digitContainer.getChildCount() < 2) {
                tensDigit = new ImageView(getActivity());
                digitContainer.addView(tensDigit, 0);
            }

            final int tens = curStar / 10;
            final int ones = curStar % 10;

            tensDigit.setImageResource(digitDrawables[tens]);
            onesDigit.setImageResource(digitDrawables[ones]);

        } else if (curStar >= 100 && curStar < 1000) { // three digit

            if (digitContainer.getChildCount() < 3) {
                hundredsDigit = new ImageView(getActivity());
                digitContainer.addView(hundredsDigit, 0);
            }

            final int hundreds = curStar / 100;
            final int tens = (curStar % 100) / 10;
            final int ones = (curStar % 100) % 10;

            hundredsDigit.setImageResource(digitDrawables[hundreds]);
            tensDigit.setImageResource(digitDrawables[tens]);
            onesDigit.setImageResource(digitDrawables[ones]);

        } else if (curStar > 999) {
            ToastUtils.showToast(getActivity(), "最大支持999颗");
        }
    }

    @AfterViews
    void initViews() {

        Logger.debug("perform", "TaskFragment中的@AfterViews执行了");

        deviceId = PrefsManager.getInstance().getString(getActivity(), "watch_device_id");
        onesDigit = tensDigit = hundredsDigit = null; // those of a former view stay in its container
        initCssApi();
        // Order matters: deviceId and cssHttpUtils must be set before fetchTasks starts a thread
        // that reads them.
        fetchTasks();
    }

    @Click({R.id.mAddOne_iv, R.id.mSetTask_btn})
    void onButtonClick(View view) {
        // mSetTask_btn opens the set-task dialog, whose callback saves the new target; mAddOne_iv
        // adds one star.
        switch (view.getId()) {
            case R.id.mSetTask_btn:

                DialogUtils.showSetTaskDialog(getActivity(), new TaskCompleteCallback(this));

                break;
            case R.id.mAddOne_iv:

                addStar();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.debug("perform", "TaskFragment中的onCreate执行了");
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.debug("perform", "TaskFragment中的onResume执行了");
    }
}
