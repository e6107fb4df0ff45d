/*
 * Draws a JSON array of replies as one coloured line each in an EmojiTextView. A reply without
 * preReviewName reads name, colon, content. A reply with it reads name, the reply word,
 * preReviewName, colon, content. The span offsets below depend on the exact lengths of these
 * pieces.
 */
package cn.meltania.gyy.pv.control.common;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.view.myview.EmojiTextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReplyListAdapter extends BaseAdapter {

    private Activity activity;

    private JSONArray replies;

    public ReplyListAdapter(Activity activity, JSONArray replies) {
        this.activity = activity;
        this.replies = replies;
    }

    @Override
    public int getCount() {
        return replies.length();
    }

    @Override
    public Object getItem(int pos) {
        return JsonHelper.getJsonObjectAt(replies, pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        View view = LayoutInflater.from(activity).inflate(R.layout.adi_reply, null);

        EmojiTextView emjtvReply = (EmojiTextView) view.findViewById(R.id.emjtvReply);

        // Each reply object supplies three strings: name, reviewContent and preReviewName; an
        // empty preReviewName picks the plain layout.
        JSONObject replyData = JsonHelper.getJsonObjectAt(replies, pos);

        String name = JsonHelper.getString(replyData, "name");
        String content = JsonHelper.getString(replyData, "reviewContent");
        String preName = JsonHelper.getString(replyData, "preReviewName");

        SpannableStringBuilder sb = new SpannableStringBuilder(name);
        
        // With name "Li" and content "hi", the text is "Li：hi": blue covers 0–3 (the name and the
        // colon) and black covers 3–5.
        if (StringUtils.isEmpty(preName)) {
            sb.append("：").append(content);

            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(activity.getResources().getColor(R.color.main_blue));
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(activity.getResources().getColor(R.color.black));

            // The end offset name.length() + 1 assumes the colon is one char.
            sb.setSpan(colorSpan1, 0, name.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(colorSpan2, name.length() + 1, sb.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            emjtvReply.setEmojiText(sb);
        } else {
            // Offsets assume the reply word is two chars and the colon one. With name "Li",
            // preName "Wu" and content "hi": blue covers 0–2, text_color_b covers 2–4 (the reply
            // word), blue covers 4–7 (preName and colon), and black covers 7–9.
            sb.append("回复").append(preName).append("：").append(content);

            ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(activity.getResources().getColor(R.color.main_blue));
            ForegroundColorSpan colorSpan4 = new ForegroundColorSpan(activity.getResources().getColor(R.color.text_color_b));
            ForegroundColorSpan colorSpan5 = new ForegroundColorSpan(activity.getResources().getColor(R.color.main_blue));
            ForegroundColorSpan colorSpan6 = new ForegroundColorSpan(activity.getResources().getColor(R.color.black));

            sb.setSpan(colorSpan3, 0, name.length() + 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(colorSpan4, name.length() + 0, name.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(colorSpan5, name.length() + 2, name.length() + preName.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(colorSpan6, name.length() + preName.length() + 3, name.length() + preName.length() + content.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            
            emjtvReply.setEmojiText(sb);
        }

        return view;
    }

}
