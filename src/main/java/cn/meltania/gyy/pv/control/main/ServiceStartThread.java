/*
 * Calls connectWhenReady on the static xmppBinder off the main thread. Any exception, including
 * one from a null binder, is only printed.
 */
package cn.meltania.gyy.pv.control.main;

class ServiceStartThread extends Thread {

	final MessageHandler handler;

	ServiceStartThread(MessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			MainActivity.xmppBinder.connectWhenReady();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
