/*
 * Serves one HTTP gateway endpoint. It picks the request charset from the query string and looks
 * up the backend server and transaction code for the requested version and service. It then copies
 * the form parameters into an ETF message, sends it synchronously through HiRouterOut, and writes
 * the reply's ETF body back as JSON; a failed lookup gets a JSON error map instead. doGet and
 * doPost share one path, and doPost logs every failure and rethrows it as a ServletException.
 */
package com.aldalin.servlet;

import com.hisun.common.HiForm2Etf;
import com.hisun.dispatcher.HiRouterOut;
import com.hisun.hilog4j.HiLog;
import com.hisun.hilog4j.Logger;
import com.hisun.ics.datafmt.json.HiJSONObject;
import com.hisun.message.HiETF;
import com.hisun.message.HiETFFactory;
import com.hisun.message.HiMessage;
import com.hisun.message.HiMessageContext;
import com.hisun.web.atc.HiETF2HashMapList;
import com.hisun.web.filter.HiDataConvert;
import com.aldalin.constants.MrEGWConstants;
import com.aldalin.itfroute.entity.MrAPIInnerVer;
import com.aldalin.util.MrFitRouteUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

public class SuretyPayServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	/**
	 * Shared by all requests; failures caught in doPost go to the separate error logger instead.
	 */
	private Logger log = HiLog.getLogger(MrEGWConstants.SERVLET_LOG_NM);
	/**
	 * Charset for successful JSON replies only; error replies use
	 * MrEGWConstants.CHARACTER_ENCODING.
	 */
	private String _encoding = "GBK";
	
    public void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {
		doPost(request, response);
    }
    
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {		
		log.info("enter SuretyPayServlet... ");
		long startMillis = System.currentTimeMillis();
		try{
    		log.info("doPost:[" + request.getRequestURL().toString() + "]");
    		// 编码须在解析参数前设置，故charset从查询串取
    		String char_set = StringUtils.substringBetween("&" + request.getQueryString() + "&", "&charset=", "&");
    		// The query string is padded with "&" at both ends so charset matches as the first or
    		// last parameter: "a=1&charset=02" becomes "&a=1&charset=02&" and yields "02". A
    		// missing query string becomes "&null&", yields null and lands in the else branch.
    		if(char_set != null && !"".equals(char_set)){
    			if("00".equals(char_set)){
    				// GBK编码;
    				request.setCharacterEncoding("GBK");
        		} else if("01".equals(char_set)){
        			// GB2312编码;
        			request.setCharacterEncoding("GB2312");
        		} else if("02".equals(char_set)){
            		// UTF-8编码
            		request.setCharacterEncoding("UTF-8");
        		} else{
        			// Any other code, such as "03", falls back to GBK.
        			request.setCharacterEncoding("GBK"); // default GBK;
        		}
    		}else{
    			log.info("未上送编码格式，使用默认编码GBK");
    		}

			execute(request, response);
    		
			// Measured after execute returns, so the time covers the backend round trip and the
			// reply write.
			long endMillis = System.currentTimeMillis();	
			String runTime = String.valueOf(endMillis - startMillis);
			response.setHeader("ICS-RunTime", runTime);
			String version = request.getParameter("version");
            String merchantId = request.getParameter("merchantId");
            String requestId = request.getParameter("requestId");
            String service = request.getParameter("service");
            String userNo = request.getParameter("userNo");
            if (userNo == null) {
                userNo = "";
            }
            // Concatenation prints "null" for a missing parameter or attribute, so the
            // pipe-separated line keeps its seven fields in order.
            String rspCode = (String) request.getAttribute("rspCode");
			log.info(merchantId + "|" + requestId + "|" + service + "|" + version + "|" + userNo + "|" + rspCode + "|" + runTime);
		} catch (Throwable t) {
            Logger log = HiLog
                    .getErrorLogger(MrEGWConstants.SERVLET_LOG_NM);
            log.error(t, t);
            // ServletExceptions pass through unchanged; anything else, Errors included, is wrapped
            // so the container sees one exception type.
            if (t instanceof ServletException) {
                throw ((ServletException) t);
            }
            throw new ServletException(t);
        }
	}
    
    
    /**
	 * 返回json错误码
	 * @param request
	 * @param response
	 * @param errormap 错误信息
	 * @param out_version 外部版本号
	 * @param log 日志
	 * @throws IOException
	 */
	public void responseErrorcode(HttpServletRequest request,HttpServletResponse response, Map<String, String> errormap, String out_version,Logger log,String log_id) throws IOException{
		// The map, such as the ERR_CODE and ERR_MSG pair built in execute, is written as one JSON
		// object, and the writer is then closed.
		response.setCharacterEncoding(MrEGWConstants.CHARACTER_ENCODING);
		response.setContentType(MrEGWConstants.CONTENT_TYPE);
		Object jsonObject = HiJSONObject.fromObject(errormap);
		PrintWriter pw = response.getWriter();
		pw.print(jsonObject.toString());
		if (log.isInfoEnabled()) {
			log.info(log_id + "返回错误信息" + jsonObject.toString());
		}
		if (pw != null) {
			pw.close();
		}	
	}
    
    public void doRedirectResponse(HiMessage msg, HttpServletRequest request,
	        HttpServletResponse response, Logger log) throws IOException, ServletException {
	    HiETF root = msg.getETFBody();

        if (log.isInfoEnabled()) {
            log.info(" MsgId:[" + msg.getRequestId() + "] " + "RSP ETF: [" + root + "]");
        }

        // The reply ETF is flattened into a map and stored as request attribute "ETF", which is
        // then read back below and serialized with net.sf.json.
        request.setAttribute("ETF", new HiETF2HashMapList(root).map());

        if (StringUtils.isNotBlank(this._encoding)) {
            response.setCharacterEncoding(this._encoding);
            response.setContentType("text/html;charset=" + this._encoding);
        }
        else {
            response.setCharacterEncoding("GBK");
            response.setContentType("text/html;charset=GBK");
        }

        // Nothing is written once the response is committed.
        if (!response.isCommitted()
                && (request.getAttribute("ETF") != null)) {
            JSONObject jsonObject = JSONObject.fromObject(request
                    .getAttribute("ETF"));
            PrintWriter pw = response.getWriter();
            String jsoncallback = jsonObject.toString();

            if (StringUtils.isNotBlank(jsoncallback)) {
                if (this.log.isInfoEnabled()) {
                    this.log.info("MsgId:[" + msg.getRequestId() + "];jsoncallback:[" + jsoncallback
                            + "]");
                }

                pw.print(jsoncallback);
            } else {
                pw.print(jsonObject);
            }

            if (pw != null) {
                pw.close();
            }
        }
    }
	
	private HiMessage buildMessage(String serverName,String service) {
	    // SDT repeats the target server, STC carries the service code and STM the send time in
	    // milliseconds. execute overwrites ECT afterwards, so the "text/etf" set here never
	    // reaches the router.
	    HiMessage msg = new HiMessage(serverName, "PLTIN0");
	    msg.setHeadItem("ECT", "text/etf");
	    msg.setHeadItem("SDT", serverName);
	    msg.setHeadItem("STC", service);
	    msg.setHeadItem("SCH", "rq");
	    msg.setHeadItem("STM", new Long(System.currentTimeMillis()));

	    return msg;
    }
    
    /**
     * A missing version becomes MrEGWConstants.VERSION_DEFAULT. A missing cache entry and one with
     * a blank VerNo both answer with the MCA99903 error and return before any message is built.
     */
    public void execute(HttpServletRequest request, HttpServletResponse response) throws  ServletException, IOException {
    	Map<String, String> errormsg = new HashMap<String, String>();
		String version = request.getParameter(MrEGWConstants.REQHEAD_VERSION.toLowerCase());
		String service = request.getParameter("service");
		String requestId = request.getParameter("requestId");
		String log_id = requestId;
		if(null == version || version.equals("")){
			version = MrEGWConstants.VERSION_DEFAULT;
		}

		MrAPIInnerVer inner_version = MrFitRouteUtils.getItfFromCache(version,service,MrEGWConstants.CHANNEL,log,log_id);
		if(inner_version == null){
			errormsg.put(MrEGWConstants.ERR_CODE,MrEGWConstants.MCA99903_CODE);
			errormsg.put(MrEGWConstants.ERR_MSG,MrEGWConstants.MCA99903_MSG);
			this.responseErrorcode(request,response, errormsg, version,log,log_id);
			return;
		}
		
		if(null == inner_version.getVerNo()||inner_version.getVerNo().equals("")){
			errormsg.put(MrEGWConstants.ERR_CODE,MrEGWConstants.MCA99903_CODE);
			errormsg.put(MrEGWConstants.ERR_MSG,MrEGWConstants.MCA99903_MSG);
			this.responseErrorcode(request,response, errormsg, version,log,log_id);
			return;
		}
		String txn_code = inner_version.getTxnCd();
		String svr_cd = inner_version.getSvrCd();
	    HiETF requestEtf = HiETFFactory.createETF();
	    HiForm2Etf form2Etf = new HiForm2Etf(new HiDataConvert());
	    if(log.isInfoEnabled()){
	    	log.info(log_id + "etf="+form2Etf.toString());
	    }
	    // Form parameters are copied into requestEtf with ignore-case off; a conversion failure
	    // aborts the request as a ServletException.
	    form2Etf.setIgnoreCase(false);
	    try {
	        form2Etf.process(request, requestEtf);
	    } catch (Exception e) {
	        e.printStackTrace();
	        throw new ServletException(e);
	    }
		// The route's server code addresses the message and its transaction code becomes the
		// service code.
		HiMessage msg = buildMessage(svr_cd, txn_code);

		msg.setBody(requestEtf);
		msg.setHeadItem("ECT", "text/plain");
		msg.setHeadItem("SIP", getRemoteIP(request));

		try{
			HiMessageContext ctx = new HiMessageContext();
			// A fresh context is pushed for this call and popped in finally, so the context stack
			// stays balanced even when routing or writing the reply throws.
			HiMessageContext.pushCurrentContext(ctx);
			HiMessageContext.setCurrentMessageContext(ctx);
			log.info(log_id+msg.toString());
			// msg is replaced by the routed reply, whose body doRedirectResponse writes out.
			msg = HiRouterOut.syncProcess(msg);
			this.doRedirectResponse(msg, request, response, log);
		}catch (Exception e){
			log.info(e.getMessage());
			throw new ServletException(e);
		}finally{
			HiMessageContext.popCurrentContext();
		}
	}
    
    /**
     * Tries x-forwarded-for, then Proxy-Client-IP, then WL-Proxy-Client-IP, skipping null, empty
     * or "unknown" values, and ends with the socket address. A header value is returned whole, so
     * a comma-separated chain of hops is not split.
     */
    public String getRemoteIP(HttpServletRequest request) { 
        String clientIp = request .getHeader("x-forwarded-for");
        if(clientIp == null || clientIp.length() == 0 || "unknown".equalsIgnoreCase(clientIp)) {                 
        	clientIp = request .getHeader("Proxy-Client-IP"); 
        } 
        if(clientIp == null || clientIp.length() == 0 || "unknown".equalsIgnoreCase(clientIp)) {                 
        	clientIp = request .getHeader("WL-Proxy-Client-IP"); 
        } 
        if(clientIp == null || clientIp.length() == 0 || "unknown".equalsIgnoreCase(clientIp)) {                 
        	clientIp = request .getRemoteAddr(); 
        } 
        return clientIp; 
     }
    
	

}
