/*
 * Arranges children as equal squares at equal angle steps around the view's center, from
 * startAngle toward endAngle. Angles and child size come from XML attributes at construction.
 * onMeasure then fixes the view at 360dp square and the radius at 140dp, and measures each child
 * to exactly childSize by childSize. onLayout places the children using that radius and the
 * current width and height, so the radius stays 0 until a measure pass has run.
 */
package com.belbevan.dolphin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.belbevan.dolphin.StyleableIds;
import com.belbevan.dolphin.update.DensityUtil;

/**
 * A layout that places its children evenly on a circle, from the start angle
 * up to the end angle.
 */
public class CircleLayout extends ViewGroup {
	/**
	 * Kept so onMeasure can convert dp values; every constructor sets it through readAttributes.
	 */
	private Context context;
	/**
	 * Radius of the circle the children are placed on
	 */
	private int radius;
	/**
	 * Width of the children. All children have the same width.
	 */
	private int childSize;
	
	public boolean clipChildren = false;
	public boolean animated = false;
	private float startAngle = 270.0f;
	/**
	 * The span is endAngle - startAngle, so the defaults give 630 - 270 = 360, a full circle.
	 */
	private float endAngle = 270.0f + 360.0f;
	public boolean layoutEnabled = true;
	
	public CircleLayout(Context context) {
		super(context);
		readAttributes(context, null);
	}

	public CircleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);	
		readAttributes(context, attrs);	
	}

	public CircleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);	
	}

	/**
	 * Centers a childSize square on the point at the given angle: 270 degrees with center (500,
	 * 500), radius 420 and size 100 gives x 500, y 80 and Rect(450, 30, 550, 130), the top of the
	 * circle because screen y grows downward.
	 */
	private static Rect childBounds(int centerX, int centerY, int radius,
			float degrees, int childSize) {
		double x = centerX + radius * Math.cos(Math.toRadians(degrees));
		double y = centerY + radius * Math.sin(Math.toRadians(degrees));
		return new Rect((int) (x - childSize / 2), (int) (y - childSize / 2),
				(int) (x + childSize / 2), (int) (y + childSize / 2));
	}

	private void layoutChildren(int radius) {
		// Splits the span evenly by child count, so 4 children over the default 360 degrees sit at
		// 270, 360, 450 and 540.
		float itemAngle = (endAngle - startAngle)
				/ getChildCount();
		float start = startAngle;
		for (int i = 0; i < getChildCount(); i++) {
			Rect bounds = childBounds(getWidth() / 2, getHeight() / 2, radius,
					start, childSize);

			start += itemAngle;

			getChildAt(i).layout(bounds.left, bounds.top, bounds.right,
					bounds.bottom);
		}
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		this.context = context;
		if (attrs != null) {
			TypedArray attributes = this.context.obtainStyledAttributes(attrs, StyleableIds.CircleLayout);
			startAngle = attributes.getFloat(StyleableIds.CircleLayout_fromDegrees, 270.0f);
			endAngle = attributes.getFloat(StyleableIds.CircleLayout_toDegrees, 270.0f + 360.0f);
			// Negative sizes are raised to 0; with no attributes childSize stays 0, so children
			// are measured to zero size.
			childSize = Math.max(attributes.getDimensionPixelSize(StyleableIds.CircleLayout_childSize, 0), 0);
			attributes.recycle();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (layoutEnabled) {
			layoutChildren(radius);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		radius = DensityUtil.dpToPx(this.context, 140.0f);
		setMeasuredDimension(
				DensityUtil.dpToPx(this.context, 360.0f), 
				DensityUtil.dpToPx(this.context, 360.0f));
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(
					MeasureSpec.makeMeasureSpec(
							childSize, 
							MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(
							childSize, 
							MeasureSpec.EXACTLY));
	}
}
