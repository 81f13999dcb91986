/*
 * Records microphone audio as MPEG-4 to a file. A separate thread ticks every 50 ms to feed a
 * level value to the voice dialog of AddFollowLogActivity. The loop and the synchronized
 * stopRecording share the object's monitor around mMediaRecorder, and the state flag ends the
 * loop. Static helpers read a recording's length from the file or from a "path;milliseconds"
 * string.
 */
package com.garrenia.record;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Message;

import com.garrenia.activity.AddFollowLogActivity;
import com.garrenia.app.GarreNiaApp;

import java.io.IOException;
import java.text.DecimalFormat;

public class RecorderAddFollow {
	public String strTempFile = "recaudio_";
	public String path = null;
	MediaRecorder mMediaRecorder;
	boolean state = true;
	long recordTime=0;
    float mCurrentAngle;
    float DROPOFF_STEP = 0.18f;

    Runnable runnable=new Runnable(){
		@Override
		public void run() {
			while(state){
				// 60 000 ms is 1200 ticks of 50 ms. At that point, and only while
				// AddFollowLogActivity is current, the loop just ends without sending a message,
				// and the recorder keeps running until stopRecording.
				if(recordTime>=60*1000&&GarreNiaApp.currentPage instanceof AddFollowLogActivity){
					state=false;
					break;
				}else{	
			        recordTime=recordTime+50;
			        float normAmp,newAmp;
			        synchronized(RecorderAddFollow.this){
			        if(mMediaRecorder!=null){
			        	// The peak since the last call divided by 32768 falls in 0..1. For
			        	// example, peak 8192 gives 0.25 and newAmp 0.3927 + 0.5890 = 0.9817.
			        	normAmp = mMediaRecorder.getMaxAmplitude() / (float)32768;
				        newAmp = 0.3926991f + normAmp * 2.3561947f;
			        }else{
			        	newAmp = 0.3926991f;
			        }
			        }
			        // The level rises at once, sinks by at most 0.18 per tick, and is capped at
			        // 2.7488937.
			        if (newAmp > mCurrentAngle) { 
			            mCurrentAngle = newAmp;
			        }else{
			            mCurrentAngle = Math.max(newAmp, mCurrentAngle - DROPOFF_STEP);
			        }
			        mCurrentAngle = Math.min(2.7488937f, mCurrentAngle);
			        
	                if(null!=GarreNiaApp.currentPage&&GarreNiaApp.currentPage instanceof AddFollowLogActivity){
	                	if(((AddFollowLogActivity)GarreNiaApp.currentPage).voiceDialog != null){
	                		// The level travels as a Float object in message 100, not scaled into
	                		// arg1. Nothing is sent while voiceDialog is null.
	                		Message soundMsg = ((AddFollowLogActivity)GarreNiaApp.currentPage).voiceDialog.handler.obtainMessage(100, mCurrentAngle);
		                    ((AddFollowLogActivity)GarreNiaApp.currentPage).voiceDialog.handler.sendMessage(soundMsg);
	                	}
	                }
	                try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}  	
    };
    /**
	 * 获取录音时间
	 * @param amrstr
	 * @return
	 */
	public static String getRecordTime(String amrstr){
		String spacetimestr = "0";
		MediaPlayer mp = null;
		try{
			//获取录音时长
			mp = new MediaPlayer();
			mp.setDataSource(amrstr);
			// The duration in ms is shown with at most one decimal, e.g. 2500 gives "2.5"; any
			// failure returns "0".
			mp.prepare();int duration=mp.getDuration();float spacetime=Float.parseFloat(String.valueOf(duration))/(float)1000;
			DecimalFormat df = new DecimalFormat("#.#");spacetimestr=String.valueOf(df.format(spacetime));
			// The player is released here on success and in the catch on failure.
			mp.release();
		}catch(Exception e){if(mp!=null){mp.release();}}
		return spacetimestr;
	}
	/**
	 * 获取字符串语音
	 * @param streditMsgs
	 * @return
	 */
	public static Object[] getVoicePrarmeter(String streditMsgs){
		Object[] params = null;
		// "path;milliseconds" becomes {path, seconds as a Float}, e.g. "x.mp3;3000" gives 3.0f.
		// Any other piece count returns null.
		String[] arrsAudio=streditMsgs.split(";");
		if(null!=arrsAudio&&2==arrsAudio.length) {
			float f_state = Float.parseFloat(arrsAudio[1])/(float)1000;
			params = new Object[2];
			params[0] = arrsAudio[0];
			params[1] = f_state;
		}
		return params;
	}

    public void startRecording() {
        try {
        	mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            // AudioEncoder.DEFAULT lets the platform choose the encoder inside the MPEG-4
            // container.
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            mMediaRecorder.setOutputFile(path);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            
            // The monitor thread starts only after start() succeeds; an IOException clears state
            // instead.
            new Thread(runnable).start();
        } catch (IOException e) {
        	state = false;
        }
    }

    /**
     * Holds the same monitor the loop takes around mMediaRecorder, so the recorder is not stopped
     * in the middle of a read. It expects mMediaRecorder to be set, meaning one call after a
     * successful startRecording.
     */
    public synchronized long stopRecording() {
    	state = false;
    	mMediaRecorder.stop();
    	mMediaRecorder.release();
    	mMediaRecorder = null;
    	return recordTime;
    }

	public RecorderAddFollow(int f_uid, long sTime, String root) {
		state = true;
		path = root;
		strTempFile += "r" + f_uid + "_"
		+ sTime + ".mp3";
	}
}
