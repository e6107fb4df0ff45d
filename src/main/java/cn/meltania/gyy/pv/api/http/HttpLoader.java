package cn.meltania.gyy.pv.api.http;

import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Loads a dictionary by its type id.
 */
public interface HttpLoader {

	void load(String typeId, String token, RequestCallBack callback);
}
