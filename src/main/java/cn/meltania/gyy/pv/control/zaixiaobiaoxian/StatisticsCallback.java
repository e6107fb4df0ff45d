/*
 * Fills the statistics counts and percentages from the server reply. On a "200" reply every view
 * is first reset to zero, then each root row updates the views for its appraisal code. A row that
 * fails is skipped, so its category stays at zero. Every path, including network failure, sends 1
 * to the listener to hide the loading indicator.
 */
package cn.meltania.gyy.pv.control.zaixiaobiaoxian;

import android.widget.Toast;

import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.StringUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

class StatisticsCallback extends RequestCallBack {
    final StatisticsFragment fragment;

    StatisticsCallback(StatisticsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
        fragment.listener.accept(1);
    }

    @Override
    public void onSuccess(ResponseInfo res) {
        try {
            JSONObject resp = new JSONObject((String) res.result);
            // Any other code leaves the previous figures on screen; only the finally block runs.
            if (!"200".equals(resp.getString("code"))) return;

            // Resetting first means a category missing from root shows 0 and 0%.
            fragment.resetCounts();

            if (resp.has("root")) {
                JSONArray ary = resp.getJSONArray("root");

                for (int i = 0; i < ary.length(); ++i) {
                    try {
                        JSONObject it = ary.getJSONObject(i);
                        String count = JsonHelper.getString(it, "appraiseCount");
                        String sum = JsonHelper.getString(it, "appraiseSum");
                        String code = JsonHelper.getString(it, "appraiseCode");

                        // Both values must parse as numbers, or the inner catch skips the row.
                        int countInt = Integer.valueOf(count);
                        double sumInt = Double.valueOf(sum);
                        if (StringUtils.isEmpty(count)){
                            count = "0";
                        }
                        // Percentage of count within sum, rounded half up to two places. For
                        // example, count 3 and sum 8 give 37.5, shown as 37.50%, and count 1 and
                        // sum 3 give 33.33%. A zero sum makes the quotient infinite or NaN, so
                        // BigDecimal throws and the row is skipped.
                        String ret = new BigDecimal(countInt / sumInt * 100).setScale(2, BigDecimal.ROUND_HALF_UP).toString();

                        // The three codes select the good, middle and bad view pairs; any other
                        // code is ignored.
                        if ("优".equals(code)) {
                            fragment.goodCountView.setText(count);
                            fragment.goodPercentView.setText(ret + "%");
                        } else if ("中".equals(code)) {
                            fragment.midCountView.setText(count);
                            fragment.midPercentView.setText(ret + "%");
                        } else if ("差".equals(code)) {
                            fragment.badCountView.setText(count);
                            fragment.badPercentView.setText(ret + "%");
                        }
                    } catch (Exception e) {

                    }
                }
            }
        } catch (Exception e) {
            // Reached when the body is not JSON or has no code field.
            Toast.makeText(fragment.getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
        } finally {
            fragment.listener.accept(1);
        }
    }
}
