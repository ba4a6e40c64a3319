/*
 * Holds one external version route: the external version and URL, the inner version it maps to,
 * the interface service, an effective flag and a timestamp. The filter rejects a route whose
 * IN_VER_NO is null or empty, and otherwise passes IN_VER_NO and ITF_SVR to the inner-interface
 * lookup.
 */
package com.aldalin.itfroute.entity;

/**
 * 外部版本路由信息
 */
public class MritfRoute {
	
	private String OUT_VER_NO; 
	private String OUT_URL; 
	private String IN_VER_NO; 
	private String ITF_SVR; 
	private String EFF_FLG; 
	private String TM_SMP; 
	
	public String getOUT_VER_NO() {
		return OUT_VER_NO;
	}
	public void setOUT_VER_NO(String oUT_VER_NO) {
		OUT_VER_NO = oUT_VER_NO;
	}
	public String getOUT_URL() {
		return OUT_URL;
	}
	public void setOUT_URL(String oUT_URL) {
		OUT_URL = oUT_URL;
	}
	public String getIN_VER_NO() {
		return IN_VER_NO;
	}
	public void setIN_VER_NO(String iN_VER_NO) {
		IN_VER_NO = iN_VER_NO;
	}
	public String getITF_SVR() {
		return ITF_SVR;
	}
	public void setITF_SVR(String iTF_SVR) {
		ITF_SVR = iTF_SVR;
	}
	public String getEFF_FLG() {
		return EFF_FLG;
	}
	public void setEFF_FLG(String eFF_FLG) {
		EFF_FLG = eFF_FLG;
	}
	public String getTM_SMP() {
		return TM_SMP;
	}
	public void setTM_SMP(String tM_SMP) {
		TM_SMP = tM_SMP;
	}
	
	public String toString()
	{
		// Formats all six fields as a query string, such as "OUT_VER_NO=1.0&OUT_URL=/pay&...",
		// writing "null" for unset fields.
		return "OUT_VER_NO="+OUT_VER_NO+"&OUT_URL="+OUT_URL+"&IN_VER_NO="+IN_VER_NO+"&ITF_SVR="+ITF_SVR+"&EFF_FLG="+EFF_FLG+"&TM_SMP="+TM_SMP;
	}
	
}
