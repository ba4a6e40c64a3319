/*
 * Resolves gateway settings held by HiParamMain. getItfFromCache picks the active inner-version
 * entry for a version, service and channel, and routeCtrl picks the route for an outer URL,
 * choosing among its configured outer versions through compareVersion. Both read the parameter
 * cache on every call, return null when nothing fits, and turn the chosen HiJSONObject into an
 * entity through the JSON2 methods.
 */
package com.aldalin.util;

import com.hisun.hilog4j.Logger;
import com.hisun.ics.datafmt.json.HiJSONObject;
import com.hisun.ics.param.info.HiParamMain;
import com.aldalin.constants.MrEGWConstants;
import com.aldalin.itfroute.entity.MrAPIInnerVer;
import com.aldalin.itfroute.entity.MritfRoute;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateFormatUtils;

/**
 * 路由工具类
 */
public class MrFitRouteUtils {
	/**
	 * Considers only configs whose OUT_URL equals visit_url ignoring case. A match with a blank
	 * OUT_VER_NO aborts the lookup with null. An exact version match discards earlier candidates
	 * and ends the scan, and other matches are kept keyed by version, a later duplicate replacing
	 * an earlier one.
	 */
	public static MritfRoute routeCtrl(String visit_url, String out_ver_no,Logger log,String log_id) {

		HiJSONObject allconfigs = HiParamMain.getInstance().getParam(MrEGWConstants.EGWTROUTE);
		if(log.isInfoEnabled() && allconfigs != null){
			log.info(log_id + "参数服务器数据条数"+allconfigs.size());
		}
		Map inneritf  = new HashMap();
		MritfRoute route = null;
		
		//循环找寻url匹配的参数
		if(allconfigs !=null && allconfigs.size()>0){
			Iterator iter = allconfigs.keySet().iterator();
			while (iter.hasNext()) {
				String routecfg = (String) iter.next();
				HiJSONObject config = (HiJSONObject) allconfigs.get(routecfg);
				Object out_url = config.get(MrEGWConstants.EGWTROUTE_OUT_URL);
				if((out_url !=null  && ((String)out_url).equalsIgnoreCase(visit_url))){
					String pra_out_ver_no_string = (String)config.get(MrEGWConstants.EGWTROUTE_OUT_VER_NO);
					if(pra_out_ver_no_string == null || pra_out_ver_no_string.equals("")){
						log.info(log_id + "数据库中OUT_VER_NO的值不对");
						return null;
					}
					log.info(log_id + "能够取到版本号pra_out_ver_no="+pra_out_ver_no_string+"&out_ver_no="+out_ver_no );
					if(pra_out_ver_no_string.equals(out_ver_no)){
						//版本号完全一致时只保留该配置
						if(inneritf != null && !inneritf.isEmpty()){
							inneritf.clear();
						}
						inneritf.put(pra_out_ver_no_string, config);
						break;
					}else{
						inneritf.put(pra_out_ver_no_string, config);
						continue;
					}
				}else{
					continue;
				}
					
				
			}
			
			if(null == inneritf || inneritf.isEmpty()){
				log.info(log_id+ "路由选择失败，路由未配置或者参数未生效请刷新参数服务器");
				return null;
			}
			//选出不大于当前版本号的最大版本号
			Set set =  inneritf.keySet();   
			Object[] obj = set.toArray();   
			String select_out_verno = "";
			if(inneritf.size() ==1){
				select_out_verno = (String)obj[0];
			}else{
				// Candidates sort ascending and are scanned from the highest down. With 1.0, 2.0
				// and 10.0 and a request of 9.0, 10.0 is too high and 2.0 is chosen; with a
				// request of 0.5 nothing fits and index 0, 1.0, is taken.
				Arrays.sort(obj, (v1, v2) -> compareVersion((String) v1, (String) v2));
				for(int i=obj.length-1;i>=0;i--){
					if(i==0){
						//都比当前版本号大时取最小的版本号
						select_out_verno = (String)obj[0];
						break;
					}
					//倒叙遍历较小的版本号，找到不比当前版本号大的值
					int compare = compareVersion(out_ver_no, (String)obj[i]);
					//out_ver_no大于等于比较的版本号
					if(compare >=0){
						select_out_verno = (String)obj[i];
						break;
					}
				}
			}
			
			//取出选中的配置并清空候选
			HiJSONObject oneroute  = (HiJSONObject) inneritf.get(select_out_verno);
			inneritf.clear();
			route = JSON2MritfRoute(oneroute);
			log.info(log_id+ "生效的路由规则="+route.toString());
			return route;
							
		}else{
			log.info(log_id + "参数服务未加载");
			return null;
		}
	}
	
