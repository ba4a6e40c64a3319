package com.hisun.dispatcher;

import com.hisun.message.HiMessage;

/**
 * Stand-in for the platform's router to the transaction server named in the message head
 * (SDT server, STC transaction). That server is not rebuilt here: it answers every request with
 * a response message whose body is the request's body as it arrived (an echo).
 */
public class HiRouterOut {

	public static HiMessage syncProcess(HiMessage msg) {
		msg.setHeadItem("SCH", "rp");
		return msg;
	}
}
