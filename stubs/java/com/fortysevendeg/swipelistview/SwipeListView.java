// Stand-in for the SwipeListView library's SwipeListView, which no registry serves: a small
// working ListView whose rows swipe sideways. Each row holds a front view over a back view (their
// ids given by the swipeFrontView and swipeBackView attributes, as in
// app:swipeFrontView="@+id/front"); swiping a row's front view aside past half the way (or
// flinging it) opens the row, showing the back view; swiping it back, or closeAnimate, closes it.
// The adapter's getView calls recycle(row, position) so a reused row shows its own state and
// reports its clicks. Callbacks go to the BaseSwipeListViewListener set.
//
// Attributes (res/values/attrs.xml, styleable SwipeListView) and their setters:
//   swipeMode            0 none, 1 both sides (default), 2 right only, 3 left only  setSwipeMode
//   swipeActionLeft/Right 0 reveal (the only action here: 1 dismiss and 2 choice act as reveal)
//   swipeOffsetLeft/Right how much of the front view stays in sight when the row is open to that
//                        side, in pixels (default 0: it goes all the way)               setOffsetLeft
//   swipeOpenOnLongPress  a long press on a closed row opens it (default true)  setSwipeOpenOnLongPress
//   swipeAnimationTime    ms of the open/close animation (default: the system's short one)
//                                                                                       setAnimationTime
//   swipeFrontView, swipeBackView  the row's front and back view ids; without a front view id no
//                        row swipes.
// The other attributes of the styleable (closing all rows when the list moves, the choice
// drawables) are not used here.
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garrenia.activity.R;

public class SwipeListView extends ListView {
	private static final int SWIPE_MODE_NONE = 0;
	private static final int SWIPE_MODE_BOTH = 1;
	private static final int SWIPE_MODE_RIGHT = 2;
	private static final int SWIPE_MODE_LEFT = 3;

	private int swipeMode = SWIPE_MODE_BOTH;
	private int swipeActionLeft;
	private int swipeActionRight;
	private float offsetLeft;
	private float offsetRight;
	private boolean openOnLongPress = true;
	private long animationTime;
	private int frontViewId;
	private int backViewId;

