package com.hisun.message;

/**
 * Stand-in for the platform's message body factory.
 */
public class HiETFFactory {

	public static HiETF createETF() {
		return new HiETF();
	}
}
