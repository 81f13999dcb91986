package com.garrenia.crm;

import com.garrenia.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.garrenia.activity.CreateNewClientActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.dialog.DialogThreeButton;
import com.garrenia.host.HostLoop;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** Card scan from the conversations tab's "+" menu: the photographed card is recognized and becomes a client on the server. */
@RunWith(RobolectricTestRunner.class)
public class CardScanTest {

	/** The phone's media store, which Robolectric lacks: the camera intent's file output is registered with it (MediaStore.scanFile). */
	public static class Media extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();// the scanned file (arg, its path) keeps its file uri
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void scannedCardBecomesClient() throws Exception {
		CrmSession s = new CrmSession();
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		MainActivity main = s.logIn();
		User.tap(main.viewContactLog.findViewById(R.id.ivAdd));
		User.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layAddCardScan));
		User.tap(DialogThreeButton.view.findViewById(R.id.btn_1));// 拍照识别
		ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

		// the camera writes the photo to the path the app gave; the recognition service reads this card from it
		write(main.path, "card");
		write(main.path + ".vcf", "BEGIN:VCARD\nVERSION:3.0\nFN:王五\nTEL;TYPE=CELL:13700001111\nORG:华东贸易有限公司\nTITLE:采购经理\nEND:VCARD\n");
		HostLoop.back(RuntimeEnvironment.getApplication(), Activity.RESULT_OK, null);// back from the camera

		assertTrue(s.until(() -> HostLoop.top() instanceof CreateNewClientActivity));
		CreateNewClientActivity form = (CreateNewClientActivity) HostLoop.top();
		assertEquals("王五", ((EditText) form.findViewById(R.id.etName)).getText().toString());
		User.tap(form.findViewById(R.id.txtSuccess));

		assertTrue(s.until(() -> s.host.db.clients.size() == 1));
		JSONObject client = s.host.db.clients.values().iterator().next();
		assertEquals("王五", client.getString("f_name"));
		assertEquals("13700001111", client.getString("f_mobile"));
		assertEquals("华东贸易有限公司", client.getString("f_company"));
	}

	static void write(String path, String text) throws Exception {
		FileOutputStream out = new FileOutputStream(path);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}
}
