/*
 * Lets the user crop an image whose file path arrives in the "path" extra, and returns the cropped
 * file's path as the result. init reads the extras and screen size, decodes a downsampled bitmap
 * with createBitmap and shows it in the ClipImageView; if decoding fails it shows a toast and
 * closes. The rotate buttons replace the shown bitmap with a rotated copy. The finish button clips
 * what is shown, saves it through saveToLocal and returns RESULT_OK. The type extra picks both the
 * save variant and the button label.
 */
package com.garrenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.control.ClipImageView;
import com.garrenia.control.ClipView;

/**
 * <pre>
 * 负责图片的裁切。
 * 
 * 使用此activity时，使用方法如下：
 * 
 * private void startCropImageAcitivity(String path) {
 * 		Intent intent = new Intent(this, CropImageActivity.class);
 * 		intent.putExtra("path", path);
 * 		startActivityForResult(intent, 0x02);
 * }
 * 
 * 在Intent中传递的是待裁剪文件的路径。裁剪开始后返回的也是路径，是裁剪之后文件的路径。
 * 
 * </pre>
 * 
 */
public class CropImageActivity extends Activity implements OnClickListener {
	/**
	 * Set from the "type" extra. FLAG_EDIT_CONTACT_INFO_TYPE saves with crmid and labels the
	 * button 完成; any other value uses the plain save and 上传.
	 */
	private  int type ; 
	/**修改个人信息,标示 */
	public static final int FLAG_MODIFY_MY_INFO_TYPE = 2;
	/** 添加/编辑联系人信息,标示 */
	public static final int FLAG_EDIT_CONTACT_INFO_TYPE = 1;
	/**
	 * Contact id passed to saveToLocal for the edit-contact type; 0 when the extra is absent.
	 */
	private int crmid;
	// Actionbar的相关控件
	private LinearLayout mCancel;
	private TextView mSave;
	private ClipView view;
	private ImageButton rotateLeft, rotateRight;
	private ClipImageView imageView;
	private String mPath = "CropImageActivity"; // 图片的路径
	private Bitmap mBitmap;
	private String TAG = "";
	/**
	 * Screen size in pixels, filled by getWindowWH and used as the decode bounds in createBitmap.
	 */
	public int screenWidth = 0;
	public int screenHeight = 0;
	public static final int SHOW_PROGRESS = 2000;
	public static final int REMOVE_PROGRESS = 2001;
	/**
	 * REMOVE_PROGRESS also drops any queued SHOW_PROGRESS, so a delayed show cannot bring the bar
	 * back after removal. mProgressBar exists only after addProgressbar, so these messages must
	 * arrive after init.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_PROGRESS:
				mProgressBar.setVisibility(View.VISIBLE);
				break;
			case REMOVE_PROGRESS:
				mHandler.removeMessages(SHOW_PROGRESS);
				mProgressBar.setVisibility(View.INVISIBLE);
				break;
			}
		}
	};

	ProgressBar mProgressBar;

	/**
	 * 获取屏幕宽高
	 */
	private void getWindowWH() {
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;
		screenHeight = outMetrics.heightPixels;

	}

	private void init() {
		// Must run before createBitmap, which reads screenWidth and screenHeight.
		getWindowWH(); // 获取屏幕宽高

		view = (ClipView) findViewById(R.id.clipView);
		view.setStart(0);
		imageView = (ClipImageView) findViewById(R.id.src_pic);

		mPath = getIntent().getStringExtra("path");
		crmid = getIntent().getIntExtra("crmid", 0);
		// Falls back to the modify-my-info type when no type is given.
		type = getIntent().getIntExtra("type", FLAG_MODIFY_MY_INFO_TYPE);
		Log.i(TAG, "得到的图片的路径是 = " + mPath);
		mSave = (TextView) findViewById(R.id.finish);
		mCancel = (LinearLayout) findViewById(R.id.back);
		rotateLeft = (ImageButton) findViewById(R.id.rotate_left);
		rotateRight = (ImageButton) findViewById(R.id.rotate_right);
		if(type == FLAG_EDIT_CONTACT_INFO_TYPE){
			mSave.setText("完成");
		}else{
			mSave.setText("上传");
		}
		mSave.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		rotateLeft.setOnClickListener(this);
		rotateRight.setOnClickListener(this);
		// A null bitmap and an exception both end the screen with a toast. finish does not stop
		// this method, so the progress bar is still added.
		try {
			mBitmap = createBitmap(mPath, screenWidth, screenHeight);
			if (mBitmap == null) {
				Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				imageView.setImageBitmap(mBitmap);
			}
		} catch (Exception e) {
			Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
			finish();
		}
		addProgressbar();
	}

