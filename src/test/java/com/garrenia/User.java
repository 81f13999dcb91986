package com.garrenia;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.activity.AppStartActivity;
import com.garrenia.activity.LoginActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;
import com.garrenia.tool.ConfigInfo;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** A user's steps, shared by the tests: the login from the start screen, taps on what is shown, typing, reading the screen. */
public final class User {

	/** the screen the last await found */
	static Activity last;

	private User() {
	}

	/** Taps a view the user sees; CommonUtils.isFastDoubleClick drops a tap within 0.5 s of the last one. */
	public static void tap(View v) throws InterruptedException {
		assertTrue("the user can't see the view tapped", v.isShown());
		Thread.sleep(600);
		v.performClick();
	}

	/** Taps the row of a shown list whose texts contain text (the row's own click, where it has one, takes the tap). */
	public static void tapRow(ListView list, String text) throws InterruptedException {
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			if (texts(child).contains(text)) {
				assertTrue("the user can't see the row tapped", child.isShown());
				Thread.sleep(600);
				int pos = list.getFirstVisiblePosition() + i;
				if (!child.performClick()) {
					list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
				}
				return;
			}
		}
		throw new AssertionError("no row shows " + text + " in " + texts(list));
	}

	/** A picture the camera saved: a row of the phone's media store and its file (these bytes) on the SD card. */
	public static Uri picture(String name, String mime, byte[] bytes) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		v.put(MediaStore.Images.Media.MIME_TYPE, mime);
		Uri row = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		Cursor c = app.getContentResolver().query(row, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		c.moveToFirst();
		File f = new File(c.getString(0));
		c.close();
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), bytes);
		return row;
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The texts a view shows, as a user reads them (hidden views left out). */
	public static String texts(View v) {
		StringBuilder b = new StringBuilder();
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			b.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				b.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return b.toString();
	}

	/** Runs the app (which launches the screens started) until a new screen of class cls is on top. */
	public static <T extends Activity> T await(final Class<T> cls, long ms) throws Exception {
		final Activity before = last;
		Application app = RuntimeEnvironment.getApplication();
		if (!HostLoop.until(app, ms, () -> cls.isInstance(HostLoop.top()) && HostLoop.top() != before)) {
			throw new AssertionError("no " + cls.getSimpleName() + " (on top: " + HostLoop.top() + (HostLoop.top() == before ? ", the screen before" : "") + ")");
		}
		last = HostLoop.top();
		return cls.cast(last);
	}

	/** The user presses Home: the screen learns the user leaves (onUserLeaveHint) and goes to the background. */
	public static void pressHome(Activity a) {
		InstrumentationRegistry.getInstrumentation().callActivityOnUserLeaving(a);
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
		InstrumentationRegistry.getInstrumentation().callActivityOnStop(a);
	}

	/** The user taps a notification whose intent names the running screen a (single top): the system hands it the intent and brings it back. */
	public static void tapNotification(Activity a, Intent open) {
		assertTrue("the notification opens " + open.getComponent(), open.getComponent().getClassName().equals(a.getClass().getName()));
		InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(a, open);
		InstrumentationRegistry.getInstrumentation().callActivityOnRestart(a);
		InstrumentationRegistry.getInstrumentation().callActivityOnStart(a);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
	}

	/** Opens the login screen from the start screen as a user does. */
	public static LoginActivity openLogin() throws Exception {
		last = null;
		AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		tap(start.findViewById(R.id.welcome_login_button));
		return await(LoginActivity.class, 1000);
	}

	/** Types account and password into the login screen and taps login. */
	public static void typeLogin(LoginActivity login, String account, String pwd) throws InterruptedException {
		type(login, R.id.account_input, account);
		type(login, R.id.password_input, pwd);
		tap(login.findViewById(R.id.login));
	}

	/** Logs in from the start screen (登录, typing, login) and returns the main screen it opens. */
	public static MainActivity logIn(String account, String pwd) throws Exception {
		typeLogin(openLogin(), account, pwd);
		MainActivity main = await(MainActivity.class, 15000);
		// the main screen loads its first lists; the one on top then is the user's
		HostLoop.until(RuntimeEnvironment.getApplication(), 2000, () -> false);
		if (HostLoop.top() instanceof MainActivity && HostLoop.top() != main) {
			System.out.println("User.logIn: a second main screen " + HostLoop.top() + " after " + main);
			last = HostLoop.top();
			return (MainActivity) last;
		}
		return main;
	}

	/** The first column of the first row a query of the app's database gives, -1 for none. Opened apart from BaseDBHelper, so a test's read takes none of the app's monitors. */
	public static int queryInt(String sql, String... args) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath(ConfigInfo.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery(sql, args)) {
			return c.moveToFirst() ? c.getInt(0) : -1;
		} finally {
			db.close();
		}
	}
}
