/*
 * Two constants, unUserCache and userCache, each hold a fixed int code that getValue returns.
 */
package com.fenvizo.pay.enums;

/**
 * 枚举类型  标志
 */
public enum cacheType {

   unUserCache(-1),	
   userCache(0);
			
	private final int value;
	
	 cacheType(int value) {
		 this.value = value;
	 }
	
	public int getValue() {
        return value;
    }
}
