/*
 * Backs an adapter view of emoji icons. Each row is an ImageView from smile_item showing its
 * EmojiBean's drawable resource, and views are reused through a SmileViewHolder kept as the view's
 * tag.
 */
package cn.meltania.gyy.pv.view.chat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.bean.EmojiBean;

import java.util.List;

public class SmileAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Elements must be EmojiBean; getItem casts each one, so any other type throws
     * ClassCastException.
     */
    private List smiles;
    
    public SmileAdapter(Activity pActivity, List pSmiles) {
        super();
        activity = pActivity;
        this.smiles = pSmiles;
    }
    
    @Override
    public int getCount() {
        // The list must be non-null; its size is read directly.
        return smiles.size();
    }
    
    @Override
    public Object getItem(int position) {
        return (EmojiBean) smiles.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int pI, View pView, ViewGroup pViewGroup) {
        SmileViewHolder holder;
        View view = pView;
        // Inflates and caches a holder only for a fresh view; a recycled view carries its holder
        // in the tag.
        if (view == null) {
            holder = new SmileViewHolder(this);
            view = activity.getLayoutInflater().inflate(R.layout.smile_item, null);
            holder.image = (ImageView) view.findViewById(R.id.smile_img);
            view.setTag(holder);
        } else {
            holder = (SmileViewHolder) view.getTag();
        }
        EmojiBean eb = (EmojiBean) getItem(pI);
        // Sets the icon on every call, so a recycled row never shows its old emoji.
        holder.image.setImageResource(eb.getResId());
        return view;
    }
    
}
