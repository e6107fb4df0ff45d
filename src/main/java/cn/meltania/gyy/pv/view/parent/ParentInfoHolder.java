/*
 * Binds the parent-profile screen of the given activity. The constructor looks up the views and
 * fills them from values kept in PrefsManager: the role label, the parent info JSON and the
 * contact info JSON. Each field has a read-only TextView and an editor, and enterEditMode and
 * exitEditMode swap which of the two is visible; exitEditMode first copies the edited text back
 * into the read-only views. submit reads the editors and the birth date text and stops with a
 * toast at the first failed check. Otherwise it shows a progress dialog and posts the values with
 * the stored token, giving the outcome to a ParentInfoCallback built from the same values.
 * showBirthPick opens a date picker that writes into the birth date text that submit later reads.
 */
package cn.meltania.gyy.pv.view.parent;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.util.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ParentInfoHolder {
	
	Activity activity = null;
	
	private TextView		numText		= null;
	private TextView		nameText	= null;
	private TextView		roleText	= null;	
	private TextView		birthText	= null;
	private TextView		addrText	= null;
	private TextView		mobileText	= null;	

	private EditText		nameEdit	= null;
	private EditText		roleEdit	= null;
	private EditText		addrEdit	= null;
	private EditText		mobileEdit	= null;
	

	private Button			modifyButton = null;
	private Button			submitButton = null;
	
	/**
	 * Container for the birth date picker, shown only in edit mode; the chosen date lands in
	 * birthDateText, which is what submit sends, not birthText.
	 */
	private LinearLayout	birthPickLayout	= null;
	private TextView		birthDateText	= null;

	/*************************************************************************/
	public ParentInfoHolder(Activity activity) {
		this.activity = activity;
		
		initViews();
	}
	
	/**
	 * Checks run in field order and each failure returns before any request is made, so the
	 * progress dialog is shown only when every value passes.
	 */
	final void submit(){
		/**
		 * 汇集变量
		 */
		String name = this.nameEdit.getEditableText().toString();
		String birth = this.birthDateText.getText().toString();
		String addr = this.addrEdit.getEditableText().toString();
		String mobile = this.mobileEdit.getEditableText().toString();
		
		
		/**
		 * 验证合法性
		 */
		if(StringUtils.isEmpty(name)){
			ViewUtils.focus(this.nameEdit);
			ToastUtils.showToast(activity, "姓名不能为空");
			return;
		}
		
		// Birth comes from a picker rather than an editor, so there is no field to focus, only the
		// toast.
		if(StringUtils.isEmpty(birth)){
			ToastUtils.showToast(activity, "生日不能为空");
			return;
		}
		
		if(StringUtils.isEmpty(addr)){
			ViewUtils.focus(this.addrEdit);
			ToastUtils.showToast(activity, "地址不能为空");
			return;
		}
		
		if(StringUtils.isEmpty(mobile)){
			ViewUtils.focus(this.mobileEdit);
			ToastUtils.showToast(activity, "手机号码不能为空");
			return;
		}
		
		// Accepts 8 to 15 characters inclusive and checks length only: a 7-character number is
		// rejected, an 11-character one passes, and non-digit characters are not checked.
		if(mobile.length() > 15 || mobile.length() < 8){
			ViewUtils.focus(this.mobileEdit);
			ToastUtils.showToast(activity, "手机号码格式不正确");
			return;
		}
		
		
		/**
		 * 提交
		 */
		DialogUtils.showProgress(this.activity, "");
		
		String token = PrefsManager.getInstance().getString(activity, "token");
		// The callback receives the same four values alongside this holder, so it has them when
		// the server answers.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", name);
		params.put("birthDate", birth);
		params.put("address", addr);
		params.put("mobile", mobile);
		
		RequestHelper.REQUEST_OBJ.postWithToken(
				"https://admin.campus-service.example/ws/json/user/updateSelInfo", 
				token,
				params, 
				new ParentInfoCallback(this, name, birth, addr, mobile));
	}
	
	/**
	 * Hides the read-only name, birth, address and mobile views and the modify button, and shows
	 * their editors, the birth picker and the submit button; the role views are left as they are.
	 */
	final void enterEditMode(){
		this.nameText.setVisibility(View.GONE);
		this.addrText.setVisibility(View.GONE);
		this.mobileText.setVisibility(View.GONE);
		
		this.modifyButton.setVisibility(View.GONE);
		
		this.nameEdit.setVisibility(View.VISIBLE);
		
		
		this.birthPickLayout.setVisibility(View.VISIBLE);
		this.birthText.setVisibility(View.GONE);
		
		this.addrEdit.setVisibility(View.VISIBLE);
		this.mobileEdit.setVisibility(View.VISIBLE);
		
		this.submitButton.setVisibility(View.VISIBLE);
		
		
	}
	
	/**
	 * Copies editor text into the read-only views before hiding the editors, so the display shows
	 * what was last typed or picked.
	 */
	final void exitEditMode(){
		this.nameText.setText(this.nameEdit.getEditableText().toString());
		this.addrText.setText(this.addrEdit.getEditableText().toString());
		this.mobileText.setText(this.mobileEdit.getEditableText().toString());
		this.birthText.setText(this.birthDateText.getText());
		
		this.nameEdit.setVisibility(View.GONE);
		this.birthPickLayout.setVisibility(View.GONE);
		this.addrEdit.setVisibility(View.GONE);
		this.mobileEdit.setVisibility(View.GONE);
		this.submitButton.setVisibility(View.GONE);
		
		this.nameText.setVisibility(View.VISIBLE);
		this.addrText.setVisibility(View.VISIBLE);
		this.mobileText.setVisibility(View.VISIBLE);
		this.birthText.setVisibility(View.VISIBLE);
		this.modifyButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * @description 初始化UI控件
	 */
	public void initViews(){
		// Every other method dereferences these fields, so this must run first; the constructor
		// calls it.
		this.numText = (TextView) activity.findViewById(R.id.tv_par_num);
		this.nameText = (TextView) activity.findViewById(R.id.tv_par_name);
		this.roleText = (TextView) activity.findViewById(R.id.tv_par_role);
		this.birthText = (TextView) activity.findViewById(R.id.tv_par_birth);
		this.addrText = (TextView) activity.findViewById(R.id.tv_par_addr);
		this.mobileText = (TextView) activity.findViewById(R.id.tv_par_mobile);
		
		this.modifyButton = (Button) activity.findViewById(R.id.btn_parent_info_mod);
		
		this.nameEdit = (EditText) activity.findViewById(R.id.et_par_name);
		this.roleEdit = (EditText) activity.findViewById(R.id.et_par_role);
		this.addrEdit = (EditText) activity.findViewById(R.id.et_par_addr);
		this.mobileEdit = (EditText) activity.findViewById(R.id.et_par_mobile);
		
		this.submitButton = (Button) activity.findViewById(R.id.btn_parent_info_submit);
		
		this.birthDateText = (TextView) activity.findViewById(R.id.tvPatBirth);
		this.birthPickLayout = (LinearLayout) activity.findViewById(R.id.llPatBirthPick);
		
		ViewUtils.initEditText(nameEdit);
		ViewUtils.initEditText(roleEdit);
		ViewUtils.initEditText(addrEdit);
		ViewUtils.initEditText(mobileEdit);
		
		/**
		 * 显示值准备
		 */
		String relationShip = PrefsManager.getInstance().getString(activity, "relationShip");
		// The relationship preference holds a JSON object keyed by relation id; the role shown is
		// the value under the stored student_rel id.
		String relId = PrefsManager.getInstance().getString(activity, "student_rel");
		JSONObject relShipJson = JsonHelper.parseJsonObjectOrDefault(relationShip, new JSONObject());
		
		this.roleText.setText(JsonHelper.getString(relShipJson, relId));
		this.roleEdit.setText(JsonHelper.getString(relShipJson, relId));
		
		
		JSONObject parentInfo = PrefsManager.getInstance().getJsonObject(activity, "parentinfo");
		this.numText.setText(JsonHelper.getString(parentInfo, "uniqueId"));
		this.nameText.setText(JsonHelper.getString(parentInfo, "name"));
		// Keeps only the part before the first space, so a stored value of the form yyyy-MM-dd
		// HH:mm:ss shows as yyyy-MM-dd, the form showBirthPick parses.
		this.birthText.setText(JsonHelper.getString(parentInfo, "birthday").split(" ")[0]);
		this.nameEdit.setText(JsonHelper.getString(parentInfo, "name"));
		this.birthDateText.setText(JsonHelper.getString(parentInfo, "birthday").split(" ")[0]);
		
		JSONObject parentContactInfo = PrefsManager.getInstance().getJsonObject(activity, "parent_contact_info");
		this.addrText.setText(JsonHelper.getString(parentContactInfo, "address"));
		this.mobileText.setText(JsonHelper.getString(parentContactInfo, "tel"));
		this.addrEdit.setText(JsonHelper.getString(parentContactInfo, "address"));
		this.mobileEdit.setText(JsonHelper.getString(parentContactInfo, "tel"));

		
		/**
		 * 编辑模式
		 */
		this.modifyButton.setOnClickListener(new ProfileEditClickListener(this));
		this.submitButton.setOnClickListener(new ProfileSaveClickListener(this));
		
	}
	
	/**
	 * Opens the picker preset to the current birth date when the text splits on dashes into
	 * exactly three parts, and otherwise with no preset date; the picker writes its result back
	 * into birthDateText.
	 */
	public void showBirthPick(View view){
		String dateText = this.birthDateText.getText().toString();
		String[] part = dateText.split("-");
		
		if(part.length == 3){
			int year = Integer.valueOf(part[0]);
			// Subtracts one to pass a zero-based month: a month part of 05 is passed as 4.
			int month = Integer.valueOf(part[1]) - 1;
			int day = Integer.valueOf(part[2]);
			DialogUtils.showDatePicker(activity, this.birthDateText, year, month, day);
		}else{
			DialogUtils.showDatePicker(activity, this.birthDateText);
		}
	}
}
