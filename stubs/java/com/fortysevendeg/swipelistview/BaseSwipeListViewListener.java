// Stand-in for the SwipeListView library's BaseSwipeListViewListener, which no registry serves:
// the callbacks SwipeListView reports (every one does nothing here; a caller overrides the ones it
// needs). position is the adapter position of the row.
package com.fortysevendeg.swipelistview;

public class BaseSwipeListViewListener {
	/** The row finished opening; toRight: its front view went to the right. */
	public void onOpened(int position, boolean toRight) {
	}

	/** The row finished closing; fromRight: it had been open to the right. */
	public void onClosed(int position, boolean fromRight) {
	}

	/** The adapter's data changed; every row is closed. */
	public void onListChanged() {
	}

	/** The front view is being dragged; x is its offset from the closed place. */
	public void onMove(int position, float x) {
	}

	/** A closed row starts to be swiped open; action is the side's swipe action (0 reveal). */
	public void onStartOpen(int position, int action, boolean right) {
	}

	/** An open row starts to be swiped closed; right: it is open to the right. */
	public void onStartClose(int position, boolean right) {
	}

	public void onClickFrontView(int position) {
	}

	public void onClickBackView(int position) {
	}

	/** Rows swiped away; the reveal action that the app uses never dismisses, so never reported. */
	public void onDismiss(int[] reverseSortedPositions) {
	}
}
