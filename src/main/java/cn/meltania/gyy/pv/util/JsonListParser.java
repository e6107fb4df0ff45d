/*
 * Turns a JSON array of objects into a List of HashMaps from key to the value's toString text, so
 * numbers become strings and nested values stay as JSON text. Empty input, as StringUtils.isEmpty
 * judges it, gives an empty list; malformed text or a non-object element throws JSONException to
 * the caller.
 */
package cn.meltania.gyy.pv.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析
 */
public class JsonListParser {
	public static List parseJsonToMaps(String jsonStr) throws JSONException {
		List list = new ArrayList();
		if (!StringUtils.isEmpty(jsonStr)) {
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				Map map = new HashMap();
				for (Iterator iterator = jsonObject.keys(); iterator
						.hasNext();) {
					String key = (String) iterator.next();
					map.put(key, jsonObject.get(key).toString());
				}
				list.add(map);
			}
		}
		return list;
	}

}
