/*
 * Text entry screen that fills the field from the defaultTxt extra and returns the typed text as
 * the "value" extra with RESULT_OK. Both the submit image button and the return button call
 * confirmInput. So an empty field keeps the screen open and shows a toast instead of finishing.
 */
package cn.meltania.gyy.pv.control.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_input)
public class InputActivity extends BaseActivity {

	@ViewById
	EditText inputView;
	
	@ViewById
	ImageView clearView;

	private void setupButtons() {
		homeButton.setVisibility(View.VISIBLE);
		homeButtonImage.setImageResource(R.drawable.icon_submit);
		// The save text is hidden, and the submit icon takes its place.
		rightText.setVisibility(View.GONE);
		rightText.setText("保存");
		homeButton.setOnClickListener(new SaveClickListener(this));
		returnButton.setOnClickListener(new ConfirmClickListener(this));
	}


	/**
	 * Empty input shows a toast and returns without finishing, so no result is set.
	 */
	final void confirmInput() {
		String value = inputView.getEditableText().toString();
		if (StringUtils.isEmpty(value)) {
			ToastUtils.showToast(this, "您没有输入任何内容");
		} else {
			Intent intent = new Intent();
			intent.putExtra("value", value);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
	
	@AfterViews
	void initViews() {
		String dv = getIntent().getStringExtra("defaultTxt");
		if(!StringUtils.isEmpty(dv)){
			inputView.setText(dv);
		}
		
		setupButtons();
	}

	@Click(R.id.ivDelAll)
	void onClearClick(View v) {
		// Only the ivDelAll id clears the field; any other id does nothing.
		switch (v.getId()) {
		case R.id.ivDelAll:
			inputView.setText("");
			break;
		}
	}

}
