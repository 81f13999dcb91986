package com.garrenia.crm;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.garrenia.User;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A client added on the server after the contacts tab's first load arrives when the user pulls the list down. */
@RunWith(RobolectricTestRunner.class)
public class ContactsSyncTest {

	@Test
	public void pullBringsTheServersNewClient() throws Exception {
		CrmSession s = new CrmSession();
		MainActivity main = User.logIn("13800000001", "pw123456");
		User.tap(main.findViewById(R.id.radContacts));
		ListView list = (ListView) main.findViewById(R.id.contacts_listview);
		assertTrue(s.until(() -> !User.texts(list).contains("正在刷新...")));// the first load done, the header closed
		s.host.addClient(s.uid, "李四", "13912345678", "某某公司");
		pull(list);
		assertTrue(User.texts(list).contains("正在刷新..."));
		assertTrue(s.until(() -> ClientDetail.scrolledTo(list, "1\n其他")));
	}

	/** A finger drags the list down to its top and on, and lets go. */
	public static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 5, 0));
		for (int y = 50; y <= 800; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 20, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 850, MotionEvent.ACTION_UP, 20, 800, 0));
	}
}
