/*
 * Shows one image in a zoomable PhotoView. newInstance stores the URL in the fragment arguments,
 * and onCreate reads it back. onCreateView inflates the layout and wires the long-click listener.
 * onActivityCreated runs after the view exists and starts the load through the universal image
 * loader.
 */
package cn.meltania.gyy.pv.control.image;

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

public class ImageDetailFragment extends Fragment {

    private String imageUrl;
    private PhotoView photoView;
    private ProgressBar progressBar;
    /**
     * This field is static, so every instance shares it. Each newInstance call replaces the
     * listener used by every fragment whose view is created afterwards.
     */
    private static View.OnLongClickListener longClickListener;

    public static ImageDetailFragment newInstance(String imageUrl, View.OnLongClickListener listener) {
        longClickListener = listener;
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // photoView is set by onCreateView, which runs before this callback.
        ImageLoader.getInstance().displayImage(imageUrl, photoView, ImageLoader2.displayOptions, new ImageLoadingCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the URL stays null.
        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.image_detail_fragment, container, false);

        photoView = (PhotoView) v.findViewById(R.id.image);
        photoView.setOnLongClickListener(longClickListener);
        progressBar = (ProgressBar) v.findViewById(R.id.loading);
        return v;
    }
}
