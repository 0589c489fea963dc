/*
 * Page numbers default to 0 and the size to 10; the setters accept any value, and Pager.genePager
 * replaces a negative page and a non-positive size.
 */
package com.talvofen.core.mvc;

/**
 * 分页查询条件：页码从 0 开始
 */
public class PageForm {

    private int page = 0;

    private int size = 10;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
