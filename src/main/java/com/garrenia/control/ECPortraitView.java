/*
 * Shows a portrait as a circular image with a text label centered over it, choosing between a
 * downloaded image, a locally decoded bitmap, a bundled default drawable and text derived from a
 * name. The first showImage overload sets the default drawable and name text first, then hands
 * http addresses to an ImageWorker whose result callback calls setTxtNameByState, while other
 * addresses are decoded on the spot. The static initImageWork builds such a worker, backed by a
 * cache named after the given file name. Below SDK version 12 no image is loaded and only the name
 * label is updated.
 */
package com.garrenia.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garrenia.activity.R;
import com.garrenia.tool.BitmapUtil;
import com.garrenia.tool.LoadPhoto;
import com.garrenia.tool.ToolClass;
import com.dalronex.imagelibs.ImageCache;
import com.dalronex.imagelibs.ImageFetcher;
import com.dalronex.imagelibs.ImageWorker;
import com.dalronex.imagelibs.LoadImageResult;

/**
 * 头像组件
 */
public class ECPortraitView extends FrameLayout {

	public CircleImageView imgBg; // 小图片背景
	public TextView txtName; // 小图片上的文字
	public float size; // 文字大小

	public ECPortraitView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ECPortraitView);
		// Index 0 is the first attribute of the ECPortraitView styleable; 10 is used when the
		// layout does not set it.
		size = a.getDimension(0, 10);
		a.recycle();
		imgBg = new CircleImageView(context);
		imgBg.setBorderWidth(3);
		txtName = new TextView(context);
		txtName.setTextColor(Color.WHITE);
		txtName.setTextSize(size);
		// The image is added at index 0 and the text at index 1, so the name label is drawn on top
		// of the image, centered.
		addView(imgBg, 0, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, Gravity.CENTER));
		addView(txtName, 1, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	/**
	 * 初始化头像加载组件
	 * 
	 * @param context
	 * @param fileName
	 *            缓存文件名
	 * @return 头像加载用的ImageWorker
	 */
	public static ImageWorker initImageWork(Context context, final String fileName) {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(fileName);
		ImageWorker imageWork = new ImageFetcher(context, 720); // 构造fetcher
		imageWork.setImageCache(ImageCache.createCache(context, cacheParams)); // 设置cache
		imageWork.setImageFadeIn(false); // 设置不使用渐变器
		return imageWork;
	}

	// 根据图片加载结果决定是否显示名字
	final void setTxtNameByState(int type, String name) {
		// Only LoadImageResult.fail from the worker's result callback restores the default portrait
		// and the name letters; any other type clears the name text.
		if (type == LoadImageResult.fail) {
			imgBg.setImageDrawable(getResources().getDrawable(R.drawable.pic_portrait_defalut_3x));
			if (name != null && !name.equals(""))
				setImage(name);
		} else {
			// Clearing the text on any non-fail result keeps the name label from covering a loaded
			// photo.
			txtName.setText("");
		}

	}

	/**
	 * 显示头像
	 * 
	 * @param bitmap
	 * @param name
	 */
	public void setImage(Bitmap bitmap, String name) {
		// With no bitmap and an empty name nothing changes, so the view keeps whatever image and
		// text it showed before.
		if (bitmap == null) {
			imgBg.setVisibility(View.VISIBLE);
			// 设置显示名字
			if (name != null && !name.equals("")) {
				imgBg.setImageDrawable(getResources().getDrawable(R.drawable.pic_portrait_defalut_3x));
				setImage(name);
			}
		} else {
			Drawable drawable = new BitmapDrawable(bitmap);
			imgBg.setImageDrawable(new BitmapDrawable(bitmap));
			txtName.setText("");
		}
	}

	/**
	 * 显示头像
	 * 
	 * @param name
	 *            头像的用户名
	 */
	public void setImage(String name) {
		// The label is made visible even for a null or empty name, in which case its previous text
		// and background stay in place.
		txtName.setVisibility(VISIBLE);
		if (name != null && !name.equals("")) {
			txtName.setText(LoadPhoto.getPhoto(name));
			// The label text and the image background come from LoadPhoto lookups on the same
			// name.
			imgBg.setBackgroundResource(LoadPhoto.getPhotoBack(name));
		}
	}

	/**
	 * 设置头像
	 * 
	 * @param url
	 *            头像url
	 * @param name
	 *            名字缩写
	 * @param imageWorker
	 *            下载图片所需类
	 * @param isReloadImage
	 *            图片是否重新下载
	 */
	public void showImage(final String url, final String name, ImageWorker imageWorker, boolean isReloadImage) {
		// 地址和名字都为空时显示默认的图片
		if ((url == null || url.equals("")) && (name == null || name.equals(""))) {
			Bitmap bm = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.mydefault);// 获取一张名为mydefault的图片
			imgBg.setImageBitmap(bm);
			txtName.setText("");
			// Returning here keeps the later steps from replacing mydefault with the other default
			// portrait.
			return;
		}
		// 加载图片的对象可能为空

		if (ToolClass.getAndroidSDKVersion() < 12) {
			setImage(name);
		} else {
			try {
				// The default portrait and name are shown before loading starts, so something is
				// visible while the worker runs; the callback later clears or restores the name
				// depending on the result.
				imgBg.setImageDrawable(getResources().getDrawable(R.drawable.pic_portrait_defalut_3x));
				if (name != null && !name.equals(""))
					setImage(name);
				if (url != null && !url.equals("")) {
					// Any address starting with "http", https included, goes to the worker; a url
					// shorter than four characters makes substring throw, and the catch below then
					// shows only the name.
					if (url.substring(0, 4).equals("http")) {
						// With a null worker an http address is ignored and the default portrait
						// with the name stays.
						if (imageWorker != null) {
							if (isReloadImage) {
								// Both branches pass a callback that forwards the result type to
								// setTxtNameByState, so the outcome is handled the same whichever
								// method runs.
								imageWorker.reloadImage(url, imgBg, new LoadImageResult() {
									@Override
									public void onResult(int type) {
										setTxtNameByState(type, name);
									}

								});
							} else {

								imageWorker.loadImage(url, imgBg, new LoadImageResult() {
									@Override
									public void onResult(int type) {
										setTxtNameByState(type, name);
									}

								});
							}
						}
					} else {
						// Other addresses are decoded synchronously on the calling thread through
						// BitmapUtil.getimage1, and the name label is cleared.
						Bitmap bm = BitmapUtil.getimage1(url, 100, 100);
						imgBg.setImageBitmap(bm);
						txtName.setText("");
					}
				}
			} catch (Exception e) {
				// Any exception from loading or decoding leaves the view showing the name text.
				setImage(name);
			}
		}
	}

	/**
	 * 设置头像，并给头像设置tag
	 * 
	 * @param url
	 *            头像
	 * @param name
	 *            名字
	 * @param imageWorker
	 *            加载图片的类
	 * @param isReloadImage
	 *            是否图片需要重新加载
	 * @param tag
	 *            与View关联的对象
	 */
	public void showImage(final String url, final String name, ImageWorker imageWorker, boolean isReloadImage, String tag) {
		// The tag is stored on the inner image view, not on this layout, so code reading it must
		// read it from imgBg.
		imgBg.setTag(tag);
		if (ToolClass.getAndroidSDKVersion() < 12) {
			setImage(name);
		} else {
			try {
				// Unlike the other overload, no default drawable is set and no result callback is
				// passed, so the name label is neither cleared nor restored after a download.
				if (url != null && !url.equals("")) {
					if (url.substring(0, 4).equals("http")) {
						if (imageWorker != null) {
							if (isReloadImage) {
								imageWorker.reloadImage(url, imgBg);
							} else {
								imageWorker.loadImage(url, imgBg);
							}
						}
					} else {
						Bitmap bm = BitmapUtil.getimage1(url, 100, 100);
						imgBg.setImageBitmap(bm);
						txtName.setText("");
					}
				} else
					setImage(name);
			} catch (Exception e) {
				setImage(name);
			}
		}
	}

}
