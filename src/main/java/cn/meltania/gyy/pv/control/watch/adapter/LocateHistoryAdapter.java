/*
 * Binds a list of location-history records to rows, each read as a JSONObject with "timestamp",
 * "cmd" and "addr". getView reuses a recycled row when one is given and overwrites every field it
 * sets, so stale values from an earlier record do not carry over. The time is formatted as
 * HH:mm:ss, cmd selects a label and two icons, and the address is shown as given.
 */
package cn.meltania.gyy.pv.control.watch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.DateUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.StringUtils;

import java.util.List;

import org.json.JSONObject;

public class LocateHistoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * May be null, in which case the list is empty; each element must be a JSONObject.
     */
    List items = null;

    public LocateHistoryAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Throws for an index outside the list or an element that is not a JSONObject.
     */
    public JSONObject getRecord(int i) {
        return (JSONObject) this.items.get(i);
    }

    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public Object getItem(int i) {
        return getRecord(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A recycled row is reused; its time and address are cleared for a record without
            // them.
            view = LayoutInflater.from(this.context).inflate(R.layout.adi_locatehis_list, null);
        }
        TextView timeText = (TextView) view.findViewById(R.id.adi_lhis_list_time_tv);
        TextView typeText = (TextView) view.findViewById(R.id.adi_lhis_list_ltype_tv);
        TextView addressText = (TextView) view.findViewById(R.id.adi_lhis_list_locatedetail_tv);
        ImageView typeIcon = (ImageView) view.findViewById(R.id.adi_lhis_list_ltype_iv);
        ImageView rightIcon = (ImageView) view.findViewById(R.id.adi_lhis_list_right_iv);
        JSONObject record = getRecord(i);
        String timestamp = JsonHelper.getString(record, "timestamp");
        String cmd = JsonHelper.getString(record, "cmd");
        String addr = JsonHelper.getString(record, "addr");
        // seconds -> milliseconds
        if (!(StringUtils.isEmpty(timestamp) || timestamp.length() != 10)) {
            // For example "1234567890" becomes "1234567890000"; a value that already has 13 digits
            // is left as it is.
            timestamp = timestamp + "000";
        }
        if (!(StringUtils.isEmpty(timestamp) || timeText == null)) {
            // The string must parse as a long; Long.valueOf throws otherwise.
            timeText.setText(DateUtils.formatTimeMillis(Long.valueOf(timestamp).longValue(), "HH:mm:ss"));
        } else if (timeText != null) {
            timeText.setText("");
        }
        // The cmd value picks the dot colour, the label and the right-hand icon. A missing or
        // unknown cmd gets the plain blue locate style. Only typeText gates this branch.
        if (typeText != null) {
            // Matching uses equals on the constant, so a null cmd falls through to the default
            // branch.
            if ("normal_loc".equals(cmd)) {
                typeIcon.setImageResource(R.drawable.ic_circle_blue);
                typeText.setText("立即定位");
                rightIcon.setImageResource(R.drawable.icon_locate_blue);
            } else if ("urgent_loc".equals(cmd)) {
                typeIcon.setImageResource(R.drawable.ic_circle_red);
                typeText.setText("紧急定位");
                // Urgent and record entries share the same right-hand icon and differ only in dot
                // colour and label.
                rightIcon.setImageResource(R.drawable.icon_sos);
            } else if ("record_loc".equals(cmd)) {
                typeIcon.setImageResource(R.drawable.ic_circle_green);
                typeText.setText("远程监听");
                rightIcon.setImageResource(R.drawable.icon_sos);
            } else {
                typeIcon.setImageResource(R.drawable.ic_circle_blue);
                typeText.setText("定位");
                rightIcon.setImageResource(R.drawable.icon_locate_blue);
            }
        }
        // An empty address clears the view's current text.
        if (addressText != null) {
            // A non-empty address is shown unchanged.
            addressText.setText(StringUtils.isEmpty(addr) ? "" : addr);
        }
        return view;
    }
}
