/*
 * Adapts a list of notice JSON objects to rows with an image, title, date and summary. getView
 * reuses rows through a NoticeViewHolder kept as the row tag, reads fields with JsonHelper, and
 * shortens the summary with buildSummary, which sizes it from the screen width. A null list counts
 * as empty.
 */
package cn.meltania.gyy.pv.view.info;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.DisplayUtils;
import cn.meltania.gyy.pv.util.ImageLoader2;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.StringUtils;

import java.util.List;

import org.json.JSONObject;

public class NoticeListAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Raw list whose elements must be JSONObject, because getJsonItem casts each one.
     */
    private List list = null;

    /**
     * 构造器
     *
     * @param activity
     * @param list
     */
    public NoticeListAdapter(Activity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * 构建摘要内容
     *
     * @param content
     * @return
     */
    private String buildSummary(String content) {
        String shortContent = "";

        // The text area is taken as 60% of the screen width, rounded, then converted to dp. At 16
        // dp per character, pons is the number of characters that fit plus 2. For example, if the
        // width converts to 216 dp, pons is 216/16 + 2 = 15.
        int width = (int) (DisplayUtils.getScreenWidth(activity) * 0.6 + 0.5);
        int valueInDp = DisplayUtils.pxToDp(activity, width);

        int fontWidth = 16;
        String cont = "";
        int pons = valueInDp / fontWidth + 2;

        int contentSize = content.length();
        // 第一行的摘要内容已超出显示区域时
        if (contentSize > pons) {
            // Text is cut only when it runs more than 4 past pons, and then it keeps pons + 3
            // characters. With pons 15, a 30-character text keeps its first 18 characters plus
            // "...", while an 18-character text (3 over) stays whole plus "...".
            if ((contentSize - pons) > 4) {
                cont = content.substring(0, pons + 3);
                shortContent = cont + "...";
            } else {
                cont = content;
                shortContent = cont + "...";
            }
        } else if (contentSize <= pons) {
            // Text that fits gets "..." on a new line; an empty text shows the no-summary
            // placeholder instead.
            if (contentSize == 0) {
                shortContent = "无摘要" + "\n" + "...";
            } else {
                cont = content;
                shortContent = cont + "\n" + "...";
            }
        }
        return shortContent;
    }

    /**
     * Returns null for a null list; an index outside the list throws from List.get.
     */
    public JSONObject getJsonItem(int position) {

        if (this.list == null) {
            return null;
        }

        return (JSONObject) this.list.get(position);
    }

    public int getCount() {
        return this.list == null ? 0 : this.list.size();
    }

    public Object getItem(int position) {
        return getJsonItem(position);
    }

    /**
     * The position doubles as the row id.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        JSONObject obj = getJsonItem(position);

        NoticeViewHolder holder;
        if (convertView == null) {
            holder = new NoticeViewHolder(this);
            convertView = this.activity.getLayoutInflater().inflate(R.layout.activity_common_notice_item, null);

            holder.imageView = (ImageView) convertView.findViewById(R.id.notice_img);
            holder.titleView = (TextView) convertView.findViewById(R.id.notice_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.notice_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.notice_content);

            convertView.setTag(holder);
        } else {
            holder = (NoticeViewHolder) convertView.getTag();
        }

        // 动态内容
        String titleImage = JsonHelper.getString(obj, "titleImage");
        // The image is set on every call, because a reused row would otherwise keep the previous
        // notice's picture.
        if (StringUtils.isEmpty(titleImage)) {
            holder.imageView.setImageResource(R.drawable.notice_default_img);
        } else {
            ImageLoader2.displayImage(titleImage, holder.imageView, null);
        }

        String title = JsonHelper.getString(obj, "title");
        String sketch = JsonHelper.getString(obj, "sketch");
        String createTime = JsonHelper.getString(obj, "createTime");
        // Keeps only the part before the first space, dropping the time portion. Values with no
        // space, and empty values, are left unchanged.
        if (!StringUtils.isEmpty(createTime) && (createTime.indexOf(" ") > -1)) {
            createTime = createTime.substring(0, createTime.indexOf(" "));
        }
        holder.titleView.setText(Html.fromHtml(title));
        holder.timeView.setText(createTime);
        // The sketch is converted from HTML to plain text before summarising, so markup does not
        // count toward the length.
        holder.contentView.setText(buildSummary(Html.fromHtml(sketch).toString()));
        return convertView;
    }

}
