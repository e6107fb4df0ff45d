package cn.meltania.gyy.pv.xmpp;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes a file fetched from voice@ (its Base64 "file" payload) to a local path.
 */
public class MediaDownloadManager {

	public static final MediaDownloadManager instance = new MediaDownloadManager();

	public void download(String fileRef, String localPath) throws Exception {
		byte[] data = Base64.decode(fileRef, Base64.DEFAULT);
		File file = new File(localPath);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
