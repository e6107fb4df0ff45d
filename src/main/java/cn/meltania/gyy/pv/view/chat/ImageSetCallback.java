/*
 * Shows a downloaded chat image once its file is written. The constructor tags the row's ImageView
 * with the target path, and onSuccess displays the file only if the tag still matches. A row
 * recycled for another message meanwhile is therefore left alone, and failures are ignored.
 */
package cn.meltania.gyy.pv.view.chat;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import cn.meltania.gyy.pv.util.ImageLoader2;

/*package*/class ImageSetCallback extends RequestCallBack {
    /*package*/final ChatMessageAdapter adapter;
    private final String imagePath;
    private final ChatViewHolder holder;

    ImageSetCallback(ChatMessageAdapter chatMessageAdapter, String imagePath, ChatViewHolder holder) {
        super();
        this.adapter = chatMessageAdapter;
        this.imagePath = imagePath;
        this.holder = holder;
        // Set at construction; getView clears it on reuse, which is how a stale download is
        // detected.
        holder.image.setTag(imagePath);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }

    @Override
    public void onSuccess(ResponseInfo info) {
        if (!imagePath.equals(holder.image.getTag())) {
            return;
        }
        ImageLoader2.displayLocalImage(adapter.activity, imagePath, holder.image);
    }
}
