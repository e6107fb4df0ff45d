/*
 * Encodes text as a square QR code sized to the target view and sets it as the view's bitmap; on
 * an encoding error the view keeps its old image.
 */
package cn.meltania.gyy.pv.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 把文字画成二维码显示在ImageView中 (黑色模块, 白色底).
 */
public class QrCodeGenerator {
	private static final int DEFAULT_SIZE = 400;

	public void generate(String content, ImageView imageView) {
		int size = Math.max(imageView.getWidth(), imageView.getHeight());
		// A view not yet laid out reports 0 by 0, so the default size is used; e.g. a 300 by 500
		// view instead gives 500.
		if (size <= 0) {
			size = DEFAULT_SIZE;
		}
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		// UTF-8 lets non-ASCII text such as Chinese be encoded.
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
		} catch (WriterException e) {
			e.printStackTrace();
			return;
		}
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major: pixel (x, y) sits at y * width + x, matching the stride width given
				// to setPixels.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		imageView.setImageBitmap(bitmap);
	}
}
