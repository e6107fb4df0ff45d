package cn.meltania.gyy.pv.xmpp;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * The app's one connection to the XMPP server of service acmeedu.example. The host and port are
 * settings (pv.xmpp.host, pv.xmpp.port), by default the service name and 5222.
 */
public class XmppConnection {

	public static final String SERVICE = "acmeedu.example";

	private static XMPPConnection connection;

	/** Connects on first use, and again after close or a lost connection. */
	public static synchronized XMPPConnection getConnection() {
		if (connection == null || !connection.isConnected()) {
			ConnectionConfiguration config = new ConnectionConfiguration(
					System.getProperty("pv.xmpp.host", SERVICE),
					Integer.getInteger("pv.xmpp.port", 5222).intValue(), SERVICE);
			config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
			config.setSASLAuthenticationEnabled(true);
			config.setSendPresence(false);
			connection = new XMPPConnection(config);
			try {
				connection.connect();
			} catch (XMPPException e) {
				e.printStackTrace();
			}
		}
		return connection;
	}

	public static XMPPConnection getInstance() {
		return getConnection();
	}

	public static synchronized void close() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}
}
