/*
 * Drives the search screen. bind stores the views, attaches the adapter and requests hot words,
 * and searchByTitle requests one page of results for a keyword. Both replies come back through
 * callbacks that fill the model and post a message to SearchHandler, which then calls showHotWords
 * or refreshes the list. Paging lives in the model: callers set the page before searching, and a
 * request that does not load steps it back.
 */
package cn.meltania.gyy.pv.control.notice.search;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.view.info.NoticeListAdapter;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.view.myview.AutoChangeRowViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPresenter implements TextWatcher {

	AutoCompleteTextView searchInput;
	TextView resultText;
	AutoChangeRowViewGroup hotWordContainer;
	SearchModel model;
	Activity activity;
	NoticeListAdapter adapter;
	PullToRefreshListView resultList;
	/**
	 * The handler is created while the presenter is built in onCreate, so it runs its messages on
	 * the UI thread.
	 */
	Handler handler = new SearchHandler(this);

	public SearchPresenter(Activity activity, SearchModel searchmodel) {
		this.activity = activity;
		this.model = searchmodel;

		this.adapter = new NoticeListAdapter(this.activity,
				this.model.getItems());
	}

	final void showHotWords() {
		// Builds one button per hot word. An entry that getString rejects is skipped, and its
		// button is never added.
		for (int i = 0; i < model.getResult().length(); i++) {

			View keywordItem = LayoutInflater.from(activity).inflate(
					R.layout.layout_search_keyword, null);
			Button button = (Button) keywordItem.findViewById(R.id.hotword_btn);
			button.setOnClickListener(new HotWordClickListener(this, button));
			try {
				button.setText(model.getResult().getString(i));
				hotWordContainer.addView(keywordItem);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * absurl is copied into every item so that a click on one result can pass it on.
	 */
	final void parseResults(JSONObject jsonObject, String absurl) {
		JSONArray jsonArray;
		List array = new ArrayList();
		try {
			if (jsonObject.isNull("list")) {
				// A null or empty list means no more data. With items already shown, the toast
				// says the end is reached; otherwise it says nothing matched.
				if (model.getItems().size() > 0)
					ToastUtils.showToast(activity, "已经到底了！");
				else
					ToastUtils.showToast(activity, "没有对应的资讯");
			} else {
				jsonArray = jsonObject.getJSONArray("list");
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject item = jsonArray.getJSONObject(i);
						item.put("absurl", absurl);
						array.add(item);
					}
				} else {
					if (model.getItems().size() > 0)
						ToastUtils.showToast(activity, "已经到底了！");
					else
						ToastUtils.showToast(activity, "没有对应的资讯");
				}
			}
		} catch (Exception e) {
			// items parsed so far are still added below
		} finally {
			// Message 1 is posted in every case, so the list refresh and pull mode update happen
			// even when nothing was added.
			model.addItems(array);
			handler.sendEmptyMessage(1);
		}
	}

	private void loadHotWords() {
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtils.showToast(activity, "当前网络不可用，请检查你的网络设置");
			return;
		}
		DialogUtils.showProgress(activity, "");

		HashMap params = new HashMap();
		// Asks for five hot words. HotWordCallback closes the progress dialog opened above.
		params.put("size", "5");

		RequestHelper.REQUEST_OBJ.getWithToken(
				(String) "http://portal.example/ws/json/cms/getHotWords",
				PrefsManager.getInstance().getString(activity, "token"),
				params, new HotWordCallback(this));
	}

	public void bind(AutoCompleteTextView keywordTv, TextView resultTv,
			AutoChangeRowViewGroup tagContainer, PullToRefreshListView resultList) {
		this.searchInput = keywordTv;
		this.resultText = resultTv;
		searchInput.addTextChangedListener(this);
		this.hotWordContainer = tagContainer;
		this.resultList = resultList;
		this.resultList.setAdapter(this.adapter);
		loadHotWords();
	}

	public void searchByTitle(String keyword) {
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtils.showToast(activity, "当前网络不可用，请检查你的网络设置");
			// Undoes the page step made before this call. On page 1 nothing changes, because
			// previousPage stops at 1.
			model.previousPage();
			return;
		}
		DialogUtils.showProgress(activity, "");
		HashMap params = new HashMap();
		params.put("title", keyword);
		// The page number goes out as a string, for example "3" for the third page of ten results.
		params.put("pageNo", new StringBuilder(String.valueOf(model.getPageNo()))
				.toString());
		params.put("pageSize", "10");

		// The timestamp makes each request URL different, and the token comes from stored
		// preferences.
		RequestHelper.REQUEST_OBJ
				.getWithToken(
						(String) ("http://portal.example/ws/json/cms/getInfoByTitel?t=" + System
								.currentTimeMillis()),
						PrefsManager.getInstance().getString(activity, "token"),
						params, new SearchResultCallback(this));
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// Clearing the input brings back the hot words and the label that a search hid.
		if (StringUtils.isEmpty(searchInput.getEditableText().toString())) {
			resultText.setVisibility(View.VISIBLE);
			hotWordContainer.setVisibility(View.VISIBLE);
		}
	}
}
