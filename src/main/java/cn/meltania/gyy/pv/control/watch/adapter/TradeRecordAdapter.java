/*
 * Shows a list of trade records from a JSONArray. Each row shows the order code with a prefix, the
 * goods name, the total price and the trade time with its last three characters removed. An image
 * view is shown only for records whose "goodsid" is "1". A new row is inflated on every call, so
 * every field and the image's visibility are set from the current record.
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
import cn.meltania.gyy.pv.util.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 交易记录ListAdapter
 */
public class TradeRecordAdapter extends BaseAdapter {
    private Context context;
    private JSONArray items;

    public TradeRecordAdapter(Context context, JSONArray items) {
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
        // Reads the element through JsonHelper; getView casts the result to JSONObject.
        return JsonHelper.getJsonObjectAt(items, i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The passed view is ignored, so each row starts from the layout defaults.
        view = LayoutInflater.from(this.context).inflate(R.layout.adi_tradercd, null);

        TextView orderNumTv = (TextView) view.findViewById(R.id.adi_trdRcd_orderNum_tv);
        TextView cmdtfunc = (TextView) view.findViewById(R.id.adi_trdRcd_cmdtFunc_tv);
        TextView priceDtlTv = (TextView) view.findViewById(R.id.adi_trdRcd_priceDtl_tv);
        TextView oderTimeTv = (TextView) view.findViewById(R.id.adi_trdRcd_orderTime_tv);
        ImageView cmdtImg = (ImageView) view.findViewById(R.id.adi_trdRcd_cmdtImg_iv);

        JSONObject json = (JSONObject) getItem(i);
        // The prefix is always added, even when "ordercode" is missing.
        String orderNum = "订单号:" + JsonHelper.getString(json, "ordercode");
        String cmdtf = JsonHelper.getString(json, "goodsName");
        String priceDtl = JsonHelper.getString(json, "totalprice");
        String oderTime = JsonHelper.getString(json, "tradeTime");
        // Drops the last three characters, so "12:30:45" becomes "12:30". A missing value or one
        // shorter than three characters is shown as it is.
        if (oderTime != null && oderTime.length() >= 3) {
            oderTime = oderTime.substring(0, (oderTime.length() - 3));
        }
        String goodsId = JsonHelper.getString(json, "goodsid");

        orderNumTv.setText(orderNum);
        cmdtfunc.setText(cmdtf);
        priceDtlTv.setText(priceDtl);
        oderTimeTv.setText(oderTime);
        // Equality is checked against the string "1", so a null or any other value hides the
        // image.
        if ("1".equals(goodsId)) {
            cmdtImg.setVisibility(View.VISIBLE);
        } else {
            cmdtImg.setVisibility(View.GONE);
        }

        return view;
    }

}
