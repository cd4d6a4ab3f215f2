/*
 * One page of items plus a flag for whether another page follows; only the list can be replaced
 * after the object is created.
 */
package com.jalvolor.taipulibrary.bean;

import com.jalvolor.taipulibrary.base.Marker;

import java.util.List;

/**
 * 分页数据
 */
public class PagingBean<T> implements Marker {

    private boolean hasNextPage;

    private List<T> list;

    public boolean getHasNextPage() {
        return hasNextPage;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
