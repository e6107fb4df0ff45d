/*
 * A concrete SessionFragment that binds the annotated views by hand. onCreate registers this
 * object on its own OnViewChangedNotifier, and onCreateView keeps the inflated root. onViewCreated
 * fires the notifier, and onViewChanged then looks up the views, attaches click listeners that
 * call onSendClick, and runs initViews. Lookups work from onCreateView until onDestroyView clears
 * rootView.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.view.myview.NoScrollListView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("DefaultLocale")
public final class SessionFragmentImpl extends SessionFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public View findViewById(int id) {
        // Returns null while no root view is held.
        return (rootView == null ? null : rootView.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration in registerViewListener goes to whichever notifier is current,
        // so this one is swapped in around it and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // When the superclass returns no view, inflates the layout itself without attaching it
            // to container.
            rootView = inflater.inflate(R.layout.fragment_safe_session, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        refreshLayout = (PullToRefreshScrollView) hasViews.findViewById(R.id.mPtsv);
        inputEdit = (EditText) hasViews.findViewById(R.id.mSession_et);
        listView = (NoScrollListView) hasViews.findViewById(R.id.mSession_nlv);
        View view_mSessionSend_btn = hasViews.findViewById(R.id.mSessionSend_btn);
        if (view_mSessionSend_btn != null) {
            view_mSessionSend_btn.setOnClickListener(new SendClickListener(this));
        }
        if (inputEdit != null) {
            inputEdit.setOnClickListener(new InputClickListener(this));
        }
        // initViews runs last, so the fields it uses are already assigned.
        initViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifier.notifyViewChanged(this);
    }
}
