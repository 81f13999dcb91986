package com.garrenia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.control.TouchImageView;
import com.garrenia.iface.IMessage;
import com.garrenia.menu.ImageSaveAsMenu;
import com.garrenia.tool.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageAddFollowLogActivity extends BaseActivity implements IMessage {
    TouchImageView imgView;
    RelativeLayout endeshead;
    LinearLayout layImgSize, layToolBar;
    DisplayImageOptions options;
    LinearLayout layImage;

    ImageButton btnLeft;
    ImageButton btnRight;
    ImageButton btnZoomIn;
    ImageButton btnZoomOut;
    ImageButton btnZoomAnother;
    View btnReturn;

    DisplayMetrics dm;
    Bitmap bitmap;
    TextView txtImgSize;

    ImageSaveAsMenu imageSaveAsMenu;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One placeholder drawable covers loading, empty URI and failure. Decoding subsamples by
        // powers of two, waits 1000 ms before starting, and caches neither in memory nor on disk,
        // so each visit decodes the file again.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.rc_icon_picture)
                .showImageForEmptyUri(R.drawable.rc_icon_picture)
                .showImageOnFail(R.drawable.rc_icon_picture)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(1000)
                .cacheInMemory(false).cacheOnDisc(false).build();
        setContentView(R.layout.endesimage);
        endeshead = (RelativeLayout) findViewById(R.id.endeshead);
        layImgSize = (LinearLayout) findViewById(R.id.layImgSize);
        layToolBar = (LinearLayout) findViewById(R.id.layToolBar);
        btnLeft = (ImageButton) findViewById(R.id.btnLeft);
        txtImgSize = (TextView) findViewById(R.id.txtImgSize);

        btnReturn = this.findViewById(R.id.imgBack);
        // The return view and the back key both finish the screen and play the exit animation.
        btnReturn.setOnClickListener(new BtnReturnOnClcik(this));
        btnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                leftAngle();
            }
        });
        btnRight = (ImageButton) findViewById(R.id.btnRight);
        btnRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rightAngle();
            }
        });
        btnZoomIn = (ImageButton) findViewById(R.id.btnZoomIn);
        btnZoomIn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zoom is left to TouchImageView: this button calls setScaleZoomOut, and the one
                // below calls setScaleZoomIn.
                imgView.setScaleZoomOut();
            }
        });

        btnZoomOut = (ImageButton) findViewById(R.id.btnZoomOut);
        btnZoomOut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imgView.setScaleZoomIn();
            }
        });

        btnZoomAnother = (ImageButton) findViewById(R.id.btnZoomAnother);
        btnZoomAnother.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imgView.setZoomAnother();
            }
        });
        // The extra is kept in the path field and may be null; setImageView checks it before any
        // load starts.
        path = getIntent().getStringExtra("path");
        setImageView(path);

        // Clearing the window background means only the layout's own backgrounds are drawn.
        getWindow().setBackgroundDrawable(null);

        // 图片另存为菜单
        View viewMain = this.findViewById(R.id.main_relative);
        // The save-as menu is built only when the layout has main_relative; onMenuOpened relies on
        // it.
        if (viewMain != null) {
            imageSaveAsMenu = new ImageSaveAsMenu(ImageAddFollowLogActivity.this,
                    viewMain, findViewById(R.id.tvSendId));

        }
    }

    /**
     * Loading is asynchronous. imgView is added to layImage only from the complete or failed
     * callback, so one attempt adds it once. Started and cancelled do nothing.
     */
    public void setImageBitmap(String path) {
        imageLoader.displayImage(path, imgView, options,
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        // On failure the placeholder is shown and bitmap stays null, so the rotate
                        // and zoom methods do nothing.
                        imgView.setImageResource(R.drawable.rc_icon_picture);
                        layImage.addView(imgView);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        // rowBytes * height is the decoded size in bytes; a 1000-row bitmap with
                        // 4000 bytes per row shows 4000000 / 1024 = 3906.
                        bitmap = loadedImage;
                        txtImgSize.setText("图片大小:"
                                + String.valueOf(loadedImage.getRowBytes()
                                * loadedImage.getHeight() / 1024)
                                + "KB");
                        // The view is attached only after bitmap is set, so the rotate buttons act
                        // on the image now on screen.
                        layImage.addView(imgView);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
    }

    /**
     * Must run after setContentView, since it finds imgPicture and passes the header, size bar and
     * toolbar, looked up in onCreate, to the new TouchImageView.
     */
    public void setImageView(String path) {
        layImage = (LinearLayout) findViewById(R.id.imgPicture);
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeigh = dm.heightPixels;

        // The TouchImageView gets the display's full pixel width and height from the window's
        // DisplayMetrics.
        imgView = new TouchImageView(this, screenWidth, screenHeigh);
        imgView.addLayout(endeshead, layImgSize, layToolBar);
        // The test reads the Intent extra again rather than the parameter. Null or "" skips
        // loading, which leaves imgView out of the layout.
        if (getIntent().getStringExtra("path") != null
                && getIntent().getStringExtra("path").equals("") == false) {
            setImageBitmap("file://" + path);
        }
    }

    @Override
    protected void onDestroy() {
        // Only the bitmap now in the field is recycled, after any rotations.
        if (bitmap != null) {
            bitmap.recycle();
        }

        super.onDestroy();

    }

    public void zoomOut() {

    }

    /**
     * Builds a 1.5x scaled copy and shows it as a drawable. The bitmap field is unchanged, so a
     * later rotation shows the unscaled image again.
     */
    public void zoomIn() {
        Matrix matrix = null;
        if (bitmap != null) {

            float scale = 1.5F;
            matrix = new Matrix();
            int width = (int) (bitmap.getWidth() * scale);
            int height = (int) (bitmap.getHeight() * scale);
            matrix.postScale(width, height);
            width += 1;
            height += 1;
            Bitmap newBit = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                    matrix, true);
            BitmapDrawable bmpDraw = new BitmapDrawable(newBit);
            imgView.setImageDrawable(bmpDraw);

        }
    }

    /**
     * Rotating by 270 degrees is a quarter turn counterclockwise. The new bitmap swaps the sides,
     * so 400x300 becomes 300x400. It replaces the field, so turns add up.
     */
    public void leftAngle() {
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(270);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            imgView.setImageBitmap(bitmap);
        }
    }

    /**
     * Same as leftAngle with 90 degrees, a quarter turn clockwise; four presses bring the image
     * back upright.
     */
    public void rightAngle() {
        if (bitmap != null) {

            Matrix matrix = new Matrix();
            matrix.setRotate(90);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            imgView.setImageBitmap(bitmap);

        }
    }

    /**
     * The IMessage callback is empty, so messages sent here have no effect.
     */
    @Override
    public void sendMessage(Object obj, int arg1) {
    }

    /**
     * Back and Home return true, so they count as handled. Home launches the home screen in a new
     * task, and other keys go to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isTrue = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            exitAnim(this);
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
        } else {
            isTrue = super.onKeyDown(keyCode, event);
        }
        return isTrue;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Returning false stops the system options menu from opening, so only the custom save-as
        // menu shows.
        imageSaveAsMenu.show();
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Static, so it holds only the activity passed in. exitAnim is called with no instance, so it
     * must be a static method.
     */
    static class BtnReturnOnClcik implements OnClickListener {
        final ImageAddFollowLogActivity activity;

        BtnReturnOnClcik(ImageAddFollowLogActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // A tap that isFastDoubleClick flags is ignored, so a quick double tap runs finish and
            // the animation once.
            if (!CommonUtils.isFastDoubleClick()) {
                activity.finish();
                exitAnim(activity);
            }
        }
    }

    /**
     * Field initializers run when the object is built, before onCreate, so the loader exists by
     * the time setImageBitmap uses it.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * The empty string holds only until onCreate sets the field from the Intent.
     */
    String path = "";
}