	protected void addProgressbar() {

		// Added over the content view, centred and hidden until SHOW_PROGRESS arrives.
		mProgressBar = new ProgressBar(this);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;

		addContentView(mProgressBar, params);
		mProgressBar.setVisibility(View.INVISIBLE);
	}

	public android.graphics.Bitmap createBitmap(String filePath, int maxWidth,
			int maxHeight) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			// Bounds-only pass: reads the image size without allocating pixels.
			BitmapFactory.decodeFile(filePath, opt);
			int bwidth = opt.outWidth;
			int bheight = opt.outHeight;
			int wratio = 0;
			int hratio = 0;
			double ratio = 0.0;
			// 仅当宽高都超出屏幕时才按比例缩小
			if (bwidth >= maxWidth && bheight >= maxHeight) {
				if (bwidth > bheight) {
					ratio = (double) bwidth / maxWidth;
					hratio = (int) (bheight / ratio);
					wratio = maxWidth;
				} else {
					ratio = (double) bheight / maxHeight;
					wratio = (int) (bwidth / ratio);
					hratio = maxHeight;
				}
			} else {
				wratio = bwidth;
				hratio = bheight;
			}
			opt = new BitmapFactory.Options();
			// The ratio rounded up, e.g. 3.70 gives 4, 1.0 gives 1 and ratio 0 gives 1 (full size).
			// Only this value shrinks the decode. outWidth and outHeight are filled in by the
			// decoder, not used as targets.
			opt.inSampleSize = Math.max(1, (int) Math.ceil(ratio));
			opt.inJustDecodeBounds = false;
			opt.outHeight = hratio;
			opt.outWidth = wratio;
			bitmap = BitmapFactory.decodeFile(filePath, opt);
		} catch (Exception e) {
		}
		// Any decoding error leaves bitmap null, which init treats as a missing image.
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finish:// 单击完成按钮
			Intent intent = new Intent();
			Bitmap clipedBitmap = imageView.clip();
			
			String filepath ;
			
			if(type == FLAG_EDIT_CONTACT_INFO_TYPE){
				filepath = imageView.saveToLocal(clipedBitmap, crmid); // 保存到本地
			}else{
				filepath = imageView.saveToLocal(clipedBitmap); // 保存到本地
			}
			
			Log.i(TAG, "截取后图片的路径是 = " + filepath);
			intent.putExtra("path", filepath);
			// The result key is "path", the same key the caller used. The back button finishes
			// without a result, so the caller receives RESULT_CANCELED.
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case R.id.back:
			finish();
			break;
		case R.id.rotate_left:
		case R.id.rotate_right:
			// 旋转显示中的图片: 左转270度, 右转90度
			Matrix m = new Matrix();
			m.setRotate(v.getId() == R.id.rotate_left ? 270 : 90);
			// Rotates the bitmap currently shown rather than mBitmap, so successive taps
			// accumulate. The drawable is expected to be a BitmapDrawable.
			Bitmap shown = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
			imageView.setImageBitmap(Bitmap.createBitmap(shown, 0, 0, shown.getWidth(), shown.getHeight(), m, true));
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clip_main_activity);
		init();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mBitmap != null) {
			mBitmap = null;
		}
	}

	/**
	 * Opens the system picker for any image with request code 2. The chosen item comes back
	 * through this activity's onActivityResult.
	 */
	public void returnAlbum() {
		Intent intent_back = new Intent();
		intent_back.setAction(Intent.ACTION_GET_CONTENT);
		intent_back.addCategory(Intent.CATEGORY_OPENABLE);
		intent_back.setType("image/*");
		startActivityForResult(intent_back, 2);
	}

}
