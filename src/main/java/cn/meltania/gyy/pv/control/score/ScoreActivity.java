/*
 * Score screen: inflates activity_score itself rather than by resource ID, so the root view can be
 * passed, with BaseActivity's progressImage, to a ScoreView that is not kept.
 */
package cn.meltania.gyy.pv.control.score;

import android.os.Bundle;
import android.view.View;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.view.score.ScoreView;

/**
 * Exam scores with the four period tabs.
 */
public class ScoreActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = getLayoutInflater().inflate(R.layout.activity_score, null);
		setContentView(rootView);
		new ScoreView(this, rootView, progressImage);
	}
}
