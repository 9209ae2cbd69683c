/*
 * FlowLayout that fills itself from a TagAdapter and keeps a single selection among its tags. Each
 * tag view gets a click handler that marks only that tag as selected among all children and then
 * notifies the optional listener.
 */
package flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 标签流式布局: 单选, 选中的标签处于 selected 状态
 */
public class TagFlowLayout extends FlowLayout {

	public interface OnTagClickListener {
		boolean onTagClick(View view, int position, FlowLayout parent);
	}

	private OnTagClickListener mOnTagClickListener;

	public TagFlowLayout(Context context) {
		super(context);
	}

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		mOnTagClickListener = listener;
	}

	@SuppressWarnings("unchecked")
	public void setAdapter(TagAdapter adapter) {
		// Setting an adapter discards all old tag views along with their selection.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			final View tagView = adapter.getView(this, i, adapter.getItem(i));
			tagView.setClickable(true);
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears every other child, so at most one tag is selected at a time.
					for (int j = 0; j < getChildCount(); j++) {
						getChildAt(j).setSelected(j == position);
					}
					if (mOnTagClickListener != null) {
						// The listener's boolean result is not used, and the selection has already
						// changed by this point.
						mOnTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
					}
				}
			});
			addView(tagView);
		}
	}
}
