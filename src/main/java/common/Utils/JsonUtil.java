/*
 * Keeps the getObjectFromString name by passing the call straight to fromJson inherited from
 * tools.JsonUtils.
 */
package common.Utils;

import tools.JsonUtils;

/**
 * JSON工具类，由 tools.JsonUtils 完成解析
 */
public class JsonUtil extends JsonUtils {

	/**
	 * 把JSON字符串解析成对象，失败时返回null
	 */
	public static <T> T getObjectFromString(String json, Class<T> classOfT) {
		return fromJson(json, classOfT);
	}
}
