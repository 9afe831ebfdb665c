/*
 * Computes MD5 digests and renders them as hex through HexDump.toHex. getStringMD5 encodes text as
 * UTF-8 and hands the bytes to getMD5, while getStreamMD5 feeds a file into its own digest in
 * chunks.
 */
package com.cydetro.jiwen.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class MD5 {
	public static String getStringMD5(String str) {
		String md5 = null;
		// Null or whitespace-only input yields null instead of a digest; for example "  " trims to
		// length 0.
		if (str != null && str.trim().length() >= 1) {
			try {
				md5 = getMD5(str.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e.getMessage(), e);
			}
		}
		return md5;
	}

	public static String getMD5(byte[] source) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			return HexDump.toHex(md5.digest(source));
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public static String getStreamMD5(String filePath) {
		String md5 = null;
		int len = 1024 * 4;
		byte[] buf = new byte[len];
		int readlen;
		BufferedInputStream in = null;
		try {
			MessageDigest md5Digest = MessageDigest.getInstance("MD5");
			in = new BufferedInputStream(new FileInputStream(filePath));
			// Reads up to 4096 bytes per call and stops at end of file, when read returns -1. Any
			// exception on this path makes the method return null.
			while ((readlen = in.read(buf))>0) {
				md5Digest.update(buf, 0, readlen);
			}
			in.close();
			md5 = HexDump.toHex(md5Digest.digest());
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(in!=null){
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return md5;
	}

}
