/*
 * Records microphone audio as AMR to a file. A separate thread ticks every 150 ms to drive a level
 * meter and an elapsed-seconds display in ChatActivity through its handler. The loop and
 * stopRecording share the object's monitor around mMediaRecorder, and the state flag ends the
 * loop. Two static helpers read a recording's length, either from the file through MediaPlayer or
 * from a "path;milliseconds" string.
 */
package com.garrenia.record;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Message;

import com.garrenia.activity.ChatActivity;
import com.garrenia.app.GarreNiaApp;

import java.io.IOException;
import java.text.DecimalFormat;

public class EcMediaRecorder {
	private String strTempFile = "recaudio_";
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
				// 60 000 ms is 400 ticks of 150 ms. The cap fires only while ChatActivity is
				// current, sending it message 20; otherwise counting goes on.
				if(recordTime>=60*1000&&GarreNiaApp.currentPage instanceof ChatActivity){
					state=false;
					((ChatActivity)GarreNiaApp.currentPage).handler.sendEmptyMessage(20);	
				}else{	
			        // recordTime counts ticks rather than measured time, so it trails the wall
			        // clock by the time each pass spends working.
			        recordTime=recordTime+150;
			        float normAmp,newAmp;
			        synchronized (EcMediaRecorder.this) {
			        if(mMediaRecorder!=null){
			        	// getMaxAmplitude gives the peak since its previous call, up to 32767, so
			        	// normAmp falls in 0..1. For example, peak 16384 gives normAmp 0.5 and
			        	// newAmp 0.3927 + 1.1781 = 1.5708.
			        	normAmp = mMediaRecorder.getMaxAmplitude() / (float)32768;
				        newAmp = 0.3926991f + normAmp * 2.3561947f;
			        }else{
			        	newAmp = 0.3926991f;
			        }
			        }
			        
			        // The meter jumps up at once but falls by at most 0.18 per tick, and is then
			        // capped at 2.7488937.
			        if (newAmp > mCurrentAngle) { 
			            mCurrentAngle = newAmp;
			        }else{
			            mCurrentAngle = Math.max(newAmp, mCurrentAngle - DROPOFF_STEP);
			        }
			        mCurrentAngle = Math.min(2.7488937f, mCurrentAngle);
			        
	                if(null!=GarreNiaApp.currentPage&&GarreNiaApp.currentPage instanceof ChatActivity){
	                	Message msg1= new Message();
						msg1.what=151;
						// Message 151 carries the level times ten as an int, e.g. 1.5708 becomes
						// 15. Message 152 carries whole seconds, e.g. 1950 ms gives 1.
						msg1.arg1=( int) (mCurrentAngle*10);
						((ChatActivity)GarreNiaApp.currentPage).handler.sendMessage(msg1);
						int time=(int)(recordTime/1000);
						Message msg2= new Message();
						msg2.what=152;
						msg2.arg1=time;
						((ChatActivity)GarreNiaApp.currentPage).handler.sendMessage(msg2);
	                }
	                try {
						Thread.sleep(150);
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
			// The duration in ms is formatted with at most one decimal, e.g. 12345 gives "12.3"
			// and 12000 gives "12". Any failure leaves "0", and finally releases the player either
			// way.
			mp.prepare();int duration=mp.getDuration();float spacetime=Float.parseFloat(String.valueOf(duration))/(float)1000;
			DecimalFormat df = new DecimalFormat("#.#");spacetimestr=String.valueOf(df.format(spacetime));
		}catch(Exception e){
		}finally{
			if(mp!=null) mp.release();
		}
		return spacetimestr;
	}
	/**
	 * 获取录音路径 语音时长
	 * @param streditMsgs
	 * @return
	 */
	public static Object[] getVoicePrarmeter(String streditMsgs){
		Object[] params = null;
		// Expects "path;milliseconds", e.g. "a.amr;4500" gives {"a.amr", 4.5f}. Any other piece
		// count returns null, and a non-numeric second part throws NumberFormatException.
		String[] arrsAudio=streditMsgs.split(";");
		if(null!=arrsAudio&&2==arrsAudio.length) {
			float spaceTime = Float.parseFloat(arrsAudio[1])/(float)1000;
			params = new Object[2];
			params[0] = arrsAudio[0];//地址
			params[1] = spaceTime;//语音时长
		}
		return params;
	}

    public void startRecording() {
        try {
        	mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // path is the output file itself.
            mMediaRecorder.setOutputFile(path);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            
            // The monitor thread starts only after start() succeeds. An IOException from prepare
            // sets state false and starts no thread.
            new Thread(runnable).start();
        } catch (IOException e) {
        	state = false;
        }
    }

    public long stopRecording() {
    	// Clearing state first lets the loop end. The lock keeps the loop from reading amplitude
    	// from a recorder that is being stopped or released. The method returns the accumulated
    	// tick time.
    	state = false;
    	synchronized (this) {
    	if(mMediaRecorder!=null){
	    	mMediaRecorder.stop();
	    	mMediaRecorder.release();
    	}
    	mMediaRecorder = null;
    	}
    	return recordTime;
    }

	public EcMediaRecorder(int f_uid, long sTime, String root) {
		state = true;
		path = root;
		// For example, uid 7 and sTime 1000 give "recaudio_r7_1000.amr"; the recording itself goes
		// to path.
		strTempFile += "r" + f_uid + "_"
		+ sTime + ".amr";
	}
}
