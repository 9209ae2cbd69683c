/*
 * Vertical stack of text boxes and images inside a scroll view, starting with one empty text box.
 * Each text box made by createEditText records itself as the last focused box when it gains focus.
 * addImage inserts the picture right after that box and adds a fresh box after the picture, which
 * becomes the new insertion point, so a batch of images lands in order. buildEditData walks the
 * children from top to bottom and turns non-blank text and image paths into SEditorData entries;
 * the title and the emptiness check both come from that walk.
 */
package editor;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import tools.ImageUtils;

/**
 * 图文混排编辑器: 由上到下排列的文字输入框和图片
 */
public class SortRichEditor extends ScrollView implements SEditorDataI {

	private LinearLayout mContainer;
	// 最近获得焦点的输入框, 图片插在它后面
	private EditText mLastFocusEdit;

	public SortRichEditor(Context context) {
		this(context, null);
	}

	public SortRichEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(LinearLayout.VERTICAL);
		addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mLastFocusEdit = createEditText("请输入内容");
		mContainer.addView(mLastFocusEdit);
	}

	private EditText createEditText(String hint) {
		final EditText editText = new EditText(getContext());
		editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		editText.setBackgroundColor(Color.TRANSPARENT);
		editText.setHint(hint);
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mLastFocusEdit = editText;
				}
			}
		});
		return editText;
	}

	private int checkIndex(int index) {
		// Clamps to 0..childCount so addView never receives an out-of-range index; with 3
		// children, -1 becomes 0 and 7 becomes 3, which appends.
		return Math.max(0, Math.min(index, mContainer.getChildCount()));
	}

	/**
	 * 在指定位置插入图片
	 *
	 * @param addEditAfter 图片后面是否再加一个输入框以便继续输入
	 */
	public void insertImageViewAtIndex(int index, String imagePath, boolean addEditAfter) {
		index = checkIndex(index);
		ImageView imageView = new ImageView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 10, 0, 10);
		imageView.setLayoutParams(params);
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The tag holds the raw path that buildEditData later reports for this image.
		imageView.setTag(imagePath);
		String uri = imagePath.startsWith("/") ? "file://" + imagePath : imagePath;
		ImageUtils.imgLoader(getContext()).displayImage(uri, imageView);
		mContainer.addView(imageView, index);
		if (addEditAfter) {
			EditText editText = createEditText("");
			// index + 1 is always in range because the image was just added at index.
			mContainer.addView(editText, index + 1);
			// Making the new box the insertion point without focusing it lets the next addImage go
			// after this image.
			mLastFocusEdit = editText;
		}
	}

	/**
	 * 在指定位置插入文字输入框
	 */
	public void insertEditTextAtIndex(int index, String text) {
		EditText editText = createEditText("");
		editText.setText(text);
		mContainer.addView(editText, checkIndex(index));
	}

	@Override
	public void addImage(String mPath) {
		int index = mContainer.indexOfChild(mLastFocusEdit);
		// If the remembered box is no longer in the container, indexOfChild returns -1 and the
		// image is appended at the end.
		insertImageViewAtIndex(index < 0 ? mContainer.getChildCount() : index + 1, mPath, true);
	}

	@Override
	public void addImageArray(String[] maPath) {
		for (String path : maPath) {
			addImage(path);
		}
	}

	@Override
	public void addImageList(List<String> maPath) {
		for (String path : maPath) {
			addImage(path);
		}
	}

	/**
	 * 按顺序取出所有内容 (空的输入框不算)
	 */
	@Override
	public List<SEditorData> buildEditData() {
		List<SEditorData> dataList = new ArrayList<SEditorData>();
		for (int i = 0; i < mContainer.getChildCount(); i++) {
			View child = mContainer.getChildAt(i);
			SEditorData data = new SEditorData();
			if (child instanceof EditText) {
				String text = ((EditText) child).getText().toString();
				// Whitespace-only boxes are skipped, but non-blank text is kept exactly as typed,
				// spaces included.
				if (text.trim().length() == 0) {
					continue;
				}
				data.setInputStr(text);
			} else if (child instanceof ImageView) {
				data.setImagePath((String) child.getTag());
			}
			dataList.add(data);
		}
		return dataList;
	}

	@Override
	public int getImageCount() {
		int count = 0;
		for (int i = 0; i < mContainer.getChildCount(); i++) {
			if (mContainer.getChildAt(i) instanceof ImageView) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 第一段文字作为标题
	 */
	@Override
	public String getTitleData() {
		// Rebuilds the whole list on every call and returns the first non-blank text box, or an
		// empty string when there is none.
		for (SEditorData data : buildEditData()) {
			if (data.getInputStr() != null) {
				return data.getInputStr();
			}
		}
		return "";
	}

	@Override
	public boolean isContentEmpty() {
		// True only when every text box is blank and there are no images.
		return buildEditData().isEmpty();
	}
}
