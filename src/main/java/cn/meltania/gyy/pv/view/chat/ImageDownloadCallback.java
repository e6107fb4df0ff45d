/*
 * Download callback for voice files in ChatMessageAdapter. Success makes the voice icon clickable
 * again, undoing the setClickable(false) made before the download. Failure changes nothing.
 */
package cn.meltania.gyy.pv.view.chat;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/*package*/class ImageDownloadCallback extends RequestCallBack {
    /*package*/final ChatMessageAdapter adapter;
    private final ChatViewHolder holder;
    
    ImageDownloadCallback(ChatMessageAdapter pAdapter, ChatViewHolder holder) {
        super();
        this.adapter = pAdapter;
        this.holder = holder;
    }
    
    @Override
    public void onFailure(HttpException error, String msg) {
    }
    
    @Override
    public void onSuccess(ResponseInfo info) {
        holder.image.setClickable(true);
    }
}
