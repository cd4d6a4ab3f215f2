/*
 * Carries one promotion attached to a product: its activity id, type and subtype codes, whether
 * gifts are included, purchase-limit settings and a list of tiered rules. ProdLimitRule holds the
 * per-order cap, and each RuleListBean pairs a purchase threshold with a reward and its display
 * text. Every value is a plain field read and written through an accessor, with no logic between
 * them.
 */
package com.jalvolor.shopdetails.group.bean;

import com.jalvolor.taipulibrary.base.Marker;

import java.util.List;

public class GiftPromotionBean implements Marker {
      //0：未限制，1：已限制
    /**
     * 购买限制对象 1:限制 别的没返回就是没限制
     */
    private int limitPolicyFlag;
    /**
     * 活动id
     */
    private long promActivityId;
    /**
     * 1: 有赠品，0：无赠品，
     */
    private int hasGiftFlag;
    /**
     * 最低购买数，仅在 limitPolicyFlag = 1时返回此字段，否则无返回
     */
    private int lowerBuynumLimit;
    /**
     * 促销类型
     */
    private int promType;
    /**
     * 促销子类型
     * 0：满赠，1：满减，2：折扣，3：买赠
     */
    private int promSubType;
    /**
     * Tiers of the promotion; each entry pairs a threshold (purchaseNum) with a reward (giftNum).
     * Stays null until set, so a promotion without tiers may hold no list at all.
     */
    private List<RuleListBean> ruleList;
    /**
     *  下单限购详情
     */
    private ProdLimitRule  prodLimitRule;
    /**
     * 下单限购具体描述
     */
    private String userBuyLimitLable;


    public String getUserBuyLimitLable() {
        return userBuyLimitLable;
    }

    public void setUserBuyLimitLable(String userBuyLimitLable) {
        this.userBuyLimitLable = userBuyLimitLable;
    }

    public ProdLimitRule getProdLimitRule() {
        return prodLimitRule;
    }

    public void setProdLimitRule(ProdLimitRule prodLimitRule) {
        this.prodLimitRule = prodLimitRule;
    }

    public int getLimitPolicyFlag() {
        return limitPolicyFlag;
    }

    public void setLimitPolicyFlag(int limitPolicyFlag) {
        this.limitPolicyFlag = limitPolicyFlag;
    }

    public long getPromActivityId() {
        return promActivityId;
    }

    public void setPromActivityId(long promActivityId) {
        this.promActivityId = promActivityId;
    }

    /**
     * Stored as an int, not a boolean: 1 means gifts are included and 0 means none, so compare
     * against 1 and do not test for non-zero.
     */
    public int getHasGiftFlag() {
        return hasGiftFlag;
    }

    public void setHasGiftFlag(int hasGiftFlag) {
        this.hasGiftFlag = hasGiftFlag;
    }

    /**
     * Only meaningful when limitPolicyFlag is 1; otherwise the value is never supplied and keeps
     * the int default of 0, which is not a real minimum.
     */
    public int getLowerBuynumLimit() {
        return lowerBuynumLimit;
    }

    public void setLowerBuynumLimit(int lowerBuynumLimit) {
        this.lowerBuynumLimit = lowerBuynumLimit;
    }

    public int getPromType() {
        return promType;
    }

    public void setPromType(int promType) {
        this.promType = promType;
    }

    public int getPromSubType() {
        return promSubType;
    }

    public void setPromSubType(int promSubType) {
        this.promSubType = promSubType;
    }

    public List<RuleListBean> getRuleList() {
        return ruleList;
    }

    public void setRuleList(List<RuleListBean> ruleList) {
        this.ruleList = ruleList;
    }

    /**
     * Per-order purchase cap: limitType tells which kind of limit applies and limitNum is the most
     * items a single order may hold. Both read 0 until set.
     */
    public static class ProdLimitRule {
        /**
         *  下单购买限制类型
         */
        private int limitType;
        /**
         * 每笔限购商品最大数量
         */
        private int limitNum;

        public int getLimitType() {
            return limitType;
        }

        public void setLimitType(int limitType) {
            this.limitType = limitType;
        }

        public int getLimitNum() {
            return limitNum;
        }

        public void setLimitNum(int limitNum) {
            this.limitNum = limitNum;
        }
    }

    /**
     * One tier of the promotion: a threshold of purchaseNum items paired with a reward of giftNum,
     * plus the text shown for the rule. For example, purchaseNum 3 with giftNum 1 pairs a
     * threshold of three with a reward of one.
     */
    public static class RuleListBean {
        /**
         * 门槛
         */
        private int purchaseNum;
        /**
         * 奖励
         */
        private int giftNum;
        /**
         * 规则说明
         */
        private String datailPageLable;

        public String getDatailPageLable() {
            return datailPageLable;
        }

        public void setDatailPageLable(String datailPageLable) {
            this.datailPageLable = datailPageLable;
        }

        public int getPurchaseNum() {
            return purchaseNum;
        }

        public void setPurchaseNum(int purchaseNum) {
            this.purchaseNum = purchaseNum;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public void setGiftNum(int giftNum) {
            this.giftNum = giftNum;
        }
    }
}
