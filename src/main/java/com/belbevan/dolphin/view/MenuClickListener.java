/*
 * Holds its DashMenu; DashMenu sets it on items added with a null listener.
 */
package com.belbevan.dolphin.view;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
	final DashMenu dashMenu;
	MenuClickListener(DashMenu dashMenu) {
		this.dashMenu = dashMenu;
	}

	@Override
	public void onClick(View v) {
		
	}
}
