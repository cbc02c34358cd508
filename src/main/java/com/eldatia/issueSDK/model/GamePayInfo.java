/*
 * Holds the payment details for one purchase as seven private fields, each with a plain getter and
 * setter that store and return the value with no checks or conversion.
 */
package com.eldatia.issueSDK.model;

/**  
 * @ClassName:       GamePayInfo  
 * @Description:     支付信息实体类
 *   
 */  
public class GamePayInfo {
	
	private String productId;		//商品ID
	private String productName;		//商品名称
	/**
	 * An int, so it reads 0 until set; every other field reads null until set.
	 */
	private int productCount;		//商品数量
	/**
	 * Kept as text; nothing here parses or checks the amount.
	 */
	private String money;			//金额
	private String cpOrderId;		//CP方的订单id
	private String extInfo;			//透传参数
	private String notifyUrl;		//异步回调地址
	public String getProductId() {
		return productId;
	}
	public String getProductName() {
		return productName;
	}
	public int getProductCount() {
		return productCount;
	}
	public String getMoney() {
		return money;
	}
	public String getCpOrderId() {
		return cpOrderId;
	}
	public String getExtInfo() {
		return extInfo;
	}
	public String getNotifyUrl() {
		return notifyUrl;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public void setProductCount(int productCount) {
		this.productCount = productCount;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}
	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}
	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

}
