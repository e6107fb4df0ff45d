/*
 * Used as the click action on topic type 1 and 2 post text: it returns RESULT_OK with an aflag
 * extra of true to the adapter's activity caller and finishes that activity.
 */
package cn.meltania.gyy.pv.view.circle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

//返回结果并关闭当前界面
	final class ResultFinishListener implements OnClickListener {
	
		final ClassCircleAdapter adapter;
		
		ResultFinishListener(ClassCircleAdapter parent) {
			adapter = parent;
		}

		@Override
		public void onClick(View v) {
			Intent passBack = new Intent();
			passBack.putExtra("aflag", true);
			adapter.activity.setResult(Activity.RESULT_OK, passBack);
			adapter.activity.finish();
		}

	}
