/*
 * Shows the student's Monday–Friday timetable as one inflated row per class start time, grouped
 * into morning, afternoon and evening sections. onCreate records today's weekday, then renders the
 * JSON array cached under "courseinfo". If that cache is empty or does not parse, it calls
 * loadCourseTable instead, whose request ends in CourseTableCallback calling renderCourses back on
 * this activity. renderCourses orders rows by start time through TimeComparator, turns each day's
 * course code into a display name from the "dict_course" dictionary, sizes text to the cell width
 * and highlights today's column. todayIndex must be set before renderCourses runs, since the
 * highlight reads it.
 */
package cn.meltania.gyy.pv.control.course;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.net.student.StudentHttpApi;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.DisplayUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.PrefsManager;

import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseTableActivity extends BaseActivity {

    /**
     * Weekday index taken from Calendar.DAY_OF_WEEK minus one, so Monday to Friday are 1 to 5,
     * while Sunday (0) and Saturday (6) select no highlight; the initial 7 also matches no case.
     * It is static, so all instances share it, and each onCreate overwrites it.
     */
    private static int todayIndex = 7;
    /**
     * Containers that receive the inflated rows, one per section of the day.
     */
    private LinearLayout amContent = null, pmContent = null, nightContent = null;
    /**
     * Outer section layouts, made visible only when a row is added to the matching container.
     */
    private LinearLayout amLayout = null, pmLayout = null, nightLayout = null;
    // 以下是显示日期的View
    private TextView titleMonday = null, titleTuesday = null, titleWednesday = null;
    private TextView titleThursday = null, titleFriday = null;
    // 以下是显示日期的课程的View
    private TextView courseMonday = null, courseTuesday = null, courseWednesday = null;
    private TextView courseThursday = null, courseFriday = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_course_table);

        // 获取container
        amContent = (LinearLayout) findViewById(R.id.ll_am_content);
        pmContent = (LinearLayout) findViewById(R.id.ll_pm_content);
        nightContent = (LinearLayout) findViewById(R.id.ll_night_content);

        amLayout = (LinearLayout) findViewById(R.id.ll_am);
        pmLayout = (LinearLayout) findViewById(R.id.ll_pm);
        nightLayout = (LinearLayout) findViewById(R.id.ll_night);

        // 获取校本课程日期的View
        titleMonday = (TextView) findViewById(R.id.tv_course_title_monday);
        titleTuesday = (TextView) findViewById(R.id.tv_course_title_tuesday);
        titleWednesday = (TextView) findViewById(R.id.tv_course_title_wednesday);
        titleThursday = (TextView) findViewById(R.id.tv_course_title_thursday);
        titleFriday = (TextView) findViewById(R.id.tv_course_title_friday);

        // 获取今天日期
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7; for example Wednesday=4 gives todayIndex
        // 3.
        int today = calendar.get(Calendar.DAY_OF_WEEK);
        todayIndex = today - 1;

        String courseInfo = PrefsManager.getInstance().getString(this, "courseinfo");
        // An absent or empty cache triggers a network load, and a cached string that fails to
        // parse as a JSON array falls back to the same load.
        if (courseInfo == null || "".equals(courseInfo)) {
            // 如果获取不到课程信息 尝试重新获取
            loadCourseTable();
        } else
            try {
                JSONArray courseJsonArr = new JSONArray(courseInfo);
                renderCourses(courseJsonArr);
            } catch (JSONException e) {
                loadCourseTable();
            }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 读取课程表
     */
    protected void loadCourseTable() {
        // The dialog stays up until CourseTableCallback dismisses it, on success or failure.
        DialogUtils.showProgress(this, "");

        String studentid = PrefsManager.getInstance().getString(this, "studentid");
        String classid = PrefsManager.getInstance().getString(this, "classid");
        String token = PrefsManager.getInstance().getString(this, "token");

        // Credentials are read from preferences on every call; CourseTableCallback handles the
        // response asynchronously, caching and rendering it.
        new StudentHttpApi().getStudentSchedule(studentid, classid, token,
                new CourseTableCallback(this));
    }

    /**
     * Builds one row view per distinct beginTime and appends it to the section named by timeIdent.
     * Rows are only added, never cleared, so a second call on the same screen appends the rows
     * again. An item missing "beginTime" throws JSONException in the first loop, before any row is
     * added, and errors are only printed.
     */
    void renderCourses(JSONArray dataArray) {

        try {
            // Dictionary from course codes to display names, looked up for every weekday cell
            // below.
            JSONObject courseNames = PrefsManager.getInstance().getJsonObject(this, "dict_course");
            // The TreeMap keyed by beginTime and ordered by TimeComparator sorts rows by numeric
            // start time. Items whose times compare equal share one key, so the later item
            // replaces the earlier one.
            Map<String, JSONObject> mapDetails = new TreeMap<String, JSONObject>(
                    new TimeComparator(this));
            StringBuilder startOfClasses = new StringBuilder();
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject item = dataArray.getJSONObject(i);
                mapDetails.put(item.getString("beginTime"), item);
                startOfClasses.append(",").append(item.getString("beginTime"));
            }

            int cellW;
            // Width per weekday column is a fifth of the screen minus 10dp; for a 1080px-wide
            // screen at density 3 that is 1080/5 - 30 = 186px.
            cellW = DisplayUtils.getScreenWidth(this) / 5
                    - DisplayUtils.dp2px(this, 10);

            // cellW/3 is integer division done before the float conversion; cellW 186 gives 62px.
            // The next lines cap it at 16dp (48px at density 3), so header text never exceeds
            // 16dp.
            float textSize = Float.valueOf(cellW / 3);
            float minSize = DisplayUtils.dp2px(this, 16);
            if (textSize > minSize)
                textSize = minSize;
            titleMonday.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            titleTuesday.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            titleWednesday.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            titleThursday.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            titleFriday.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            for (Map.Entry<String, JSONObject> entry : mapDetails.entrySet()) {
                JSONObject obj = entry.getValue();

                // Inflated without a parent; addView at the end of the loop attaches it to a
                // section.
                View view = getLayoutInflater().inflate(R.layout.activity_course_table_item, null);

                // 加载课程view
                courseMonday = (TextView) view.findViewById(R.id.tv_course_monday);
                courseTuesday = (TextView) view.findViewById(R.id.tv_course_tuesday);
                courseWednesday = (TextView) view.findViewById(R.id.tv_course_wednesday);
                courseThursday = (TextView) view.findViewById(R.id.tv_course_thursday);
                courseFriday = (TextView) view.findViewById(R.id.tv_course_friday);

                // Each weekday field holds a course code, and the text shown is that code's entry
                // in dict_course.
                String course1 = JsonHelper.getString(courseNames,
                        JsonHelper.getString(obj, "monday"));
                String course2 = JsonHelper.getString(courseNames,
                        JsonHelper.getString(obj, "tuesday"));
                String course3 = JsonHelper.getString(courseNames,
                        JsonHelper.getString(obj, "wednesday"));
                String course4 = JsonHelper.getString(courseNames,
                        JsonHelper.getString(obj, "thursday"));
                String course5 = JsonHelper.getString(courseNames,
                        JsonHelper.getString(obj, "friday"));

                // Names longer than two characters shrink to cellW/length, e.g. 186/4 = 46px for
                // four characters. adjustTextSize later overrides this for lengths 5 to 12, so the
                // value stays only for lengths 3, 4 and above 12.
                if (course1.length() > 2)
                    courseMonday.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            Float.valueOf(cellW / course1.length()));
                if (course2.length() > 2)
                    courseTuesday.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            Float.valueOf(cellW / course2.length()));
                if (course3.length() > 2)
                    courseWednesday.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            Float.valueOf(cellW / course3.length()));
                if (course4.length() > 2)
                    courseThursday.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            Float.valueOf(cellW / course4.length()));
                if (course5.length() > 2)
                    courseFriday.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            Float.valueOf(cellW / course5.length()));

                // Highlights today's header and today's cell in this row, while weekends fall
                // through. Because this runs per row, every row's today cell turns white, and the
                // headers receive the same colours again each time.
                switch (todayIndex) {
                    case 1:
                        titleMonday.setBackgroundColor(getResources().getColor(R.color.white));
                        titleMonday.setTextColor(getResources().getColor(R.color.main_blue));
                        courseMonday.setBackgroundColor(getResources().getColor(R.color.white));
                        break;
                    case 2:
                        titleTuesday.setBackgroundColor(getResources().getColor(R.color.white));
                        titleTuesday.setTextColor(getResources().getColor(R.color.main_blue));
                        courseTuesday.setBackgroundColor(getResources().getColor(R.color.white));
                        break;
                    case 3:
                        titleWednesday.setBackgroundColor(getResources().getColor(R.color.white));
                        titleWednesday.setTextColor(getResources().getColor(R.color.main_blue));
                        courseWednesday.setBackgroundColor(getResources().getColor(R.color.white));
                        break;
                    case 4:
                        titleThursday.setBackgroundColor(getResources().getColor(R.color.white));
                        titleThursday.setTextColor(getResources().getColor(R.color.main_blue));
                        courseThursday.setBackgroundColor(getResources().getColor(R.color.white));
                        break;
                    case 5:
                        titleFriday.setBackgroundColor(getResources().getColor(R.color.white));
                        titleFriday.setTextColor(getResources().getColor(R.color.main_blue));
                        courseFriday.setBackgroundColor(getResources().getColor(R.color.white));
                        break;
                }
                courseMonday.setText(course1);
                courseTuesday.setText(course2);
                courseWednesday.setText(course3);
                courseThursday.setText(course4);
                courseFriday.setText(course5);
                // Must follow the width-based sizing above, since it replaces that size with fixed
                // dimension resources for lengths 5 to 12.
                adjustTextSize(courseMonday, course1);
                adjustTextSize(courseTuesday, course2);
                adjustTextSize(courseWednesday, course3);
                adjustTextSize(courseThursday, course4);
                adjustTextSize(courseFriday, course5);

                // 选择上下午晚
                if ("1".equals(JsonHelper.getString(obj, "timeIdent"))) {
                    amLayout.setVisibility(View.VISIBLE);
                    amContent.addView(view);
                } else if ("2".equals(JsonHelper.getString(obj, "timeIdent"))) {
                    pmLayout.setVisibility(View.VISIBLE);
                    pmContent.addView(view);
                } else if ("3".equals(JsonHelper.getString(obj, "timeIdent"))) {
                    nightLayout.setVisibility(View.VISIBLE);
                    nightContent.addView(view);
                }
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Picks a fixed size from dimension resources by name length: its own dimension for each of 5,
     * 6, 7 and 8, and one shared dimension for 9 through 12. Any other length leaves the current
     * size unchanged.
     */
    private void adjustTextSize(TextView textView, String text) {
        switch (text.length()) {
            case 5:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.five_course_text_size));
                break;
            case 6:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.six_course_text_size));
                break;
            case 7:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.seven_course_text_size));
                break;
            case 8:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.eight_course_text_size));
                break;
            case 9:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                        .getDimension(R.dimen.morethannine_course_text_size));
                break;
            case 10:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                        .getDimension(R.dimen.morethannine_course_text_size));
                break;
            case 11:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                        .getDimension(R.dimen.morethannine_course_text_size));
                break;
            case 12:
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                        .getDimension(R.dimen.morethannine_course_text_size));
                break;
        }
    }
}
