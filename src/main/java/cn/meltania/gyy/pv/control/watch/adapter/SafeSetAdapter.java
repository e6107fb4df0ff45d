/*
 * Shows a list of setting entries from a JSONArray, each an object whose "item" string becomes the
 * row title. The entry titled "安全区域" also makes its description view visible.
 */
package cn.meltania.gyy.pv.control.watch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全设置列表Adapter
 */
public class SafeSetAdapter extends BaseAdapter {

    private Context context;
    private JSONArray items;

    public SafeSetAdapter(Context context, JSONArray items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The array must not be null.
        return items.length();
    }

    @Override
    public Object getItem(int i) {
        // Returns null when the index is out of range or the element is not an object; the error
        // is only printed.
        JSONObject obj = null;
        try {
            obj = items.getJSONObject(i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and the passed view is ignored, so each row starts
        // from the layout's default visibility.
        view = LayoutInflater.from(this.context).inflate(R.layout.adi_safe_set, null);

        TextView tv_item_ctt = (TextView) view.findViewById(R.id.set_item_ctt);
        TextView tv_item_des = (TextView) view.findViewById(R.id.set_item_des);

        try {
            JSONObject jsonObject = items.getJSONObject(i);
            String item = jsonObject.getString("item");
            // Only an exact match changes visibility; other entries keep the layout default.
            if(item.equals("安全区域")){
                tv_item_des.setVisibility(View.VISIBLE);
            }
            tv_item_ctt.setText(item);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return view;
    }
}
