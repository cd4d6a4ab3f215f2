/*
 * Invoice record exposed as public fields with no accessors or checks. Primitive fields such as
 * id, invoiceType, invoiceMobile, isDefault and sortNo read 0 when never set, while String fields
 * read null, so a 0 cannot be told apart from a missing value here.
 */
package com.jalvolor.taipulibrary.bean;

import com.jalvolor.taipulibrary.base.Marker;

/**
 * 发票信息实体对象
 */

public class UserInvoiceBean implements Marker {

    /**
     * ID
     */
    public long id;

    /**
     * 发票类型
     */
    public int invoiceType;

    /**
     * 发票抬头类型
     */
    public int invoiceTitleType;
    /**
     * 发票内容类型名称
     */
    public String invoiceContentType;
    /**
     * 发票开据模式
     */
    public int invoicePattern;
    /**
     * 发票内容
     */
    public int invoiceContentId;
    /**
     * 发票抬头
     */
    public String invoiceTitle;
    /**
     * 发票邮箱
     */
    public String invoiceEmail;
    /**
     * 发票手机号
     */
    public long invoiceMobile;
    /**
     * 创建人ID
     */
    public String userId;
    /**
     * 备用字段1
     */
    public String bk1;
    /**
     * 备用字段2
     */
    public String bk2;
    /**
     * 记录数据状态
     */
    public int recordStatus;
    /**
     * 创建时间
     */
    public String createTime;
    /**
     * 更新时间
     */
    public String updateTime;
    /**
     * 识别号
     */
    public String dutyparagraph;

    /**
     * Stored as an int; this class gives no meaning to particular values.
     */
    public int isDefault;

    public int sortNo;


}
