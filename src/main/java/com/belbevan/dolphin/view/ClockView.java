/*
 * Draws a face bitmap from the ClockView_Minute_Pic attribute, scaled to the view and rotated
 * about its center by minuteDegree. Touch events turn the finger position into that angle and add
 * the offset. On release they apply the reset and end limits from setDegreeRange, then notify the
 * listener and redraw. onMeasure sets centerX and centerY, which both drawing and touch handling
 * use.
 */
package com.belbevan.dolphin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belbevan.dolphin.StyleableIds;

public class ClockView extends View {
	private Bitmap faceBitmap;
	private int centerX = 0;
	private int centerY = 0;
	private int minuteDegree = 0;
	private int offsetDegree = 0;
	private int endDegree = 0;
	private int resetDegree = 0;
	private Drawable background;
	public Paint paint;
	public DegreeChangeListener degreeListener = null;
	
	public ClockView(Context context) {
		this(context, null);
	}

	public ClockView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	private void drawFace(Canvas canvas) {
		canvas.save();
		canvas.translate(centerX, centerY);
		canvas.rotate(minuteDegree);
		
		// After the translate, this view-sized rect centered on the origin keeps the bitmap
		// centered while it turns.
		RectF range = new RectF();  
        range.left = -this.getWidth() / 2;  
        range.top = -this.getHeight() / 2;  
        range.right = this.getWidth() / 2;  
        range.bottom = this.getHeight() / 2;  
		
		if (faceBitmap != null) {
			canvas.drawBitmap(faceBitmap, null, range, paint);
		}
		canvas.restore();
	}

	private void readAttributes(AttributeSet attrs) {
		TypedArray attributes = getContext().obtainStyledAttributes(attrs, StyleableIds.ClockView);
		Drawable face = attributes.getDrawable(StyleableIds.ClockView_Minute_Pic);
		if(face != null) {
			// The drawable must be a BitmapDrawable, or this cast throws ClassCastException.
			faceBitmap = ((BitmapDrawable) face).getBitmap();
		}
		attributes.recycle();
		paint = new Paint();
		paint.setAntiAlias(true);
	}
	
	public void setDegreeRange(int offset, int endDegree, int resetDegree) {
		this.offsetDegree = offset;
		this.endDegree = endDegree;
		this.resetDegree = resetDegree;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawFace(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		background = getBackground();

		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));

		centerX = width / 2;
		centerY = height / 2;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Measures the angle around the center with both axes negated: a touch left of center
		// gives 0, one straight above gives 90.
		minuteDegree = (int) Math.toDegrees(Math.atan2(-(event.getY() - centerY), -(event.getX() - centerX)));
		minuteDegree += offsetDegree;
		// Java's remainder keeps the sign, so the result lies between -359 and 359.
		minuteDegree = minuteDegree % 360;
		System.out.println("mMinuteDegree="+minuteDegree);
		// The reset test runs first: with setDegreeRange(30, 270, 300), a release at 310 becomes 0
		// and one at 285 becomes 270; with the default reset of 0, any positive release returns to
		// 0.
		if (event.getAction() == MotionEvent.ACTION_UP && minuteDegree > resetDegree) {
			minuteDegree = 0;
		} else if (event.getAction() == MotionEvent.ACTION_UP && minuteDegree > endDegree) {
			minuteDegree = endDegree;
		}
		if (degreeListener != null) {
			degreeListener.onDegreeChanged(minuteDegree);
        }
		postInvalidate();
		// Consuming every event, ACTION_DOWN included, keeps the following moves coming to this
		// view.
		return true;
	}
	
	/**
	 * Sets the angle directly, with no offset, limits or listener call.
	 */
	public void setDegree(int degree) {
		this.minuteDegree = degree;
		postInvalidate();
	}
	
	public void setEndDegree(int degree) {
		this.endDegree = degree;
	}
	
	public void setOnDegreeChangeListener(DegreeChangeListener listener) {
        degreeListener = listener;
    }
}
