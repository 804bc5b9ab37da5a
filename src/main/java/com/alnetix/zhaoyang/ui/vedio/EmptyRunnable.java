/*
 * A Runnable whose run method returns without doing any work.
 */
package com.alnetix.zhaoyang.ui.vedio;

/*package-local*/ final class EmptyRunnable implements Runnable {
	@Override
	public void run() {

	}

}
