/*
 * Per-row cache for SmileAdapter; it holds the row's ImageView so that recycled views skip
 * findViewById.
 */
package cn.meltania.gyy.pv.view.chat;

import android.widget.ImageView;

/*package*/class SmileViewHolder {
    
    ImageView image;
    /*package*/final SmileAdapter adapter;
    
    SmileViewHolder(SmileAdapter pAdapter) {
        super();
        adapter = pAdapter;
    }
    
}
