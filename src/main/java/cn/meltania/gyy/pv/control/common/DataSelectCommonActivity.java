/*
 * Shows a JSON list passed in the intent and lets the user pick one item. The screen then either
 * drills into that item's subList with a new instance of itself or returns the item's JSON as the
 * "value" extra. A click marks the item checked and posts a refresh through UpdateHandler. After a
 * short delay it runs ShowSubListRunnable, which decides whether to drill down or finish. An OK
 * result from a nested instance is passed straight up, so a whole chain of these screens closes at
 * once.
 */
package cn.meltania.gyy.pv.control.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.StringUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
@EActivity(R.layout.activity_common_dataselect)
public class DataSelectCommonActivity extends BaseActivity {

	
	@ViewById
	ListView listView;
	
	@ViewById
	TextView groupTitleView;
	
	JSONArray data;
	
	/**
	 * Index of the last clicked item; it stays 0 until a click, and that index is what a cancel
	 * sends back.
	 */
	private int selected;
	
	private String title = null;
	private String groupTitle = null;
	
	DataSelectAdapter adapter;
	
	
    Handler updateHandler = new UpdateHandler(this);
    
    
    /**
     * The return button also calls this, with RESULT_CANCELED, so a cancel still carries the
     * selected item's JSON.
     */
    final  void finishWithResult(int resultCode){
    	JSONObject selectedValue = JsonHelper.getJsonObjectAt(data, selected);
        Intent intent = new Intent();
        intent.putExtra("value", selectedValue.toString());
        setResult(resultCode, intent);
        finish();
    }
	
	@ItemClick
	void onItemClicked(final int pos) {  
		selected = pos;
		// Exactly one item ends with checked "1"; every other item gets "0", which clears any
		// earlier pick.
		for(int i=0; i<data.length(); i++){
			JSONObject itemData = JsonHelper.getJsonObjectAt(data, i);
			if(i==selected){
				JsonHelper.putValue(itemData, "checked", "1");
			}else{
				JsonHelper.putValue(itemData, "checked", "0");
			}
		}
		updateHandler.sendEmptyMessage(0);
		
		
		// The delay lets the refresh queued just before draw the check mark before the screen
		// moves on.
		new Handler().postDelayed(new ShowSubListRunnable(this), 150);
		
	}
	
	
	@AfterViews
	void initViews(){
		title = getIntent().getStringExtra("title");
		groupTitle = getIntent().getStringExtra("groupTitle");
		data = JsonHelper.parseJsonArrayOrDefault(getIntent().getStringExtra("data"), new JSONArray());
		
		if(StringUtils.isEmpty(groupTitle)){
			groupTitleView.setVisibility(View.GONE);
		}else{
			groupTitleView.setVisibility(View.VISIBLE);
			groupTitleView.setText(groupTitle);
		}
		
		if(!StringUtils.isEmpty(title)){
			titleText.setText(title);
		}
		
        returnButton.setOnClickListener(new FinishClickListener(this));
		
		updateHandler.sendEmptyMessage(0);
	}
	
	
	void openSubListOrFinish(){
		JSONObject selectedValue = JsonHelper.getJsonObjectAt(data, selected);
		JSONArray subList = JsonHelper.getJsonArray(selectedValue, "subList");
		// Only a non-empty subList opens a nested screen; the nested screen keeps this group title
		// and uses the item's name as its title.
		if(subList!=null && subList.length()>0){
			Intent v = new Intent(this, DataSelectCommonActivity_.class);
			v.putExtra("title", JsonHelper.getString(selectedValue, "name"));
			v.putExtra("groupTitle", groupTitle);
			v.putExtra("data", subList.toString());
			startActivityForResult(v, 0);
		}else{
			finishWithResult(Activity.RESULT_OK);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled child leaves this screen open for another pick.
		if(resultCode==Activity.RESULT_OK){
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}
    
}
