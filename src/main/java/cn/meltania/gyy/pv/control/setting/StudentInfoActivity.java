package cn.meltania.gyy.pv.control.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.control.common.DataSelectCommonActivity_;
import cn.meltania.gyy.pv.control.common.InputActivity_;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.view.parent.StudentInfoHolder;

/**
 * The pupil's details: head picture, name, sex and birth date, each saved when changed.
 */
public class StudentInfoActivity extends BaseActivity {

	private StudentInfoHolder infoHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_info);
		infoHolder = new StudentInfoHolder(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		infoHolder.onActivityResult(requestCode, resultCode, data);
	}

	/** onClick of the name row: the name comes back from the input screen. */
	public void editName(View view) {
		Intent intent = new Intent(this, InputActivity_.class);
		intent.putExtra("defaultTxt", infoHolder.nameText.getText().toString());
		startActivityForResult(intent, infoHolder.REQUEST_NAME);
	}

	/** onClick of the sex row: the choice comes back from the select screen. */
	public void editSex(View view) {
		Intent intent = new Intent(this, DataSelectCommonActivity_.class);
		intent.putExtra("title", "性别");
		intent.putExtra("data", "[{\"name\":\"男\"},{\"name\":\"女\"}]");
		startActivityForResult(intent, infoHolder.REQUEST_SEX);
	}

	/** onClick of the class row: the pupil moves to the class of a class code, then logs in again. */
	public void editClass(View view) {
		startActivity(new Intent(this, StudentAddClassActivity_.class));
	}

	/** onClick of the birth date row: the picker writes the date, which is then saved. */
	public void editBirth(View view) {
		String[] part = infoHolder.birthText.getText().toString().split("-");
		if (part.length == 3) {
			DialogUtils.showDatePicker(this, infoHolder.birthText, Integer.valueOf(part[0]),
					Integer.valueOf(part[1]) - 1, Integer.valueOf(part[2]));
		} else {
			DialogUtils.showDatePicker(this, infoHolder.birthText);
		}
	}
}
