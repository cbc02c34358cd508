/*
 * Copies one asset file to a filesystem path on a new background thread and reports success or
 * failure to an optional listener. The static copy builds an instance, sets the listener and
 * starts it in one call.
 */
package com.talnolor.shell.utils;

import com.talnolor.shell.GameApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileCopyUtils {
	private String mStrPath;
	private String mDestPath;
	private CallbackListener mListener;
	
	private static final int MaxFileBuffSize = 1048576;
	
	public FileCopyUtils(String strPath, String destPath) {
		this.mStrPath = strPath;
		this.mDestPath = destPath;
	}

	/**
	 * A destination whose name contains a dot counts as a file, so its folder, for example
	 * /data/x/ from /data/x/a.bin, and the empty file are created first.
	 */
	private void copy() {
		try {
			File destFile = new File(mDestPath);
			String fileName = destFile.getName();
			String subPath = mDestPath;
			if(fileName.contains(".") == true) {
				int endIndex = subPath.lastIndexOf(fileName);
				subPath = subPath.substring(0, endIndex);
				File folder = new File(subPath);
				if(folder.exists() == false) {
					folder.mkdirs();
				}
				
				if(destFile.exists() == false) {
					destFile.createNewFile();
				}
			}
			
			try (InputStream myInput = GameApplication.getContext().getResources().getAssets().open(mStrPath);
	    	FileOutputStream myOutput = new FileOutputStream(mDestPath)) {
	    	int length = myInput.available();
	    	byte[] buff_write = new byte[MaxFileBuffSize];
	    	int offset = 0;
	    	int writeSize = 0;
			// The total comes from available(), and each read is capped at 1 MiB; 2.5 MiB is
			// copied as 1, 1 and 0.5 MiB.
			while (offset < length) {
				writeSize = (length-offset)>MaxFileBuffSize?MaxFileBuffSize:(length-offset);
				
				int actualRead = myInput.read(buff_write, 0, writeSize);
				
				myOutput.write(buff_write, 0, actualRead);
				offset += actualRead;
			}
			}
			
	    	// Runs after both streams are closed, on the copy thread rather than the caller's.
	    	if(mListener != null) {
	    		mListener.callBack(true);
	    	}
		} catch (IOException e) {
			e.printStackTrace();
			if(mListener != null) {
	    		mListener.callBack(false);
	    	}
		}
	}

	public static void copy(String strPath, String destPath, CallbackListener listener) {
		FileCopyUtils utils = new FileCopyUtils(strPath, destPath);
		utils.setListener(listener);
		utils.exec();
	}
	
	/**
	 * Each call starts a new thread, so the listener is called from that thread.
	 */
	public void exec() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				copy();
			}
		}).start();
	}
	
	public void setListener(CallbackListener listener) {
		this.mListener = listener;
	}
	
	public interface CallbackListener {
		public void callBack(boolean success);
	}
}
