package com.garrenia.data;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A thread holding the shared "lock" can get the helper while another thread waits in getBaseDBHelper. */
@RunWith(RobolectricTestRunner.class)
public class BaseDBHelperLockOrderTest {

	@Test
	public void holderOfLockGetsHelperWhileAnotherWaits() throws Exception {
		Thread caller = new Thread(BaseDBHelper::getBaseDBHelper);
		Thread holder = new Thread(() -> {
			synchronized (BaseDBHelper.L_ContactLog) {
				caller.start();
				while (caller.getState() != Thread.State.BLOCKED) {
					Thread.yield();
				}
				BaseDBHelper.getBaseDBHelper();
			}
		});
		caller.setDaemon(true);
		holder.setDaemon(true);
		holder.start();
		holder.join(10000);
		caller.join(10000);
		assertFalse("deadlock between the class monitor and \"lock\"", holder.isAlive() || caller.isAlive());
	}
}
