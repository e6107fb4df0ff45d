/*
 * Personal center screen that shows the parent's name, school and class, role toward the student
 * and avatar. Its rows open the personal info, parent account and saved items screens, and a
 * title-bar button opens settings. Views are bound through AndroidAnnotations: the @ViewById
 * fields are filled and initViews runs once the layout is set, so those fields are null before
 * then. Name and school text come from preferences read once in initViews, while the role label
 * and avatar are re-read in onResume each time the screen returns.
 */
package cn.meltania.gyy.pv.control.personalhub;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.control.mystow.MyStowActivity;
import cn.meltania.gyy.pv.control.setting.ParentsAccoutActivity;
import cn.meltania.gyy.pv.control.setting.PersonalInfoActivity_;
import cn.meltania.gyy.pv.util.ImageLoader2;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.PrefsManager;

import com.personal.view.RoundedImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 个人中心页面
 */
@EActivity(R.layout.activity_personal_hub)
public class PersonalHubActivity extends BaseActivity implements View.OnClickListener {

    @ViewById(R.id.tvInfo)
    TextView infoText;
    @ViewById(R.id.vMyStow)
    View myStowView;
    @ViewById(R.id.vInfo)
    View infoView;
    @ViewById(R.id.tvRole)
    TextView roleText;
    @ViewById(R.id.vRegistForFamily)
    View registView;
    @ViewById(R.id.rivHead)
    RoundedImageView headImage;
    @ViewById(R.id.tvName)
    TextView nameText;
    
    private void openPersonalInfo() {
        startActivity(new Intent(this, PersonalInfoActivity_.class));
    }

    private void openParentsAccount() {
        startActivity(new Intent(this, ParentsAccoutActivity.class));
    }
    
    private void openMyStow() {
        startActivity(new Intent(this, MyStowActivity.class));
    }

    /**
     * homeButton and homeButtonImage are inherited, and the title-bar button is reused here as the
     * settings entry with its own icon and listener.
     */
    private void initSettingButton() {
        homeButton.setVisibility(View.VISIBLE);
        homeButtonImage.setImageResource(R.drawable.ic_set_character);
        homeButton.setOnClickListener(new SettingClickListener(this));
    }
    
    @AfterViews
    void initViews() {
        initSettingButton();
        // Both rows use the same item layout, so each one's icon and label are found by the same
        // ids ivItemLeft and tvItemName inside its own row view.
        ImageView registIcon = (ImageView) registView.findViewById(R.id.ivItemLeft);
        TextView registText = (TextView) registView.findViewById(R.id.tvItemName);
        ImageView myStowIcon = (ImageView) myStowView.findViewById(R.id.ivItemLeft);
        TextView myStowText = (TextView) myStowView.findViewById(R.id.tvItemName);
        infoView.setOnClickListener(this);
        registView.setOnClickListener(this);
        myStowView.setOnClickListener(this);
        
        JSONObject parentJsonObject = PrefsManager.getInstance().getJsonObject(this, "parentinfo");
		String memberName = JsonHelper.getString(parentJsonObject, "name");
		JSONObject classJsonObject2 = PrefsManager.getInstance().getJsonObject(this, "classinfo");
		String schoolName = JsonHelper.getString(classJsonObject2, "schoolName");
		String className = JsonHelper.getString(classJsonObject2, "className");
		
		// The info line joins school and class with a full-width comma, so school A and class B
		// give A，B.
		StringBuilder builder = new StringBuilder();
		builder.append(schoolName).append("，").append(className);
		if (memberName != null)
			this.nameText.setText(memberName);
		if (builder != null)
			this.infoText.setText(builder);
		registText.setTextColor(getResources().getColor(R.color.main_blue));
		registIcon.setImageResource(R.drawable.ic_set_addpar);
		registText.setText(R.string.setting_create_account);
		myStowIcon.setImageResource(R.drawable.ic_set_mystow);
		myStowText.setText(R.string.setting_mystow);
    }

    /**
     * Row clicks are routed by view id. The three ids match the views given this listener in
     * initViews, and any other id does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vInfo:
                openPersonalInfo();
                break;
            case R.id.vRegistForFamily:
                openParentsAccount();
                break;
            case R.id.vMyStow:
                openMyStow();
                break;
        }
    }

    @Override
	protected void onResume() {
		super.onResume();
		// relationShip is stored as a JSON string, and an empty object is used if it cannot be
		// parsed. student_rel is the key that picks the role label, so student N with label L
		// reads （N的L）.
		JSONObject relationJsonObject = JsonHelper.parseJsonObjectOrDefault(PrefsManager.getInstance().getString(this, "relationShip"), new JSONObject());
		String student_rel = PrefsManager.getInstance().getString(this, "student_rel");
		JSONObject student_info = PrefsManager.getInstance().getJsonObject(this, "studentinfo");
		String student = JsonHelper.getString(student_info, "name");
		String student_role = JsonHelper.getString(relationJsonObject, student_rel);
		StringBuilder builder = new StringBuilder();
		builder.append("（").append(student).append("的").append(student_role).append("）");
		if (builder != null) {
			this.roleText.setText(builder);
		}
		// The avatar URL comes from the parent_head preference, with display options built from
		// the set_jiazhang_b drawable.
		ImageLoader2.displayImage(PrefsManager.getInstance().getString(this, "parent_head"), headImage, ImageLoader2.buildOptions(R.drawable.set_jiazhang_b));
	}
}
