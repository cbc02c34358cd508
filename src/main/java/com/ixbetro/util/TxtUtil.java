/*
 * Reads a whole file into a string: it copies the file to memory in 4096-byte chunks, then decodes
 * all the bytes as UTF-8.
 */
package com.ixbetro.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TxtUtil {
	/**
	 * Whole file as UTF-8 text, as read.
	 */
	public static String readTxt(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			// Decoding only after every byte is read keeps a multi-byte character intact when a
			// chunk boundary splits it.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
