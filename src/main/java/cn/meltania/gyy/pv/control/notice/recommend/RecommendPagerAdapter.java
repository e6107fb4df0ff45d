/*
 * Backs a view pager of recommended notices, with one page per item map. The constructor inflates
 * every page view at the start. instantiateItem attaches the stored view for a position, wires its
 * click listener and loads its title image. A click leads to startDetailActivity, which sends the
 * item's id and absurl to the notice detail screen.
 */
package cn.meltania.gyy.pv.control.notice.recommend;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.notice.CommonNoticeDetailActivity;
import cn.meltania.gyy.pv.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecommendPagerAdapter extends PagerAdapter {

	private List views;
	/**
	 * Each element is a Map read by the keys titleImage, id and absurl, and its size sets the page
	 * count.
	 */
	private List items;
	private Context context;
	private String model = "";

	public RecommendPagerAdapter(Context context, String model,
			List noticeList, List keyList) {
		this.model = model;
		this.items = noticeList;
		initViews(context);
	}

	/**
	 * 初始化各个元素
	 */
	private void initViews(Context context) {
		this.context = context;
		this.views = new ArrayList();

		LayoutInflater inflater = LayoutInflater.from(context);
		View convertView;

		// One view per item is built once. items must keep its size afterwards, because getCount
		// reads items while instantiateItem indexes views.
		for (int i = 0; i < items.size(); i++) {
			convertView = inflater.inflate(
					R.layout.adi_viewpager_info_recommend, null);

			views.add(convertView);

		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = (View) views.get(position);
		view.setOnClickListener(new ItemClickListener(this, position));
		ImageView image = (ImageView) view.findViewById(R.id.info_rcmd_vp_iv_bg);
		ImageLoader2.displayImage((String) ((Map) items.get(position)).get("titleImage"), image, null);
		container.addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) views.get(position));
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The identity check works because instantiateItem returns the page view itself as the key
		// object.
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	void startDetailActivity(int position) {
		Intent intent = new Intent(context, CommonNoticeDetailActivity.class);
		String noticeId = (String) ((Map) items.get(position)).get("id");
		String absUrl = (String) ((Map) items.get(position)).get("absurl");
		try {
			intent.putExtra("id", noticeId);
			// Title, source, author and time go out empty, so the detail screen gets only id,
			// absurl and model.
			intent.putExtra("infrom", "");
			intent.putExtra("author", "");
			intent.putExtra("title", "");
			intent.putExtra("time", "");

			intent.putExtra("absurl", absUrl);
			intent.putExtra("model", model);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
