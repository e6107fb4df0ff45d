/*
 * Opens the publisher's own post list when a row's avatar is tapped, passing the publisher's id,
 * type, name and avatar URL taken from the post JSON.
 */
package cn.meltania.gyy.pv.view.circle;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import cn.meltania.gyy.pv.control.more.PersonDynamicActivity;

import org.json.JSONObject;

import cn.meltania.gyy.pv.util.JsonHelper;

final class OpenPersonDynamicListener implements OnClickListener {
	
		final ClassCircleAdapter adapter;
		
		private final JSONObject lineJson;
		
		OpenPersonDynamicListener(ClassCircleAdapter parent,JSONObject _json) {
			adapter = parent;
			lineJson = _json;
		}
		
		@Override
		public void onClick(View v) {
			// 跳转至此用户的动态列表
			Intent dynamicIntent = new Intent(adapter.activity,
					PersonDynamicActivity.class);
			dynamicIntent.putExtra("userid",
					JsonHelper.getString(lineJson, "pubUserid"));
			dynamicIntent.putExtra("userType",
					JsonHelper.getString(lineJson, "pubUserType"));
			dynamicIntent.putExtra("userName",
					JsonHelper.getString(lineJson, "name"));
			// This is the raw headPictureUrl value, which may be empty; the drawable fallback
			// chosen in getView is not passed on.
			dynamicIntent.putExtra("userHeadUrl",
					JsonHelper.getString(lineJson, "headPictureUrl"));
			adapter.activity.startActivity(dynamicIntent);
		}

	}
