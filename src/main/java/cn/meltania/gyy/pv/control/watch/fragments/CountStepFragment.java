/*
 * Binds the steps tab, StepCountFragment. onCreate registers this fragment with its own notifier.
 * onCreateView keeps the root view, inflating fragment_safe_countstep only when the parent returns
 * none. onViewCreated then notifies, so onViewChanged looks up the chart container and the two
 * texts and calls initViews. findViewById searches only that root, so it returns null before
 * onCreateView and after onDestroyView.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations subclass of StepCountFragment (the steps tab). It binds the chart container and
 * the two texts.
 */
public final class CountStepFragment extends StepCountFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public View findViewById(int id) {
        // Lookups are made against the fragment's root view, and return null while no root exists.
        return (rootView == null ? null : rootView.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap sends the registration made during this onCreate to this fragment's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it gives one; otherwise the default layout is inflated, not
        // attached to the container.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_safe_countstep, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root first makes any later findViewById return null, not a view from the
        // old hierarchy.
        rootView = null;
        super.onDestroyView();
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        chartContainer = (LinearLayout) hasViews.findViewById(R.id.chartContainer);
        summaryText = (TextView) hasViews.findViewById(R.id.summaryText);
        messageView = (TextView) hasViews.findViewById(R.id.messageView);
        initViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying here, after super, means the root is set and onViewChanged can find the views.
        notifier.notifyViewChanged(this);
    }
}
