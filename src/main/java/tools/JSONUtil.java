package tools;

/**
 * JSON工具类，同 JsonUtils（fromJson 等由 JsonUtils 提供）
 */
public class JSONUtil extends JsonUtils {
}
