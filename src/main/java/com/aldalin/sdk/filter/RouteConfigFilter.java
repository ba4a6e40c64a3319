/*
 * Maps each incoming request to an internal service by version routing and forwards it there, or
 * writes a JSON error reply. doFilter reads OPSYS, DEVICEID, IP, VERSION and MERCEXT from the
 * parameters, falls back to the MERCEXT JSON when DEVICEID is empty, strips the context path from
 * the URI, looks up the route for that path and version, then the inner interface for that route,
 * and forwards to /svr_cd/txn_cd.dom. Every failure goes through responseErrorcode with one code
 * and message pair. The filter chain is never called, so each request ends in either a forward or
 * an error reply.
 */
package com.aldalin.sdk.filter;

import com.hisun.hilog4j.HiLog;
import com.hisun.hilog4j.Logger;
import com.hisun.ics.datafmt.json.HiJSONObject;
import com.aldalin.constants.MrEGWConstants;
import com.aldalin.itfroute.entity.MrAPIInnerVer;
import com.aldalin.itfroute.entity.MritfRoute;
import com.aldalin.util.MrFitRouteUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

public class RouteConfigFilter implements Filter{
	protected FilterConfig config;
	/**
	 * One logger shared by all requests; each line carries the per-request log_id prefix to tell
	 * requests apart.
	 */
	private Logger log = HiLog.getLogger(MrEGWConstants.LOG_NM);

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain filterChain) throws IOException, ServletException {
		
		HttpServletRequest httpRequest=(HttpServletRequest)request;
		HttpServletResponse httpResponse=(HttpServletResponse)response;
		// Holds the single ERR_CODE and ERR_MSG pair that becomes the JSON error body.
		Map<String,String> errormsg = new HashMap<String,String>();
		
		String opsys = httpRequest.getParameter(MrEGWConstants.REQHEAD_OPSYS);
		
		String deviceid = httpRequest.getParameter(MrEGWConstants.REQHEAD_DEVICEID);
		
		String ip = httpRequest.getParameter(MrEGWConstants.REQHEAD_IP);
		
		// 以opsys_deviceid_ip_version为日志前缀
		String version = httpRequest.getParameter(MrEGWConstants.REQHEAD_VERSION);
		
		String mercext = httpRequest.getParameter(MrEGWConstants.REQHEAD_MERCEXT);
		log.info("接收请求参数deviceid＝"+deviceid);
		// MERCEXT is consulted only when DEVICEID is absent or empty; a request with DEVICEID set
		// never reads MERCEXT.
		if(null == deviceid || "".equals(deviceid)){
			log.info("上送请求头为mercext＝["+mercext+"]");
			if(null == mercext || "".equals(mercext)){
				log.info(MrEGWConstants.DEFAULT_LOG_ID+":mercext为空");
				errormsg.put(MrEGWConstants.ERR_CODE, MrEGWConstants.RPM99974_CODE);
				errormsg.put(MrEGWConstants.ERR_MSG, MrEGWConstants.RPM99974_MSG);
				responseErrorcode(httpRequest, httpResponse, errormsg, version, log, MrEGWConstants.DEFAULT_LOG_ID);
				return;
			}else{
				JSONObject requesthead;
				try{
					// A string that is not a JSON object throws JSONException here and ends the
					// request with RPM99974.
					requesthead = JSONObject.fromObject(mercext);
				}catch(JSONException e){
					log.info(MrEGWConstants.DEFAULT_LOG_ID+":mercext不是JSON");
					errormsg.put(MrEGWConstants.ERR_CODE, MrEGWConstants.RPM99974_CODE);
					errormsg.put(MrEGWConstants.ERR_MSG, MrEGWConstants.RPM99974_MSG);
					responseErrorcode(httpRequest, httpResponse, errormsg, version, log, MrEGWConstants.DEFAULT_LOG_ID);
					return;
				}
				// Only when the JSON holds all three of DEVICEID, OPSYS and IP do its values
				// replace the parameters; otherwise the request carries on with the empty
				// DEVICEID.
				if((null != requesthead || !"".equals(requesthead)) && requesthead.containsKey(MrEGWConstants.REQHEAD_DEVICEID) && requesthead.containsKey(MrEGWConstants.REQHEAD_OPSYS) && requesthead.containsKey(MrEGWConstants.REQHEAD_IP)){
					opsys = requesthead.getString(MrEGWConstants.REQHEAD_OPSYS);
					deviceid = requesthead.getString(MrEGWConstants.REQHEAD_DEVICEID);
					ip = requesthead.getString(MrEGWConstants.REQHEAD_IP);
					@SuppressWarnings("rawtypes")
					Iterator it = requesthead.keys();
					while (it.hasNext()) { 
						
						String key = (String) it.next();
						// Keys already present as request attributes keep their existing value;
						// the rest are copied so the forward target can read them.
						if (httpRequest.getAttribute(key) != null) {
							continue;
						}
						String value = requesthead.getString(key);
						httpRequest.setAttribute(key, value);
					} 
				}
			}
		}
		
		// Built before the version default is applied, so a missing version shows up in the prefix
		// as "null", e.g. "A_d1_h_null:".
		String log_id = opsys+MrEGWConstants.SPLIT_CHAR+deviceid+MrEGWConstants.SPLIT_CHAR+
                        ip+MrEGWConstants.SPLIT_CHAR+version+MrEGWConstants.SPLIT_CHAR1;
		//未上送版本号则默认为1.0
			if(null ==version || version.equals("")) version = MrEGWConstants.VERSION_DEFAULT;
			
			
			//获取请求的url
			String reqUri = httpRequest.getRequestURI().trim();
			if(log.isInfoEnabled()){
				log.info(log_id+"获取请求的uri=" + reqUri);
			}
			//获取上下文路径contextPath
			String contextpath = httpRequest.getContextPath();
			if(log.isInfoEnabled()){
				log.info(log_id+"设置当前上下文路径contextpath =" + contextpath);
			}
			//上下文路径字符串长度
			int contextPathCount = contextpath.length();
			// Stripping the context makes the route key independent of deployment: context "/gw"
			// (length 3) and URI "/gw/pay/v1" give "/pay/v1", while a root context "" leaves the
			// URI unchanged.
			if(log.isInfoEnabled()){
				log.info(log_id+"当前上下文路径字符串长度 contextPathCount =" + contextPathCount);
			}
			//初始化无上下文路径outurl
			String noContextOuturl = reqUri;
			//contextPathCount>1
			if(contextPathCount > 1)noContextOuturl = reqUri.substring(contextPathCount);
			if(log.isInfoEnabled()){
				log.info(log_id+"去掉域名上下文后 noContextOuturl =" + noContextOuturl);
			}
			// The route is looked up by the stripped path and the version, with "1.0" used when
			// none was sent; no match means MCA99902.
			MritfRoute route = MrFitRouteUtils.routeCtrl(noContextOuturl, version, log,log_id);
			
			if(route == null){
				errormsg.put(MrEGWConstants.ERR_CODE, MrEGWConstants.MCA99902_CODE);
				errormsg.put(MrEGWConstants.ERR_MSG, MrEGWConstants.MCA99902_MSG);
				responseErrorcode(httpRequest, httpResponse, errormsg, version, log, log_id);
				return;
			}
			
			// A route with a null or empty inner version counts as no route and is answered with
			// MCA99902, the same as a failed lookup.
			if(null != route.getIN_VER_NO() && !route.getIN_VER_NO().equals("")){
				String inner_ver_no = route.getIN_VER_NO();
				String itf_service = route.getITF_SVR();				
				// The channel is always the fixed constant "7", not a request value.
				MrAPIInnerVer inner_version = MrFitRouteUtils.getItfFromCache(inner_ver_no, itf_service, MrEGWConstants.CHANNEL, log,log_id);
				
				if(inner_version == null){
					errormsg.put(MrEGWConstants.ERR_CODE, MrEGWConstants.MCA99903_CODE);
					errormsg.put(MrEGWConstants.ERR_MSG, MrEGWConstants.MCA99903_MSG);
					responseErrorcode(httpRequest, httpResponse, errormsg, version, log, log_id);
					return;
				}
				// An inner record with a null or empty version is treated like a missing one and
				// answered with MCA99903.
				if(null != inner_version.getVerNo() && !inner_version.getVerNo().equals("")){
					String txn_code = inner_version.getTxnCd();
					String svr_cd = inner_version.getSvrCd();//服务编号
					// With service code "PAY" and transaction code "T01" the path is
					// "/PAY/T01.dom".
					String dispatcher_path = MrEGWConstants.SPLIT_PATH +svr_cd +MrEGWConstants.SPLIT_PATH+txn_code+MrEGWConstants.REQ_POSTFIX;
					if(log.isInfoEnabled()){
						log.info(log_id+"请求转发路径dispatcher_path =" + dispatcher_path);
					}
					// Forwarding inside the same application keeps the request attributes copied
					// from MERCEXT.
					httpRequest.getRequestDispatcher(dispatcher_path).forward(httpRequest, httpResponse);
				}else{
					errormsg.put(MrEGWConstants.ERR_CODE, MrEGWConstants.MCA99903_CODE);
					errormsg.put(MrEGWConstants.ERR_MSG, MrEGWConstants.MCA99903_MSG);
					responseErrorcode(httpRequest, httpResponse, errormsg, version, log, log_id);
					return;
				}
				
			}else{
				errormsg.put(MrEGWConstants.ERR_CODE, MrEGWConstants.MCA99902_CODE);
				errormsg.put(MrEGWConstants.ERR_MSG, MrEGWConstants.MCA99902_MSG);
				responseErrorcode(httpRequest, httpResponse, errormsg, version, log, log_id);
				return;
			}
		
		
	}	
	
	/**
	 * Writes the error map as JSON, e.g. {"RSPCD":"MCA99902","RSPMSG":"..."}, without setting an
	 * HTTP status, so the reply goes out with the default status.
	 */
	@SuppressWarnings("unchecked")
	public void responseErrorcode(HttpServletRequest request ,
			HttpServletResponse response,
			Map<String,String> errormap,
			String out_version,
			Logger log,
			String log_id
			
			) throws IOException 
			{
				
		        // The encoding must be set before getWriter is called, otherwise the writer would
		        // not use GBK.
		        response.setCharacterEncoding(MrEGWConstants.CHARACTER_ENCODING);
			    response.setContentType(MrEGWConstants.CONTENT_TYPE);
			   
			    Object jsonObject = HiJSONObject.fromObject(errormap);
			  
			    PrintWriter pw = response.getWriter();

			    pw.print(jsonObject.toString());
			    
			    if(log.isInfoEnabled()){
				    log.info(log_id+"返回错误信息"+jsonObject.toString());
			    }
				// Closing the writer ends the response, so nothing can be added after this call.
				if(pw != null) pw.close();
					
			    	 
			}
			
	
	/**
	 * No resources are held between requests, so there is nothing to release.
	 */
	public void destroy() {
		
	}
	/**
	 * The filter reads no init parameters; everything it needs comes from the constants and the
	 * lookup utilities.
	 */
	public void init(FilterConfig filterConfig) throws ServletException {
		
	}
	
}
