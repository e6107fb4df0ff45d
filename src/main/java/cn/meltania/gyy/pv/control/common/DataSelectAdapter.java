/*
 * Turns a JSON array of selectable items into list rows, each showing the item's name plus either
 * a check image or a detail image. Rows are recycled through a ViewHolder kept in the row's tag.
 * setData swaps in a new array and asks the list to redraw.
 */
package cn.meltania.gyy.pv.control.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataSelectAdapter extends BaseAdapter {

    private Context context;
    private JSONArray data;

    public DataSelectAdapter(Context context,JSONArray data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Both getItem and getView go through this, so callers and rows read the same object for a
     * position.
     */
    public JSONObject getJsonItem(int pos){
    	return JsonHelper.getJsonObjectAt(data, pos);
    }
    
    public void setData(JSONArray data) {
		this.data = data;
		this.notifyDataSetChanged();
	}
    
    @Override
    public int getCount() {

        return data.length();
    }

    @Override
    public Object getItem(int pos) {
        return getJsonItem(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the id, so ids move when setData replaces the array.
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and looked up only for a new row; a recycled row brings its
        // holder back through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adi_dataselect, null);
            holder.nameView = (TextView)convertView.findViewById(R.id.tvDataName);
            holder.checkedView = (ImageView)convertView.findViewById(R.id.ivSelected);
            holder.detailView = (ImageView)convertView.findViewById(R.id.ivDetail);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Reset first, because a recycled row may still show the previous item's check.
        holder.checkedView.setVisibility(View.GONE);
        
        JSONObject itemData = getJsonItem(pos);
        String name = JsonHelper.getString(itemData, "name");
        String checked = JsonHelper.getString(itemData, "checked");
        holder.nameView.setText(name);
        if("1".equals(checked)){
        	holder.checkedView.setVisibility(View.VISIBLE);
        }
        JSONArray subList = JsonHelper.getJsonArray(itemData, "subList");
        // A non-empty subList wins over the checked flag: {"checked":"1","subList":[{}]} shows the
        // detail image and hides the check.
        if(subList!=null && subList.length()>0){
        	holder.checkedView.setVisibility(View.GONE);
        	holder.detailView.setVisibility(View.VISIBLE);
        }else{
        	holder.detailView.setVisibility(View.GONE);
        }
    	
        return convertView;
    }
}
