/*
 * Drives the add-parent screen: binds six relation radios, name and phone fields and a submit
 * button, labels the radios from a cached JSON map of relation codes to texts, and asks the server
 * which relations the student already has. RelationsCallback fills boundRelations and calls
 * markBoundRelations to grey out and lock those radios; RelationCheckListener keeps one choice in
 * selectedRadio and selectedRelation; SubmitClickListener calls submitParent, which validates and
 * posts with AddParentCallback as reply handler. Choices are held as label text and turned back
 * into codes through relationCodes.
 */
package cn.meltania.gyy.pv.view.parent;

import android.app.Activity;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.net.RequestHelper;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.NetworkUtils;
import cn.meltania.gyy.pv.util.PrefsManager;
import cn.meltania.gyy.pv.util.StringUtils;
import cn.meltania.gyy.pv.util.ToastUtils;
import cn.meltania.gyy.pv.util.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 家长表单
 */
public class ParentForm {
	Activity activity = null;

	private RadioButton fatherRadio = null;
	private RadioButton motherRadio = null;
	private RadioButton grandfatherRadio = null;
	private RadioButton grandmotherRadio = null;
	private RadioButton grandfatherRadio2 = null;
	private RadioButton grandmotherRadio2 = null;
	private EditText nameEdit = null;
	private EditText phoneEdit = null;
	private Button submitButton = null;

	/**
	 * The radio last accepted by RelationCheckListener; it is unchecked when another radio is
	 * picked, so only the latest choice stays checked.
	 */
	CompoundButton selectedRadio = null;
	/**
	 * Label text of the chosen radio, not its code; empty means nothing chosen, which submitParent
	 * rejects.
	 */
	String selectedRelation = "";
	/**
	 * Maps label text back to relation code; if two codes share a label, the one written later in
	 * fillRelationLabels wins.
	 */
	Map relationCodes = new HashMap();
	private Map relationTexts = new HashMap();
	/**
	 * Keys are relation codes already bound for the student; values are empty strings and only the
	 * keys are ever checked.
	 */
	Map boundRelations = new HashMap();

	CompoundButton.OnCheckedChangeListener checkedListener;
	ImageView avatarView;

	public ParentForm(Activity activity, ImageView avatarView) {
		// Created before initViews because initViews attaches this one shared listener to all six
		// radios.
		this.checkedListener = new RelationCheckListener(this);
		this.activity = activity;
		this.avatarView = avatarView;

		// 如果已经绑定了某些关系,就要标记出来
		loadBoundRelations();
		// loadBoundRelations only starts the request; the radios that markBoundRelations later
		// changes are bound here.
		initViews();
	}

	private void initViews() {
		this.fatherRadio = ((RadioButton) this.activity
				.findViewById(R.id.rbFa));
		this.motherRadio = ((RadioButton) this.activity
				.findViewById(R.id.rbMo));
		this.grandfatherRadio = ((RadioButton) this.activity
				.findViewById(R.id.rbGf));
		this.grandmotherRadio = ((RadioButton) this.activity
				.findViewById(R.id.rbGm));
		this.grandfatherRadio2 = ((RadioButton) this.activity
				.findViewById(R.id.rbGf2));
		this.grandmotherRadio2 = ((RadioButton) this.activity
				.findViewById(R.id.rbGm2));
		this.nameEdit = ((EditText) this.activity.findViewById(R.id.etPatName));
		this.phoneEdit = ((EditText) this.activity
				.findViewById(R.id.etPatPhone));

		this.submitButton = ((Button) this.activity
				.findViewById(R.id.btnPatSubmit));

		this.fatherRadio.setOnCheckedChangeListener(this.checkedListener);
		this.motherRadio.setOnCheckedChangeListener(this.checkedListener);
		this.grandfatherRadio.setOnCheckedChangeListener(this.checkedListener);
		this.grandmotherRadio.setOnCheckedChangeListener(this.checkedListener);
		this.grandfatherRadio2.setOnCheckedChangeListener(this.checkedListener);
		this.grandmotherRadio2.setOnCheckedChangeListener(this.checkedListener);

		this.submitButton.setOnClickListener(new SubmitClickListener(this));

		ViewUtils.enableClear(this.nameEdit);
		ViewUtils.enableClear(this.phoneEdit);

		// Labels come from the preference "relationShip", a JSON object keyed by relation code.
		String json = PrefsManager.getInstance().getString(this.activity,
				"relationShip");

		fillRelationLabels(json);
	}

