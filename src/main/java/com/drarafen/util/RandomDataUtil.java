/*
 * Builds strings of random decimal digits and JPEG file names made of a 14-digit timestamp plus
 * six random digits plus ".jpg", which is 24 characters. A size of zero or less gives an empty
 * string.
 */
package com.drarafen.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class RandomDataUtil {
	public static String randomDigits(int size) {
		StringBuffer digit = new StringBuffer();
		Random rand = new Random();
		for (int i = 0; i < size; i++) {
			digit.append(rand.nextInt(10));
		}
		return digit.toString();
	}

	public static String generateRandomFileName() {
		StringBuffer temp = new StringBuffer();
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		temp.append(dateFormat.format(date));
		return temp.append(randomDigits(6)).append(".jpg").toString();
	}
}
