/*
 * Inflates the dash_menu layout into itself and keeps its item_layout ring and center_layout
 * frame. Callers add Button views to the ring or to the center. Each one gets the menu's text
 * color selector and the caller's click listener, or a MenuClickListener bound to this menu when
 * that is null.
 */
package com.belbevan.dolphin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.belbevan.dolphin.R;

public class DashMenu extends RelativeLayout {
	private Context context;
	private View menuView;
	private DashLayout itemLayout;
	private FrameLayout centerLayout;
	
	public DashMenu(Context context) {
		super(context);
		init(context);
	}

	public DashMenu(Context context, AttributeSet attrs) {
		super(context, attrs);	
		init(context);
	}
	
	public DashMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/** 默认的menu view的click listener */
	private OnClickListener createDefaultListener(final OnClickListener clickListener) {
		return new MenuClickListener(this);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// With a non-null root, the inflated views are attached to this menu and the menu itself
		// is returned.
		menuView = inflater.inflate(R.layout.dash_menu, this);

		// The layout must give these ids a DashLayout and a FrameLayout, or the casts throw.
		itemLayout = (DashLayout)menuView.findViewById(R.id.item_layout);
		centerLayout = (FrameLayout)menuView.findViewById(R.id.center_layout);
		
	}
	
	/**
	 * The view must be a Button, since the next line casts it.
	 */
	public void addItem(View view, final OnClickListener clickListener){
		((Button) view).setTextColor(getResources().getColorStateList(R.color.menu_text_selector));
		
		itemLayout.addView(view);
		if (clickListener == null) {
			view.setOnClickListener(createDefaultListener(clickListener));
		} else {
			view.setOnClickListener(clickListener);
		}
	}
	
	public void addCenterItem(View view, final OnClickListener clickListener){
		((Button) view).setTextColor(getResources().getColorStateList(R.color.menu_text_selector));
		
		centerLayout.addView(view);
		if (clickListener == null) {
			view.setOnClickListener(createDefaultListener(clickListener));
		} else {
			view.setOnClickListener(clickListener);
		}
	}
}
