/*
 * Checks input for blank text, money amounts and ID card numbers, each with a regular expression.
 * Money must also be positive, and an 18-digit ID must also pass a checksum.
 */
package tools;

/**
 * 常用的输入校验
 */
public class RegexUtils {

	private static final int[] ID_WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] ID_CHECK = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 金额：大于0，最多两位小数
	 */
	public static boolean isMoney(String str) {
		// The pattern rejects leading zeros such as "01" but lets "0" and "0.00" through, so the
		// value test below turns those away.
		if (isEmpty(str) || !str.matches("^(0|[1-9]\\d*)(\\.\\d{1,2})?$")) {
			return false;
		}
		return Double.parseDouble(str) > 0;
	}

	/**
	 * 身份证号：15位或18位（18位校验最后一位）
	 */
	public static boolean checkIdCard(String idCard) {
		if (isEmpty(idCard)) {
			return false;
		}
		idCard = idCard.trim().toUpperCase();
		if (idCard.matches("^[1-9]\\d{7}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}$")) {
			return true;
		}
		if (!idCard.matches("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9X]$")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * ID_WEIGHT[i];
		}
		// The weighted sum of the first 17 digits, taken mod 11, picks the expected last
		// character; e.g. a remainder of 2 requires 'X'.
		return ID_CHECK[sum % 11] == idCard.charAt(17);
	}
}
