/*
 * Describes one activity a product takes part in: its type, its id and an optional tag image.
 */
package com.jalvolor.store.bean;

import com.jalvolor.taipulibrary.base.Marker;

/**
 * 商品参加的活动。activityType：1 拼团（activityId 是拼团活动 id），2 限时购（activityId 是限时购 id），
 * 3 带标签图的活动（activityTagPic）。
 */
public class ActivityInfoVo implements Marker {

    /**
     * This is a boxed Integer, so comparing it to an int literal with == unboxes it and throws
     * when the field is null.
     */
    private Integer activityType;
    private String activityId;
    private String activityTagPic;

    public Integer getActivityType() {
        return activityType;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityTagPic() {
        return activityTagPic;
    }
}