	/**
	 * 读取配置的关系名称,设置到各个单选按钮上
	 */
	private void fillRelationLabels(String json) {
		// Missing or unparseable JSON becomes an empty object, so each label is whatever
		// JsonHelper.getString returns for an absent key.
		JSONObject root = JsonHelper.parseJsonObjectOrDefault(json,
				new JSONObject());

		// Each block records code-to-text and text-to-code pairs and sets the radio label, so a
		// checked radio's text can be turned back into its code.
		String item_fa = JsonHelper.getString(root, "51");
		relationTexts.put("51", item_fa);
		relationCodes.put(item_fa, "51");
		fatherRadio.setText(item_fa);

		String item_mo = JsonHelper.getString(root, "52");
		relationTexts.put("52", item_mo);
		relationCodes.put(item_mo, "52");
		motherRadio.setText(item_mo);

		String item_gf = JsonHelper.getString(root, "61");
		relationTexts.put("61", item_gf);
		relationCodes.put(item_gf, "61");
		grandfatherRadio.setText(item_gf);

		String item_gm = JsonHelper.getString(root, "62");
		relationTexts.put("62", item_gm);
		relationCodes.put(item_gm, "62");
		grandmotherRadio.setText(item_gm);

		String item_gf2 = JsonHelper.getString(root, "63");
		relationTexts.put("63", item_gf2);
		relationCodes.put(item_gf2, "63");
		grandfatherRadio2.setText(item_gf2);

		String item_gm2 = JsonHelper.getString(root, "64");
		relationTexts.put("64", item_gm2);
		relationCodes.put(item_gm2, "64");
		grandmotherRadio2.setText(item_gm2);
	}

	/**
	 * 加载已经绑定的关系
	 */
	private void loadBoundRelations() {
		String token = PrefsManager.getInstance().getString(this.activity,
				"token");
		String stuId = PrefsManager.getInstance().getString(this.activity,
				"studentid");

		Map params = new HashMap();
		params.put("stuId", stuId);

		// RelationsCallback hides this indicator on failure and on every success path.
		NetworkUtils.showLoading(avatarView);
		RequestHelper.REQUEST_OBJ.getWithToken("http://admin.homeschool.example/ws/json/stu/studentPats", 
				token, params, new RelationsCallback(this));
	}

	/**
	 * 成员变量赋值完毕,展示已经绑定的关系
	 */
	final void markBoundRelations() {
		// Each bound code greys out and locks its radio; bound codes other than these six are
		// stored but change no radio.
		if (boundRelations.containsKey("51")) {
			fatherRadio.setBackgroundColor(activity.getResources().getColor(
					R.color.gray_txtD));
			fatherRadio.setClickable(false);
		}
		if (boundRelations.containsKey("52")) {
			motherRadio.setBackgroundColor(activity.getResources().getColor(
					R.color.gray_txtD));
			motherRadio.setClickable(false);
		}
		if (boundRelations.containsKey("61")) {
			grandfatherRadio.setBackgroundColor(activity.getResources()
					.getColor(R.color.gray_txtD));
			grandfatherRadio.setClickable(false);
		}
		if (boundRelations.containsKey("62")) {
			grandmotherRadio.setBackgroundColor(activity.getResources()
					.getColor(R.color.gray_txtD));
			grandmotherRadio.setClickable(false);
		}
		if (boundRelations.containsKey("63")) {
			grandfatherRadio2.setBackgroundColor(activity.getResources()
					.getColor(R.color.gray_txtD));
			grandfatherRadio2.setClickable(false);
		}
		if (boundRelations.containsKey("64")) {
			grandmotherRadio2.setBackgroundColor(activity.getResources()
					.getColor(R.color.gray_txtD));
			grandmotherRadio2.setClickable(false);
		}
	}

	/**
	 * 添加家长操作
	 */
	final void submitParent() {
		// Checks run in the order name, phone, relation; the first failure toasts and returns
		// without sending anything.
		String name = this.nameEdit.getEditableText().toString();
		String phone = this.phoneEdit.getEditableText().toString();

		// 信息验证
		if (StringUtils.isBlank(name)) {
			ToastUtils.showToast(this.activity, "家长名称不能为空");
			ViewUtils.markError(this.nameEdit);
			return;
		}

		if (!StringUtils.isMobile(phone)) {
			ToastUtils.showToast(this.activity, "这好像不是一个电话号码");
			ViewUtils.markError(this.phoneEdit);
			return;
		}

		if (StringUtils.isBlank(this.selectedRelation)) {
			ToastUtils.showToast(this.activity, "请选择新开通家长关系");
			return;
		}

		// 信息没有问题，就准备提交了
		String token = PrefsManager.getInstance().getString(this.activity,
				"token");
		String stuId = PrefsManager.getInstance().getString(this.activity,
				"studentid");

		Map params = new HashMap();
		params.put("userName", name);
		params.put("mobile", phone);
		// The selection is stored as label text, so it is mapped back to its relation code here
		// before sending.
		params.put("relationType", (String) this.relationCodes
				.get(this.selectedRelation));
		params.put("stuId", stuId);

		RequestHelper.REQUEST_OBJ.postWithToken(
				"http://admin.homeschool.example/ws/json/user/addParentsByMoblie",
				token, params, new AddParentCallback(this));
	}
}