	private BaseSwipeListViewListener listener;
	private ListAdapter observedAdapter;
	private final DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			listChanged();
		}

		@Override
		public void onInvalidated() {
			listChanged();
		}
	};

	/** Open rows by adapter position: -1 open to the left, 1 open to the right. */
	private final SparseIntArray opened = new SparseIntArray();

	private final int touchSlop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;
	private VelocityTracker velocityTracker;
	private View touchFront;
	private int touchPosition = INVALID_POSITION;
	private float downX;
	private float downY;
	private boolean swiping;
	/** A sideways move the row may not make: the rest of the touch is taken and dropped. */
	private boolean ignoring;
	private int swipeStartState;
	private float startTranslation;

	public SwipeListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeListView);
		swipeMode = a.getInt(R.styleable.SwipeListView_swipeMode, SWIPE_MODE_BOTH);
		swipeActionLeft = a.getInt(R.styleable.SwipeListView_swipeActionLeft, 0);
		swipeActionRight = a.getInt(R.styleable.SwipeListView_swipeActionRight, 0);
		offsetLeft = a.getDimension(R.styleable.SwipeListView_swipeOffsetLeft, 0);
		offsetRight = a.getDimension(R.styleable.SwipeListView_swipeOffsetRight, 0);
		openOnLongPress = a.getBoolean(R.styleable.SwipeListView_swipeOpenOnLongPress, true);
		animationTime = a.getInteger(R.styleable.SwipeListView_swipeAnimationTime, 0);
		frontViewId = a.getResourceId(R.styleable.SwipeListView_swipeFrontView, 0);
		backViewId = a.getResourceId(R.styleable.SwipeListView_swipeBackView, 0);
		a.recycle();
		if (animationTime <= 0) {
			animationTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
		}
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
		this.listener = listener;
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	public void setSwipeActionLeft(int swipeActionLeft) {
		this.swipeActionLeft = swipeActionLeft;
	}

	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	public void setSwipeOpenOnLongPress(boolean openOnLongPress) {
		this.openOnLongPress = openOnLongPress;
	}

	public void setAnimationTime(long animationTime) {
		this.animationTime = animationTime > 0 ? animationTime : this.animationTime;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (observedAdapter != null) {
			observedAdapter.unregisterDataSetObserver(dataSetObserver);
		}
		opened.clear();
		observedAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataSetObserver);
		}
		super.setAdapter(adapter);
	}

	/**
	 * Called by the adapter's getView for the row it returns: puts the row's front view where the
	 * row's state says and wires its clicks to the listener for this position.
	 */
	public void recycle(View convertView, final int position) {
		final View front = frontViewId != 0 ? convertView.findViewById(frontViewId) : null;
		if (front != null) {
			front.animate().cancel();
			front.setTranslationX(translationFor(opened.get(position, 0)));
			front.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClickFrontView(position);
					}
				}
			});
			if (openOnLongPress) {
				front.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						if (opened.get(position, 0) != 0 || swipeMode == SWIPE_MODE_NONE) {
							return false;
						}
						boolean toRight = swipeMode == SWIPE_MODE_RIGHT;
						if (listener != null) {
							listener.onStartOpen(position, toRight ? swipeActionRight : swipeActionLeft, toRight);
						}
						animateTo(position, front, toRight ? 1 : -1);
						return true;
					}
				});
			}
		}
		View back = backViewId != 0 ? convertView.findViewById(backViewId) : null;
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClickBackView(position);
					}
				}
			});
		}
	}

	/** Closes an open row, animated when it is on screen; any other position is ignored. */
	public void closeAnimate(int position) {
		int state = opened.get(position, 0);
		if (state == 0) {
			return;
		}
		View row = rowAt(position);
		View front = row != null && frontViewId != 0 ? row.findViewById(frontViewId) : null;
		if (front != null) {
			animateTo(position, front, 0);
		} else {
			opened.delete(position);
			if (listener != null) {
				listener.onClosed(position, state > 0);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (canSwipe()) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN) {
				touchDown(ev);
			} else if (action == MotionEvent.ACTION_MOVE) {
				if (swiping || ignoring || startSwipe(ev)) {
					return true;
				}
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				if (!swiping) {
					endTouch();
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (canSwipe()) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN && touchFront == null) {
				touchDown(ev);
			} else if (action == MotionEvent.ACTION_MOVE && !swiping && !ignoring && startSwipe(ev)) {
				// The list stops its own press and scroll handling of this touch.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping) {
				swipe(ev);
				return true;
			}
			if (ignoring) {
				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					endTouch();
				}
				return true;
			}
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				endTouch();
			}
		}
		return super.onTouchEvent(ev);
	}

	private boolean canSwipe() {
		return isEnabled() && swipeMode != SWIPE_MODE_NONE && frontViewId != 0;
	}

	private void touchDown(MotionEvent ev) {
		endTouch();
		downX = ev.getX();
		downY = ev.getY();
		touchPosition = pointToPosition((int) downX, (int) downY);
		View row = rowAt(touchPosition);
		touchFront = row != null ? row.findViewById(frontViewId) : null;
		if (touchFront != null) {
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(ev);
		}
	}

	/**
	 * Once the touch has moved sideways past the slop, takes it: as a swipe when the row may go
	 * that way, else to drop it (so it is no click either).
	 */
	private boolean startSwipe(MotionEvent ev) {
		if (touchFront == null) {
			return false;
		}
		velocityTracker.addMovement(ev);
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		if (Math.abs(dy) > touchSlop && Math.abs(dy) >= Math.abs(dx)) {
			// A vertical scroll: this touch belongs to the list.
			endTouch();
			return false;
		}
		if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
			return false;
		}
		int state = opened.get(touchPosition, 0);
		boolean right = dx > 0;
		if (state == 0) {
			if (!mayOpen(right)) {
				ignoring = true;
				return true;
			}
			if (listener != null) {
				listener.onStartOpen(touchPosition, right ? swipeActionRight : swipeActionLeft, right);
			}
		} else {
			if (right == state > 0) {
				// Pulling an open row further out: nothing to do.
				ignoring = true;
				return true;
			}
			if (listener != null) {
				listener.onStartClose(touchPosition, state > 0);
			}
		}
		touchFront.animate().cancel();
		swiping = true;
		swipeStartState = state;
		startTranslation = touchFront.getTranslationX();
		downX = ev.getX();
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}

	private void swipe(MotionEvent ev) {
		int action = ev.getActionMasked();
		velocityTracker.addMovement(ev);
		if (action == MotionEvent.ACTION_MOVE) {
			float min = swipeStartState < 0 || (swipeStartState == 0 && mayOpen(false)) ? -openDistance(false) : 0;
			float max = swipeStartState > 0 || (swipeStartState == 0 && mayOpen(true)) ? openDistance(true) : 0;
			float x = Math.max(min, Math.min(max, startTranslation + ev.getX() - downX));
			touchFront.setTranslationX(x);
			if (listener != null) {
				listener.onMove(touchPosition, x);
			}
		} else if (action == MotionEvent.ACTION_UP) {
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			float vx = velocityTracker.getXVelocity();
			float x = touchFront.getTranslationX();
			boolean fling = Math.abs(vx) >= minFlingVelocity;
			int target;
			if (swipeStartState == 0) {
				boolean right = x > 0;
				float distance = openDistance(right);
				boolean open = x != 0 && distance > 0
						&& (Math.abs(x) > distance / 2 || (fling && (vx > 0) == right));
				target = open ? (right ? 1 : -1) : 0;
			} else {
				float distance = openDistance(swipeStartState > 0);
				boolean close = Math.abs(x) < distance / 2 || (fling && (vx > 0) != (swipeStartState > 0));
				target = close ? 0 : swipeStartState;
			}
			animateTo(touchPosition, touchFront, target);
			endTouch();
		} else if (action == MotionEvent.ACTION_CANCEL) {
			animateTo(touchPosition, touchFront, swipeStartState);
			endTouch();
		}
	}

	private void endTouch() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
		touchFront = null;
		touchPosition = INVALID_POSITION;
		swiping = false;
		ignoring = false;
	}

	/** Moves the front view to the place of the state and reports the change when it is there. */
	private void animateTo(final int position, View front, final int state) {
		final int oldState = opened.get(position, 0);
		if (state == 0) {
			opened.delete(position);
		} else {
			opened.put(position, state);
		}
		front.animate().cancel();
		front.animate().translationX(translationFor(state)).setDuration(animationTime).withEndAction(new Runnable() {
			@Override
			public void run() {
				if (listener == null || state == oldState) {
					return;
				}
				if (state == 0) {
					listener.onClosed(position, oldState > 0);
				} else {
					listener.onOpened(position, state > 0);
				}
			}
		});
	}

	private void listChanged() {
		opened.clear();
		if (listener != null) {
			listener.onListChanged();
		}
	}

	private boolean mayOpen(boolean right) {
		return swipeMode == SWIPE_MODE_BOTH || swipeMode == (right ? SWIPE_MODE_RIGHT : SWIPE_MODE_LEFT);
	}

	/** How far the front view travels to open the row to that side. */
	private float openDistance(boolean right) {
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		return Math.max(0, width - (right ? offsetRight : offsetLeft));
	}

	private float translationFor(int state) {
		return state == 0 ? 0 : state > 0 ? openDistance(true) : -openDistance(false);
	}

	private View rowAt(int position) {
		int index = position - getFirstVisiblePosition();
		return position != INVALID_POSITION && index >= 0 && index < getChildCount() ? getChildAt(index) : null;
	}
}
