package com.belbevan.dolphin.update;

import com.a.a.aa;
import com.a.a.u;

class HardwareErrorListener implements u {
	HardwareErrorListener(HardwareUpdateChecker checker) {
		this.owner = checker;
	}

	final HardwareUpdateChecker owner;

	@Override
	public void a(aa error) {

		error.printStackTrace();
	}
}
