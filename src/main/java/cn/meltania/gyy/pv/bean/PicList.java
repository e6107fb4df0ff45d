package cn.meltania.gyy.pv.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The pictures of one album, handed to the picker screen as an intent extra.
 */
public class PicList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List pics;

	public List getPics() {
		return pics;
	}

	public void setPics(List pics) {
		this.pics = pics;
	}
}
