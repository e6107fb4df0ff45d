package cn.meltania.gyy.pv.bean;

import java.io.Serializable;

/**
 * A picture of the device's gallery (or a new camera shot) and whether it is picked.
 */
public class PicItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;

	private String path;

	private boolean selected;

	public PicItem(int id, String path, boolean selected) {
		this.id = id;
		this.path = path;
		this.selected = selected;
	}

	public PicItem(String path, boolean selected) {
		this(0, path, selected);
	}

	public int getId() {
		return id;
	}

	public String getPath() {
		return path;
	}

	/** The same picture has the same key in every list: its file path. */
	public String getKey() {
		return path;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
