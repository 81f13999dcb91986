package com.garrenia.account;

import com.garrenia.User;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import com.garrenia.activity.CropImageActivity;
import com.garrenia.activity.ModifyMyInfoActivity;
import com.garrenia.activity.R;
import com.garrenia.host.HostLoop;
import com.garrenia.selimage.PicActivity;
import com.garrenia.tool.GarreNiaPath;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** 我的资料 → 头像 (取消, then again) → 本地相册 → 裁剪 → 上传: the server holds the new portrait. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest extends AccountTestBase {

	/** a 300x200 picture the camera saved (User.picture) */
	void picture() throws Exception {
		BufferedImage img = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 300; x++) {
			for (int y = 0; y < 200; y++) {
				img.setRGB(x, y, x < 150 ? 0xff0000 : 0x0000ff);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		User.picture("me.png", "image/png", png.toByteArray());
	}

	@Test
	public void albumPictureCroppedIsTheNewPortraitOnTheServer() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final int uid = host.addAccount("13800000101", "secret1", "郑九");
		picture();
		tapSetRow(logIn("13800000101", "secret1"), R.id.layMyAccout);
		ModifyMyInfoActivity profile = await(ModifyMyInfoActivity.class, 1000);
		tap(profile.findViewById(R.id.set_portrait_lay));
		// 取消 leaves the page shown: the user opens the menu again
		tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.cancel_btn));
		tap(profile.findViewById(R.id.set_portrait_lay));
		tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.localPhoto_btn));
		PicActivity album = await(PicActivity.class, 2000);
		GridView grid = (GridView) album.findViewById(R.id.pic_list_grid);
		assertTrue(HostLoop.until(app, 2000, () -> grid.getAdapter().getCount() == 1 && grid.getChildCount() == 1));
		// the album's one picture, as the grid shows it (User.tapRow is for lists)
		assertTrue(grid.getChildAt(0).isShown());
		grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
		// the album's answer reaches the profile screen, which opens the crop screen
		CropImageActivity crop = await(CropImageActivity.class, 2000);
		// turned right, the wide picture stands upright
		tap(crop.findViewById(R.id.rotate_right));
		Drawable pic = ((ImageView) crop.findViewById(R.id.src_pic)).getDrawable();
		assertTrue(pic.getIntrinsicHeight() > pic.getIntrinsicWidth());
		tap(crop.findViewById(R.id.finish));
		assertTrue(HostLoop.until(app, 10000, () -> "上传成功！".equals(ShadowToast.getTextOfLatestToast())));
		JSONObject face = host.db.accounts.get(uid).optJSONObject("_face");
		byte[] stored = (byte[]) host.db.files.get(face.getInt("seq"))[2];
		BufferedImage got = ImageIO.read(new ByteArrayInputStream(stored));
		assertEquals(got.getWidth(), got.getHeight()); // the square cut out of the crop circle
		// and the phone keeps the same picture as my portrait
		assertArrayEquals(stored, Files.readAllBytes(new File(GarreNiaPath.getportraitfilePath()).toPath()));
	}
}
