package com.hisun.message;

import java.util.LinkedList;

/**
 * Stand-in for the platform's message context: one stack of contexts per thread.
 */
public class HiMessageContext {
	private static final ThreadLocal<LinkedList<HiMessageContext>> STACK = new ThreadLocal<LinkedList<HiMessageContext>>() {
		protected LinkedList<HiMessageContext> initialValue() {
			return new LinkedList<HiMessageContext>();
		}
	};

	public static void pushCurrentContext(HiMessageContext ctx) {
		STACK.get().addFirst(ctx);
	}

	/** Makes ctx the thread's current context, in place of the one on top. */
	public static void setCurrentMessageContext(HiMessageContext ctx) {
		LinkedList<HiMessageContext> stack = STACK.get();
		if (!stack.isEmpty()) stack.removeFirst();
		stack.addFirst(ctx);
	}

	public static HiMessageContext popCurrentContext() {
		return STACK.get().pollFirst();
	}
}
