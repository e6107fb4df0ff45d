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

/**
 * Row adapter for location-history records. Each item is a JSONObject whose "timestamp", "cmd" and
 * "addr" fields feed one row.
 */
public class LocateHistoryAdapter extends BaseAdapter {
    private Context context;
    List items = null;

    public LocateHistoryAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    /**
     * There is no null check here. The list must be non-null and must hold a JSONObject at
     * position i.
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
            // A recycled row is reused, so any field skipped below keeps the text it showed for an
            // earlier record.
            view = LayoutInflater.from(this.context).inflate(R.layout.adi_locatehis_list, null);
        }
        TextView textView2 = (TextView) view.findViewById(R.id.adi_lhis_list_time_tv);
        TextView textView3 = (TextView) view.findViewById(R.id.adi_lhis_list_ltype_tv);
        TextView textView4 = (TextView) view.findViewById(R.id.adi_lhis_list_locatedetail_tv);
        ImageView imageView = (ImageView) view.findViewById(R.id.adi_lhis_list_ltype_iv);
        ImageView imageView2 = (ImageView) view.findViewById(R.id.adi_lhis_list_right_iv);
        JSONObject record = getRecord(i);
        String string = JsonHelper.getString(record, "timestamp");
        String string2 = JsonHelper.getString(record, "cmd");
        String string3 = JsonHelper.getString(record, "addr");
        // seconds -> milliseconds
        if (!(StringUtils.isEmpty(string) || string.length() != 10)) {
            // Only a 10-digit value is padded. For example, "1700000000" becomes "1700000000000";
            // other lengths are used as they are.
            string = string + "000";
        }
        if (!(StringUtils.isEmpty(string) || textView2 == null)) {
            textView2.setText(DateUtils.formatTimeMillis(Long.valueOf(string).longValue(), "HH:mm:ss"));
        } else if (textView2 != null) {
            textView2.setText("");
        }
        // The cmd value picks the dot colour, the label and the right-hand icon. A missing or
        // unknown cmd gets the plain blue locate style. Only textView3 gates this branch.
        if (textView3 != null) {
            if ("normal_loc".equals(string2)) {
                imageView.setImageResource(R.drawable.ic_circle_blue);
                textView3.setText("立即定位");
                imageView2.setImageResource(R.drawable.icon_locate_blue);
            } else if ("urgent_loc".equals(string2)) {
                imageView.setImageResource(R.drawable.ic_circle_red);
                textView3.setText("紧急定位");
                imageView2.setImageResource(R.drawable.icon_sos);
            } else if ("record_loc".equals(string2)) {
                imageView.setImageResource(R.drawable.ic_circle_green);
                textView3.setText("远程监听");
                imageView2.setImageResource(R.drawable.icon_sos);
            } else {
                imageView.setImageResource(R.drawable.ic_circle_blue);
                textView3.setText("定位");
                imageView2.setImageResource(R.drawable.icon_locate_blue);
            }
        }
        // An empty address clears the view's current text.
        if (textView4 != null) {
            textView4.setText(StringUtils.isEmpty(string3) ? "" : string3);
        }
        return view;
    }
}
