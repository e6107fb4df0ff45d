/*
 * Binds a list of post JSON objects to rows of a class-circle feed, showing avatar, publisher
 * name, text, time, pictures, a likes line and a comment list. getView creates a new listener
 * object for each tap target on each row, and each listener holds that row's JSON and a reference
 * back to this adapter. User actions are not carried out here. The listeners either send Message
 * objects to the Handler passed to the constructor (what 1 when the like box is checked, 2 when
 * unchecked, 3 for a comment or reply, 5 for a delete) or start other activities. The listeners
 * read and write the adapter's activity, handler, popupWindow, replyId, likeId and parentName
 * fields.
 */
package cn.meltania.gyy.pv.view.circle;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.view.myview.EmojiTextView;
import cn.meltania.gyy.pv.view.myview.NoScrollGridView;
import cn.meltania.gyy.pv.view.myview.NoScrollListView;

import com.personal.view.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.meltania.gyy.pv.control.common.ReplyListAdapter;
import cn.meltania.gyy.pv.util.DateUtils;
import cn.meltania.gyy.pv.util.DisplayUtils;
import cn.meltania.gyy.pv.util.ImageLoader2;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;

public class ClassCircleAdapter extends BaseAdapter {
	
	/**
	 * Owning activity. It is used to inflate rows and popups, read preferences and start
	 * activities, and ResultFinishListener sets a result on it and finishes it.
	 */
	Activity activity;
	
	/**
	 * Holds only the comment adapter of the last bound row that has comments, because each such
	 * getView call overwrites it.
	 */
	private ReplyListAdapter commentAdapter;
	
	/**
	 * Raw list whose items are cast to JSONObject; a null list is treated as an empty feed.
	 */
	private List dataList = null;
	
	/**
	 * Current user's patid from the parentinfo preference. A post whose pubUserid equals it gets a
	 * delete button, and a like with reviewType 4 whose reviewUserid equals it is moved to the end
	 * of the likes line.
	 */
	private String parentPatId = "";
	
	/**
	 * Name that LikeCheckedListener appends to or removes from the likes line when the popup's
	 * like box changes.
	 */
	String parentName = "";	
	
	/**
	 * Target for every action message built by the listeners.
	 */
	Handler handler = null;
	
	/**
	 * Post uiid written by CommentClickListener or ReplyItemClickListener just before they send
	 * message 3.
	 */
	String replyId = "";
	
	/**
	 * Post uiid written by LikeCheckedListener just before it sends message 1 or 2.
	 */
	String likeId = "";
	
	public boolean pendingRefresh = false;

	/**
	 * The parentinfo preference is read once here, so a later change to the stored user does not
	 * reach this adapter.
	 */
	public ClassCircleAdapter(Activity adapterActivity,List fullData,Handler hand) {
		this.activity = adapterActivity;
		this.dataList = fullData;
		handler = hand;
		JSONObject parentInfo = PrefsManager.getInstance().getJsonObject(adapterActivity, "parentinfo");		
		parentPatId = JsonHelper.getString(parentInfo, "patid");
		parentName = JsonHelper.getString(parentInfo, "name");
	}
	
	/**
	 * Last popup shown by showOperatePopup. CommentClickListener dismisses it through this field,
	 * so it stays null until the first popup is shown.
	 */
	PopupWindow popupWindow = null;
	
