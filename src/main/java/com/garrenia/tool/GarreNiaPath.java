/*
 * Builds the file-system paths the app stores data under: a shared root folder on external storage
 * and, below it, one folder per logged-in user for images, voice recordings, received files and
 * portraits. Every path starts from getSDPath, and the per-user paths insert
 * GarreNiaApp.getMyUID(), so they only point at the right place once a user is known. Some getters
 * create the parent folder as a side effect and return a file name inside it. Others return a bare
 * string and rely on createRootFolder or initFolder having made the folders before files are
 * written there.
 */
package com.garrenia.tool;

import android.os.Environment;

import com.garrenia.app.GarreNiaApp;

import java.io.File;

/**
 * 基础存储路径
 */
public class GarreNiaPath {
	//需要保存在SD卡上的文件目录
	public static final String FOLDER_VOICE="voice";
	/**
	 * Folder names used under the per-user folder <root>/<UID>. initFolder creates all four.
	 */
	public static final String FOLDER_IMG="img";
	public static final String FOLDER_RECVFILE="recvfile";
	public static final String FOLDER_PORTRAIT="portraitfile";
	/**
	 * 获取SD卡所在的路径
	 * @return 
	 */
	public static String getSDPath(){    
		File sdDir = null;    
		// When external storage is not mounted this returns an empty string. Every path below then
		// begins with "/garrenia" at the filesystem root instead of on the card.
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在      
		if   (sdCardExist)                                 
		{                               
			sdDir = Environment.getExternalStorageDirectory();//获取根目录      
		}
		if(sdDir != null)
			return sdDir.toString(); 
		else
			return "";
	}
	
	/**
	 * 获取EcLite存放的根路径
	 * @return
	 */
	public static String getGarreNiaRootPath(){
		StringBuilder strPath=new StringBuilder();
		// For example, with the card at /sdcard this gives "/sdcard/garrenia". No directory is
		// created here.
		strPath.append(getSDPath()).append("/garrenia");
		return strPath.toString();
	}
	
	/**
	 * 创建EcLite根目录
	 */
	public static void createRootFolder(){
		String sdPath = getGarreNiaRootPath(); 
		File file = new File(sdPath);
		if(!file.exists()&&!file.isDirectory()){
			// mkdirs also creates any missing parents. Its boolean result is ignored, so a failure
			// here only shows up later, when a file under this path is opened.
			file.mkdirs();
		}
	} 
	
	/**
	 * log日志文本文件存放路径
	 * @return
	 */
	public static String getErrorLogPath(){
		StringBuilder strPath=new StringBuilder();
		// Gives <root>/log/log.xml. The log folder is not created here.
		strPath.append(getGarreNiaRootPath()).append("/").append("log").append("/").append("log.xml");
		return strPath.toString();
	}
	
	/**
	 * 获取本地存储的路径
	 * @return
	 */
	public static String getLocalPath(){
		StringBuilder strPath=new StringBuilder();
		// This is the per-user folder, for example "/sdcard/garrenia/1001" for UID 1001. It follows
		// the current UID, so the paths change when another user logs in.
		strPath.append(getSDPath()).append("/garrenia/").append(GarreNiaApp.getMyUID());
		return strPath.toString();
	}
	
	/**
	 * 获取zip文件存放路径
	 * @return
	 */
	public static String getGarreNiaZipPath(){
		StringBuilder str=new StringBuilder();
		// Unlike the per-user paths, the zip and the log folder from the next method sit directly
		// in the shared root, for example /sdcard/garrenia/log.zip.
		str.append(getSDPath()).append("/garrenia/").append("log.zip");
		return str.toString();
	}
	
	/**
	 * 获取日志存放的路径
	 * @return
	 */
	public static String getGarreNiaLogPath(){
		StringBuilder str=new StringBuilder();
		// This is the same folder that holds log.xml from getErrorLogPath. It is built from
		// getSDPath instead of getGarreNiaRootPath, which yields the same prefix.
		str.append(getSDPath()).append("/garrenia/").append("log");
		return str.toString();
	}
	
