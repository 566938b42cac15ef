/*
 * Computes MD5 digests of strings (default or named charset) and byte arrays, returning the full
 * 16-byte digest, a lowercase hex string, or an 8-byte half. Every method shares one lazily
 * created MessageDigest from the synchronized getter and locks on it for each digest call. Null or
 * empty input gives null, or "" from md5Hex.
 */
package com.melnodex.child.storyhd.base.hash;

import com.melnodex.base.log.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	/**
	 * Shared by all methods; stays null if the lookup fails, so every later getDigest call tries
	 * again.
	 */
	private static MessageDigest digest = null;

	/**
	 * Static synchronized so two threads cannot both create the instance.
	 */
	private static  synchronized MessageDigest getDigest() {
		if (digest == null) {
			try {
				digest = MessageDigest.getInstance("md5");
			} catch (NoSuchAlgorithmException e) {
				Logger.error(e);
			}
		}
		return digest;
	}

	/**
	 * 将String字符串生成md5摘要（十六进制字符串）
	 */
	public static String md5Hex(String v) {
		byte[] temp = md5Digest(v);
		// md5Digest returns null for null or empty input, so the hex form becomes an empty string.
		if (temp == null) {
			return "";
		}
		String s = "";
		for (byte b : temp) {
			// Masking with 0xFF turns a negative byte into 0..255, e.g. -1 becomes "ff"; one-digit
			// values get a leading zero so the result is always 32 characters.
			String item = Integer.toHexString(b & 0xFF);
			if (item.length() == 1) {
				item = "0" + item;
			}
			s += item;
		}
		return s;
	}

	public static byte[] md5Digest(String v) {
		if (v == null || v.length() == 0) {
			return null;
		}
		MessageDigest ins = getDigest();
		if (ins == null) {
			// getDigest only returns null when the lookup failed, which is raised as an error
			// rather than returned.
			throw new IllegalAccessError("no md5 algorithm");
		}
		// MessageDigest is not thread-safe, so the shared instance is locked for the whole digest
		// call.
		synchronized (ins) {
			// getBytes without a charset uses the platform default, so the same string can hash
			// differently where defaults differ.
			return ins.digest(v.getBytes());
		}
	}

	public static byte[] md5Half(String v){
		if (v == null || v.length() == 0) {
			return null;
		}
		MessageDigest ins = getDigest();
		if (ins == null) {
			throw new IllegalAccessError("no md5 algorithm");
		}
		byte[] src;
		synchronized (ins) {
			src = ins.digest(v.getBytes());
		}
		byte[] ht = new byte[8];
		// Keeps bytes 4 to 11 of the 16-byte digest, the middle eight.
		System.arraycopy(src, 4, ht, 0, 8);
		return ht;
	}
	
	public static byte[] md5DigestCharset(String v, String charsetName) throws UnsupportedEncodingException {
		if (v == null || v.length() == 0) {
			return null;
		}
		MessageDigest ins = getDigest();
		if (ins == null) {
			throw new IllegalAccessError("no md5 algorithm");
		}
		synchronized (ins) {
			return ins.digest(v.getBytes(charsetName));
		}
	}

	public static byte[] md5HalfCharset(String v, String charsetName) throws UnsupportedEncodingException {
		if (v == null || v.length() == 0) {
			return null;
		}
		MessageDigest ins = getDigest();
		if (ins == null) {
			throw new IllegalAccessError("no md5 algorithm");
		}
		byte[] src;
		synchronized (ins) {
			src = ins.digest(v.getBytes(charsetName));
		}
		byte[] ht = new byte[8];
		System.arraycopy(src, 4, ht, 0, 8);
		return ht;
	}

	
	/**
	 * 将byte数组生成Md5摘要
	 */
	public static byte[] md5DigestBytes(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		MessageDigest ins = getDigest();
		if (ins == null) {
			throw new IllegalAccessError("no md5 algorithm");
		}
		synchronized (ins) {
			return ins.digest(data);
		}
	}

	/**
	 * 将byte数组生成Md5-half摘要
	 */
	public static byte[] md5HalfBytes(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		MessageDigest ins = getDigest();
		if (ins == null) {
			throw new IllegalAccessError("no md5 algorithm");
		}
		
		byte[] src;
		synchronized (ins) {
			src = ins.digest(data);
		}
		byte[] ht = new byte[8];
		System.arraycopy(src, 4, ht, 0, 8);
		return ht;
	}

}
