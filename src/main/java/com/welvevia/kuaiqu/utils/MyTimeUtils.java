package com.welvevia.kuaiqu.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyTimeUtils {
	/** The time now, to the millisecond, for file names. */
	public static String getNowDateString() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
	}
}