	/**
	 * 获取录音文件存储路径
	 * @return
	 */
	public static String getVoicePath(int flag,long time){
		StringBuilder strPath=new StringBuilder();
		// For flag 2 and time 12345 this gives <root>/<UID>/voice/r2_12345.amr. The voice folder
		// is not created here, so initFolder must already have run.
		strPath.append(getLocalPath()).append("/").append(FOLDER_VOICE).append("/").append("r").append(String.valueOf(flag)).append("_").append(time).append(".amr");
		return strPath.toString();
	}
	
	/**
	 * 获取MP3录音文件存储路径
	 * @param flag
	 * @param time
	 * @return
	 */
	public static String getVoicePathMP3(int flag,long time){
		StringBuilder strPath=new StringBuilder();
		// The name matches getVoicePath except for the .mp3 extension, so the two formats of one
		// recording differ only by extension.
		strPath.append(getLocalPath()).append("/").append(FOLDER_VOICE).append("/").append("r").append(String.valueOf(flag)).append("_").append(time).append(".mp3");
		return strPath.toString();
	}
	
	/**
	 * 获取客户存放头像存放路径
	 * @param fileName 名字记录着客户的id
	 * @return
	 */
	 public static String getImagePath(String fileName){
		 StringBuilder str=new StringBuilder();
		 // getGarreNiaRootPath followed by the UID gives the same folder as getLocalPath, so these
		 // paths line up with the ones getVoicePath builds.
		 str.append(getGarreNiaRootPath()).append("/").append(GarreNiaApp.getMyUID()).append("/").append(FOLDER_IMG);
		 File file=new File(str.toString());
		 if(!file.exists()&&!file.isDirectory()){
			 file.mkdirs();
		}
		// fileName is used as given. With id 42 the result is <root>/<UID>/img/42.garrenia.
		str.append("/").append(fileName).append(".garrenia");
		 return str.toString();
	 }
	 
	 /**
	  * 获取从详细信息里面编辑头像存放路径
	  * @return
	  */
	 public static String getSourceImagePath(String fileName){
		 StringBuilder str=new StringBuilder();
		 str.append(getGarreNiaRootPath()).append("/").append(GarreNiaApp.getMyUID()).append("/").append(FOLDER_IMG);
		 File file=new File(str.toString());
		 if(!file.exists()&&!file.isDirectory()){
			 file.mkdirs();
		}
		// The src_ prefix keeps this copy apart from getImagePath's file for the same id:
		// src_42.garrenia sits next to 42.garrenia.
		str.append("/src_").append(fileName).append(".garrenia");
		 return str.toString();
	 }
	 
	 /**
	  * 获取登陆用户头像存放路径
	  * @return
	  */
	 public static String getportraitfilePath(){
		 StringBuilder str=new StringBuilder();
		 str.append(getGarreNiaRootPath()).append("/").append(GarreNiaApp.getMyUID()).append("/").append(FOLDER_PORTRAIT);
		 File file=new File(str.toString());
		 if(!file.exists()&&!file.isDirectory()){
			 file.mkdirs();
		}
		// Both the folder and the file name carry the UID, for example
		// <root>/1001/portraitfile/portraitImg_1001.garrenia.
		str.append("/portraitImg_").append(GarreNiaApp.getMyUID()).append(".garrenia");
		 return str.toString();
	 }
	 
	 /**
	  * 保存客户发过来的图片
	  * @return
	  */
	 public static String getSaveImagePath(){
		 StringBuilder str=new StringBuilder();
		 // This folder is not per user; every user shares <root>/garrenia_Images. The folder
		 // itself is returned, not a file inside it.
		 str.append(getGarreNiaRootPath()).append("/garrenia_Images");
		 File file=new File(str.toString());
		 if(!file.exists()&&!file.isDirectory()){
			 file.mkdirs();
		}
		 return str.toString();
	 }
	 
