/*
 * Hosts a bottom-tab screen whose five tabs swap fragments inside one container and restyle a
 * title-bar button for each tab. Tab taps reach onTabClick, which calls switchTab with that tab's
 * cached fragment. switchTab resets every icon, detaches every existing fragment and then adds or
 * reattaches the chosen one, all in one transaction. The title button's image tag decides what
 * onTitleButtonClick does. Sharing is a chain: a share callback calls sendTopic, and its reply
 * handler calls uploadImage with the returned topic id, so the image is only posted after a topic
 * is created.
 */
package cn.meltania.gyy.pv.control.watch;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.control.watch.fragments.CountStepFragment;
import cn.meltania.gyy.pv.control.watch.fragments.LocateFragment;
import cn.meltania.gyy.pv.control.watch.fragments.LocateFragment2;
import cn.meltania.gyy.pv.control.watch.fragments.SafeSetFragmentImpl;
import cn.meltania.gyy.pv.control.watch.fragments.SafeTaskFragment2;
import cn.meltania.gyy.pv.control.watch.fragments.SessionFragmentImpl;
import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.JsonHelper;
import cn.meltania.gyy.pv.util.Logger;
import cn.meltania.gyy.pv.util.PrefsManager;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;

@EActivity(R.layout.activity_bindedwatch_main)
public class BindedWatchMainActivity extends BaseActivity {

	@ViewById
	FrameLayout container;

	@ViewById
	public static LinearLayout bottomBar;

	@ViewById
	Button locateButton;

	@ViewById
	Button sessionButton;

	@ViewById
	Button countStepButton;

	@ViewById
	Button taskButton;

	@ViewById
	Button otherButton;

	/**
	 * Drawables are injected by field name as a normal and selected pair for each tab;
	 * updateTabIcons restores every normal one before switchTab sets the chosen tab's selected
	 * one.
	 */
	@DrawableRes
	Drawable locateIconNormal;

	@DrawableRes
	Drawable locateIconSelected;

	@DrawableRes
	Drawable sessionIconNormal;

	@DrawableRes
	Drawable sessionIconSelected;

	@DrawableRes
	Drawable countStepIconNormal;

	@DrawableRes
	Drawable countStepIconSelected;

	@DrawableRes
	Drawable taskIconNormal;

	@DrawableRes
	Drawable taskIconSelected;

	@DrawableRes
	Drawable otherIconNormal;

	@DrawableRes
	Drawable otherIconSelected;

	/**
	 * Each tab fragment field stays null until its tab is first chosen, then keeps that instance
	 * for reuse; detachFragments skips the null ones.
	 */
	private LocateFragment locateFragment;

	/**
	 * Public and static, so it is not tied to one instance; switchTab sets it true only in the
	 * session branch and false in each other branch.
	 */
	public static boolean sessionSelected;

	private SessionFragmentImpl sessionFragment;
	private CountStepFragment countStepFragment;
	private SafeTaskFragment2 taskFragment;
	private SafeSetFragmentImpl otherFragment;

	/**
	 * Shared with detachFragments, which adds its detach steps to whichever transaction switchTab
	 * has just begun, so it must be assigned before that call.
	 */
	private FragmentTransaction transaction;

	@Click({ R.id.mBtmBarLocate_btn, R.id.mBtmBarSession_btn,
			R.id.mBtmBarCountStep_btn, R.id.mBtmBarTask_btn,
			R.id.mBtmBarOther_btn,R.id.home })
	void onTabClick(View v) {
		// Each tab id passes its own cached fragment and title string; the home id instead goes to
		// the title-button handler, whose action depends on the current tab.
		switch (v.getId()) {
		case R.id.mBtmBarLocate_btn:
			this.switchTab(locateFragment, R.id.mBtmBarLocate_btn, getResources().getString(R.string.title_activity_locate));

			break;
		case R.id.mBtmBarSession_btn:
			this.switchTab(sessionFragment, R.id.mBtmBarSession_btn, getResources().getString(R.string.title_activity_session));

			break;
		case R.id.mBtmBarCountStep_btn:
			this.switchTab(countStepFragment, R.id.mBtmBarCountStep_btn, getResources().getString(R.string.title_activity_countstep));
			
			break;
		case R.id.mBtmBarTask_btn:
			this.switchTab(taskFragment, R.id.mBtmBarTask_btn, getResources().getString(R.string.title_activity_task));

			break;
		case R.id.mBtmBarOther_btn:
			this.switchTab(otherFragment, R.id.mBtmBarOther_btn, getResources().getString(R.string.title_activity_other));

			break;
		case R.id.home:
			this.onTitleButtonClick();
			break;
		default:
			break;
		}
	}

