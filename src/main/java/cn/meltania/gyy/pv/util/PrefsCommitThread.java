/*
 * Thread that commits PrefsManager's shared editor off the calling thread, writing whatever edits
 * the editor holds when it runs.
 */
package cn.meltania.gyy.pv.util;

/**
 * 配置提交线程
 */
class PrefsCommitThread extends Thread {

    final PrefsManager manager;

    PrefsCommitThread(PrefsManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.editor.commit();
    }
}
