/*
 * Delayed task that sends the captured text through the publisher's sendDynamicText.
 */
package cn.meltania.gyy.pv.view.circle;

class PublishRunnable implements Runnable {
	final PublishHandler owner;
	private final String text;

	PublishRunnable(PublishHandler owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		owner.owner.sendDynamicText(text);
	}
}
