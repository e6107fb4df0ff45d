/*
 * Binds the views of fragment_safe_task once the view exists and then runs initViews. onCreate
 * registers this object with its own notifier; onViewCreated fires that notifier, which calls
 * onViewChanged to look up the views, attach the click listeners and call initViews. findViewById
 * answers from rootView, so lookups work only between onCreateView and onDestroyView.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations subclass of SafeTaskFragment (the reward task tab). It binds the target, stars and
 * layouts and sends the set-task and add-star clicks to onButtonClick.
 */
public final class SafeTaskFragment2 extends SafeTaskFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public View findViewById(int id) {
        return (rootView == null ? null : rootView.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The library registers listeners with whichever notifier is current, so this one is
        // swapped in around registration and the previous one restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // A superclass without its own view gets the layout inflated here.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_safe_task, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // After this, findViewById returns null instead of reaching into the discarded view tree.
        rootView = null;
        super.onDestroyView();
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        button = (Button) hasViews.findViewById(R.id.mSetTask_btn);
        starIcon = (ImageView) hasViews.findViewById(R.id.mAddOne_iv);
        tipText = (TextView) hasViews.findViewById(R.id.tipText);
        statusText = (TextView) hasViews.findViewById(R.id.statusText);
        unfinishedLayout = (LinearLayout) hasViews.findViewById(R.id.unfinishedLayout);
        finishedLayout = (LinearLayout) hasViews.findViewById(R.id.finishedLayout);
        digitContainer = (LinearLayout) hasViews.findViewById(R.id.digitContainer);
        // A layout without one of these ids leaves the field null, so listeners are set only on
        // views that exist.
        if (button != null) {
            button.setOnClickListener(new TaskClickListener(this));
        }
        if (starIcon != null) {
            starIcon.setOnClickListener(new TaskClickListener(this));
        }
        // Runs after every field above is assigned, so initViews may use them; it repeats each
        // time the view is recreated.
        initViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifier.notifyViewChanged(this);
    }
}
