/*
 * Gathers the shared string constants of the routing gateway: log file names, cache names, the
 * default client version, the keys of the JSON error reply, the response encoding, the fixed
 * channel, separators, the request suffix, the request parameter names, and the column names of
 * the route and inner-interface tables. RouteConfigFilter builds its log prefix and forward path
 * from the separators and suffix, and fills its error map with ERR_CODE and ERR_MSG as keys and
 * one of the code and message pairs below as values.
 */
package com.aldalin.constants;

public class MrEGWConstants {
	
	//日志文件
	public static String LOG_NM = "ITF_ROUTE.trc";                                   	
	public static String SERVLET_LOG_NM = "SERVLET_SURETYPAY.trc";  
	
	//缓存-路由表
	public static String EGWTROUTE = "EGWTROUTE";
	//缓存-内部接口表
	public static String INNER_VERSION_PRA = "VERSION_INFOS";
	//默认版本号
	public static String VERSION_DEFAULT = "1.0";
	//错误码
	public static String ERR_CODE = "RSPCD";
	//错误信息
	public static String ERR_MSG = "RSPMSG";
	//字符编码
	public static String CHARACTER_ENCODING = "GBK";
	//返回信息类型
	public static String CONTENT_TYPE = "text/html;charset=GBK";
	
	//渠道
	public static String CHANNEL = "7";

	//分割字符_
	public static String SPLIT_CHAR = "_";
	/**
	 * Ends the log prefix, so opsys "A", deviceid "d1", ip "h" and version "2.0" give
	 * "A_d1_h_2.0:".
	 */
	public static String SPLIT_CHAR1 = ":";
	/**
	 * Joins service code and transaction code into the forward path, as in "/PAY/T01.dom".
	 */
	public static String SPLIT_PATH = "/";
	
	//请求后缀名
	public static String REQ_POSTFIX =".dom";
	
	//报文头请求信息未上送时日志id
	public static String DEFAULT_LOG_ID = "defaultLogId";
    //错误码模块及信息
	//1.客户端版本号未上送
	public static String MCA99901_CODE = "MCA99901";
	public static String MCA99901_MSG = "客户端版本号未上送";
	
	//2.版本路由不存在或者取出路由为空
	public static String MCA99902_CODE = "MCA99902";
	public static String MCA99902_MSG = "版本路由不存在或者取出路由为空";
	
	//3.内部接口信息不存在或者取出接口信息为空
	public static String MCA99903_CODE = "MCA99903";
	public static String MCA99903_MSG = "内部接口信息不存在或者取出接口信息为空";

	 //4.mercext为空
		public static String RPM99974_CODE = "RPM99974";
		/**
		 * RPM99974 is returned both when MERCEXT is missing or empty and when it is not valid
		 * JSON.
		 */
		public static String RPM99974_MSG = "mercext为空";	

	//请求报文头字段
	public static String REQHEAD_VERSION = "VERSION";         	
	/**
	 * MERCEXT carries a JSON object that can supply DEVICEID, OPSYS and IP when DEVICEID is not
	 * sent as its own parameter.
	 */
	public static String REQHEAD_MERCEXT = "MERCEXT";		
	public static String REQHEAD_IP = "IP";		
	public static String REQHEAD_DEVICEID = "DEVICEID";		
	public static String REQHEAD_OPSYS = "OPSYS";		

	//EGWTROUTE表
	public static String EGWTROUTE_OUT_VER_NO = "OUT_VER_NO";
	/**
	 * These route column names match the fields of MritfRoute.
	 */
	public static String EGWTROUTE_OUT_URL = "OUT_URL";
	public static String EGWTROUTE_IN_VER_NO = "IN_VER_NO";
	public static String EGWTROUTE_ITF_SVR = "ITF_SVR";
	public static String EGWTROUTE_EFF_FLG = "EFF_FLG";
	public static String EGWTROUTE_TM_SMP = "TM_SMP";
	//RPMTIPSVER表
	public static String RPMTIPSVER_ID = "ID";
	public static String RPMTIPSVER_VER_NO = "VER_NO";
	public static String RPMTIPSVER_TYPE = "TYPE";
	public static String RPMTIPSVER_MER_NO = "MER_NO";
	public static String RPMTIPSVER_VAL_DT = "VAL_DT";
	public static String RPMTIPSVER_STS = "STS";
	public static String RPMTIPSVER_SVR_CD = "SVR_CD";
	public static String RPMTIPSVER_TXN_CD = "TXN_CD";
	public static String RPMTIPSVER_CHANNEL = "CHANNEL";
	public static String RPMTIPSVER_RQSGN_FLDS = "RQSGN_FLDS";
	public static String RPMTIPSVER_RPSGN_FLDS = "RPSGN_FLDS";
	public static String RPMTIPSVER_REDIRECT_FLAG = "REDIRECT_FLAG";

}
