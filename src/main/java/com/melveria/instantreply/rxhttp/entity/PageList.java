/*
 * Holds one page of results: the item list plus the total count, page size, current page number
 * and page count.
 */
package com.melveria.instantreply.rxhttp.entity;

import java.util.List;

public class PageList<T> {

    public boolean searchCount;

    /**
     * 数据列表
     */
    public  List<T> list;
    /**
     * 记录总数
     */
    public long total;
    /**
     * 每页显示条数
     */
    public long size;
    /**
     * 当前页
     */
    public long current;
    /**
     * 总页数
     */
    public long pages;



}
