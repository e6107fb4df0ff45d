// Stand-in for the Yunba push SDK's manager: MQTT over paho to a local broker; each message that arrives is broadcast as the SDK does.
package io.yunba.android.manager;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.ScheduledExecutorPingSender;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public final class YunBaManager {

	/** Action of the broadcast that carries each message that arrives. */
	public static final String MESSAGE_RECEIVED_ACTION = "io.yunba.android.MESSAGE_RECEIVED_ACTION";

	/** Intent extra: the topic a message came on. */
	public static final String MQTT_TOPIC = "topic";

	/** Intent extra: the message. */
	public static final String MQTT_MSG = "message";

	/** An alias is a topic of its own under this prefix: a message published there reaches that user. */
	public static final String ALIAS_TOPIC_PREFIX = "alias/";

	private static final String TAG = "YunBaManager";

	private static Context appContext;
	private static MqttAsyncClient client;
	private static boolean connecting;
	private static String alias;
	private static final Set<String> topics = new LinkedHashSet<String>();
	private static final List<Runnable> whenConnected = new ArrayList<Runnable>();
	private static final List<IMqttActionListener> waiting = new ArrayList<IMqttActionListener>();

	private YunBaManager() {
	}

	/** The broker; a setting, pointing at this machine unless told otherwise. */
	static String brokerUrl() {
		// The broker address comes from the pv.mqtt.url system property, with a local default. The
		// real Yunba SDK instead connects to Yunba's own cloud servers, so no broker can be chosen
		// this way there.
		return System.getProperty("pv.mqtt.url", "tcp://127.0.0.1:1883");
	}

	public static synchronized void start(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		connect();
	}

	/** Sets this device's alias: it subscribes to the alias's topic and leaves the former alias's. */
	public static void setAlias(Context context, final String newAlias, final IMqttActionListener listener) {
		final String old;
		synchronized (YunBaManager.class) {
			old = alias;
			alias = newAlias;
		}
		if (old != null && !old.equals(newAlias)) {
			unsubscribe(ALIAS_TOPIC_PREFIX + old);
		}
		subscribe(context, new String[] { ALIAS_TOPIC_PREFIX + newAlias }, listener);
	}

	public static synchronized void subscribe(Context context, final String[] channels, final IMqttActionListener listener) {
		if (appContext == null) {
			appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
		topics.addAll(Arrays.asList(channels));
		Runnable task = () -> {
			try {
				int[] qos = new int[channels.length];
				Arrays.fill(qos, 1);
				client.subscribe(channels, qos, null, listener);
			} catch (MqttException e) {
				failed(listener, e);
			}
		};
		if (client != null && client.isConnected()) {
			task.run();
		} else {
			whenConnected.add(task);
			waiting.add(listener);
			connect();
		}
	}

	private static synchronized void unsubscribe(String topic) {
		topics.remove(topic);
		if (client != null && client.isConnected()) {
			try {
				client.unsubscribe(topic);
			} catch (MqttException e) {
				Log.w(TAG, "unsubscribe " + topic + ": " + e);
			}
		}
	}

	/** Connects once; the tasks that wait run on success, and their listeners hear of a failure. */
	private static synchronized void connect() {
		if (connecting || (client != null && client.isConnected())) {
			return;
		}
		try {
			if (client == null) {
				ScheduledExecutorService executor = Executors.newScheduledThreadPool(8, r -> {
					Thread t = new Thread(r, "yunba-mqtt");
					t.setDaemon(true);
					return t;
				});
				client = new MqttAsyncClient(brokerUrl(), "pv-" + UUID.randomUUID().toString().substring(0, 8),
						new MemoryPersistence(), new ScheduledExecutorPingSender(executor), executor);
				client.setCallback(new Receiver());
			}
			MqttConnectOptions options = new MqttConnectOptions();
			options.setCleanSession(true);
			options.setAutomaticReconnect(true);
			options.setConnectionTimeout(10);
			connecting = true;
			client.connect(options, null, new IMqttActionListener() {
				@Override
				public void onSuccess(IMqttToken token) {
					List<Runnable> tasks;
					synchronized (YunBaManager.class) {
						connecting = false;
						tasks = new ArrayList<Runnable>(whenConnected);
						whenConnected.clear();
						waiting.clear();
					}
					for (Runnable task : tasks) {
						task.run();
					}
				}

				@Override
				public void onFailure(IMqttToken token, Throwable error) {
					List<IMqttActionListener> listeners;
					synchronized (YunBaManager.class) {
						connecting = false;
						listeners = new ArrayList<IMqttActionListener>(waiting);
						whenConnected.clear();
						waiting.clear();
					}
					Log.w(TAG, "cannot reach " + brokerUrl() + ": " + error);
					for (IMqttActionListener l : listeners) {
						failed(l, error);
					}
				}
			});
		} catch (MqttException | RuntimeException e) {
			connecting = false;
			Log.w(TAG, "cannot reach " + brokerUrl() + ": " + e);
			List<IMqttActionListener> listeners = new ArrayList<IMqttActionListener>(waiting);
			whenConnected.clear();
			waiting.clear();
			for (IMqttActionListener l : listeners) {
				failed(l, e);
			}
		}
	}

	private static void failed(IMqttActionListener listener, Throwable error) {
		if (listener != null) {
			listener.onFailure(null, error);
		}
	}

	private static final class Receiver implements MqttCallbackExtended {

		@Override
		public void connectComplete(boolean reconnect, String serverURI) {
			if (!reconnect) {
				return;
			}
			String[] again;
			synchronized (YunBaManager.class) {
				again = topics.toArray(new String[0]);
			}
			if (again.length > 0) {
				subscribe(appContext, again, null);
			}
		}

		@Override
		public void connectionLost(Throwable cause) {
			Log.w(TAG, "connection lost: " + cause);
		}

		@Override
		public void messageArrived(String topic, MqttMessage message) {
			Intent intent = new Intent(MESSAGE_RECEIVED_ACTION);
			intent.setPackage(appContext.getPackageName());
			intent.putExtra(MQTT_TOPIC, topic);
			intent.putExtra(MQTT_MSG, new String(message.getPayload(), StandardCharsets.UTF_8));
			appContext.sendBroadcast(intent);
		}

		@Override
		public void deliveryComplete(IMqttDeliveryToken token) {
		}
	}
}
