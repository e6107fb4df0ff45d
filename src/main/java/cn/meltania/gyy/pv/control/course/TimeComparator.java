/*
 * Orders class start times such as "08:30" by removing colons and comparing the remaining digits
 * as integers; renderCourses uses it as the TreeMap ordering.
 */
package cn.meltania.gyy.pv.control.course;

import java.util.Comparator;

// 按上课时间排序，时间去掉冒号后按数字比较
class TimeComparator implements Comparator {
    final CourseTableActivity activity;

    TimeComparator(CourseTableActivity activity) {
        this.activity = activity;
    }

    public int compareTimes(String o1, String o2) {
        // A time that fails to parse leaves diff at 0, so it compares equal and the TreeMap treats
        // both times as one key.
        int diff = 0;
        try {
            // "08:30" becomes 830 and "14:00" becomes 1400, giving a negative difference, so the
            // morning time sorts first; "8:30" and "08:30" come out equal.
            int t1 = Integer.parseInt(o1.replaceAll(":", ""));
            int t2 = Integer.parseInt(o2.replaceAll(":", ""));
            diff = t1 - t2;
        } catch (Exception ex) {
        }
        return diff;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareTimes((String) o1, (String) o2);
    }

}
