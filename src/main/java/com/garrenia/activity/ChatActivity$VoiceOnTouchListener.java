/*
 * Drives the hold-to-talk voice button: pressing starts a recording, sliding grows and highlights
 * one of two targets, and lifting decides the recording's fate. All gesture state lives in
 * activity fields (ex_distance, current_distance, i, isEnterInZone, image_x, image_y), so each
 * event reads what the previous one wrote. The X coordinate middle_position splits the screen,
 * with the delete target tracked to its right and the try-listen target to its left. Lifting
 * inside the delete target discards the recording, inside try-listen stops it and shows playback,
 * and elsewhere calls stopEcMediaRecorder. A system cancel always discards it.
 */
package com.garrenia.activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.garrenia.R;

class ChatActivity$VoiceOnTouchListener implements View.OnTouchListener {

	final ChatActivity activity;

	ChatActivity$VoiceOnTouchListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent motion) {
		switch (motion.getAction()) {
		// 按下录音
		case MotionEvent.ACTION_DOWN: {
			Log.i(activity.TAG, "初始化时删除图片所在的坐标:" + activity.image_x + "," + activity.image_y);

			Log.i(activity.TAG, "action_down:" + motion.getRawX());
			// The raw screen X at press time becomes the baseline that every move step is measured
			// from, and each accepted step then moves the baseline to the new X.
			activity.ex_distance = motion.getRawX();
			activity.btn_voice_speak.startAnimation(activity.scaleAnimationZoomOut);
			Log.i(activity.TAG, "action down");
			// Voice mode is entered before recording starts. The UP and CANCEL branches are the
			// ones that leave it again.
			activity.enterVoiceMode();
			activity.startEcMediaRecorder();
		}
			break;
		// 松开结束录音
		case MotionEvent.ACTION_UP: {
			Log.i(activity.TAG, "action up");
			activity.iv_delete_bg.setImageResource(R.drawable.ec_lite_mic_del_bk);
			activity.iv_tryListen_bg.setImageResource(R.drawable.ec_lite_mic_del_bk);
			activity.iv_delete.setImageResource(R.drawable.ec_lite_mic_delete);
			activity.iv_tryListen.setImageResource(R.drawable.ec_lite_try_listen);
			// The scale factor goes back to 1 and both targets go back to their idle images, so
			// the next press starts unscaled even if the finger was inside a target.
			activity.i = 1f;
			if (activity.isEnterInZone) {
				Log.i(activity.TAG, "在图标内部区域抬手");
				// current_distance is the X from the last MOVE event. Right of the middle means
				// the delete target and left means try-listen, while an X exactly on
				// middle_position does neither and only resets the prompt.
				if (activity.current_distance > activity.middle_position) {
					activity.deleteEcMediaRecorder();
				} else if (activity.current_distance < activity.middle_position) {
					activity.ecMediaRecorder.stopRecording();
					activity.ll_chat_try_listen.setVisibility(View.VISIBLE);
					activity.ll_panel_func.setVisibility(View.GONE);
					activity.pageSimple.setVisibility(View.GONE);
					activity.pageChatShotrcut.setVisibility(View.GONE);
					activity.ll_chat_voice.setVisibility(View.GONE);
					// The try-listen panel replaces the input panels and shows the full recorded
					// length, with currentTime seeded from totalTime.
					activity.tv_left_time.setText(activity.fomatTime(activity.totalTime));
					activity.currentTime = activity.totalTime;
				}
				activity.tv_prompt.setText("按住说话");
			} else {
				Log.i(activity.TAG, "在图标外部区域抬手");
				activity.stopEcMediaRecorder();
			}
			// The flag is cleared on every release so the next gesture starts outside both
			// targets.
			activity.isEnterInZone = false;
			activity.exitVoiceMode();
		}
			break;
		// 在录音界面移动
		case MotionEvent.ACTION_MOVE: {
			activity.current_distance = motion.getRawX();
			activity.current_distance_y = motion.getRawY();
			Log.d(activity.TAG, "move,current_distance:" + activity.current_distance);
			Log.d(activity.TAG, "move,current_distance_y:" + activity.current_distance_y);
			Log.d(activity.TAG, "move,ex_distance:" + activity.ex_distance);
			// A 20 px band around the middle clears the in-target flag on either side: with
			// middle_position 540, any X strictly between 530 and 550 resets it.
			if (activity.current_distance > activity.middle_position - 10 && activity.current_distance < activity.middle_position + 10) {
				activity.isEnterInZone = false;
			}
			if (activity.current_distance > activity.middle_position) {
				// The delete background's on-screen top-left corner is re-read on every move right
				// of the middle and kept in image_x and image_y for the hit tests below.
				activity.locations = new int[2];
				activity.iv_delete_bg.getLocationOnScreen(activity.locations);
				activity.image_x = activity.locations[0];
				activity.image_y = activity.locations[1];
				// 增加幅度较小
				if (activity.current_distance > activity.ex_distance && activity.current_distance - activity.ex_distance > 4) {
					activity.i = (float) (activity.i + 0.001);
					activity.ex_distance = activity.current_distance;
					Log.d("MainActivity", "从左往右滑动，增长倍数:" + activity.i);
					activity.changeImgSize(activity.iv_delete_bg, activity.i);
					Log.i(activity.TAG, "current_distance:" + activity.current_distance + ",x:" + activity.image_x + ",y:" + activity.image_y
							+ ",iv_max_width:" + activity.iv_max_width + ",iv_max_height" + activity.iv_max_height);
					// The raw finger position is tested against a box of iv_max_width by
					// iv_max_height from the target's corner. The test uses the maximum size
					// rather than the current scaled size, and the edges themselves count as
					// outside.
					if (activity.current_distance > activity.image_x && activity.current_distance < (activity.image_x + activity.iv_max_width)
							&& activity.current_distance_y > activity.image_y && activity.current_distance_y < (activity.image_y + activity.iv_max_height)) {
						Log.i(activity.TAG, "进入时isEnterInZone:" + activity.isEnterInZone);
						activity.iv_delete.setImageResource(R.drawable.ec_lite_mic_cancel);
						activity.changeImageSrcAndSize(R.drawable.ec_lite_mic_del_checked_bg, activity.iv_delete_bg);
						activity.isEnterInZone = true;
						activity.tv_prompt.setText("松手取消发送");
						activity.view_chat_audio.setVisibility(View.GONE);
						activity.tv_prompt.setVisibility(View.VISIBLE);
					} else {
						// Leaving the target undoes the highlight, brings back the audio view,
						// hides the prompt, moves the baseline and shrinks i by 1%. Nothing
						// changes when the finger was already outside.
						if (activity.isEnterInZone) {
							Log.i(activity.TAG, "离开时isEnterInZone:" + activity.isEnterInZone);
							activity.isEnterInZone = false;
							activity.iv_delete.setImageResource(R.drawable.ec_lite_mic_delete);
							activity.changeImageSrcAndSize(R.drawable.ec_lite_mic_del_bk, activity.iv_delete_bg);
							activity.view_chat_audio.setVisibility(View.VISIBLE);
							activity.tv_prompt.setVisibility(View.GONE);
							Log.d("MainActivity", "代表向左滑动");
							Log.d(activity.TAG, "move,current_distance:" + activity.current_distance);
							Log.d(activity.TAG, "move,ex_distance:" + activity.ex_distance);
							Log.d("MainActivity", "当前倍数:" + activity.i);
							activity.i = (float) (activity.i * 0.99);
							activity.ex_distance = activity.current_distance;
							Log.d("MainActivity", "缩小倍数:" + activity.i);
							activity.changeImgSize(activity.iv_delete_bg, activity.i);
						}
					}
				} else if (activity.current_distance < activity.ex_distance && activity.ex_distance - activity.current_distance > 7) {
					if (!activity.isEnterInZone) {
						activity.i = (float) (activity.i * 0.996);
						activity.ex_distance = activity.current_distance;
						Log.d("MainActivity", "缩小倍数:" + activity.i);
						activity.changeImgSize(activity.iv_delete_bg, activity.i);
					}
					if (activity.current_distance > activity.image_x && activity.current_distance < (activity.image_x + activity.iv_max_width)
							&& activity.current_distance_y > activity.image_y && activity.current_distance_y < (activity.image_y + activity.iv_max_height)) {
						Log.i(activity.TAG, "do nothing");
						activity.iv_delete.setImageResource(R.drawable.ec_lite_mic_cancel);
						activity.changeImageSrcAndSize(R.drawable.ec_lite_mic_del_checked_bg, activity.iv_delete_bg);
						activity.isEnterInZone = true;
					} else {
						if (activity.isEnterInZone) {
							activity.isEnterInZone = false;
							activity.iv_delete.setImageResource(R.drawable.ec_lite_mic_delete);
							activity.changeImageSrcAndSize(R.drawable.ec_lite_mic_del_bk, activity.iv_delete_bg);
							activity.view_chat_audio.setVisibility(View.VISIBLE);
							activity.tv_prompt.setVisibility(View.GONE);
							Log.d("MainActivity", "代表向左滑动");
							Log.d(activity.TAG, "move,current_distance:" + activity.current_distance);
							Log.d(activity.TAG, "move,ex_distance:" + activity.ex_distance);
							Log.d("MainActivity", "当前倍数:" + activity.i);
							activity.i = (float) (activity.i * 0.99);
							activity.ex_distance = activity.current_distance;
							Log.d("MainActivity", "缩小倍数:" + activity.i);
							activity.changeImgSize(activity.iv_delete_bg, activity.i);
						}
					}
				}
			}
			// 表示背景图片在左边
			else if (activity.current_distance < activity.middle_position) {
				// This mirrors the right side for the try-listen target: moving further left by
				// more than 4 px grows i by 0.001, re-reads that target's position and runs the
				// same hit test.
				if (activity.current_distance < activity.ex_distance && activity.ex_distance - activity.current_distance > 4) {
					activity.locations = new int[2];
					activity.iv_tryListen_bg.getLocationOnScreen(activity.locations);
					activity.image_x = activity.locations[0];
					activity.image_y = activity.locations[1];
					Log.i(activity.TAG, "试听图标在屏幕上横坐标为:" + activity.image_x + ",纵坐标为" + activity.image_y);
					activity.i = (float) (activity.i + 0.001);
					activity.ex_distance = activity.current_distance;
					Log.d("MainActivity", "试听增长倍数:" + activity.i);
					activity.changeImgSize(activity.iv_tryListen_bg, activity.i);
					if (activity.current_distance > activity.image_x && activity.current_distance < (activity.image_x + activity.iv_max_width)
							&& activity.current_distance_y > activity.image_y && activity.current_distance_y < (activity.image_y + activity.iv_max_height)) {
						Log.i(activity.TAG, "进入时isEnterInZone:" + activity.isEnterInZone);
						activity.iv_tryListen.setImageResource(R.drawable.ec_lite_try_listen_executable);
						activity.changeImageSrcAndSize(R.drawable.ec_lite_mic_del_checked_bg, activity.iv_tryListen_bg);
						activity.isEnterInZone = true;
						activity.tv_prompt.setText("松手试听");
						activity.view_chat_audio.setVisibility(View.GONE);
						activity.tv_prompt.setVisibility(View.VISIBLE);
					} else {
						if (activity.isEnterInZone) {
							Log.i(activity.TAG, "离开时isEnterInZone:" + activity.isEnterInZone);
							activity.isEnterInZone = false;
							activity.iv_tryListen.setImageResource(R.drawable.ec_lite_try_listen);
							activity.changeImageSrcAndSize(R.drawable.ec_lite_mic_del_bk, activity.iv_tryListen_bg);
							activity.view_chat_audio.setVisibility(View.VISIBLE);
							activity.tv_prompt.setVisibility(View.GONE);
							Log.d("MainActivity", "代表向左滑动");
							Log.d(activity.TAG, "move,current_distance:" + activity.current_distance);
							Log.d(activity.TAG, "move,ex_distance:" + activity.ex_distance);
							Log.d("MainActivity", "当前倍数:" + activity.i);
							activity.i = (float) (activity.i * 0.99);
							activity.ex_distance = activity.current_distance;
							Log.d("MainActivity", "缩小倍数:" + activity.i);
							activity.changeImgSize(activity.iv_tryListen_bg, activity.i);
						}
					}
				} else if (activity.current_distance > activity.ex_distance && activity.current_distance - activity.ex_distance > 7) {
					activity.i = (float) (activity.i * 0.99);
					activity.ex_distance = activity.current_distance;
					Log.d("MainActivity", "试听缩小倍数:" + activity.i);
					activity.changeImgSize(activity.iv_tryListen_bg, activity.i);
					if (!activity.isEnterInZone) {
						activity.i = (float) (activity.i * 0.997);
						activity.ex_distance = activity.current_distance;
						Log.d("MainActivity", "缩小倍数:" + activity.i);
						activity.changeImgSize(activity.iv_tryListen_bg, activity.i);
					}
					// This hit test uses the coordinates last stored in image_x and image_y, which
					// only the growing branch above updates on this side.
					if (activity.current_distance > activity.image_x && activity.current_distance < (activity.image_x + activity.iv_max_width)
							&& activity.current_distance_y > activity.image_y && activity.current_distance_y < (activity.image_y + activity.iv_max_height)) {
						Log.i(activity.TAG, "do nothing");
						activity.tv_prompt.setText("松手试听");
						activity.iv_tryListen.setImageResource(R.drawable.ec_lite_try_listen_executable);
						activity.changeImageSrcAndSize(R.drawable.ec_lite_mic_del_checked_bg, activity.iv_tryListen_bg);
						activity.isEnterInZone = true;
					} else {
						if (activity.isEnterInZone) {
							activity.isEnterInZone = false;
							activity.iv_tryListen.setImageResource(R.drawable.ec_lite_try_listen);
							activity.changeImageSrcAndSize(R.drawable.ec_lite_mic_del_bk, activity.iv_tryListen_bg);
							activity.view_chat_audio.setVisibility(View.VISIBLE);
							activity.tv_prompt.setVisibility(View.GONE);
							Log.d("MainActivity", "代表向左滑动");
							Log.d(activity.TAG, "move,current_distance:" + activity.current_distance);
							Log.d(activity.TAG, "move,ex_distance:" + activity.ex_distance);
							Log.d("MainActivity", "当前倍数:" + activity.i);
							activity.i = (float) (activity.i * 0.99);
							activity.ex_distance = activity.current_distance;
							Log.d("MainActivity", "缩小倍数:" + activity.i);
							activity.changeImgSize(activity.iv_tryListen_bg, activity.i);
						}
					}

				}
			}
		}
			break;
		// 手势被系统取消时丢弃录音
		case MotionEvent.ACTION_CANCEL: {
			// A cancelled gesture resets the same images and scale as a release, but it always
			// deletes the recording, whatever target the finger was over.
			Log.i(activity.TAG, "action cancel");
			activity.iv_delete_bg.setImageResource(R.drawable.ec_lite_mic_del_bk);
			activity.iv_tryListen_bg.setImageResource(R.drawable.ec_lite_mic_del_bk);
			activity.iv_delete.setImageResource(R.drawable.ec_lite_mic_delete);
			activity.iv_tryListen.setImageResource(R.drawable.ec_lite_try_listen);
			activity.i = 1f;
			activity.deleteEcMediaRecorder();
			activity.tv_prompt.setText("按住说话");
			activity.isEnterInZone = false;
			activity.exitVoiceMode();
		}
			break;
		default:
			break;
		}
		// Returning false leaves every event unconsumed by this listener, so the button's own
		// touch handling still runs after it.
		return false;
	}

}
