/*
 * Keeps FeedbackPage.feedType in step with the radio selection by looking up the checked button's
 * label in the page's feedTypes map.
 */
package cn.meltania.gyy.pv.view.parent;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.meltania.gyy.pv.util.JsonHelper;

class FeedTypeListener implements RadioGroup.OnCheckedChangeListener {

    final FeedbackPage page;

    // 用户反馈类别监听事件
    FeedTypeListener(FeedbackPage page) {
        this.page = page;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked button is found through the group's current selection, not through the
        // checkedId argument.
        RadioButton selectRadioButton = (RadioButton) page.activity.findViewById(
                page.typeGroup.getCheckedRadioButtonId()
        );
        String text = selectRadioButton.getText().toString();
        // A label that is missing from feedTypes yields whatever getString returns for an absent
        // key, and FeedbackSubmitListener refuses to submit if that is empty.
        page.feedType = JsonHelper.getString(page.feedTypes, text);
    }
}
