/*
 * Shows one image from a URL. newInstance stores the URL in the arguments and onCreate reads it
 * back. onCreateView inflates the view and attaches the long-click listener, and onActivityCreated
 * starts the ImageLoader request with ImageLoader2's display options and an
 * ImageDetailLoadingListener.
 */
package cn.meltania.gyy.pv.control.album;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.selnerel.photoview.PhotoView;
import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.util.ImageLoader2;

import com.nostra13.universalimageloader.core.ImageLoader;

// 图片内容Fragment
public class ImageDetailFragment extends Fragment {

	private String url;
	private PhotoView photoView;
	private ProgressBar progressBar;
	/**
	 * This field is static, so it is shared by every instance: the listener from the latest
	 * newInstance call is the one attached to any view created after that call.
	 */
	private static View.OnLongClickListener longClickListener;

	public static ImageDetailFragment newInstance(String imageUrl, View.OnLongClickListener longClicklisten) {
		longClickListener = longClicklisten;
		final ImageDetailFragment f = new ImageDetailFragment();
		final Bundle args = new Bundle();
		// The URL goes into the arguments rather than a field so that it is still there if the
		// system recreates the fragment.
		args.putString("url", imageUrl);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs after onCreate and onCreateView, so url and photoView are already set; a
		// fragment created without arguments passes a null url to the loader.
		ImageLoader.getInstance().displayImage(url, photoView, ImageLoader2.displayOptions, new ImageDetailLoadingListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getArguments() != null ? getArguments().getString("url") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		photoView = (PhotoView) v.findViewById(R.id.image);
		photoView.setOnLongClickListener(longClickListener);
		progressBar = (ProgressBar) v.findViewById(R.id.loading);
		return v;
	}

}
