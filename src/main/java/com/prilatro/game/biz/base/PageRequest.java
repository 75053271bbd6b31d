/*
 * Carries paging and ordering parameters for a list request: a page index and page size, plus an
 * optional sort key and sort direction, set through a constructor or through setters.
 */
package com.prilatro.game.biz.base;

public class PageRequest {
    /**
     * Package-private, so classes in this package can read the fields without the getters.
     */
    int pageIndex;
    int pageSize;
    String orderKey;
    /**
     * The sort direction is a String, not a boolean; the no-argument and two-argument constructors
     * leave it and orderKey null.
     */
    String orderAsc;

    public PageRequest() {
    }

    public PageRequest(int pageIndex, int pageSize) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    public PageRequest(int pageIndex, int pageSize, String orderKey, String orderAsc) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.orderKey = orderKey;
        this.orderAsc = orderAsc;
    }

    public String getOrderAsc() {
        return orderAsc;
    }

    public String getOrderKey() {
        return orderKey;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setOrderAsc(String orderAsc) {
        this.orderAsc = orderAsc;
    }

    public void setOrderKey(String orderKey) {
        this.orderKey = orderKey;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

}
