/*
 * Opens the detail screen for a tapped search result. It reads the clicked item's fields from its
 * JSON object and marks the article read under the "news" category. It then passes id, title,
 * time, absurl, source and author to the detail activity with a fixed screen title.
 */
package cn.meltania.gyy.pv.control.notice.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.meltania.gyy.pv.control.MyApplication;
import cn.meltania.gyy.pv.control.notice.CommonNoticeDetailActivity;
import cn.meltania.gyy.pv.util.JsonHelper;

import org.json.JSONObject;

public class SearchItemClickListener implements AdapterView.OnItemClickListener {

	final SearchPresenter presenter;

	public SearchItemClickListener(SearchPresenter searchPresenter) {
		this.presenter = searchPresenter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List position 1 maps to model index 0, so tapping position 3 reads items[2].
		JSONObject jsonObject = (JSONObject) presenter.model.getItems().get(
				position - 1);
		String infoId = JsonHelper.getString(jsonObject, "id");
		String infoTitle = JsonHelper.getString(jsonObject, "title");
		String infoTime = JsonHelper.getString(jsonObject, "createTime");
		// parseResults copied absurl into each item from the response's root object.
		String absurl = JsonHelper.getString(jsonObject, "absurl");
		String infoFrom = JsonHelper.getString(jsonObject, "infoFrom");
		String infoAuthor = JsonHelper.getString(jsonObject, "author");

		MyApplication.markArticleRead(this.presenter.activity, "news",
				infoId);

		Intent intent = new Intent(presenter.activity, CommonNoticeDetailActivity.class);
		intent.putExtra("id", infoId);
		intent.putExtra("title", infoTitle);
		intent.putExtra("time", infoTime);
		intent.putExtra("absurl", absurl);
		intent.putExtra("infrom", infoFrom);
		intent.putExtra("author", infoAuthor);
		intent.putExtra("model", "资讯详情");
		presenter.activity.startActivity(intent);
	}
}