	//按"."分段比较版本号，数字段按数值比较（10.0大于9.0）
	private static int compareVersion(String v1, String v2) {
		String[] s1 = v1.split("\\.");
		String[] s2 = v2.split("\\.");
		for (int i = 0; i < s1.length && i < s2.length; i++) {
			// Leading zeros are stripped, so "09" equals "9". Two numeric segments of different
			// length compare by length, putting "10" above "9"; equal-length or non-numeric
			// segments compare as text ignoring case.
			String p1 = StringUtils.stripStart(s1[i], "0");
			String p2 = StringUtils.stripStart(s2[i], "0");
			int compare = StringUtils.isNumeric(p1) && StringUtils.isNumeric(p2) && p1.length() != p2.length() ? p1.length() - p2.length() : p1.compareToIgnoreCase(p2);
			if (compare != 0) return compare;
		}
		// When all shared segments are equal, more segments wins, so 1.0.1 ranks above 1.0.
		return s1.length - s2.length;
	}
	
	/**
	 * Returns the first cached entry whose VerNo, type and channel equal the arguments ignoring
	 * case, whose status is "1", and whose ValDT is blank or not later than today. Each rejected
	 * entry resets itf to null, so the result is null when none qualifies or the cache is empty.
	 */
	public static MrAPIInnerVer getItfFromCache(String inner_ver_no,String itf_service,String channel,Logger log,String log_id){
		 
		MrAPIInnerVer itf = null;
		HiJSONObject versions = HiParamMain.getInstance().getParam(MrEGWConstants.INNER_VERSION_PRA);
		if(versions == null) {
			log.info(log_id +"VERSION_INFOS not found! please start the param service");
			 return itf;
		}
		Enumeration e = versions.elements();
		while (e.hasMoreElements()){
			HiJSONObject obj = (HiJSONObject) e.nextElement();
			itf = JSON2Version(obj);
			if (StringUtils.equalsIgnoreCase(itf.getVerNo(),inner_ver_no) && StringUtils.equalsIgnoreCase(itf.getType(),itf_service) && StringUtils.equalsIgnoreCase(itf.getChannel(), channel) && StringUtils.equalsIgnoreCase(itf.getSts(), "1")) {
				//如果没有配置时间。则直接返回
				if(!StringUtils.isNotBlank(itf.getValDT())){
					return itf;
				}
				Calendar calendar = Calendar.getInstance();
				String today = DateFormatUtils.format(calendar.getTime(), "yyyyMMdd");
				// Both values are eight-digit yyyyMMdd strings, so text order follows calendar
				// order and a ValDT equal to today already counts as in effect.
				int eff_date_flg = today.compareTo(itf.getValDT());
				if(eff_date_flg>=0){
					return itf;
				}else{
					log.warn(log_id + "version未生效," + itf.toString());
					itf = null;
					 continue;
				}
			}else{
				itf = null;
				continue;
			}
		}
		return itf;
	}
	
	/**
	 * Each of the six route fields is cast to String, so a value must be a String or absent.
	 */
	public static MritfRoute JSON2MritfRoute(HiJSONObject jroute) {
		MritfRoute route = new MritfRoute();
		route.setOUT_VER_NO((String) jroute.get(MrEGWConstants.EGWTROUTE_OUT_VER_NO));
		route.setOUT_URL((String) jroute.get(MrEGWConstants.EGWTROUTE_OUT_URL));
		route.setIN_VER_NO((String) jroute.get(MrEGWConstants.EGWTROUTE_IN_VER_NO));
		route.setITF_SVR((String) jroute.get(MrEGWConstants.EGWTROUTE_ITF_SVR));
		route.setEFF_FLG((String) jroute.get(MrEGWConstants.EGWTROUTE_EFF_FLG));
		route.setTM_SMP((String) jroute.get(MrEGWConstants.EGWTROUTE_TM_SMP));
		return route;
	}
	
	/**
	 * Copies each RPMTIPSVER column constant onto the matching MrAPIInnerVer setter through
	 * getString.
	 */
	public static MrAPIInnerVer JSON2Version(HiJSONObject jver) {
		MrAPIInnerVer ver = new MrAPIInnerVer();
		ver.setId(jver.getString(MrEGWConstants.RPMTIPSVER_ID));
		ver.setVerNo(jver.getString(MrEGWConstants.RPMTIPSVER_VER_NO));
		ver.setType(jver.getString(MrEGWConstants.RPMTIPSVER_TYPE));
		ver.setMercId(jver.getString(MrEGWConstants.RPMTIPSVER_MER_NO));
		ver.setValDT(jver.getString(MrEGWConstants.RPMTIPSVER_VAL_DT));
		ver.setSts(jver.getString(MrEGWConstants.RPMTIPSVER_STS));
		ver.setSvrCd(jver.getString(MrEGWConstants.RPMTIPSVER_SVR_CD));
		ver.setTxnCd(jver.getString(MrEGWConstants.RPMTIPSVER_TXN_CD));
		ver.setChannel(jver.getString(MrEGWConstants.RPMTIPSVER_CHANNEL));
		ver.setRqSgnFlds(jver.getString(MrEGWConstants.RPMTIPSVER_RQSGN_FLDS));
		ver.setRpSgnFlds(jver.getString(MrEGWConstants.RPMTIPSVER_RPSGN_FLDS));
		ver.setRedirectFlag(jver.getString(MrEGWConstants.RPMTIPSVER_REDIRECT_FLAG));
		return ver;
	}

}
