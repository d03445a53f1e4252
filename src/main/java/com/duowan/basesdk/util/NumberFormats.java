/*
 * Shares one DecimalFormat that groups digits in threes, e.g. 1234567 → "1,234,567".
 */
package com.duowan.basesdk.util;

import java.text.DecimalFormat;

public class NumberFormats {

	public static final DecimalFormat THOUSANDS_FORMAT = new DecimalFormat("#,###"); 

}
