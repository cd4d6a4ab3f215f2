/*
 * Generic page of results: list holds the items, and the other fields carry paging position,
 * neighbours and totals.
 */
package com.jalvolor.search.bean;

import com.jalvolor.taipulibrary.base.Marker;

import java.util.List;

public class ListBean<T> implements Marker{
   public List<T> list;
   public int curPageNo;
   public boolean hasNextPage;
   public boolean hasPrePage;
   public int nextPage;
   public int pageSize;
   public int prePage;
   public int start;
   public int totalCount;
   public int totalPageNum;
}
