/*
 * Shows the class circle feed through ReviewListController and turns the action bar home button
 * into an add button that launches AddDynamicActivity. When that screen returns, with any result
 * code, ClassCircleRefreshRunnable is posted 500 ms later to reload the feed.
 */
package cn.meltania.gyy.pv.control.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.view.circle.ReviewListController;

public class ClassCircleActivity extends BaseActivity {

    /**
     * Request code shared with AddDynamicClickListener; onActivityResult compares against it to
     * decide whether to reload.
     */
    public static int REQUEST_ADD_DYNAMIC = 0;
    ReviewListController presenter;

	@Override
	public void setActionBarLayout(int layout_id) {
		super.setActionBarLayout(layout_id);
		((ImageView) findViewById(R.id.home_button_img))
				.setImageResource(R.drawable.add);
		homeButton.setVisibility(View.VISIBLE);
		homeButton.setOnClickListener(new AddDynamicClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_ADD_DYNAMIC) {
			Handler handler = new Handler();
			// Plain Handler on the main thread, so the reload runs on the UI thread after the
			// delay.
			handler.postDelayed(new ClassCircleRefreshRunnable(this), 500);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_circle);
		setActionBarLayout(R.layout.actionbar_layout);
		// presenter must exist before any delayed refresh runs, since ClassCircleRefreshRunnable
		// calls it directly.
		presenter = new ReviewListController(this, progressImage);
		presenter.initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
