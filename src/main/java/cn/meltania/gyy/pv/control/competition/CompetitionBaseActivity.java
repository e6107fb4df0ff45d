/*
 * Hosts the competition screen, whose layout holds a container into which a single
 * CompetitionFragment is placed once the views are bound.
 */
package cn.meltania.gyy.pv.control.competition;

import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.common.BaseActivity;
import cn.meltania.gyy.pv.control.competition.fragments.CompetitionFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_competition_main)
public class CompetitionBaseActivity extends BaseActivity {
	
	/**
	 * Bound from R.id.llFragmentContainer by CompetitionMainActivity_.onViewChanged, even though
	 * the field name differs from the id.
	 */
	@ViewById
	LinearLayout fragmentContainer;

	/**
	 * Runs once per setContentView call. Each run creates a new CompetitionFragment for
	 * llFragmentContainer unless one is already there.
	 */
	@AfterViews
	void initFragments() {
		// After a configuration change the fragment manager restores the earlier fragment into the
		// container, so this check stops a second one from being added.
		if (getSupportFragmentManager().findFragmentById(R.id.llFragmentContainer) != null) {
			return;
		}
		FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
		manager.add(R.id.llFragmentContainer, new CompetitionFragment());
		// commit is asynchronous, so the fragment is attached on a later pass of the main thread
		// rather than before this method returns.
		manager.commit();
	}

}
