/*
 * Models the detail of one group-buy product: country and tax text, product names, images, spec
 * attributes, SKUs, yes/no flags and purchase-count limits, plus one ActivityInfoBean describing
 * the campaign itself. ActivityInfoBean carries price, stock, timing, status and participation
 * rules, and ImgListBean describes each picture with a main-image flag. Yes/no fields such as
 * isCrossBorder use 1 for yes and 0 for no.
 */
package com.jalvolor.shopdetails.group.bean;

import com.jalvolor.taipulibrary.base.Marker;

import java.util.List;

public class GrouponActivityDetailBean implements Marker {

	private String countryName;         //国家名称
	private String countryImgUrl;       //国家图片url
	private String taxDescDetail;		//税费文案
	private String customsType;			//关税类型：crossBorder-跨境商品(关税)，domestic-国内商品(内销税)
	private String saleLimitDesc;		//限售文案
	private String taxDesc;				//税费文案
	private String spuCode;				//商品唯一编码
	/**
	 * Campaign data for this product; null until set. Price, stock, timing and status are kept
	 * only here and not on the outer bean.
	 */
	private ActivityInfoBean activityInfo;
	private String productCname;
	private String productSubTitle;
	/**
	 * Product pictures; the entry whose isMain is 1 is the main image. Each of these lists is null
	 * until set.
	 */
	private List<ImgListBean> imgList;
	private List<SerialAttrListBean> serialAttrList;
	private List<SkuListBean> skuList;
	/**
	 * Stored as ints rather than booleans: test against 1, because both 0 and an unset field mean
	 * no.
	 */
	private int isCrossBorder;			//是否跨境商品：0-非跨境商品，1-跨境商品
	private int canReturnChange;		//是否支持退换货：0-不支持，1-支持
	private int isFreightFree;			//是否免运费：0-不免运费，1-免运费
	/**
	 * Not a yes/no flag: 1 and 2 name the source platform, and an unset field reads 0, which
	 * matches neither.
	 */
	private int platformSource;			//1:本平台，2:天猫
	/**
	 * 购买下限的设置
	 */
	private int lowerBuynumLimitFlag;
	/**
	 * 购买上限的设置
	 */
	private int maxBuynumLimitFlag;
	/**
	 * Flag for the minimum-purchase setting; the count itself is kept in lowerBuynumLimit. Reads 0
	 * until set.
	 */
	public int getLowerBuynumLimitFlag() {
		return lowerBuynumLimitFlag;
	}

	public void setLowerBuynumLimitFlag(int lowerBuynumLimitFlag) {
		this.lowerBuynumLimitFlag = lowerBuynumLimitFlag;
	}

	/**
	 * Flag for the maximum-purchase setting; the count itself is kept in maxBuynumLimit, declared
	 * further down.
	 */
	public int getMaxBuynumLimitFlag() {
		return maxBuynumLimitFlag;
	}

	public void setMaxBuynumLimitFlag(int maxBuynumLimitFlag) {
		this.maxBuynumLimitFlag = maxBuynumLimitFlag;
	}

	public int getMaxBuynumLimit() {
		return maxBuynumLimit;
	}

	public void setMaxBuynumLimit(int maxBuynumLimit) {
		this.maxBuynumLimit = maxBuynumLimit;
	}

	/**
	 * Maximum and minimum purchase counts. Both default to 0, so a 0 here cannot tell an unset
	 * value from a real zero; read them together with their flags.
	 */
	private int maxBuynumLimit;
	private int lowerBuynumLimit;

	public int getLowerBuynumLimit() {
		return lowerBuynumLimit;
	}

	public void setLowerBuynumLimit(int lowerBuynumLimit) {
		this.lowerBuynumLimit = lowerBuynumLimit;
	}

	public String getTaxDescDetail() {
		return taxDescDetail;
	}

	public void setTaxDescDetail(String taxDescDetail) {
		this.taxDescDetail = taxDescDetail;
	}

	public int getIsCrossBorder() {
		return isCrossBorder;
	}

	public void setIsCrossBorder(int isCrossBorder) {
		this.isCrossBorder = isCrossBorder;
	}

	public int getCanReturnChange() {
		return canReturnChange;
	}

	public void setCanReturnChange(int canReturnChange) {
		this.canReturnChange = canReturnChange;
	}

	public int getIsFreightFree() {
		return isFreightFree;
	}

	public void setIsFreightFree(int isFreightFree) {
		this.isFreightFree = isFreightFree;
	}

	public int getPlatformSource() {
		return platformSource;
	}

