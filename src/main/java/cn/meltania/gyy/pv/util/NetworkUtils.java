package cn.meltania.gyy.pv.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.meltania.gyy.pv.R;

/**
 * Network state, the loading spinner shown while a request runs, and the voice-clip frame
 * animation.
 */
public class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Shows the spinner and turns it.
	 */
	public static void showLoading(ImageView spinner) {
		spinner.setVisibility(View.VISIBLE);
		spinner.startAnimation(AnimationUtils.loadAnimation(spinner.getContext(), R.anim.rotate_img));
	}

	public static void hideLoading(ImageView spinner) {
		spinner.clearAnimation();
		spinner.setVisibility(View.GONE);
	}

	/**
	 * Starts the AnimationDrawable behind the icon; after durationMs the handler gets message 3
	 * with the drawable as obj (and what as arg1) and stops it.
	 */
	public static void playFrameAnimation(ImageView icon, int durationMs, int what, Handler handler) {
		Drawable background = icon.getBackground();
		if (background instanceof AnimationDrawable) {
			AnimationDrawable animation = (AnimationDrawable) background;
			animation.stop();
			animation.start();
			Message msg = handler.obtainMessage(3, animation);
			msg.arg1 = what;
			handler.sendMessageDelayed(msg, durationMs);
		}
	}
}
