/*
 * Lists picture folders for a picker. Each row shows the folder's first picture as its icon, the
 * folder name and a count of its pictures. Names come from the ordered list and contents from the
 * map keyed by those names, so the two must agree. Every folder must hold at least one picture for
 * get(0) to succeed.
 */
package cn.meltania.gyy.pv.view.circle;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.bean.NamedList;
import cn.meltania.gyy.pv.bean.PicItem;
import cn.meltania.gyy.pv.util.ImageLoader2;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;
import java.util.Map;

public class FolderAdapter extends BaseAdapter {
	private Map folderMap;
	private Activity activity;
	private List folderNames;
	private DisplayImageOptions imageOptions;

	public FolderAdapter(Activity activity, Map folderMap, List folderNames) {
		this.folderMap = folderMap;
		this.activity = activity;
		this.folderNames = folderNames;
		// Shows a loading drawable while an image loads and a failure drawable for empty or failed
		// loads. Images are cached in memory and on disk, EXIF orientation is applied, and a
		// rounding radius of 0 keeps corners square.
		this.imageOptions = (new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder())
				.showImageOnLoading(R.drawable.loading)
				.showImageForEmptyUri(R.drawable.load_fail)
				.showImageOnFail(R.drawable.load_fail)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0))
				.build();
	}

	public int getCount() {
		return folderNames.size();
	}

	/**
	 * Returns the position itself rather than the folder; code that needs the folder goes through
	 * the name list.
	 */
	public Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public long getItemId(int position) {
		return (long)position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		FolderItemHolder holder;
		// A new row looks up its views once and stores them in a holder tag; a reused row reads
		// the holder back.
		if(convertView == null) {
			LayoutInflater inflater = (LayoutInflater)activity.getSystemService("layout_inflater");
			view = inflater.inflate(R.layout.item_photofolder, null);
			holder = new FolderItemHolder(this);
			holder.icon = (ImageView)view.findViewById(R.id.imageView);
			holder.infoText = (TextView)view.findViewById(R.id.info);
			holder.numText = (TextView)view.findViewById(R.id.num);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (FolderItemHolder)view.getTag();
		}
		PicItem firstPic = (PicItem)(((NamedList)folderMap.get(folderNames.get(position))).getItems().get(0));
		String firstUri = (new StringBuilder("file://")).append(firstPic.getPath()).toString();
		ImageLoader2.displayImage(firstUri, holder.icon, imageOptions);
		holder.infoText.setText((CharSequence)folderNames.get(position));
		holder.numText.setText((new StringBuilder("\u5171")).append(((NamedList)folderMap.get(folderNames.get(position))).getItems().size()).append("\u5F20").toString());
		return view;
	}
}
