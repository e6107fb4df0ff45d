/*
 * Scheduled by ChatHisSendClickListener three seconds after a reconnect. It reaches the activity
 * through that listener and reloads its messages.
 */
package cn.meltania.gyy.pv.control.parentmeeting;

// Reloads the chat messages
class DelayedChatLoadTask implements Runnable {
    final ChatHisSendClickListener listener;
    DelayedChatLoadTask(ChatHisSendClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.reloadMessages();
    }

}