	 /**
	  * 获取客户发送过来的文件存放路径
	  */
	 public static String getrecvfilePath(String fileName){
		 StringBuilder str=new StringBuilder();
		 str.append(getGarreNiaRootPath()).append("/").append(GarreNiaApp.getMyUID()).append("/").append(FOLDER_RECVFILE);
		 File file=new File(str.toString());
		 if(!file.exists()&&!file.isDirectory()){
			 file.mkdirs();
		}
		// fileName is appended unchanged, so a name containing '/' points into a subfolder that is
		// not created here.
		str.append("/").append(fileName);
		 return str.toString();
	 }
	 
	 /*
	  * 获取QQ头像存放路径
	  */
	 public static String getQQPortraitfilePath(){
		 StringBuilder str=new StringBuilder();
		 str.append(getGarreNiaRootPath()).append("/").append(GarreNiaApp.getMyUID()).append("/").append(FOLDER_PORTRAIT);
		 File file=new File(str.toString());
		 if(!file.exists()&&!file.isDirectory()){
			 file.mkdirs();
		}
		// This uses the same folder as getportraitfilePath. Only the QQ prefix tells the two
		// portrait files apart.
		str.append("/QQportraitImg_").append(GarreNiaApp.getMyUID()).append(".garrenia");
		 return str.toString();
	 }
	 
	 /**
	  * 获取png客户图片的路径地址
	  * @param fileName id
	  * @return
	  */
	 public static String getImagePathPng(String fileName){
		 StringBuilder str=new StringBuilder();
		 str.append(getGarreNiaRootPath()).append("/").append(GarreNiaApp.getMyUID()).append("/").append(FOLDER_IMG);
		 File file=new File(str.toString());
		 if(!file.exists()&&!file.isDirectory()){
			 file.mkdirs();
		}
		// The name matches getImagePath but ends in .png, so both files can exist for one id.
		str.append("/").append(fileName).append(".png");
		 return str.toString();
	 }
	 
	 /**
	  * 初始化本地路径
	  */
	public static void initFolder(){
		//初始化图片保存路径
		StringBuilder sbPath=new StringBuilder();
		// Creates the four per-user folders in turn. Each is checked and made on its own, and
		// mkdirs does not throw, so a failure on one folder does not stop the rest.
		sbPath.append(getGarreNiaRootPath()).append("/")
				.append(GarreNiaApp.getMyUID()).append("/")
				.append(GarreNiaPath.FOLDER_IMG);
		File fPath = new File(sbPath.toString());
		if (!fPath.exists() && !fPath.isDirectory()) {
			fPath.mkdirs();
		}
		// 创建用户语音路径
		StringBuilder sbVoice = new StringBuilder();
		sbVoice.append(getGarreNiaRootPath()).append("/")
				.append(GarreNiaApp.getMyUID()).append("/")
				.append(GarreNiaPath.FOLDER_VOICE);
		File fVoice = new File(sbVoice.toString());
		if (!fVoice.exists() && !fVoice.isDirectory()) {
			fVoice.mkdirs();
		}
		
		// 本地文件保存目录
		StringBuilder sbLocalFile = new StringBuilder();
		sbLocalFile.append(getGarreNiaRootPath()).append("/")
				.append(GarreNiaApp.getMyUID()).append("/")
				.append(GarreNiaPath.FOLDER_RECVFILE);
		File fLocalFile = new File(sbLocalFile.toString());
		if (!fLocalFile.exists() && !fLocalFile.isDirectory()) {
			fLocalFile.mkdirs();
		}
		
		//头像保存存放路径
		StringBuilder sbPortraitFile = new StringBuilder();
		sbPortraitFile.append(getGarreNiaRootPath()).append("/")
				.append(GarreNiaApp.getMyUID()).append("/")
				.append(GarreNiaPath.FOLDER_PORTRAIT);
		File fPortraitFile = new File(sbPortraitFile.toString());
		if (!fPortraitFile.exists() && !fPortraitFile.isDirectory()) {
			fPortraitFile.mkdirs();
		}
	}
	
	
}
