/*
 * Handles a tap on a channel tab. It replaces the shared timer and, when a different tab was
 * tapped, slides the indicator and restyles the tabs. It then builds a new InfoView and loads the
 * tapped channel. The view's tag, set in addTabViews, is the index into channelNames, channelItems
 * and tabViews.
 */
package cn.meltania.gyy.pv.control.notice;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.view.info.InfoView;

import java.util.Timer;

import org.json.JSONObject;

class TabClickListener implements View.OnClickListener {
	final CommonNoticeListActivity activity;

	TabClickListener(CommonNoticeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 点哪条取那条视图的Tag
		int channelPosition = (Integer) v.getTag();

		// 每次点击都取消之前的定时器并重新创建
		activity.timer.cancel();
		// A cancelled java.util.Timer cannot schedule new tasks, so a fresh one is made for the
		// new InfoView.
		activity.timer = new Timer();

		// 点击了不同的界面，进行了新的加载
		if (channelPosition != activity.selectedIndex) {
			// 新的加载要有动画
			Animation animation = new TranslateAnimation(
					activity.selectedIndex * activity.tabWidth, activity.tabWidth
							* channelPosition, 0, 0);

			// Going from tab 0 to tab 2 with tabWidth 270, the line moves from x = 0 to x = 540
			// over 200 ms. setFillAfter keeps it there, and the next move starts from
			// selectedIndex times tabWidth, which is that same spot.
			animation.setDuration(200);

			// 这里就是为了给下面的横线弄动画
			animation.setFillAfter(true);

			// 开始动画
			activity.indicatorView.startAnimation(animation);

			// 设置为选中哪个加粗,颜色不同
			for (int i = 0; i < activity.tabViews.size(); i++) {
				// 如果i等于当前选中的
				if (i == channelPosition) {
					// 设置颜色
					((TextView) activity.tabViews.get(i)).setTextColor(activity
							.getResources().getColor(R.color.main_blue));
					// 设置字号
					((TextView) activity.tabViews.get(i)).setTextSize(20);
				} else {
					// 设置字号
					((TextView) activity.tabViews.get(i)).setTextSize(18);
					// 设置颜色
					((TextView) activity.tabViews.get(i)).setTextColor(activity
							.getResources().getColor(R.color.gray_txtC));
				}
			}

			// 记录当前选中的索引
			activity.selectedIndex = channelPosition;
		}

		// 使用新的定时器重新创建资讯加载器
		activity.listLoader = new InfoView(activity, (String) activity.channelNames
				.get(activity.selectedIndex), activity.progressView,
				activity.timer);

		// 存入json是为了取出ID
		JSONObject jsonObject = (JSONObject) activity.channelItems.get(channelPosition);

		// 获取ID
		String channelId = JsonHelper.getString(jsonObject, "id");

		// 获取名字
		String channelName = (String) activity.channelNames.get(channelPosition);

		// 如果ID不为空 则加载资讯
		if (!StringUtils.isEmpty(channelId)) {
			// This also runs when the already selected tab is tapped, so a repeat tap reloads the
			// current channel.
			activity.listLoader.loadByType(channelId, channelName);
		}
	}
}