	/**
	 * Inflates the like and comment popup and shows it beside anchorView. The checkbox state is
	 * set before its listener is attached, so restoring the current like state does not send a
	 * like or unlike message.
	 */
	final void showOperatePopup(View anchorView,boolean gooded,CompoundButton.OnCheckedChangeListener checkedListener,View.OnClickListener clickListener) {
		View operateView = LayoutInflater.from(activity).inflate(R.layout.class_circle_operate, null);
		CheckBox zan = (CheckBox) operateView.findViewById(R.id.class_circle_zan);
		// Left padding equals the decoded icon bitmap's width plus 2 pixels; it is recomputed
		// below for the comment button's own icon.
		int btn_width = BitmapFactory.decodeResource(activity.getResources(), R.drawable.class_hearrt_white).getWidth()+2;
		zan.setPadding(btn_width, 0, 0, 0);
		zan.setChecked(gooded);
		zan.setOnCheckedChangeListener(checkedListener);
		View comment = operateView.findViewById(R.id.class_circle_pinglun);
		btn_width = BitmapFactory.decodeResource(activity.getResources(), R.drawable.class_comment_white).getWidth()+2;
		comment.setPadding(btn_width, 0, 0, 0);
		comment.setOnClickListener(clickListener);
		// The popup has a fixed size of 162 by 37 dp, converted to pixels for this device.
		popupWindow = new PopupWindow(operateView, DisplayUtils.dp2px(activity, 162.0F), DisplayUtils.dp2px(activity, 37.0F), false);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.operate_style);
		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);
		// x is the anchor's left edge minus the popup width minus 5dp, and y is the anchor's top
		// plus 5dp. At density 2, an anchor at (900, 400) gives (900 - 324 - 10, 400 + 10) = (566,
		// 410), just left of the button.
		popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] - popupWindow.getWidth() - DisplayUtils.dp2px(activity, 5.0F), location[1] + DisplayUtils.dp2px(activity, 5.0F));
	}
	
	public JSONObject getJSONItem(int position) {
		// A position outside the list, or an element that is not a JSONObject, throws instead of
		// returning null.
		return dataList == null?null:(JSONObject) dataList.get(position);
	}

	@Override
	public int getCount() {
		return dataList == null?0:dataList.size();
	}

	@Override
	public Object getItem(int pos) {
		return getJSONItem(pos);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list contents shift.
		return position;
	}
	
	/**
	 * Binds one post to a row, reusing convertView and its ReviewViewHolder when one is given.
	 * Each call sets visibility, tags and listeners for every post-dependent view, because a
	 * recycled row still carries the previous post's state.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReviewViewHolder holder;
		// 优化listview启动速度的方式重用convertView
		if (convertView == null) { 
			holder = new ReviewViewHolder(this);
			convertView = activity.getLayoutInflater().inflate(R.layout.activity_class_circle_item,
					null);
			holder.avatarView = (RoundedImageView) convertView
					.findViewById(R.id.head); // 头像
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_pub_name); // 昵称
			holder.contentView = (EmojiTextView) convertView
					.findViewById(R.id.tv_pub_content); // 动态内容
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_pub_time); // 时间
			holder.likesLayout = (LinearLayout) convertView
					.findViewById(R.id.llCircleExt); //点赞和评论的布局
			holder.likeButton = (ImageView) convertView
					.findViewById(R.id.ivSplit); //点赞和评论之间的分隔线
			holder.replyButton = (ImageView) convertView
					.findViewById(R.id.comment_btn); //点赞和评论的点击处理按钮
			holder.replyCountView = (TextView) convertView
					.findViewById(R.id.tvDel); //删除动态视图
			holder.likeIcon = (ImageView) convertView
					.findViewById(R.id.img_horizontal); //单张图片
			holder.imageGrid = (NoScrollGridView) convertView
					.findViewById(R.id.img_grid); // 图片（GridView）
			holder.moreButton = (ImageView) convertView
					.findViewById(R.id.iv_split_comments);
			holder.reviewsLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_like); // 点赞布局
			holder.likesCountView = (TextView) convertView
					.findViewById(R.id.tv_like_list); // 点赞人列表
			holder.actionsLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_comments);// 回复布局 
			holder.reviewList = (NoScrollListView) convertView
					.findViewById(R.id.nslvComments);// 回复列表
			convertView.setTag(holder);
		} else {
			holder = (ReviewViewHolder) convertView.getTag();
		}
		holder = (ReviewViewHolder) convertView.getTag();
		//listview中的每一行对应的对象
		JSONObject line_obj = getJSONItem(position);
		//未获取数据之前替换adapter，防止一直显示原来已有的数据
		holder.reviewList.setAdapter(new ReplyListAdapter(activity, new JSONArray()));
		// 设置个人头像
		String avatar = JsonHelper.getString(line_obj, "headPictureUrl");
		final String publisherType = JsonHelper.getString(line_obj, "pubUserType");
		int avatarDefaultImgResId = R.drawable.set_jiazhang_b;
		if (StringUtils.isEmpty(avatar)) {
			if ("4".equals(publisherType)) {
				avatar = "drawable://" + R.drawable.set_jiazhang_b;
				avatarDefaultImgResId = R.drawable.set_jiazhang_b;
			} else {
				avatar = "drawable://" + R.drawable.set_jiaoshi_b;
				avatarDefaultImgResId = R.drawable.set_jiaoshi_b;
			}
		}
		holder.avatarView.setTag(avatar);
		// When a URL is present, the default image given to buildOptions stays the parent icon
		// whatever the type.
		ImageLoader2.displayImage(avatar, holder.avatarView, ImageLoader2.buildOptions(avatarDefaultImgResId));
		// 处理删除
		final String publisherId = JsonHelper.getString(line_obj, "pubUserid"); 
		// The delete view appears only when pubUserid is non-empty and equals the current user's
		// patid. An empty pubUserid is excluded before the comparison.
		if (!StringUtils.isEmpty(publisherId) && publisherId.equals(this.parentPatId)) {
			// 显示删除按钮，给删除按钮触发点击事件
			holder.replyCountView.setVisibility(View.VISIBLE);
			holder.replyCountView.setOnClickListener(new DeleteClickListener(this,line_obj));
		} else {
			// 隐藏删除按钮
			holder.replyCountView.setVisibility(View.GONE);
		}
		String publisherName = JsonHelper.getString(line_obj, "name"); // 发布者的名称
		// Type 4 gets the parent suffix and every other value gets the teacher suffix, matching
		// the avatar fallback above.
		if ("4".equals(publisherType)) {
			publisherName += "家长";
		} else {
			publisherName += "老师";
		}
		holder.nameView.setText(publisherName);
		//处理不同类型的动态展现
		String topictype = JsonHelper.getString(line_obj, "topictype");
		// Topic types 1 and 2 are rendered as HTML with a coloured trailing label, and tapping the
		// text finishes this activity with a result. Any other type goes through the emoji parser
		// with clicking turned off on the text view.
		if (!StringUtils.isEmpty(topictype) && ("1".equals(topictype) || "2".equals(topictype))) {
			Spanned result = null;
			if ("1".equals(topictype)) {
				result = Html.fromHtml(JsonHelper.getString(line_obj, "topic") + "&nbsp;&nbsp;<font color=\"#4fb8e2\">推荐大家看看</font>");
			}  else if ("2".equals(topictype)) {
				result = Html.fromHtml(JsonHelper.getString(line_obj, "topic") + "&nbsp;&nbsp;<font color=\"#4fb8e2\">点我查看</font>");
			}
			holder.contentView.setText(result);
			holder.contentView.setClickable(true);
			holder.contentView.setOnClickListener(new ResultFinishListener(this));
		} else {
			// 设置动态内容(需要转换emoji标签)
			holder.contentView.setEmojiText(JsonHelper.getString(line_obj, "topic"));
			holder.contentView.setClickable(false);
		}
		// 设置时间
		holder.timeView.setText(DateUtils.formatRawDateTime(JsonHelper.getString(line_obj, "pubTime")));
		// 设置动态发布者点击事件，用户查找更多动态
		holder.avatarView.setOnClickListener(new OpenPersonDynamicListener(this,line_obj));
		// 获取动态图片信息
		try {
			
			// When the contentPic key is missing, both picture views are hidden.
			if (!line_obj.has("contentPic")) {
				holder.imageGrid.setVisibility(View.GONE);
				holder.likeIcon.setVisibility(View.GONE);
			} else {
				final JSONArray jsonArray = line_obj.getJSONArray("contentPic"); //图片信息的json数组
				// Exactly one picture uses the single image view and loads the raw URL, not a
				// thumbnail.
				if (jsonArray.length() == 1) {
					//一张图片，单独显示第一张图片
					holder.likeIcon.setVisibility(View.VISIBLE);
					holder.imageGrid.setVisibility(View.GONE);
					ImageLoader2.displayImage(jsonArray.getString(0),holder.likeIcon,null);
					//处理单张图片的点击事件,构造图片的数据结构
					List imageData = new ArrayList();
					Map dataMap = new HashMap();
					dataMap.put("path", jsonArray.getString(0));
					dataMap.put("imgID", "0");
					imageData.add(dataMap);
					// The single picture is passed as a one-element list of path/imgID maps, the
					// same shape the grid builds.
					holder.likeIcon.setOnClickListener(new OpenSingleImageListener(this,imageData));
				} else if (jsonArray.length() > 1) {
					//多张图片，隐藏单张图片视图，显示列表
					holder.imageGrid.setVisibility(View.VISIBLE);
					holder.likeIcon.setVisibility(View.GONE);
					//保存图片内容
					List photoList = new ArrayList();
					//图片列表点击中大图跳转所需格式
					List imageList = new ArrayList();
					// Empty URLs are skipped, but imgID keeps the original array index. For
					// example, ["a", "", "c"] gives two grid cells with imgIDs 0 and 2. Grid
					// positions still line up with imageList because both lists skip the same
					// entries.
					for (int i = 0; i < jsonArray.length(); i++) {
						if (!StringUtils.isEmpty(jsonArray.getString(i))) {
							photoList.add(jsonArray.getString(i));
							Map groupMap = new HashMap();
							groupMap.put("path", jsonArray.getString(i));
							groupMap.put("imgID", String.valueOf(i));
							imageList.add(groupMap);
						}
					}
					//加载图片列表适配器
					ImageGridAdapter2 adapter = new ImageGridAdapter2(this,photoList);
					holder.imageGrid.setAdapter(adapter);
					//对应图片列表的点击事件
					holder.imageGrid.setOnItemClickListener(new OpenImageGridItemListener(this,imageList));
				} else {
					//一张图片都没有，隐藏所有图片容器
					holder.imageGrid.setVisibility(View.GONE);
					holder.likeIcon.setVisibility(View.GONE);
				}
			}
		} catch (JSONException e) {
			// A parse error is only logged. The rest of the image setup for this row is skipped,
			// and binding continues with the likes.
			e.printStackTrace();
		}
		//获取顶赞和评论的数据
		final JSONArray likeArr = JsonHelper.getJsonArray(line_obj,"likes");
		final JSONArray replyArr = JsonHelper.getJsonArray(line_obj, "reviews"); // 点赞数和评论数组
		//每次重新设置，数据为空的时候就不用再清理
		holder.likesCountView.setText("");
		holder.replyButton.setTag("0");
		if (likeArr.length() > 0) {
			holder.likesLayout.setVisibility(View.VISIBLE);
			StringBuilder likeNames = new StringBuilder();
			String lastName = "";
			// Each name is added with a leading comma, and the first character is dropped at the
			// end. The current user's own like is held back and appended last: likes A, Me, B give
			// ",A,B", then ",A,B,Me", then the text "A,B,Me". LikeCheckedListener relies on that
			// name being last.
			for (int i = 0; i < likeArr.length(); i++) {
				try {
					JSONObject replyObj = likeArr.getJSONObject(i);
					String type = JsonHelper.getString(replyObj,"reviewType");
					String repeatUserid = JsonHelper.getString(replyObj,"reviewUserid");
					//如果是家长而且跟所对应的家长相符，那么放到最后
					if ("4".equals(type) && this.parentPatId.equals(repeatUserid)) {
						lastName = JsonHelper.getString(replyObj,"name");
					} else {
						likeNames.append(",").append(JsonHelper.getString(replyObj, "name"));
					}
				} catch (JSONException e) {
					// An entry that cannot be read is skipped.
					continue;
				}
			}
			// When the current user's own like is found, tag 1 marks the row as liked.
			if (!StringUtils.isEmpty(lastName)) {
				likeNames.append(",").append(lastName);
				holder.replyButton.setTag("1");
			}
			// This is empty only when every entry failed to parse, because even an empty name adds
			// a comma.
			if (likeNames.length() > 0) {
				holder.reviewsLayout.setVisibility(View.VISIBLE);
				holder.likesCountView.setText(likeNames
						.substring(1)); 
			} else {
				holder.reviewsLayout.setVisibility(View.GONE);
			}
		} else {
			holder.likesLayout.setVisibility(View.GONE);
			holder.reviewsLayout.setVisibility(View.GONE);
		}
		// When there are comments, the outer container is shown even without likes. The separator
		// appears only when both likes and comments exist.
		if (replyArr.length() > 0) {
			holder.likesLayout.setVisibility(View.VISIBLE);
			holder.actionsLayout.setVisibility(View.VISIBLE);
			if(likeArr == null || likeArr.length() <= 0){
				holder.likeButton.setVisibility(View.GONE);
			}else{
				holder.likeButton.setVisibility(View.VISIBLE);
			}
			commentAdapter = new ReplyListAdapter(activity, replyArr);
			holder.reviewList.setAdapter(commentAdapter);
			// 对评论条目设置点击事件
			holder.reviewList.setOnItemClickListener(new ReplyItemClickListener(this,line_obj,replyArr,position));
		} else {
			// Without comments, likesLayout keeps whatever visibility the likes branch gave it.
			holder.likeButton.setVisibility(View.GONE);
			holder.actionsLayout.setVisibility(View.GONE);
		}
		// Set again on every bind so the popup listeners get this row's holder, JSON, position and
		// comment array.
		holder.replyButton.setOnClickListener(new LikeClickListener(this,holder,line_obj,position,replyArr));
		return convertView;
	}
}
