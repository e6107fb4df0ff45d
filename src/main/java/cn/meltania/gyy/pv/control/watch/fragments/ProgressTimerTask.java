/*
 * Counts up toward target in steps of a hundredth of it, at least 1, posting each value as arg1 of
 * message 4; e.g. target 250 steps by 2 and reaches 250 after 125 runs.
 */
package cn.meltania.gyy.pv.control.watch.fragments;

import java.util.TimerTask;

/**
 * 步数从0递增到目标值的动画, 每次把当前值交给消息4, 到达后自行取消.
 */
class ProgressTimerTask extends TimerTask {
    final StepCountFragment owner;
    private final int target;
    private int current = 0;

    ProgressTimerTask(StepCountFragment fragment, int target) {
        owner = fragment;
        this.target = target;
    }

    @Override
    public void run() {
        // Math.min keeps the last step from passing target; a target of 0 posts 0 once and
        // cancels.
        current = Math.min(target, current + Math.max(1, target / 100));
        owner.handler.sendMessage(owner.handler.obtainMessage(4, current, 0));
        if (current >= target) {
            cancel();
        }
    }
}
