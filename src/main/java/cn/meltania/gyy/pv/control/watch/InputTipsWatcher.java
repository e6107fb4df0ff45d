/*
 * Turns each edit of the search box into an AMap input-tips request for the trimmed text within
 * the activity's city. Results arrive in InputTipsListener, which writes into tips and adapter
 * here. Both fields start null and are created on the first successful result.
 */
package cn.meltania.gyy.pv.control.watch;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;

import cn.meltania.gyy.pv.util.StringUtils;

import java.util.List;

class InputTipsWatcher implements TextWatcher {
    final SetOrModSafeZoneActivity activity;

    /**
     * Shared with InputTipsListener, which creates and refills it; the adapter is built over this
     * same list.
     */
    List<String> tips;
    ArrayAdapter<String> adapter;

    InputTipsWatcher(final SetOrModSafeZoneActivity activity) {
        this.activity = activity;
        tips = null;
        adapter = null;
    }


    @Override
    public void afterTextChanged(final Editable arg0) {
    }

    @Override
    public void beforeTextChanged(final CharSequence arg0, final int arg1,
                                  final int arg2, final int arg3) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start,
                              final int before, final int count) {
        final String content = s.toString().trim();
        Inputtips tipsSearch = null;
        // A new Inputtips object is built on every text change, so each keystroke issues its own
        // request.
        tipsSearch = new Inputtips(this.activity, new InputTipsListener(this));
        try {
            // A city that StringUtils.isEmpty reports as empty is replaced with "" before the
            // request, and the activity keeps that value.
            if (StringUtils.isEmpty(this.activity.city)) {
                this.activity.city = "";
            }
            tipsSearch.requestInputtips(content, this.activity.city);
        } catch (final AMapException e) {
            // A failed request is only printed, and the suggestions stay as they were.
            e.printStackTrace();
        }
    }
}
