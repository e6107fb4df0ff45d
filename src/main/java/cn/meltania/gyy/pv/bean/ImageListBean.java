package cn.meltania.gyy.pv.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The pictures a full-screen viewer pages through: maps with "path" (and "imgID").
 */
public class ImageListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private List imageList;

	public ImageListBean(List imageList) {
		this.imageList = imageList;
	}

	public List getImageList() {
		return imageList;
	}
}
