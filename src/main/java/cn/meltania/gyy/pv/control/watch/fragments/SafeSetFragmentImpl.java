/*
 * Subclass that binds SafeSetFragment's views: it inflates the layout when the parent returns no
 * view, then in onViewCreated finds the list, attaches the item-click listener and runs initViews.
 * A private notifier is current only during onCreate, so this fragment registers with its own
 * notifier.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.meltania.gyy.pv.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SafeSetFragmentImpl
  extends SafeSetFragment
  implements HasViews, OnViewChangedListener
{
  private View view;
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

  private void registerNotifier(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public View findViewById(int id) {
    return (this.view == null)?null:this.view.findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous notifier is restored afterwards, so the registration stays scoped to this call.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
    registerNotifier(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    view = super.onCreateView(inflater, container, savedInstanceState);
    if (view == null) {
      view = inflater.inflate(R.layout.fragment_safe_set, container, false);
    }
    return view;
  }

  @Override
  public void onDestroyView() {
    // Cleared so that findViewById returns null between onDestroyView and the next onCreateView.
    view = null;
    super.onDestroyView();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    listView = ((ListView) hasViews.findViewById(R.id.mSet_lv));
    if (listView != null) {
      listView.setOnItemClickListener(new SafeSetItemClickListener(this));
    }
    // Runs once per created view, so every recreation repeats initViews, including the API setup
    // and device query.
    initViews();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    notifier.notifyViewChanged(this);
  }

}
