/*
 * Tests a chat between the app and a teacher's plain smack client. The parent sends text, a
 * recording and camera, gallery and picker photos, and the teacher's inbox is searched for the
 * JSON bodies. The teacher uploads media to the voice@ bot first, then sends messages that name
 * the uploads. The test checks that the app shows them, fetches the voice, plays it and opens the
 * big picture. chat builds the screen with a controller, so one test can pause and restart it
 * around other screens. row waits for a message and builds its list row.
 */
package cn.meltania.gyy.pv.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import cn.meltania.gyy.pv.AppFlow;
import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.control.contact.ChatTActivity;
import cn.meltania.gyy.pv.control.image.BigImgShowActivity;
import cn.meltania.gyy.pv.control.main.MainActivity;
import cn.meltania.gyy.pv.util.PhotoUtils;
import cn.meltania.gyy.pv.xmpp.XmppManager;
import cn.meltania.gyy.pv.xmpp.db.MessageStore;
import cn.meltania.gyy.pv.xmpp.model.ChatMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Chat with a teacher: the parent sends text, a recording and a photo; the teacher's text, voice and picture show and open. */
@RunWith(RobolectricTestRunner.class)
public class ChatWithTeacherTest {
	final List<Message> inbox = new ArrayList<Message>();

	@After
	public void tearDown() {
		ChatFlow.stop();
	}

	/**
	 * The receiver id takes a "t" prefix and the name takes 老师. setup runs the screen through
	 * create, start and resume.
	 */
	static ActivityController<ChatTActivity> chat(Activity from, String teaid, String name) {
		Intent it = new Intent(from, ChatTActivity.class).putExtra("receiverid", "t" + teaid).putExtra("receivername", name + "老师");
		return Robolectric.buildActivity(ChatTActivity.class, it).setup();
	}

	static ChatTActivity open(Activity from, String teaid, String name) {
		return chat(from, teaid, name).get();
	}

	@Test
	public void parentAndTeacherExchangeTextVoiceAndPictures() throws Exception {
		MainActivity main = ChatFlow.start("13800138000", "123456");
		XMPPConnection teacher = ChatFlow.client("t5001", "t5001", inbox);
		ChatTActivity chat = open(main, "5001", "王芳");

		// The nanoTime suffix makes the text unique, so the inbox search finds only this run's
		// message.
		String text = "txt" + System.nanoTime();
		((EditText) chat.findViewById(R.id.chat_input)).setText(text);
		chat.findViewById(R.id.chat_send).performClick();
		JSONObject sent = new JSONObject(arrived(text));
		assertEquals("p3001", sent.getString("senderId"));
		assertEquals("t5001@acmeedu.example", sent.getString("receiverId"));
		assertTrue(AppFlow.text(chat).contains(text));

		chat.findViewById(R.id.chat_record).performClick();
		// Reaches the recorder inside the screen's private menu field and writes the recording
		// bytes to its file path.
		Object recorder = field(field(chat, "menu"), "voiceRecorder");
		byte[] voice = ("#!AMR\n" + text).getBytes();
		Files.write(new File((String) recorder.getClass().getMethod("getFilePath").invoke(recorder)).toPath(), voice);
		Thread.sleep(2100);
		chat.findViewById(R.id.iv_record_stop).performClick();
		chat.findViewById(R.id.btn_record_send).performClick();
		JSONObject voiceMsg = new JSONObject(arrived("\"contentType\":\"1\""));
		// A voice message names its file by its own message id. The server must serve exactly the
		// bytes written.
		assertEquals(voiceMsg.getString("msgId"), voiceMsg.getString("fileName"));
		assertArrayEquals(voice, ChatFlow.media(voiceMsg));

		// The camera button needs mounted storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with its card in
		chat.findViewById(R.id.btn_pic_camera).performClick();
		Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
		// The test writes the picture to the file the app named for the camera and returns
		// RESULT_OK with no data.
		try (FileOutputStream o = new FileOutputStream(PhotoUtils.photoFile)) {
			photo().compress(Bitmap.CompressFormat.JPEG, 95, o);
		}
		shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
		JSONObject picMsg = new JSONObject(arrived("\"contentType\":\"2\""));
		assertTrue(ChatFlow.media(picMsg).length > 0);

		String reply = "re" + System.nanoTime();
		ChatFlow.send(teacher, "p3001@acmeedu.example", ChatFlow.teacherMessage("5001", "王芳", "0", reply, ""));
		// The reply's row shows its text content.
		assertEquals(View.VISIBLE, row(chat, reply).findViewById(R.id.tv_chat_content).getVisibility());

		String voiceId = "t5001v" + System.nanoTime();
		// The upload must be answered before the message that names it is sent, so the app can
		// fetch the file into its record folder.
		ChatFlow.upload(teacher, voiceId, voice);
		ChatFlow.send(teacher, "p3001@acmeedu.example", ChatFlow.teacherMessage("5001", "王芳", "1", "", voiceId));
		File voiceFile = new File(XmppManager.recordDir, voiceId);
		View voiceRow = row(chat, voiceId);
		AppFlow.waitFor(voiceFile::exists, 10000, "the teacher's voice fetched");
		// ShadowMediaPlayer needs media info registered for the file's path before it can play it.
		// The info gives a length of 3000 ms.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voiceFile.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		voiceRow.findViewById(R.id.iv_chat_img).performClick();
		AppFlow.waitFor(() -> ((MediaPlayer) field(chat, "mediaPlayer")).isPlaying(), 5000, "the voice playing");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the bubble's 3 s animation

		String picId = "t5001i" + System.nanoTime();
		// The parent's own sent photo, read from the chat folder, serves as the teacher's picture.
		ChatFlow.upload(teacher, picId, Files.readAllBytes(new File(cn.meltania.gyy.pv.control.MyApplication.getChatDir() + picMsg.getString("fileName")).toPath()));
		ChatFlow.send(teacher, "p3001@acmeedu.example", ChatFlow.teacherMessage("5001", "王芳", "2", "", picId));
		row(chat, picId).findViewById(R.id.iv_chat_img).performClick();
		AppFlow.waitFor(() -> {
			// getNextStartedActivity removes each intent it returns, so every poll sees only the
			// intents started since the last one.
			Intent next = shadowOf(chat).getNextStartedActivity();
			return next != null && next.getComponent() != null && BigImgShowActivity.class.getName().equals(next.getComponent().getClassName());
		}, 10000, "the picture opened");

		// With the connection logged out, sending shows a failure toast.
		XmppManager.getInstance().logout(); // the connection is gone: a text that cannot go says so
		((EditText) chat.findViewById(R.id.chat_input)).setText("lost" + System.nanoTime());
		chat.findViewById(R.id.chat_send).performClick();
		assertEquals("消息发送失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void parentSendsPicturesFromTheGalleryAndThePicker() throws Exception {
		// The Photos provider is registered under MediaStore's authority, so the album queries
		// return its two rows.
		Robolectric.setupContentProvider(ChatFlow.Photos.class, MediaStore.AUTHORITY);
		MainActivity main = ChatFlow.start("13800138000", "123456");
		ChatFlow.client("t5001", "t5001", inbox);
		ActivityController<ChatTActivity> c = chat(main, "5001", "王芳");
		ChatTActivity chat = c.get();

		chat.findViewById(R.id.btn_pic_gallery).performClick();
		Intent gallery = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// Appending "1" to the picked Uri selects the row with _id 1.
		shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(gallery.getData(), "1")));
		AppFlow.waitFor(() -> pictures() == 1, 15000, "the gallery's picture sent");

