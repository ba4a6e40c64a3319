/*
 * Holds one inner-interface record: version, channel, type, merchant, service code, transaction
 * code, status, dates, redirect flag and the request and response signature field lists. The
 * filter builds its forward path from the service code and transaction code, and treats a null or
 * empty version as a missing record. Signature lists arrive as one '|'-separated string and are
 * kept as arrays.
 */
package com.aldalin.itfroute.entity;

import org.apache.commons.lang.StringUtils;

public class MrAPIInnerVer {
	private String _id;
	private String _ver_no;				 //内部接口版本号
	private String _channel;				 //渠道编号
	private String _type; 				 //类型
	private String _merc_id;                 //商户号
	private String _svr_cd;                   //服务编号
	private String _txn_cd;              //交易码
	private String _sts;                //状态
	private String _add_tm;             //处理日期
	/**
	 * Both arrays stay null until their setter receives a non-blank string.
	 */
	private String [] _rqSgnFlds;       //请求签名字段
	private String [] _rpSgnFlds;       //回调签名字段
	private String _val_dt;             //生效日期
	private String _redirect_flag;      //是否重定向
	
	
	public String getRedirectFlag() {
		return _redirect_flag;
	}
	public void setRedirectFlag(String redirectFlag) {
		this._redirect_flag = redirectFlag;
	}
	public String getValDT() {
		return _val_dt;
	}
	public void setValDT(String valDt) {
		this._val_dt = valDt;
	}
	public String getId() {
		return _id;
	}
	public void setId(String id) {
		this._id = id;
	}
	public String getVerNo() {
		return _ver_no;
	}
	public void setVerNo(String ver_no) {
		this._ver_no = ver_no;
	}
	public String getType() {
		return _type;
	}
	public void setType(String type) {
		this._type = type;
	}
	public String getMercId() {
		return _merc_id;
	}
	public void setMercId(String merc_id) {
		this._merc_id = merc_id;
	}
	public String getSvrCd() {
		return _svr_cd;
	}
	public void setSvrCd(String svrCd) {
		this._svr_cd = svrCd;
	}
	public String getTxnCd() {
		return _txn_cd;
	}
	public void setTxnCd(String txn_cd) {
		this._txn_cd = txn_cd;
	}
	public String getSts() {
		return _sts;
	}
	public void setSts(String sts) {
		this._sts = sts;
	}
	public String getAdd_tm() {
		return _add_tm;
	}
	public void setAdd_tm(String add_tm) {
		this._add_tm = add_tm;
	}
	public String toString()
	{
		// Prints nine fields in brackets; service code, signature lists and redirect flag are left
		// out.
		return String.format("[%s][%s][%s][%s][%s][%s][%s][%s][%s]",_id,_ver_no,_type,_merc_id,_txn_cd,_sts,_val_dt,_add_tm,_channel);
	}
	
	public String getChannel() {
		return _channel;
	}
	public void setChannel(String _channel) {
		this._channel = _channel;
	}
	public void setRpSgnFlds(String rpSgnFlds) {
		if(StringUtils.isBlank(rpSgnFlds))return;
		// Splits on a literal pipe, so "AMT|ORD_NO" gives ["AMT", "ORD_NO"]; a blank input returns
		// early and keeps any earlier array.
		_rpSgnFlds = rpSgnFlds.split("\\|");
	}
	/**
	 * Returns an empty string whatever was set; the parsed response fields are read through
	 * getRspSgnFlds.
	 */
	public String getRpSgnFlds() {
		return "";
	}
	public String[] getRspSgnFlds()
	{
		return _rpSgnFlds;
	}
	public void setRqSgnFlds(String rqSgnFlds) {
			if(StringUtils.isBlank(rqSgnFlds))return;
			_rqSgnFlds = rqSgnFlds.split("\\|");
	}
	/**
	 * Returns an empty string whatever was set; the parsed request fields are read through
	 * getReqSgnFlds.
	 */
	public String getRqSgnFld() {		
		return "";		
	}
	
	public String[] getReqSgnFlds()
	{
		return _rqSgnFlds;
	}

}