	/**
	 * All changes go into one transaction committed at the end. Example: the first session tap
	 * finds sessionFragment null, so it creates the fragment, adds it to the container and caches
	 * it; a later tap only reattaches that same instance.
	 */
	private void switchTab(Fragment f, int resId,String title) {
		this.titleText.setText(title);
		this.transaction = getSupportFragmentManager().beginTransaction();

		// Icons are reset before the branch below sets a selected icon, so only the chosen tab
		// looks selected.
		updateTabIcons();
		// Every fragment is detached, f included, before f is attached, so after the commit only f
		// remains attached.
		detachFragments();

		// a tab's fragment is created and added the first time it is chosen
		if (f == null) {
			// resId picks the field to fill so the new instance is cached for the next switch; an
			// id outside the five leaves f null and adds nothing.
			switch (resId) {
			case R.id.mBtmBarLocate_btn:
				f = locateFragment = new LocateFragment();
				transaction.add(R.id.mCtner_fl, locateFragment);
				break;
			case R.id.mBtmBarSession_btn:
				f = sessionFragment = new SessionFragmentImpl();
				transaction.add(R.id.mCtner_fl, sessionFragment);
				break;
			case R.id.mBtmBarCountStep_btn:
				f = countStepFragment = new CountStepFragment();
				transaction.add(R.id.mCtner_fl, countStepFragment);
				break;
			case R.id.mBtmBarTask_btn:
				f = taskFragment = new SafeTaskFragment2();
				transaction.add(R.id.mCtner_fl, taskFragment);
				break;
			case R.id.mBtmBarOther_btn:
				f = otherFragment = new SafeSetFragmentImpl();
				transaction.add(R.id.mCtner_fl, otherFragment);
				break;
			default:
				break;
			}
		} else {
			transaction.attach(f);
		}
		
		// The branch is chosen by f's runtime type and sets the title button's visibility, icon,
		// tag and listener; the tag written here is what onTitleButtonClick reads later.
		if(f instanceof LocateFragment2){
			homeButton.setVisibility(View.VISIBLE);
			homeButtonImage.setImageResource(R.drawable.icon_lhis);
			homeButtonImage.setTag(0);
			homeButton.setOnClickListener(new HistoryClickListener(this));
			locateButton.setCompoundDrawablesWithIntrinsicBounds(null,locateIconSelected, null, null);
			sessionSelected=false;
			
		}
		else if(f instanceof SessionFragmentImpl){
			homeButton.setVisibility(View.INVISIBLE);
			sessionButton.setCompoundDrawablesWithIntrinsicBounds( null,sessionIconSelected, null, null);
			sessionSelected=true;
		}
		else if(f instanceof CountStepFragment){
			homeButton.setVisibility(View.VISIBLE);
			homeButtonImage.setImageResource(R.drawable.icon_s);
			homeButtonImage.setTag(1);
			homeButton.setOnClickListener(new ShareClickListener(this));
			countStepButton.setCompoundDrawablesWithIntrinsicBounds( null,countStepIconSelected, null, null);
			sessionSelected=false;
		}
		else if(f instanceof SafeTaskFragment2){
			homeButton.setVisibility(View.INVISIBLE);
			taskButton.setCompoundDrawablesWithIntrinsicBounds( null,taskIconSelected, null, null);
			sessionSelected=false;
		}
		else if(f instanceof SafeSetFragmentImpl){
			homeButton.setVisibility(View.INVISIBLE);
			otherButton.setCompoundDrawablesWithIntrinsicBounds( null,otherIconSelected, null, null);
			sessionSelected=false;
		}
		
		transaction.commit();
	}

