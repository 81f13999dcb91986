package com.garrenia.event;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.garrenia.tool.HttpCommcation;

/**
 * 播放服务器上的录音，同一时间只播放一个
 */
public class EventPlayNetAudio {
	private static MediaPlayer player;

	/**
	 * @param path
	 *            录音文件(服务器上的文件名，或完整的http地址)
	 */
	public static void playNetAudio(final Context context, String path) {
		if (path == null || path.equals("")) {
			Toast.makeText(context, "录音不存在", Toast.LENGTH_SHORT).show();
			return;
		}
		String url = path.startsWith("http") ? path : HttpCommcation.getAudioURL(path);
		stop();
		try {
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(url);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stop();
				}
			});
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					stop();
					Toast.makeText(context, "录音播放失败", Toast.LENGTH_SHORT).show();
					return true;
				}
			});
			player.prepareAsync();
			Toast.makeText(context, "正在播放录音", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			stop();
			Toast.makeText(context, "录音播放失败", Toast.LENGTH_SHORT).show();
		}
	}

	private static void stop() {
		if (player != null) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
			}
			player.release();
			player = null;
		}
	}
}
