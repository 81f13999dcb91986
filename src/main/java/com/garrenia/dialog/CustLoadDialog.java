package com.garrenia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.app.GarreNiaApp;

//超时后发消息关闭的等待框
public class CustLoadDialog extends Dialog {
	/**
	 * Shared by every caller. Each createDialog call replaces it, and the timer thread keeps the
	 * instance it was created for, so the timeout message carries that instance.
	 */
	static CustLoadDialog fileLoadDialog = null;// 实例化对象
	protected Context context = null;// 上下文对象
	String title = "";// 标题

	public CustLoadDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustLoadDialog(Context context, String strTitle) {
		super(context);
		this.context = context;
		this.title = strTitle;
	}

	/**
	 * Builds the wait dialog and starts a timer. After outTime milliseconds, message 1 carrying
	 * the dialog goes to the app handler, which closes it on timeout. The context must be an
	 * Activity.
	 */
	public static CustLoadDialog createDialog(Context context, String title,
			final long outTime) {
		fileLoadDialog = new CustLoadDialog(context, R.style.MyDialog);
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View view = inflater.inflate(R.layout.custloaddialog, null);
		fileLoadDialog.setContentView(view);
		TextView tv = (TextView) view.findViewById(R.id.text);
		tv.setText(title);
		fileLoadDialog.getWindow().getAttributes().gravity = Gravity.CENTER_HORIZONTAL;
		final CustLoadDialog timedDialog = fileLoadDialog;
		final Thread thread = new Thread() {

			@Override
			public void run() {
				// Dismissing interrupts this sleep. The catch returns, so no message is sent
				// after an early dismiss.
				try {
					Thread.sleep(outTime);
					
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
				Message msg = GarreNiaApp.instance.handler.obtainMessage(
						1, timedDialog);
				GarreNiaApp.instance.handler.sendMessage(msg);
			}
		};
		thread.start();
		fileLoadDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (thread != null) {
					thread.interrupt();
				}
			}
			
		});
		return fileLoadDialog;

	}

	/**
	 * The frame animation is started from a pre-draw listener once the window changes focus,
	 * because the drawable starts only when attached to a shown window. Each focus change adds
	 * a listener that removes itself once it has started the animation.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if (fileLoadDialog == null) {
			return;
		}

		final ImageView imageView = (ImageView) fileLoadDialog
				.findViewById(R.id.loadingImageView);
		final AnimationDrawable animationDrawable = (AnimationDrawable) imageView
				.getDrawable();

		ViewTreeObserver vto = imageView.getViewTreeObserver();

		ViewTreeObserver.OnPreDrawListener opdl = new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				imageView.getViewTreeObserver().removeOnPreDrawListener(this);
				animationDrawable.start();
				return true;
			}
		};

		vto.addOnPreDrawListener(opdl);
		return;
	}

	public CustLoadDialog setMessage(String strMessage) {
		return fileLoadDialog;
	}

	public CustLoadDialog setTitile(String strTitle) {
		return fileLoadDialog;
	}

}
