/*
 * Static helpers that read typed values out of org.json objects and turn JSON text or arrays into
 * objects through Gson. Each single-value getter returns a fixed fallback (-1, "", 0, false or
 * null) when the object is null, when the key is absent or JSON null, or when the read throws.
 * Errors are printed and not rethrown. getList, fromJsons and fromJson map each JSON element onto
 * the requested class through Gson and report failure by returning null.
 */
package tools;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * JSON工具类
 */
public class JsonUtils
{
	/**
	 * Shared by fromJsons and fromJson, while getList builds its own instance.
	 */
	private static Gson gson = new Gson();
	
	/**
	 * 从JSONObject中,抽取一个整数
	 */
	public static int intObject(JSONObject obj, String key)
	{
		// -1 doubles as the missing marker, so a stored -1 can't be told apart from an absent key.
		int result = -1;
		// org.json's isNull is true both for a missing key and for an explicit JSON null, so
		// either case skips the read and keeps the fallback.
		if (obj != null && !obj.isNull(key))
		{
			try
			{
				result = obj.getInt(key);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public static String stringObject(JSONObject obj, String key)
	{
		String result = "";
		if (obj != null && !obj.isNull(key))
		{
			try
			{
				result = obj.getString(key);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public static float floatObject(JSONObject obj, String key)
	{
		float result = 0.00f;
		if (obj != null && !obj.isNull(key))
		{
			try
			{
				// The value is read as a double and narrowed, so digits beyond float precision are
				// dropped; 0.1 becomes the nearest float, about 0.100000001.
				result = (float) obj.getDouble(key);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public static double doubleObject(JSONObject obj, String key)
	{
		double result = 0.00f;
		if (obj != null && !obj.isNull(key))
		{
			try
			{
				result = obj.getDouble(key);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public static boolean boolObject(JSONObject obj, String key)
	{
		boolean result = false;
		if (obj != null && !obj.isNull(key))
		{
			try
			{
				result = obj.getBoolean(key);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}

	public static long LongObject(JSONObject obj, String key) {
		long result = 0;
		if (obj != null && !obj.isNull(key)) {
			try {
				result = obj.getLong(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static JSONObject jsonObject(JSONObject obj, String key)
	{
		JSONObject result = null;
		if (obj != null && !obj.isNull(key))
		{
			try
			{
				result = obj.getJSONObject(key);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public static JSONArray jsonArray(String jsonArr)
	{
		JSONArray cluster = null;
		// Null or empty text returns null without parsing, and malformed text also ends as null
		// after the printed exception.
		if (jsonArr != null && !jsonArr.equals(""))
		{
			try
			{
				cluster = new JSONArray(jsonArr);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return cluster;
	}
	
	public static JSONArray jsonArray(JSONObject obj,String key)
	{
		JSONArray cluster = null;
		if (obj != null && !obj.equals(""))
		{
			try
			{
				// Unlike the getters above, there is no isNull check here, so a missing key or a
				// non-array value throws and the result stays null.
				cluster = obj.getJSONArray(key);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return cluster;
	}

	public static JSONObject jsonObject(String jsonStr)
	{
		JSONObject jsonObj  = null;
		if(jsonStr==null || jsonStr.equals("")){
			return jsonObj;
		}
		try
		{
			jsonObj = new JSONObject(jsonStr);
		}
		catch(JSONException e){
			e.printStackTrace();
		}
		return jsonObj;
	}
	
	/**
	 * 
	 * @param jsonRows 结果带有status 和data的对象 仅传data集合
	 */
	public static <T> ArrayList<T> getList(JSONArray jsonRows,Class<T> classOfT)
	{
		// A null array gives an empty list, but one failing row gives null and discards the rows
		// already converted.
		ArrayList<T> mLists =new ArrayList<T>();
		if (jsonRows != null)
		{
			int count = jsonRows.length();// 取出数组长度
			Gson gson =new Gson();
			for (int i = 0; i < count; i++)
			{
				try
				{
					// Each row is serialized back to text so Gson can parse it into classOfT; an
					// element that is not an object throws here.
					String row=jsonRows.getJSONObject(i).toString();
					mLists.add(gson.fromJson(row, classOfT));
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					return null;
				} 
			}
			return mLists;
		}else{
			return mLists;
		}
	}
	
	/**
	 * 反序列化JSON字符串转自定义对象的List <br>
	 * @param json json字符串
	 * @return 返回自定义对象的List
	 */
	public static <T> List<T> fromJsons(String json,Class<T> classOfT) { 
		List<T> list=null; 
		try { 
			// Returns null rather than an empty list when the input is not an array or is "[]".
			// For example, "[{},{}]" yields two instances with no fields set from JSON. Any parse
			// or mapping error also yields null.
			JsonElement el = new JsonParser().parse(json); 
			if (el.isJsonArray()) { 
				JsonArray array = el.getAsJsonArray(); 
				if(array.size()>0){
				Iterator<JsonElement> it = array.iterator(); 
				list = new ArrayList<T>(); 
				while (it.hasNext()) { 
					JsonElement e = it.next(); 
					list.add(gson.fromJson(e, classOfT)); 
				} 
				} 
			} 
		} catch (Exception e) { 
			return null; 
		} 
		return list; 
	}
	public static <T> T fromJson(String json,Class<T> classOfT) { 
		try {
			// Any Gson failure, such as malformed JSON or a type mismatch, is swallowed and
			// returned as null.
			return gson.fromJson(json, classOfT);
		} catch (Exception e) { 
			return null; 
		} 
	}
}
