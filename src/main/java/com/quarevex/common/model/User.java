/*
 * Merchant account record that is an ORMLite row in table ldd_user and also, through
 * NomalResponse, a response object with data, error message and status code. Only fields marked
 * @DatabaseField become columns, so the inherited response fields are not stored. Each column
 * takes its field's name, so renaming a field changes its column. Every method is a plain getter
 * or setter with no checks.
 */
package com.quarevex.common.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 用户信息
 *
 */
@DatabaseTable(tableName = "ldd_user")
public class User extends NomalResponse implements Serializable {
	/**
	 * Amounts in this class are doubles and stay 0.0 until set.
	 */
	@DatabaseField
	private double AllPrizeMoney;// 总奖励金 折扣券
	@DatabaseField
	private double ToolAvailableBalance;// 工具的使用余额


	// 商家信息
	@DatabaseField(generatedId = true)
	private long id;
	/**
	 * MerchantId is a column separate from the generated id. ORMLite assigns id when the row is
	 * created, so a new User has id 0 until then.
	 */
	@DatabaseField
	private long MerchantId;// 用户id
	@DatabaseField
	private String MerchantName;// 用户名
	/**
	 * Persisted as set; this class does not transform the value.
	 */
	@DatabaseField
	private String Pwd;// 用户密码
	/**
	 * This token is stored in the table apart from PreferenceStore's token; the two are not linked.
	 */
	@DatabaseField
	private String Token;// token
	@DatabaseField
	private String CompanyName;// 公司名称
	@DatabaseField
	private String Address;// 地址
	@DatabaseField
	private String Site;// 网址
	@DatabaseField
	private String BusinessLicense;// 营业执照
	/**
	 * The type id is stored as given, and nothing here checks which values are valid.
	 */
	@DatabaseField
	private int MerchantTypeId;// 店主类型
	@DatabaseField
	private String ContactPerson;// 联系人
	/**
	 * Balance, AvailableBalance and LockBalance are independent values. Nothing here keeps them
	 * consistent with each other.
	 */
	@DatabaseField
	private double Balance;// 总奖励金
	@DatabaseField
	private double AvailableBalance;// 可用金
	@DatabaseField
	private double LockBalance;// 锁定金
	/**
	 * Times are kept as text; neither InsertTime nor ExpiredTime is parsed here.
	 */
	@DatabaseField
	private String InsertTime;// 商家插入时间
	/**
	 * The four ratios are stored as given, with no range check.
	 */
	@DatabaseField
	private double Ratio1;// 卖家折扣券折扣比例
	@DatabaseField
	private double Ratio2;// 卖家折扣券网银比例
	@DatabaseField
	private double Ratio3;// 买家升级折扣券折扣比例
	@DatabaseField
	private double Ratio4;// 买家升级折扣券网银比例
	@DatabaseField
	private String MerchantEmail;// 商家邮箱
	@DatabaseField
	private String QQ;// QQ
	@DatabaseField
	private String Moblephone;// 手机
	@DatabaseField
	private String AreaCode;// 区号
	/**
	 * Boolean columns start false until set.
	 */
	@DatabaseField
	private boolean IsOpenFree;// 是否开通免发货券
	@DatabaseField
	private String ExpiredTime;// 过期时间
	/**
	 * IsExpired is a stored flag and is not computed from ExpiredTime.
	 */
	@DatabaseField
	private boolean IsExpired;// 是否过期
	@DatabaseField
	private String MemberLevel;// 等级标识

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public long getMerchantId() {
		return MerchantId;
	}

	public void setMerchantId(long merchantId) {
		MerchantId = merchantId;
	}

	public String getMerchantName() {
		return MerchantName;
	}

	public void setMerchantName(String merchantName) {
		MerchantName = merchantName;
	}

	public String getPwd() {
		return Pwd;
	}

	public void setPwd(String pwd) {
		Pwd = pwd;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getSite() {
		return Site;
	}

	public void setSite(String site) {
		Site = site;
	}

	public String getBusinessLicense() {
		return BusinessLicense;
	}

	public void setBusinessLicense(String businessLicense) {
		BusinessLicense = businessLicense;
	}

	public int getMerchantTypeId() {
		return MerchantTypeId;
	}

	public void setMerchantTypeId(int merchantTypeId) {
		MerchantTypeId = merchantTypeId;
	}

	public String getContactPerson() {
		return ContactPerson;
	}

	public void setContactPerson(String contactPerson) {
		ContactPerson = contactPerson;
	}

	public double getBalance() {
		return Balance;
	}

	public void setBalance(double balance) {
		Balance = balance;
	}

	public double getAvailableBalance() {
		return AvailableBalance;
	}

	public void setAvailableBalance(double availableBalance) {
		AvailableBalance = availableBalance;
	}

	public double getLockBalance() {
		return LockBalance;
	}

	public void setLockBalance(double lockBalance) {
		LockBalance = lockBalance;
	}

	public String getInsertTime() {
		return InsertTime;
	}

	public void setInsertTime(String insertTime) {
		InsertTime = insertTime;
	}

	public double getRatio1() {
		return Ratio1;
	}

	public void setRatio1(double ratio1) {
		Ratio1 = ratio1;
	}

	public double getRatio2() {
		return Ratio2;
	}

	public void setRatio2(double ratio2) {
		Ratio2 = ratio2;
	}

	public double getRatio3() {
		return Ratio3;
	}

	public void setRatio3(double ratio3) {
		Ratio3 = ratio3;
	}

	public double getRatio4() {
		return Ratio4;
	}

	public void setRatio4(double ratio4) {
		Ratio4 = ratio4;
	}

	public String getMerchantEmail() {
		return MerchantEmail;
	}

	public void setMerchantEmail(String merchantEmail) {
		MerchantEmail = merchantEmail;
	}

	public String getQQ() {
		return QQ;
	}

	public void setQQ(String qQ) {
		QQ = qQ;
	}

	public String getMoblephone() {
		return Moblephone;
	}

	public void setMoblephone(String moblephone) {
		Moblephone = moblephone;
	}

	public String getAreaCode() {
		return AreaCode;
	}

	public void setAreaCode(String areaCode) {
		AreaCode = areaCode;
	}

	/**
	 * The getter drops the field's Is prefix but the setter keeps it. Bean-style property names
	 * therefore differ across the pair, as they also do for isExpired and setIsExpired.
	 */
	public boolean isOpenFree() {
		return IsOpenFree;
	}

	public void setIsOpenFree(boolean isOpenFree) {
		IsOpenFree = isOpenFree;
	}

	public String getExpiredTime() {
		return ExpiredTime;
	}

	public void setExpiredTime(String expiredTime) {
		ExpiredTime = expiredTime;
	}

	public boolean isExpired() {
		return IsExpired;
	}

	public void setIsExpired(boolean isExpired) {
		IsExpired = isExpired;
	}

	public double getAllPrizeMoney() {
		return AllPrizeMoney;
	}

	public void setAllPrizeMoney(double allPrizeMoney) {
		AllPrizeMoney = allPrizeMoney;
	}

	public double getToolAvailableBalance() {
		return ToolAvailableBalance;
	}

	public void setToolAvailableBalance(double toolAvailableBalance) {
		ToolAvailableBalance = toolAvailableBalance;
	}

	public String getMemberLevel() {
		return MemberLevel;
	}

	public void setMemberLevel(String memberLevel) {
		MemberLevel = memberLevel;
	}

}
