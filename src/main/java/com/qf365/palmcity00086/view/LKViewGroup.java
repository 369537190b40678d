/*
 * Lays its children out in a fixed grid of four columns. onMeasure gives every child the same
 * exact size: a quarter of the width left after three gaps, and a fixed height. It then sizes the
 * group to fit the number of rows. onLayout places child i at column i % 4 and row i / 4, using
 * the sizes measured in that earlier pass.
 */
package com.qf365.palmcity00086.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class LKViewGroup extends ViewGroup {
	/**
	 * Both values are in pixels. mItemHeight is each cell's height, and mPadding is the gap
	 * between columns and between rows.
	 */
	private int mItemHeight = 150;
	private int mPadding = 20;

	private ChildOnClickListener mListener;

	public void setChildOnClickListener(ChildOnClickListener l) {
		this.mListener = l;
	}

	public static interface ChildOnClickListener {
		public void onClick();
	}

	public LKViewGroup(Context context) {
		super(context);
	}

	public LKViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LKViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		// For example, a width of 1080 gives (1080 - 60) / 4 = 255. Any remainder from the integer
		// division is left empty at the right edge.
		int width = (sizeWidth - 3 * mPadding) / 4;// 子view的宽度
		int count = getChildCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				int childWidthSpec = MeasureSpec.makeMeasureSpec(width,
						MeasureSpec.EXACTLY);
				int childHeightSpec = MeasureSpec.makeMeasureSpec(mItemHeight,
						MeasureSpec.EXACTLY);
				child.measure(childWidthSpec, childHeightSpec);
			}
		} else {
			// With no children the group keeps the offered width and has zero height.
			setMeasuredDimension(sizeWidth, 0);
			return;
		}
		// 每行4个，向上取整得到行数
		int line = (count + 3) / 4;
		// For example, 5 children give (5 + 3) / 4 = 2 rows and a height of 2 * 150 + 20 = 320.
		int height = line * mItemHeight + (line - 1) * mPadding;
		setMeasuredDimension(sizeWidth, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				int cw = child.getMeasuredWidth();
				int ch = child.getMeasuredHeight();
				// Coordinates are relative to this group, so l, t, r and b are not needed. For
				// example, with cw 255, child 6 falls in column 2 of row 1 and is placed at left
				// 550, top 170, right 805 and bottom 320.
				switch (i % 4) {
				case 0:
					child.layout(0, (i / 4) * (mItemHeight + mPadding), cw, ch
							+ (i / 4) * (mItemHeight + mPadding));
					break;
				case 1:
					child.layout(cw + mPadding,
							(i / 4) * (mItemHeight + mPadding), cw + mPadding
									+ cw, ch + (i / 4) * (mItemHeight + mPadding));
					break;
				case 2:
					child.layout(2*(mPadding + cw),
							(i / 4) * (mItemHeight + mPadding), 2*(mPadding
									+ cw) + cw, ch + (i / 4)
									* (mItemHeight + mPadding));
					break;
				case 3:
					child.layout(3*(mPadding + cw),
							(i / 4) * (mItemHeight + mPadding), 3*(mPadding
									+ cw) + cw, ch + (i / 4)
									* (mItemHeight + mPadding));
					break;
				default:
					break;
				}
			}
		}

	}
}
