package com.garrenia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalronex.imagelibs.DiskLruCache;
import com.garrenia.User;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.EcContactActivity;
import com.garrenia.activity.EnterpriseDetailActivityNew;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.control.ECPortraitView;
import com.garrenia.model.ContactInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;

/** A colleague picked in the company directory shows his details, and the message button there opens the chat with him. */
@RunWith(RobolectricTestRunner.class)
public class ColleagueDetailTest {

	@Test
	public void colleagueDetailOpensChat() throws Exception {
		CrmSession s = new CrmSession();
		int colleague = s.host.addAccount("13800000002", "pw123456", "李同事");
		MainActivity main = s.logIn();
		User.tap(main.findViewById(R.id.radContacts));
		ListView contacts = (ListView) main.findViewById(R.id.contacts_listview);
		assertTrue(s.until(() -> !User.texts(contacts).contains("正在刷新...")));// the tab's first load done
		User.tap((View) ContactsMenuTest.label(contacts, "同事").getParent());
		EcContactActivity directory = User.await(EcContactActivity.class, 5000);
		ListView list = (ListView) directory.findViewById(R.id.ec_contants_list);
		assertTrue(s.until(() -> ClientDetail.scrolledTo(list, "李同事")));// the directory loaded
		User.tapRow(list, "李同事");

		EnterpriseDetailActivityNew detail = User.await(EnterpriseDetailActivityNew.class, 5000);
		assertTrue(s.until(() -> "李同事".equals(((TextView) detail.findViewById(R.id.colleague_name)).getText().toString())
				&& User.texts(detail.getWindow().getDecorView()).contains("13800000002")));
		User.tap(detail.findViewById(R.id.send_msg));
		ChatActivity chat = User.await(ChatActivity.class, 5000);
		assertEquals(colleague, ((ContactInfo) chat.getIntent().getSerializableExtra("uInfo")).getUid());
	}

	/** Portraits seen in the directory are kept on the phone only up to the image cache's 10MB. */
	@Test
	public void directoryPortraitsStayWithinTheCacheLimit() throws Exception {
		CrmSession s = new CrmSession();
		BufferedImage img = new BufferedImage(1450, 1450, BufferedImage.TYPE_INT_RGB);
		Random r = new Random(1);
		for (int x = 0; x < 1450; x++) {
			for (int y = 0; y < 1450; y++) {
				img.setRGB(x, y, r.nextInt());
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);// a 6MB photo
		face(s, s.host.addAccount("13800000002", "pw123456", "李同事"), png.toByteArray());
		for (int i = 10; i < 20; i++) {
			s.host.addAccount("138000000" + i, "pw123456", "同事" + i);
		}
		face(s, s.host.addAccount("13800000099", "pw123456", "王同事"), png.toByteArray());
		MainActivity main = s.logIn();
		User.tap(main.findViewById(R.id.radContacts));
		ListView contacts = (ListView) main.findViewById(R.id.contacts_listview);
		assertTrue(s.until(() -> !User.texts(contacts).contains("正在刷新...")));
		User.tap((View) ContactsMenuTest.label(contacts, "同事").getParent());
		EcContactActivity directory = User.await(EcContactActivity.class, 5000);
		ListView list = (ListView) directory.findViewById(R.id.ec_contants_list);
		assertTrue(s.until(() -> pictured(list, "李同事")));
		assertTrue(s.until(() -> ClientDetail.scrolledTo(list, "王同事") && pictured(list, "王同事")));
		long kept = 0;
		for (File f : DiskLruCache.getDiskCacheDir(directory, "http").listFiles()) {
			kept += f.length();
		}
		assertTrue(kept + " bytes", kept <= 10 * 1024 * 1024);
	}

	/** the colleague's portrait on the server */
	static void face(CrmSession s, int uid, byte[] png) throws Exception {
		int seq = s.host.db.nextSeq++;
		s.host.db.files.put(seq, new Object[] { 0, "face.png", png });
		s.host.db.accounts.get(uid).put("f_face", s.host.webUrl() + "/files/" + seq + "/face.png");
	}

	/** the row of that name shows a picture, not the name's letters */
	static boolean pictured(ListView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			View face = row.findViewById(R.id.message_face);
			if (face != null && User.texts(row).contains(name)) {
				return ((ECPortraitView) face).txtName.getText().length() == 0;
			}
		}
		return false;
	}
}
