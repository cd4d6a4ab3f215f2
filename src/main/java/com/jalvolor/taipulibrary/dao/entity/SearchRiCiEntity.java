/*
 * Plain holder for one saved search keyword and its row id; the id stays null until the DAO
 * inserts the row and writes back the generated key.
 */
package com.jalvolor.taipulibrary.dao.entity;

/**
 * 搜索历史：一条搜索关键词
 */
public class SearchRiCiEntity {
    private Long id;
    private String keyword;

    public SearchRiCiEntity() {
    }

    public SearchRiCiEntity(Long id, String keyword) {
        this.id = id;
        this.keyword = keyword;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * 标签上显示、点击后搜索的文字
     */
    @Override
    public String toString() {
        return keyword;
    }
}
