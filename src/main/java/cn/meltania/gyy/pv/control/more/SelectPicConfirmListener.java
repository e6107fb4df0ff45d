/*
 * On confirm, brings the shared AddDynamicActivity.selectedPics list in line with the selection
 * flags in this screen's picList. It then pops the activity stack back to SelectPicFolderActivity
 * and finishes.
 */
package cn.meltania.gyy.pv.control.more;

import android.view.View;

import cn.meltania.gyy.pv.bean.PicItem;
import cn.meltania.gyy.pv.util.ActivityStack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SelectPicConfirmListener implements View.OnClickListener {
    final SelectPicActivity activity;

    SelectPicConfirmListener(SelectPicActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View view) {
        // Indexes the already selected pictures by key, so that a picture is matched by key and
        // the removal takes out the stored instance, not the picList object.
        Map<String, PicItem> map = new HashMap<String, PicItem>();
        for (PicItem pi : (List<PicItem>) AddDynamicActivity.selectedPics) {
            map.put(pi.getKey(), pi);
        }
        // Pictures in selectedPics that this picList does not show keep their place untouched.
        for (PicItem pi : (List<PicItem>) this.activity.picList) {
            if (pi.isSelected()) { // 当前被选中，加到 selectedPics 里
                if (!map.containsKey(pi.getKey())) {
                    AddDynamicActivity.selectedPics.add(pi);
                }
            } else { // 未被选中，从 selectedPics 里删除
                if (map.containsKey(pi.getKey())) {
                    AddDynamicActivity.selectedPics.remove(map.get(pi.getKey()));
                }
            }
        }
        map.clear();
        ActivityStack.getInstance().popTo(SelectPicFolderActivity.class);
        this.activity.finish();
    }
}
