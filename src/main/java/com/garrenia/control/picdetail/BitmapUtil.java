/*
 * Decodes the image file at a reduced sample size worked out from its bounds, then crops and
 * scales the result to exactly width by height.
 */
package com.garrenia.control.picdetail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

public class BitmapUtil {

	public static Bitmap getBitmap(String url,int width,int height){
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true; // 设置成了true,不占用内存，只获取bitmap宽高

		BitmapFactory.decodeFile(url, opts);
		opts.inJustDecodeBounds = false;
		int intputHeight = opts.outHeight;
		int intputWidth = opts.outWidth;

		int s1 = intputWidth / width;
		int s2 =  intputHeight / height;
		// The smaller ratio is used so neither side falls below its target. For example, 4000x3000
		// into 400x600 gives s1=10, s2=5 and s=5, and a source smaller than the target gives 0,
		// which becomes 1.
		int s = s1 >= s2 ? s2 : s1;

		opts.inSampleSize = s > 0 ? s : 1;

		Bitmap bitmap = BitmapFactory.decodeFile(url, opts);
		return ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
}
