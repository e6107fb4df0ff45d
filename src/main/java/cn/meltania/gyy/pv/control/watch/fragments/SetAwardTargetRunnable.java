/*
 * Saves a new award target in two server calls on a worker thread: first the target text under the
 * key target, then the required star count. Only when both succeed does it reset the fragment's
 * counts and redraw.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import cn.meltania.gyy.pv.util.DialogUtils;
import cn.meltania.gyy.pv.util.Logger;

import com.zendatro.API.CSSResult;

class SetAwardTargetRunnable implements Runnable {
    final SafeTaskFragment fragment;
    private final String target;
    private final int star;

    SetAwardTargetRunnable(SafeTaskFragment fragment, String target, int star) {
        this.fragment = fragment;
        this.target = target;
        this.star = star;
    }

    @Override
    public void run() {
        CSSResult result = fragment.cssHttpUtils.setAwardTarget(fragment.deviceId, "target", target);

        Logger.debug("task add taskRet ", result.getStatus() + " - " + result.getResp());

        int status = (Integer) result.getStatus();

        if (status == 200) {

            // The first call's response is read as a Boolean; false skips setting the star count.
            boolean flag = (Boolean) result.getResp();
            if (flag) {
                // 设置目标星星数
                final CSSResult result2 = fragment.cssHttpUtils.setBonusTop(fragment.deviceId, star);

                Logger.debug("task add starRet ", result2.getStatus() + " - " + (String) result2.getResp());

                // On success the counts reset to the new top and zero, code 7 shows
                // finishedLayout, and code 1 with 0 redraws the ones digit as zero.
                if ((Integer) result2.getStatus() == 200) {
                    // the new target counts from no star
                    fragment.topStar = star;
                    fragment.curStar = 0;

                    // 更新界面状态
                    fragment.handler.sendMessage(fragment.handler.obtainMessage(7));

                    // 清空控件记录的当前星数
                    fragment.handler.sendMessage(fragment.handler.obtainMessage(1, 0));
                }
            }
        }

        // Runs on every path that returns normally, closing the dialog opened in setAwardTarget.
        DialogUtils.dismissProgress();
    }
}
