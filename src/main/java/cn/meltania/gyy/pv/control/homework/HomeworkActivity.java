/*
 * Homework record screen: onCreate inflates the layout, turns the inherited home button into a
 * calendar button, and builds a HomeworkRecordView that starts on today's records.
 * DatePickedListener reads the dateFormat and datePopup fields to reload records for a picked
 * date.
 */
package cn.meltania.gyy.pv.control.homework;

import android.os.Bundle;
import android.view.View;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.util.DateUtils;
import cn.meltania.gyy.pv.util.KeyboardUtils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.view.homework.HomeworkRecordView;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

/**
 * 作业记录界面
 */
public class HomeworkActivity extends BaseActivity {

    protected HomeworkRecordView datePopup;
    SimpleDateFormat dateFormat;
    private View rootView;
    private JSONObject courseInfo = null;

    /**
     * 配置顶部的日期选择按钮
     */
    private void setupDatePicker() {
        // Must exist before the first calendar tap, since DatePickedListener formats the picked
        // date with it.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        homeButton.setVisibility(View.VISIBLE);
        homeButtonImage.setImageResource(R.drawable.ic_calendar);

        // The popup anchors on the inherited action bar view.
        View indicatorView = actionBarView;
        homeButton.setOnClickListener(new DatePickerClickListener(this, indicatorView));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = getLayoutInflater().inflate(R.layout.activity_zuoye_jilu, null);
        setContentView(rootView);
        setupDatePicker();

        // A missing cached value becomes an empty object, so the field is not left null.
        courseInfo = PrefsManager.getInstance().getJsonObject(this, "courseinfo");
        if (courseInfo == null)
            courseInfo = new JSONObject();

        // 获取当前日期
        StringBuilder dateBuilder = new StringBuilder();
        String currentDate = DateUtils.getCurrentDateString();
        // Slices the current date string into the first 4 characters as year, characters 4–5 as
        // month and the last 2 as day, producing the yyyy-MM-dd form HomeworkRecordView is given.
        dateBuilder.append(currentDate.substring(0, 4)).append("-")
                .append(currentDate.substring(4, 6)).append("-")
                .append(currentDate.substring(currentDate.length() - 2, currentDate.length()));

        // 默认显示今天的日期
        datePopup = new HomeworkRecordView(this, rootView, dateBuilder.toString(), progressImage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume.
        KeyboardUtils.setAdjustResize(this);
    }
}