		chat.findViewById(R.id.iv_chat_add).performClick();
		chat.findViewById(R.id.btn_pic_folder).performClick();
		Activity folders = AppFlow.follow(chat, 5000);
		// The chat is paused and stopped while the folder and picker screens are in front.
		c.pause().stop();
		ListView albums = (ListView) folders.findViewById(R.id.selected_pic_folder_list);
		// Both photos belong to one album, so the list has one row.
		AppFlow.waitFor(() -> albums.getAdapter() != null && albums.getCount() == 1, 10000, "the albums");
		albums.performItemClick(null, 0, 0);
		Activity pick = AppFlow.follow(folders, 5000);
		AppFlow.layout(pick); // laid out: a tap marks the grid's cell
		GridView grid = (GridView) pick.findViewById(R.id.pic_grid);
		// Position 1 marks the second photo.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		pick.findViewById(R.id.home).performClick();
		assertEquals(ChatTActivity.class.getName(), shadowOf(pick).getNextStartedActivity().getComponent().getClassName());
		// Chat screen comes back through a restart instead of a new instance, and the picked
		// picture is sent from there.
		c.restart().start().resume(); // singleTask: the same chat screen comes back
		AppFlow.waitFor(() -> pictures() == 2, 15000, "the picked picture sent");
	}

	int pictures() {
		synchronized (inbox) {
			// Counts the picture messages in the inbox, which the gallery and picker sends raise
			// to 1 and then 2.
			return (int) inbox.stream().filter(m -> m.getBody() != null && m.getBody().contains("\"contentType\":\"2\"")).count();
		}
	}

	String arrived(String part) throws Exception {
		AppFlow.waitFor(() -> ChatFlow.bodyWith(inbox, part) != null, 15000, "the teacher receiving " + part);
		// Returns the first inbox body that contains part.
		return ChatFlow.bodyWith(inbox, part);
	}

	/** The list row of the message with this text or file name, once the message has arrived. */
	static View row(Activity chat, String key) throws Exception {
		return row(chat, R.id.meet_list, key);
	}

	/** The same in another screen's message list. */
	static View row(Activity chat, int listId, String key) throws Exception {
		// The one-element array lets the lambda keep a result. When several messages match, the
		// last one wins.
		ListView list = (ListView) chat.findViewById(listId);
		int[] at = { -1 };
		AppFlow.waitFor(() -> {
			ListAdapter a = list.getAdapter();
			for (int i = 0; i < a.getCount(); i++)
				if (a.getItem(i) instanceof ChatMessage && (key.equals(((ChatMessage) a.getItem(i)).getFileName())
						|| key.equals(((ChatMessage) a.getItem(i)).getContent()))) at[0] = i;
			return at[0] >= 0;
		}, 10000, "message " + key + " shown");
		// Builds a fresh view for that position instead of taking the one on screen.
		return list.getAdapter().getView(at[0], null, list);
	}

	/** A camera-sized picture with a photo's detail (noise), so that it compresses as a photo does. */
	static Bitmap photo() {
		// A 480×800 picture of random opaque pixels. Seed 1 makes it the same in every run.
		int[] px = new int[480 * 800];
		java.util.Random r = new java.util.Random(1);
		for (int i = 0; i < px.length; i++) px[i] = 0xff000000 | r.nextInt(0x1000000);
		return Bitmap.createBitmap(px, 480, 800, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Reads a field declared on the object's own class only, not on its superclasses. Any failure
	 * becomes an AssertionError.
	 */
	static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
