package cn.meltania.gyy.pv.view.album;

/**
 * 相册监听类
 *
 */
public interface AlbumListener {
}