	/**
	 * Runs once the injected views are bound, so the button fields are usable; it opens the locate
	 * tab, which has no fragment yet and gets one created.
	 */
	@AfterViews
	void onViewsReady() {
		Logger.debug("perform", "BindedWatchMainActivity中的@AfterViews执行了");
		this.switchTab(locateFragment, R.id.mBtmBarLocate_btn, getResources().getString(R.string.title_activity_locate));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug("perform", "BindedWatchMainActivity中的onCreate执行了");
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.debug("perform", "BindedWatchMainActivity中的onResume执行了");
	}

	/**
	 * Detach keeps each fragment instance, and the field that holds it, so switchTab can reattach
	 * it later instead of recreating it.
	 */
	private void detachFragments() {
		if (locateFragment != null) {
			transaction.detach(locateFragment);
		}
		if (sessionFragment != null) {
			transaction.detach(sessionFragment);
		}

		if (countStepFragment != null) {
			transaction.detach(countStepFragment);
		}

		if (taskFragment != null) {
			transaction.detach(taskFragment);
		}

		if (otherFragment != null) {
			transaction.detach(otherFragment);
		}
	}

	private void updateTabIcons() {
		locateButton.setCompoundDrawablesWithIntrinsicBounds(null,locateIconNormal, null, null);
		sessionButton.setCompoundDrawablesWithIntrinsicBounds( null,sessionIconNormal, null, null);
		countStepButton.setCompoundDrawablesWithIntrinsicBounds( null,countStepIconNormal, null, null);
		taskButton.setCompoundDrawablesWithIntrinsicBounds( null,taskIconNormal, null, null);
		otherButton.setCompoundDrawablesWithIntrinsicBounds( null,otherIconNormal, null, null);
	}
	
	// the title button's tag tells which tab set it up: 0 = locate history, 1 = share
	final void onTitleButtonClick() {
		// Unboxing requires that switchTab has already set the tag; any value other than 0 or 1
		// does nothing.
		int tag = (Integer) homeButtonImage.getTag();
		switch (tag) {
		case 0:
			startActivity(new Intent(this, LocateHisActivity_.class));
			break;
		case 1:
			// The picked option goes to WatchShareCallback, which starts the sendTopic chain.
			DialogUtils.showShareDialog(this,"将启明星安全手表分享至",new WatchShareCallback(this));
			break;
		default:
			
			break;
		}
		
	}
	
	/**
	 * Reads the token and profile ids from PrefsManager and posts the text as a new topic;
	 * TopicCallBack takes the reply and passes the returned id and imagePath on to uploadImage.
	 */
	void sendTopic(String content,String imagePath){
		PrefsManager prefs = PrefsManager.getInstance();
        String token = prefs.getString(this, "token");
		String userid = JsonHelper.getString(prefs.getJsonObject(this, "parentinfo"), "patid");
        String classid = prefs.getString(this, "classid");
        String stuId = prefs.getString(this, "studentid");
		HttpUtils hu = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("token", token);
		params.addBodyParameter("content", content);
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("usertype", "4");
		params.addBodyParameter("classid",classid);
		params.addBodyParameter("stuId", stuId);
		params.addBodyParameter("topictype", "1");
		hu.send(HttpRequest.HttpMethod.POST,
			 	"http://admin.homeschool.example/ws/json/circle/gradeLoopSend", params,
			 	new TopicCallBack(this,imagePath));
	}
	/**
	 * Second step of the chain: it needs the topic id from a successful sendTopic reply, sends the
	 * file at imagePath as img0 marked jpg, and leaves the reply to WatchShareResultCallback.
	 */
	void uploadImage(String topicID,String imagePath){
		HttpUtils hu = new HttpUtils();
        PrefsManager sp=PrefsManager.getInstance();
        String token = sp.getString(this, "token");
		RequestParams params = new RequestParams();
		params.addHeader("token", token);
		params.addBodyParameter("topicId", topicID);
		params.addBodyParameter("extSuffix", "jpg");
		params.addBodyParameter("img0", new File(imagePath));
		hu.send(HttpRequest.HttpMethod.POST,
			 	"http://admin.homeschool.example/ws/json/circle/gradeLoopImg", 
			 	params,
			 	new WatchShareResultCallback(this));
		
	}
}
