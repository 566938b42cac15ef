/*
 * A list that keeps a title and paging state, a page number and a hasMore flag, next to its items,
 * so results can be loaded page by page. Appending another page adds its items and takes over its
 * hasMore, and delete removes matching items in place.
 */
package com.melnodex.video.data;

import com.melnodex.core.interfaces.BeanFilter;

import java.util.ArrayList;

public class BeanList<T> extends ArrayList<T> {

    private static final long serialVersionUID = 1L;

    private String title;
    private boolean hasMore = false;
    private int page = 0;

    public void setPage(int p) {

        page = p;
    }

    public int getPage() {
        return page;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setTitle(String str) {
        title = str;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    public void delete(BeanFilter<T> f) {
        if (size() == 0) {
            return;
        }

        // The index advances only when nothing is removed, because remove(i) shifts the next item
        // into slot i; a null filter removes nothing.
        for (int i = 0; i < size(); ) {
            T item = get(i);
            if (f != null) {
                if (f.matches(item)) {
                    remove(i);
                    continue;
                }
            }
            ++i;
        }
    }

    public void appendAll(BeanList<T> list) {
        if (list != null) {
            addAll(list);
            hasMore = list.hasMore;
        }
    }

    public void appendAllWithFlag(BeanList<T> list, boolean flag) {
        if (list != null) {
            addAll(list);
            hasMore = flag;
        }
    }
}
