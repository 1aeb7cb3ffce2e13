/*
 * Computes the SHA-1 of a file by reading it in 10 MiB chunks and returns it as lowercase hex, or
 * a fixed message when the file is missing or reading fails.
 */
package com.norbevio.yybb.toc.utils;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class Sha1 {
	
	/**
	 * 获取文件的sha1值
	 * @param filePath
	 * @return
	 */
	public static String getFileSha1(String filePath){
		String result = "sha1出错";
		
		try {
			File file = new File(filePath);
			if (file.exists()) {
				
				FileInputStream in = new FileInputStream(file);  
				MessageDigest digest = MessageDigest.getInstance("SHA-1");  
				byte[] buffer = new byte[1048576*10]; //10M
				int len;  
				while ((len = in.read(buffer)) > 0) {
					digest.update(buffer, 0, len);
				}  
				BigInteger bigInt = new BigInteger(1, digest.digest());  
				in.close();  
				// BigInteger drops leading zeros, so a digest that starts with zero bits gives
				// fewer than 40 characters.
				result = bigInt.toString(16);
			}else{
				result = "文件不存在";
			}
		} catch (Exception e) {
		}
		return result;
	}
}
