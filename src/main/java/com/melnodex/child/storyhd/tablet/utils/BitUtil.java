/*
 * Tests a flag bit: isAllowed is true when bit 0x01 of n is clear, so 2 passes and 3 does not.
 */
package com.melnodex.child.storyhd.tablet.utils;

public class BitUtil {
	
	private static final int FLAG_ONE = 0x01;
	private static final int FLAG_TWO = 0x02;
	
	public static boolean isAllowed(int n) { 
		return (n & FLAG_ONE) == 0 ; 
		} 

}
