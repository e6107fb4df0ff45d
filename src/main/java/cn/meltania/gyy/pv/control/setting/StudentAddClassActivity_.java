/*
 * AndroidAnnotations subclass of StudentAddClassActivity. After each setContentView it looks up
 * the area, school, grade and class labels, three layouts, the class code input and two buttons,
 * attaches listeners to the buttons and calls initViews. Unlike the two settings subclasses above,
 * it leaves back-key handling to the parent. onCreate swaps in its own notifier around the
 * parent's onCreate, then sets activity_stu_add_class.
 */
package cn.meltania.gyy.pv.control.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StudentAddClassActivity_ extends StudentAddClassActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeping the returned notifier lets it be restored once super.onCreate is done, so only
        // listeners registered in that span end up on this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_stu_add_class);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        areaNameView = ((TextView) hasViews.findViewById(R.id.tvArea));
        schoolNameView = ((TextView) hasViews.findViewById(R.id.tvSchooll));
        gradeNameView = ((TextView) hasViews.findViewById(R.id.tvGrade));
        classNameView = ((TextView) hasViews.findViewById(R.id.tvClass));
        classInfoLayout = ((LinearLayout) hasViews.findViewById(R.id.llClassInfo));
        classCodeLayout = ((LinearLayout) hasViews.findViewById(R.id.llClassCode));
        footerLayout = ((LinearLayout) hasViews.findViewById(R.id.llFooter));
        classCodeInput = ((EditText) hasViews.findViewById(R.id.et_classcode));
        submitButton = ((Button) hasViews.findViewById(R.id.btnSubmit));
        verifyButton = ((Button) hasViews.findViewById(R.id.btn_verify));
        // A missing button only skips its listener; submit and verify each get their own listener
        // object holding this activity.
        if (submitButton != null) {
            submitButton.setOnClickListener(new StudentAddClassClickForwarderOne(this));
        }
        if (verifyButton != null) {
            verifyButton.setOnClickListener(new StudentAddClassClickForwarderTwo(this));
        }
        // Called after all ten fields are set, so initViews sees the views of the current layout.
        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after super so the content exists when onViewChanged looks views up.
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
