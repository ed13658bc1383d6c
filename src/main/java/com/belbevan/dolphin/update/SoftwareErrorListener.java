package com.belbevan.dolphin.update;

import com.a.a.aa;
import com.a.a.u;

class SoftwareErrorListener implements u {
	SoftwareErrorListener(SoftwareUpdateChecker checker) {
		this.owner = checker;
	}

	final SoftwareUpdateChecker owner;

	@Override
	public void a(aa error) {

		error.printStackTrace();
	}
}
