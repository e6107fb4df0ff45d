/*
 * Screen that lists the user's saved items in a pull-to-refresh list with a search bar that can be
 * shown or hidden. onCreate only inflates the layout. Each onResume builds a fresh StowData,
 * adapter and StowLoader and wires the views; the loader's constructor requests page 1 with an
 * empty keyword at once. The loader reports through MyStowHandler, which refreshes the adapter.
 * The refresh, search and item-click listeners all read and change the shared stowData and loader
 * fields.
 */
package cn.meltania.gyy.pv.control.mystow;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.view.info.NoticeListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Objects;

@SuppressLint("HandlerLeak")
public class MyStowActivity extends BaseActivity {
    private View rootView;
    NoticeListAdapter adapter;
    StowLoader loader;
    StowData stowData;
    LinearLayout searchLayout;
    PullToRefreshListView listView;

    /**
     * Created with the activity, so the loader built in initData can send its message 0 here to
     * refresh the list.
     */
    private Handler stowHandler = new MyStowHandler(this);

    private void initData() {
        stowData = new StowData();
        adapter = new NoticeListAdapter(MyStowActivity.this, stowData.getItems());
        loader = new StowLoader(MyStowActivity.this, stowData, progressImage, stowHandler);

        initViews();
    }

    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.mystow_stowlist);
        listView.setAdapter(adapter);

        searchLayout = (LinearLayout) findViewById(R.id.mystow_ll_search);
        final AutoCompleteTextView searchView = (AutoCompleteTextView) findViewById(R.id.mystowSearch_atv);
        ImageView btnSearch = (ImageView) findViewById(R.id.mystowSearch_iv);

        listView.setOnItemClickListener(new StowItemClickListener(Objects.requireNonNull(loader)));
        // Mode.BOTH turns on both pull-down (reload from page 1) and pull-up (next page), which
        // StowRefreshListener handles.
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(new StowRefreshListener(this));
        homeButton.setVisibility(View.VISIBLE);
        homeButtonImage.setImageResource(R.drawable.icon_search_white);

        homeButton.setOnClickListener(new ToggleSearchListener(this));
        btnSearch.setOnClickListener(new SearchClickListener(this, searchView));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_setting_mystow, null);
        setContentView(rootView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume drops the earlier items, page and keyword and loads again
        // from page 1.
        this.initData();
    }
}
