/*
 * Holds the shared XmppManager, built when this class first initializes.
 */
package cn.meltania.gyy.pv.xmpp;

class XmppManagerHolder {
	static XmppManager instance = new XmppManager();
}
