/*
 * Reads 16-bit mono PCM from the microphone at 8000 Hz in a loop and logs each buffer's mean
 * squared sample as a loudness value. It runs until pause() clears isRun, then stops and releases
 * the recorder.
 */
package com.garrenia.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class RecordThread extends Thread{
	//录音数据源:麦克风
	//采样频率:8000赫兹
	//声道:CHANNEL_CONFIGURATION_MONO 单声道
	//音频格式:ENCODING_PCM_16BIT  对应AudioFormat.ENCODING_PCM_16BIT
	private static int SAMPLE_RATE_IN_HZ = 8000;
	/**
	 * The buffer size and the AudioRecord are both created when the object is constructed, before
	 * run.
	 */
	private int bs = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,   
			AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);   
	private AudioRecord ar = new AudioRecord(MediaRecorder.AudioSource.MIC,   
			SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_CONFIGURATION_MONO,   
			AudioFormat.ENCODING_PCM_16BIT, bs);
	public boolean isRun = false;
	public void pause(){
		isRun = false;
	}
	@Override
	public void run() {
		super.run();
		ar.startRecording();
		byte[] buffer = new byte[bs];
		isRun = true;
		while(isRun){
			int r = ar.read(buffer, 0, bs);
			long v = 0;
			// 将 buffer 内容取出，进行平方和运算
			for (int i = 0; i + 1 < r; i += 2) {
				// Samples are little-endian: the low byte is masked and the high byte keeps its
				// sign, e.g. bytes 0x10,0x00 give 16, which adds 256 to v.
				short s = (short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8));
				v += s * s;
			}
			// 平方和除以数据总长度，得到音量大小。
			Log.d("spl", String.valueOf((float)v/(r/2)));
		}
		ar.stop();
		ar.release();
	}
	@Override
	public void start() {
		if(!isRun){
			super.start();
		}
	}
	
}
