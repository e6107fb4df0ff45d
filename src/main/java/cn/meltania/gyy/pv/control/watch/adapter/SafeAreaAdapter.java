/*
 * Shows a list of safe areas. Each record keeps its details in a nested "p" object: "alias"
 * becomes the row title and "addr" the description. A recycled row is reused when one is given.
 */
package cn.meltania.gyy.pv.control.watch.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.JsonHelper;

import java.util.List;

import org.json.JSONObject;

/**
 * 安全区域Adapter
 */
public class SafeAreaAdapter extends BaseAdapter {

    private Activity activity = null;
    private List items = null;

    public SafeAreaAdapter(Activity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    public JSONObject getRecord(int i) {
        // With a null list this returns null; otherwise an index outside the list throws.
        return (this.items == null) ? null : (JSONObject) this.items.get(i);
    }

    @Override
    public int getCount() {
        return (this.items == null) ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return getRecord(i);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        if (view == null) {
            // A layout is inflated only when no recycled row is given.
            LayoutInflater layoutInflater = this.activity.getLayoutInflater();
            view = layoutInflater.inflate(R.layout.adi_safe_area, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.set_item_title);
        TextView textView2 = (TextView) view.findViewById(R.id.set_item_desc);

        // The "p" object is read through JsonHelper from the record at this position.
        JSONObject obj = (JSONObject) JsonHelper.getObject(this.getRecord(i), "p");

        // Both texts are read only when "p" has at least one key. Otherwise they are cleared.
        if (null != textView) {
            textView.setText(obj.length() > 0 ? JsonHelper.getString(obj, "alias") : "");
        }

        if (null != textView2) {
            textView2.setText(obj.length() > 0 ? JsonHelper.getString(obj, "addr") : "");
        }
        return view;
    }

}
