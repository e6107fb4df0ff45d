/*
 * Concrete CompetitionFragment that does the AndroidAnnotations binding for
 * CompetitionFragmentBase, driven by the view lifecycle. onCreateView keeps the inflated
 * fragment_competition view in contentView_, and onViewCreated notifies onViewChangedNotifier_.
 * onViewChanged then binds the five widget fields and calls initBanner. findViewById searches only
 * contentView_, so lookups work only between onCreateView and onDestroyView.
 */
package cn.meltania.gyy.pv.control.competition.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.view.myview.AutoScrollViewPager;
import cn.meltania.gyy.pv.view.myview.NoScrollListView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.viewpagerindicator.view.indicator.FixedIndicatorView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CompetitionFragment
    extends CompetitionFragmentBase
    implements HasViews, OnViewChangedListener
{

    /**
     * Root of this fragment's view. Null before onCreateView and after onDestroyView.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            // Returns null instead of throwing when there is no view to search.
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same swap as in the activity: registrations made during super.onCreate go to this
        // fragment's notifier, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The base class does not override onCreateView, so the default Fragment result is null
        // and the layout is inflated here. attachToRoot is false because the fragment manager adds
        // the view to the container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_competition, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so findViewById stops answering for a destroyed view and the old
        // hierarchy is no longer referenced here.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = ((TextView) hasViews.findViewById(R.id.tvRcmd));
        bannerPager = ((AutoScrollViewPager) hasViews.findViewById(R.id.asvpRcmd));
        scrollView = ((PullToRefreshScrollView) hasViews.findViewById(R.id.refreshsv));
        recommendList = ((NoScrollListView) hasViews.findViewById(R.id.nslvList));
        indicatorView = ((FixedIndicatorView) hasViews.findViewById(R.id.asvpIndicator));
        // Called only after all five fields are set, since initBanner reads indicatorView and
        // bannerPager.
        initBanner();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here rather than in onCreateView because by now contentView_ is set, so
        // findViewById can resolve the ids.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

}
