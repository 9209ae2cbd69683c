/*
 * Extends EditText with one method that turns the typed text into a list of words.
 */
package tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入多个词的输入框：词之间用空格、逗号、分号或换行隔开
 */
public class CloudEditText extends EditText {

	public CloudEditText(Context context) {
		super(context);
	}

	public CloudEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CloudEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 输入的所有词（按输入顺序）
	 */
	public List<String> getAllReturnStringList() {
		List<String> list = new ArrayList<String>();
		// Splits on runs of whitespace, ASCII or full-width commas and semicolons, and the
		// enumeration comma, so " a，b;;c" gives a, b, c; the empty piece from a leading separator
		// is dropped, and empty text gives an empty list.
		for (String word : getText().toString().split("[\\s,，;；、]+")) {
			if (word.length() > 0) {
				list.add(word);
			}
		}
		return list;
	}
}
