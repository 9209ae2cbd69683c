package tools;

import android.view.View;

/**
 * An internal interface that defines the empty View
 * accessor methods.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Sets the View to show if the adapter is empty
	 */
	void setEmptyView(View emptyView);

	/**
	 * Called when the view is created to mark the internal empty view being used.
	 */
	void setEmptyViewInternal(View emptyView);
}
