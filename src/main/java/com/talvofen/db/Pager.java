/*
 * Runs an Ebean query for a single page described by a PageForm and copies the rows and totals
 * into public fields for JSON output.
 */
package com.talvofen.db;

import com.avaje.ebean.PagedList;
import com.avaje.ebean.Query;
import com.talvofen.core.mvc.PageForm;

import java.util.List;

/**
 * 分页结果
 */
public class Pager<T> {

    public List<T> innerData;

    public int page;

    public int size;

    public int totalCount;

    public int totalPage;

    /**
     * 按分页条件执行查询
     */
    public static <T> Pager<T> genePager(Query<T> query, PageForm form) {
        // A negative page becomes 0 and a size of zero or less becomes 10.
        int page = Math.max(form.getPage(), 0);
        int size = form.getSize() > 0 ? form.getSize() : 10;
        // Page 2 with size 10 starts at row 20; findPagedList also runs a count query, which
        // supplies the two totals.
        PagedList<T> list = query.setFirstRow(page * size).setMaxRows(size).findPagedList();
        Pager<T> pager = new Pager<>();
        pager.innerData = list.getList();
        pager.page = page;
        pager.size = size;
        pager.totalCount = list.getTotalRowCount();
        pager.totalPage = list.getTotalPageCount();
        return pager;
    }
}
