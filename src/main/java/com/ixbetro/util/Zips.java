/*
 * Compresses and decompresses whole byte arrays in memory with java.util.zip, using the default
 * zlib-wrapped format on both sides so compress output feeds decompress directly. Each call drains
 * its codec through a 2048-byte buffer into a growing byte stream, and on any caught exception
 * prints it and returns the input array unchanged.
 */
package com.ixbetro.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class Zips {
	public static byte[] compress(byte[] data){
		Deflater deflater = new Deflater();
		deflater.reset();
		deflater.setInput(data);
		deflater.finish();
		ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);
		try {
				byte[] buf = new byte[2048];
				// Each deflate call fills at most 2048 bytes, so a 5000-byte result takes three
				// passes writing 2048, 2048 and 904 bytes; the finish() call above is what lets
				// finished() become true once all input is flushed.
				while (!deflater.finished()) {
					int j = deflater.deflate(buf);
					baos.write(buf, 0, j);
				}
				data = baos.toByteArray();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		deflater.end();
		return data;
	}

	public static byte[] decompress(byte[] data) {
		Inflater inflater = new Inflater();
		inflater.reset();
		inflater.setInput(data);
		ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);
		try {
			byte[] buf = new byte[2048];
			while (!inflater.finished()) {
				int i = inflater.inflate(buf);
				// a truncated or incomplete stream would otherwise loop forever
				if (i == 0 && (inflater.needsInput() || inflater.needsDictionary()))
					throw new DataFormatException("incomplete compressed data");
				baos.write(buf, 0, i);
			}
			data = baos.toByteArray();

		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		inflater.end();
		return data;
	}
}