	public void setPlatformSource(int platformSource) {
		this.platformSource = platformSource;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getCountryImgUrl() {
		return countryImgUrl;
	}

	public void setCountryImgUrl(String countryImgUrl) {
		this.countryImgUrl = countryImgUrl;
	}

	public String getCustomsType() {
		return customsType;
	}

	public void setCustomsType(String customsType) {
		this.customsType = customsType;
	}

	public String getSaleLimitDesc() {
		return saleLimitDesc;
	}

	public void setSaleLimitDesc(String saleLimitDesc) {
		this.saleLimitDesc = saleLimitDesc;
	}

	public String getTaxDesc() {
		return taxDesc;
	}

	public void setTaxDesc(String taxDesc) {
		this.taxDesc = taxDesc;
	}

	public String getSpuCode() {
		return spuCode;
	}

	public void setSpuCode(String spuCode) {
		this.spuCode = spuCode;
	}

	/**
	 * Campaign data for one group-buy activity: identity, type, timing, status, stock, prices,
	 * commission and participation rules, all plain fields with accessors.
	 */
	public static class ActivityInfoBean {
		private long id;                //活动ID
		private String name;            //活动名称
		private String sku;             //活动SKU
		private int isSerial;			//是否分销：0-不分销，1-分销
		private int activityItemId;       // 活动商品Id
		private int type;               //活动类型：1:拼团，2:秒杀，3:拍卖
		/**
		 * Both times are plain strings, not parsed dates; anything that orders them or counts down
		 * must first parse them with the pattern given in the comment.
		 */
		private String startTime;       //活动开始时间(yyyy-MM-dd HH:mm:ss)
		private String endTime;         //活动结束时间(yyyy-MM-dd HH:mm:ss)
		private int instanceNumLimit;    // 是否为分销商品:1:分销商品,其他:不是分销商品(购买数量限制，默认为1)
		private int isUserLimit;        //是否有用户参与限制：1-有，0-没有
		private int userLimitNum;       //限制拼团参与用户数：isUserLimit=0时，则为0和成团人数一致；isUserLimit=1时，则为创建者指定
		/**
		 * The codes run from -1 to 3, but GrouponInstanceBean.status gives the same numbers
		 * different meanings, so do not share constants between the two.
		 */
		private int status;             //活动状态：-1已终止,0未开始,1进行中,2活动成功,3活动失败
		private String imgUrl;          //活动大图
		private int successUserLimit;   //成功成团的用户限制：1-活动成功即成团，需要的人数达到才成功成团(可以免费拿赠品了)，2-超过24小时也算成功成团
		private int activityLimitNum;   //开团最多次数：0为不限制参团，1为限制参团1次，2以此类推
		/**
		 * Three cases: -1 means stock is not tracked, 0 means none is left, and any positive value
		 * is the units remaining. A plain greater-than-zero test therefore puts untracked stock
		 * (-1) together with sold-out (0).
		 */
		private int stockAvailable;     //有效库存：-1-没有库存控制，查询比较方便，0-库存不足，>0-剩余有效库存
		private int stockNum;           //活动总库存：-1-未控制库存
		/**
		 * paidOrderNum counts paid orders while orderNum counts groups opened; they are separate
		 * counts, and neither is derived from the other here.
		 */
		private int paidOrderNum;       //商品累计订单数（支付完成）
		private int activityAliveHours;   // 活动存活时间（为空则为永不过期）
		/**
		 * Price, retail price and commission are held as strings; each *Str sibling holds the
		 * matching currency text to show beside the amount.
		 */
		private String price;           //活动价格
		private String priceStr;           //活动价格的货币
		private String normalPrice;     //零售价
		private String normalPriceStr;     //零售价的货币
		private String salesCommission;         //佣金
		private String salesCommissionStr;         //佣金的货币
		private int orderNum;           //已开团数
		private int reserveNumber;
		private int progress;//活动进度
		private String detailUrl;//详情分享
		
		public String getPriceStr() {
			return priceStr;
		}

		public void setPriceStr(String priceStr) {
			this.priceStr = priceStr;
		}

		public String getNormalPriceStr() {
			return normalPriceStr;
		}

		public void setNormalPriceStr(String normalPriceStr) {
			this.normalPriceStr = normalPriceStr;
		}

		public String getSalesCommissionStr() {
			return salesCommissionStr;
		}

		public void setSalesCommissionStr(String salesCommissionStr) {
			this.salesCommissionStr = salesCommissionStr;
		}

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getSku() {
			return sku;
		}

		public void setSku(String sku) {
			this.sku = sku;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getStartTime() {
			return startTime;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public int getIsUserLimit() {
			return isUserLimit;
		}

		public void setIsUserLimit(int isUserLimit) {
			this.isUserLimit = isUserLimit;
		}

		public int getUserLimitNum() {
			return userLimitNum;
		}

		public void setUserLimitNum(int userLimitNum) {
			this.userLimitNum = userLimitNum;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public int getSuccessUserLimit() {
			return successUserLimit;
		}

		public void setSuccessUserLimit(int successUserLimit) {
			this.successUserLimit = successUserLimit;
		}

		public int getActivityLimitNum() {
			return activityLimitNum;
		}

		public void setActivityLimitNum(int activityLimitNum) {
			this.activityLimitNum = activityLimitNum;
		}

		public int getStockAvailable() {
			return stockAvailable;
		}

		public void setStockAvailable(int stockAvailable) {
			this.stockAvailable = stockAvailable;
		}

		public int getStockNum() {
			return stockNum;
		}

		public void setStockNum(int stockNum) {
			this.stockNum = stockNum;
		}

		public int getPaidOrderNum() {
			return paidOrderNum;
		}

		public void setPaidOrderNum(int paidOrderNum) {
			this.paidOrderNum = paidOrderNum;
		}

		public int getActivityAliveHours() {
			return activityAliveHours;
		}

		public void setActivityAliveHours(int activityAliveHours) {
			this.activityAliveHours = activityAliveHours;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getNormalPrice() {
			return normalPrice;
		}

		public void setNormalPrice(String normalPrice) {
			this.normalPrice = normalPrice;
		}

		public void setSalesCommission(String salesCommission) {
			this.salesCommission = salesCommission;
		}

		public int getOrderNum() {
			return orderNum;
		}

		public void setOrderNum(int orderNum) {
			this.orderNum = orderNum;
		}

		public String getSalesCommission() {
			return salesCommission;
		}

		public int getActivityItemId() {
			return activityItemId;
		}

		public void setActivityItemId(int activityItemId) {
			this.activityItemId = activityItemId;
		}

		public int getInstanceNumLimit() {
			return instanceNumLimit;
		}

		public void setInstanceNumLimit(int instanceNumLimit) {
			this.instanceNumLimit = instanceNumLimit;
		}

		public int getReserveNumber() {
			return reserveNumber;
		}

		public void setReserveNumber(int reserveNumber) {
			this.reserveNumber = reserveNumber;
		}

		public int getIsSerial() {
			return isSerial;
		}

		public void setIsSerial(int isSerial) {
			this.isSerial = isSerial;
		}

		public int getProgress() {
			return progress;
		}

		public void setProgress(int progress) {
			this.progress = progress;
		}

		public String getDetailUrl() {
			return detailUrl;
		}

		public void setDetailUrl(String detailUrl) {
			this.detailUrl = detailUrl;
		}
	}

	/**
	 * One product picture: picUrl locates the image, isMain 1 marks the main picture and 0 marks
	 * the others.
	 */
	public static class ImgListBean {
		private String picUrl;//图片的url
		private int isMain;//是否为主图：0：否,1是

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public int getIsMain() {
			return isMain;
		}

		public void setIsMain(int isMain) {
			this.isMain = isMain;
		}
	}

	public String getProductCname() {
		return productCname;
	}

	public void setProductCname(String productCname) {
		this.productCname = productCname;
	}

	public String getProductSubTitle() {
		return productSubTitle;
	}

	public void setProductSubTitle(String productSubTitle) {
		this.productSubTitle = productSubTitle;
	}

	public List<ImgListBean> getImgList() {
		return imgList;
	}

	public void setImgList(List<ImgListBean> imgList) {
		this.imgList = imgList;
	}

	public List<SerialAttrListBean> getSerialAttrList() {
		return serialAttrList;
	}

	public void setSerialAttrList(List<SerialAttrListBean> serialAttrList) {
		this.serialAttrList = serialAttrList;
	}

	public List<SkuListBean> getSkuList() {
		return skuList;
	}

	public void setSkuList(List<SkuListBean> skuList) {
		this.skuList = skuList;
	}

	public ActivityInfoBean getActivityInfo() {
		return activityInfo;
	}

	public void setActivityInfo(
			ActivityInfoBean activityInfo) {
		this.activityInfo = activityInfo;
	}
	/**
	 * Public field with no getter or setter, so it is read and written directly.
	 */
	public String timestamp;
}
