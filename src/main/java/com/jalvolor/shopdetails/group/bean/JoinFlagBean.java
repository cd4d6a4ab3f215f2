/*
 * Carries one string giving the current user's participation state in a group buy, matched against
 * the constant names in the field's doc.
 */
package com.jalvolor.shopdetails.group.bean;

import com.jalvolor.taipulibrary.base.Marker;

public class JoinFlagBean implements Marker {

    /**
     * 是否已参与
     * OPEN_GROUPED (已开团），
     * CANNOT_JOIN_GROUPED（无法参与，仅开团，无法参团），
     * NON_ACCESS（有效开团，无参团名额），
     * JOINED（已参团）
     * NOT_ATTENDED(未参与)
     * LIKE_FLAG(限制后无资格)
     */
    public String canJoinFlag;

    /**
     * The field is also public, so it can be read directly; its value is compared as text and may
     * be null.
     */
    public String getCanJoinFlag() {
        return canJoinFlag;
    }

    public void setCanJoinFlag(String canJoinFlag) {
        this.canJoinFlag = canJoinFlag;
    }
}
