/*
 * Concrete activity for LeaveMsgBaseActivity that binds the annotated views by id and wires the
 * send button. onCreate registers this activity on its own notifier while the parent onCreate
 * runs, then sets the layout. The overridden setContentView methods fire onViewChanged, which
 * assigns the view fields and calls initViews to load the first page. Every setContentView call
 * rebinds the views and runs initViews again, replacing replies and loading again.
 */
package cn.meltania.gyy.pv.control.homework;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.view.myview.EmojiEditText;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 留言详情界面
 */
public final class LeaveMsgDetailsActivity_ extends LeaveMsgBaseActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Its own notifier is installed only around init_ and super.onCreate, so the registration
        // lands on this activity's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_leave_msg_details);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // On SDK levels below 5, the first back key press (repeat count zero) is turned
                // into onBackPressed; the event still goes to super afterwards.
                if (SdkVersionHelper.getSdkInt() < 5 && event.getRepeatCount() == 0) {
                    onBackPressed();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Maps the base class fields to the layout's list, empty text, send button, emoji input
        // and send bar.
        replyList = (PullToRefreshListView) hasViews.findViewById(R.id.rlvLeaveMsgList);
        emptyView = (TextView) hasViews.findViewById(R.id.tvNoLeaveMsg);
        sendButton = (Button) hasViews.findViewById(R.id.btnSendMsg);
        replyInput = (EmojiEditText) hasViews.findViewById(R.id.emjetLeaveMsg);
        sendLayout = (LinearLayout) hasViews.findViewById(R.id.llSendMsg);
        // Only the send button is null-checked before its click listener is wired.
        if (sendButton != null) {
            sendButton.setOnClickListener(new LeaveDetailsClickListener(this));
        }
        // Runs after every field is assigned, so initViews sees bound views.
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the content is set, so onViewChanged finds the new views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }
}
