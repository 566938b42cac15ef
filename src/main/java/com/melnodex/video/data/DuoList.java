/*
 * ArrayList that also carries a hasMore flag, a current page number and a title; appendList adds
 * another list's items and takes a new hasMore value.
 */
package com.melnodex.video.data;

import com.melnodex.core.interfaces.BeanFilter;

import java.util.ArrayList;

public class DuoList<T>
  extends ArrayList<T>
{
  private static final long serialVersionUID = 1L;
  private boolean _hasMore = false;
  private int _curPage = 0;
  private String _title;
  
  /**
   * A null list leaves both the items and the flag unchanged; hasMore is copied from the appended
   * list rather than combined with the current value.
   */
  public void appendList(DuoList<T> list)
  {
    if (list != null)
    {
      addAll(list);
      this._hasMore = list._hasMore;
    }
  }
  
  public void appendList(DuoList<T> list, boolean hasMore)
  {
    if (list != null)
    {
      addAll(list);
      this._hasMore = hasMore;
    }
  }
  
  /**
   * Removes matching items in place, advancing the index only when nothing is removed. For
   * example, with [a, b, c] where a and b match, index 0 is removed twice, then c is kept. A null
   * filter removes nothing.
   */
  public void delete(BeanFilter<T> filter)
  {
    if (size() == 0) {
      return;
    }
    int i = 0;
    while (i < size())
    {
      T item = get(i);
      if ((filter != null) && (filter.matches(item))) {
        remove(i);
      } else {
        i += 1;
      }
    }
  }
  
  public int getCurPage()
  {
    return this._curPage;
  }
  
  public String getTitle()
  {
    return this._title;
  }
  
  public boolean HasMore()
  {
    return this._hasMore;
  }
  
  public boolean isEmpty()
  {
    return size() == 0;
  }
  
  public void setCurPage(int curPage)
  {
    this._curPage = curPage;
  }
  
  public void setHasMore(boolean hasMore)
  {
    this._hasMore = hasMore;
  }
  
  public void setTitle(String title)
  {
    this._title = title;
  }
}
