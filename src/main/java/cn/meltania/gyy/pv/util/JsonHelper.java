/*
 * Null-tolerant readers and writers for org.json data. Each getter checks the container and the
 * key or index, prints and swallows any JSONException, and falls back to "", 0, null, or a new
 * empty JSONObject or JSONArray. objectToJson builds a JSONObject by reflection, pairing each
 * declared field with the getter name that buildGetterName derives.
 */
package cn.meltania.gyy.pv.util;

import android.annotation.SuppressLint;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class JsonHelper {	
	public static String getString(JSONObject jsonObj,String key)
	{	String result="";
		try {
			if(jsonObj!=null)
			{
				if(jsonObj.has(key))
				{
					// A JSON null is held as JSONObject.NULL, not Java null, so it passes this
					// check and comes back as its text.
					if(jsonObj.get(key)!=null)
					{
						result=jsonObj.get(key).toString();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return result;
	}	
	
	public static int getInt(JSONObject jsonObj,String key)
	{	int result=0;
		try {
			if(jsonObj!=null)
			{
				 if(jsonObj.has(key))
				 {
					 if(jsonObj.get(key)!=null)
					 {
						 // getInt converts numeric strings too; a value it cannot convert throws,
						 // and result stays 0, so 0 also means missing or invalid.
						 result=jsonObj.getInt(key);
					 }
				 }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return result;
	}	

	/** The value under the key, or null when it is missing. */
	public static Object getObject(JSONObject jsonObj,String key)
	{	Object result=null;
		try {
			if(jsonObj!=null)
			{
				 if(jsonObj.has(key))
				 {
					 if(jsonObj.get(key)!=null)
					 {
						 result=jsonObj.get(key);
					 }
				 }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return result;
	}	
	/**
	 * Returns a new empty JSONObject, never null, for a null array, an index past the end, or an
	 * element that isn't an object.
	 */
	public static JSONObject getJsonObjectAt(JSONArray jsonArray,int i)
	{	JSONObject result=new JSONObject();
		try {
			if(jsonArray!=null)
			{
				 if(jsonArray.length()>i)
				 {
					 if(jsonArray.getJSONObject(i)!=null)
					 {
						 result=jsonArray.getJSONObject(i);
					 }
				 }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return result;
	}	
	public static String getStringAt(JSONArray jsonArray,int i)
	{	String result="";
		try {
			if(jsonArray!=null)
			{
				 if(jsonArray.get(i)!=null&&jsonArray.length()>i)
				 {
						 result=jsonArray.get(i).toString();
				 }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return result;
	}	
	/**
	 * A missing key or a non-array value yields a new empty JSONArray; in the second case
	 * getJSONArray throws and the catch keeps the default.
	 */
	public static JSONArray getJsonArray(JSONObject jsonObj,String key)
	{	JSONArray result=new JSONArray();
		try {
			if(jsonObj!=null)
			{
				 if(jsonObj.has(key))
				 {
					 if(jsonObj.getJSONArray(key)!=null)
					 {
						 result=jsonObj.getJSONArray(key);
					 }
				 }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return result;
	}

	public static void putValue(JSONObject json,String k,Object v)
	{
		try 
		{
			// Any null argument makes this a silent no-op, so it never stores or clears an entry.
			if(json!=null&&k!=null&&v!=null)
			{
				json.put(k, v);
			}
		} catch (JSONException e) 
		{
			
			e.printStackTrace();
		} 
	}
	public static JSONObject objectToJson(Object obj, String... filter) {
		JSONObject jsonObject = new JSONObject();
		try {
			Class cs = Class.forName(obj.getClass().getName());
			// Only fields declared in obj's own class are listed, static ones included; inherited
			// fields are skipped.
			Field[] methods = cs.getDeclaredFields();
			Set<String> filterStr = new HashSet<String>();
			for (String s : filter) {
				filterStr.add(s);
			}
			for (int i = 0, len = methods.length; i < len; i++) {
				Field field = methods[i];
				String fieldName = field.getName();
				if(!filterStr.contains(fieldName)){//如果不在过滤条件
					// Example: field userName needs a no-argument getUserName() declared in the
					// same class; if any unfiltered field lacks an accessible one, a catch below
					// ends the loop and the method returns null.
					String getterMethodName = buildGetterName(
							field.getName(), "get");
					Method getterMethod = cs
							.getDeclaredMethod(getterMethodName);
					Object value = getterMethod.invoke(obj);
					jsonObject.put(field.getName(), value);
				}
			}
			return jsonObject;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		// Reached only after a caught exception, discarding any partly filled object; a null obj
		// throws NullPointerException, which is not caught.
		return null;
	}
	/**
	 * Null or blank text returns defValue without parsing; malformed text prints the stack trace
	 * and also returns defValue.
	 */
	public static JSONObject parseJsonObjectOrDefault(String json,JSONObject defValue)
	{
		if(json==null||json.trim().length()==0)
		{
			return defValue;			
		}
		else
		{
			try {
				return new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return defValue;
	}
	public static JSONArray parseJsonArrayOrDefault(String json,JSONArray defValue)
	{
		if(json==null||json.trim().length()==0)
		{
			return defValue;			
		}
		else
		{
			try {
				return new JSONArray(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return defValue;
	}
	/**
	 * Builds pre plus fieldName with its first character upper-cased in the default locale, e.g.
	 * ("userName","get") gives "getUserName"; an empty pre gives "", and an empty fieldName makes
	 * substring throw.
	 */
	private static String buildGetterName(String fieldName, String pre) {
		if (StringUtils.isEmpty(pre)) {
			pre = "";
		} else {
			StringBuilder sBuilder = new StringBuilder(pre);
			String firstAlphameric = fieldName.substring(0, 1).toUpperCase();
			String remainAlphamrics = fieldName.substring(1);
			sBuilder.append(firstAlphameric).append(remainAlphamrics);
			pre = sBuilder.toString();
		}
		return pre;
	}
 	
}
