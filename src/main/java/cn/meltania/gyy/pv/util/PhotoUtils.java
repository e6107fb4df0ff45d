/*
 * Photo file helpers rooted at MyApplication.storageDir. decodeSampledBitmap downsamples an image
 * to roughly fit a box; compressPhoto, compressPhotoTo and compressPhotoToDir fill in a
 * time-stamped name and the chat/photocompress folder, then call compressPhotoToFile with
 * keepOriginal false, which re-encodes large photos as JPEG. takePhoto starts the camera with an
 * output file from createPhotoFile and keeps it in the static photoFile. copyFile and
 * saveFileToDownloads stream bytes in 1 KB chunks, and the downloads copy is then announced to the
 * media scanner.
 */
package cn.meltania.gyy.pv.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import cn.meltania.gyy.pv.control.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoUtils {
	public static Bitmap decodeSampledBitmap(String path, int width,
			int height) {
		Bitmap bit = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// 图像的高度和宽度信息
			options.inJustDecodeBounds = true;
			// A bounds-only pass fills outWidth and outHeight without allocating pixels; a file
			// that can't be decoded reports -1, so for any positive box the next branch runs and
			// its decode returns null.
			BitmapFactory.decodeFile(path, options);
			int w = options.outWidth; // 取出图片的宽
			int h = options.outHeight; // 取出图片的高
			// An image smaller than the box in either dimension is decoded at full size with
			// sample size 1, e.g. 400x1200 into a 480x800 box.
			if ((w < width) || (h < height)) {
				height = h;
				width = w;
				options = new BitmapFactory.Options();
				options.inSampleSize = (int) (0) + 1;
				options.inJustDecodeBounds = false;
				options.outHeight = height;
				options.outWidth = width;
				bit = BitmapFactory.decodeFile(path, options);
				return bit;
			}
			double scale = 0;
			// Scales by the longer side: landscape compares w with width, portrait compares h with
			// height. Example: 3000x2000 into 480x800 gives scale 6.25, height 320, and
			// inSampleSize (int)6.25 + 1 = 7.
			if (w > h) {
				scale = (double) w / width;
				height = (int) (h / scale);
			} else {
				scale = (double) h / height;
				width = (int) (w / scale);
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = (int) (scale) + 1;
			options.inJustDecodeBounds = false;
			options.outHeight = height;
			options.outWidth = width;
			bit = BitmapFactory.decodeFile(path, options);
			return bit;

		} catch (Exception e) {
		}
		// Every exception is swallowed, so callers get null for both decode failures and errors.
		return bit;

	}

	/**
	 * 确保照片压缩文件夹的存在
	 * 
	 * @return
	 */
	public static File ensureCompressDir() {
		// Returns the folder whether or not mkdirs succeeded.
		String photoCompressPath = MyApplication.storageDir
				+ "/chat/photocompress/";// /storage/sdcard/chat/photocompress/
		File photoCompressDir = new File(photoCompressPath);
		if (!photoCompressDir.exists()) {// 如果文件夹不存在，那么创建该文件夹
			photoCompressDir.mkdirs();
		}
		return photoCompressDir;
	}

	/**
	 * 压缩照片
	 * 
	 * 默认存放在/storage/sdcard/chat/photocompress/
	 * 
	 * 压缩后的图片文件名为com_当前时间戳.jpg
	 * 
	 * @param path
	 *            需要压缩的照片的路径
	 * @return 压缩后的照片路径/com_当前时间戳.jpg
	 */
	public static String compressPhoto(String path) {
		// Names use a millisecond time stamp, so two calls in the same millisecond write the same
		// file.
		String fileName = "com_" + System.currentTimeMillis() + ".jpg";// 文件名称
		return compressPhotoTo(path, fileName);
	}

	/**
	 * 压缩照片
	 * 
	 * 默认存放在/storage/sdcard/chat/photocompress/
	 * 
	 * @param path
	 *            需要压缩的照片的路径
	 * @param fileName
	 *            压缩后的照片保存的文件名
	 * @return 压缩后的照片路径
	 */
	public static String compressPhotoTo(String path, String fileName) {
		return compressPhotoToDir(path, fileName, false);
	}

	public static String getCompressDirPath() {
		// Same path as ensureCompressDir, trailing slash included, but the folder is not created.
		String photoCompressPath = MyApplication.storageDir
				+ "/chat/photocompress/";
		return photoCompressPath;
	}

	/**
	 * 压缩照片到压缩文件夹
	 * 
	 * @param path
	 *            需要压缩的照片的路径
	 * @param fileName
	 *            压缩后的照片保存的文件名
	 * @param keepOriginal
	 *            未使用，始终按false处理
	 * @return 压缩后的照片路径或未压缩的照片的路径
	 */
	public static String compressPhotoToDir(String path, String fileName,
			boolean keepOriginal) {
		String photoCompressPath = ensureCompressDir().getPath() + "/";
		return compressPhotoToFile(path, photoCompressPath, fileName,
				false);
	}

	/**
	 * 压缩照片
	 * 
	 * @param path
	 *            需要压缩的照片的路径
	 * @param newPath
	 *            压缩后的照片的路径
	 * @param width
	 *            压缩后的照片的宽
	 * @param height
	 *            压缩后的照片的高
	 * @param kb
	 *            压缩后照片的大小，单位kb
	 * @return 压缩后的照片的路径，即形参newPath
	 */
	public static String compressPhotoToSize(String path, String newPath,
			int width, int height, int kb) {
		// If decoding within width x height gives null, the original path is returned and nothing
		// is written.
		Bitmap bitmap = decodeSampledBitmap(path, width, height); // 缩放下来
		if (bitmap == null) {
			return path;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream(); // 用来存放文件大小

		// A quality-100 encode into memory measures the size, and quality is then scaled linearly
		// toward kb. Example: kb = 100 and 409600 bytes measured give q = 100 * 102400 / 409600 =
		// 25. JPEG size doesn't track quality linearly, so the file only approximates kb.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		float q = 100f * (kb * 1024f) / baos.toByteArray().length;
		int quality = Math.min(100, (int) q);

		try {
			File file = new File(newPath);
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// newPath is returned even when the write threw, so the file may be missing or partial.
		return newPath;// 返回压缩后的照片的路径
	}

	/**
	 * 压缩照片到指定的目录
	 * 
	 * @param path
	 *            原始照片的路径
	 * @param photoCompressPath
	 *            压缩后的照片路径
	 * @param fileName
	 *            照片的文件名称
	 * @param keepOriginal
	 *            文件不需要压缩时是否保留未压缩的原始文件
	 * @return 压缩后的照片路径或未压缩的照片的路径
	 */
	public static String compressPhotoToFile(String path,
			String photoCompressPath, String fileName, boolean keepOriginal) {
		String newPath = path;// 照片最终的保存路径
		File file = new File(path);
		// Size is whole KB, so only files of 513024 bytes (501 KB) or more are recompressed; a
		// missing file has length 0 and takes the else branch.
		int kb = (int) (file.length() / 1024);
		if (kb > 500) {// 如果照片大小大于500kb，那么压缩照片

			FileOutputStream fos = null;
			// Large photos are fit into 480x800 and written at JPEG quality 20; on a null bitmap
			// or FileNotFoundException the original path is returned.
			Bitmap bitmap = decodeSampledBitmap(path, 480, 800);
			File tempFile = null;
			try {
				if (bitmap == null) {
					return newPath;
				}
				tempFile = new File(photoCompressPath, fileName);
				fos = new FileOutputStream(tempFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 20, fos);
				newPath = tempFile.getAbsolutePath();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		} else {
			// With keepOriginal false a small photo is returned at its original path, untouched.
			if (keepOriginal) {
				// Plain concatenation, so photoCompressPath must end with "/", as
				// compressPhotoToDir's does.
				String toFilePath = photoCompressPath + fileName;
				copyFile(path, toFilePath);
				// newPath switches to the copy even when copyFile returns false.
				newPath = toFilePath;
			}
		}
		return newPath;
	}

	@SuppressLint("SimpleDateFormat")
	public static File createPhotoFile() {
		// Only the directory is created, not the file; names have one-second resolution, so two
		// calls within the same second return the same File.
		File dir = new File(MyApplication.storageDir + "/chat/photo/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String fileName = "take_" + timeStamp + ".jpg";
		File photoFile = new File(dir, fileName);
		String filePath = photoFile.getAbsolutePath();
		return photoFile;
	}

	public static boolean saveFileToDownloads(Context context, File photoFile) {
		boolean isCopy = false;
		// The copy keeps the full name and adds ".jpg", so take_x.jpg becomes take_x.jpg.jpg; true
		// is returned only after the bytes are copied and the scan broadcast is sent.
		if (photoFile != null) {
			// take_20140521_220528.jpg
			String photoFileName = photoFile.getName();
			// 下载目录/照片文件名.jpg
			String newPhotoPath = PhotoUtils.getDownloadDir()
					+ photoFileName + ".jpg";
			InputStream inBuff = null;
			FileOutputStream outBuff = null;
			File newFile = null;
			try {
				if(photoFile.exists()){					
					inBuff=new FileInputStream(photoFile);
					newFile = new File(newPhotoPath);				
					outBuff = new FileOutputStream(newFile);
					byte[] b = new byte[1024];
					int len = -1;
					while ((len = inBuff.read(b)) != -1) {
						outBuff.write(b, 0, len);
					}
					scanMediaFile(context, newPhotoPath);
					isCopy = true;					
				}			
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inBuff != null) {
					try {
						inBuff.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (outBuff != null) {
					try {
						outBuff.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}
		return isCopy;
	}

	// 最近一次拍照的输出文件
	public static File photoFile = null;

	/**
	 * 拍照
	 * 
	 * @param activity
	 *            照相界面的activity
	 */
	public static void takePhoto(Activity activity) {
		// When the SD card check fails, the toast is shown and photoFile keeps its previous value.
		if (!FileUtils.isSdCardAvailable()) {
			ToastUtils.showToast(activity, "请确认已经插入SD卡");
			return;
		}
		photoFile = null;
		photoFile = createPhotoFile();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to photoFile through EXTRA_OUTPUT, and the result returns to the
		// activity's onActivityResult with request code 2, which the caller must match.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		activity.startActivityForResult(intent, 2);
	}

	public static void scanMediaFile(Context context, String mediaFile) {
		// Asks the media scanner to index the file so gallery apps list it.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File file = new File(mediaFile);
		Uri uri = Uri.fromFile(file);
		intent.setData(uri);
		context.sendBroadcast(intent);
	}

	/**
	 * 删除文件
	 * 
	 * @param file
	 *            要删除的文件
	 */
	public static void deleteRecursively(File file) {
		// Depth-first, because a directory must be empty before it can be deleted; a path that
		// doesn't exist is ignored, and delete results are not reported.
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files == null || files.length == 0) {
				file.delete();
			} else {
				for (int i = 0; i < files.length; i++) {
					deleteRecursively(files[i]);
				}
				file.delete();
			}

		}

	}

	/**
	 * 复制文件
	 * 
	 * @param oldPath
	 *            原始路径
	 * @param newPath
	 *            新路径
	 */
	public static boolean copyFile(String oldPath, String newPath) {
		// Returns false when the source is missing or any exception occurs; an existing
		// destination is overwritten, and the finally block closes the streams on the error path.
		boolean isCopy = true;
		InputStream inStream = null;
		FileOutputStream fs = null;
		try {
			File oldfile = new File(oldPath);
			if (oldfile.exists()) {
				inStream = new FileInputStream(oldPath);
				fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1024];
				int length;
				while ((length = inStream.read(buffer)) != -1) {
					fs.write(buffer, 0, length);
				}
				fs.flush();
				fs.close();
				inStream.close();
			} else {
				isCopy = false;
			}
		} catch (Exception e) {
			isCopy = false;
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
				}
			}
			if (fs != null) {
				try {
					fs.close();
				} catch (IOException e) {
				}
			}
		}
		return isCopy;
	}

	public static String getDownloadDir() {
		// The path ends in "/" because saveFileToDownloads appends the file name directly.
		String path = MyApplication.storageDir + "/kingsDownload/";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return path;
	}
}
