/*
 * Ordered play list of CommonBean items with a cursor, index, and a play mode that next uses to
 * pick the following item. Two notions of current exist: the current field, set by the
 * constructors and read by getCurrentId and isSameAs, and the item at index, read by getCurrent,
 * getCurrentTitle and getCurrentBeanId. setIndex clamps bad values to 0, or to -1 on an empty
 * list. next, previous and delete move the cursor.
 */
package com.melnodex.video.player.model;

import com.melnodex.base.log.Logger;
import com.melnodex.video.data.BeanList;
import com.melnodex.video.data.CommonBean;

import java.util.List;

/**
 * 
 * 类名：播放列表
 * 
 */
public class PlayList extends BeanList<CommonBean> {
	private static final long serialVersionUID = 1L;
	/**
	 * -1 means no item is selected; hasCurrent and getCurrent treat any out-of-range index the
	 * same way.
	 */
	private int index = -1;
	/**
	 * Defaults to ORDER, which next handles exactly like CIRCLE.
	 */
	private PlayMode mode = PlayMode.ORDER;

	/**
	 * Leaves the list empty and index at -1, so getCurrent returns null while getCurrentId reads
	 * this bean.
	 */
	public PlayList(CommonBean current){
	   this.current = current;
  }
	
	public PlayList(CommonBean currentVideo, List<CommonBean> videoList, int index) {
		clear();
		this.current = currentVideo;
		addAll(videoList);
		// Runs after addAll so the index is checked against the filled list: with 5 items, index 7
		// becomes 0.
		setIndex(index);
	}
	
	public void setPlayMode(PlayMode m) {
	  mode = m;
	}
	
	public PlayMode getPlayMode(PlayMode m) {
		return mode;
	}

  /**
   * Kept apart from index. getCurrentId reads this field, while getCurrent and getCurrentTitle read the
   * item at index.
   */
  public CommonBean current;

  /** 
   * 
   * 获取播放Bean的名字
   */
  public String getCurrentTitle() {
    CommonBean bean = getCurrent();
    if (bean == null)
      return "";

    return bean.title;
  }

  public int getCurrentId() {
    if (current == null)
      return 0;

    return current.tableId;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    // With 3 items, setIndex(3) or setIndex(-2) selects 0; with no items, any value gives -1.
    if (!isValidIndex(index)) {
      if (size() == 0)
        this.index = -1;
      else
        this.index = 0;
    } else {
      this.index = index;
    }

    // Logs the requested value, not the clamped one.
    Logger.c("HistoryDataMgr", "setIndex::" + index);
  }

  private boolean isValidIndex(int index) {
    return index >= 0 && index < size();
  }

	/**
	 * Returns -1 when no item is at index, while getCurrentId returns 0 for a null current field.
	 */
	public int getCurrentBeanId() {
		CommonBean bean = getCurrent();
		if (bean == null)
			return -1;

		return bean.tableId;
	}

	public boolean hasCurrent() {
		return isValidIndex(index);
	}

	public CommonBean getCurrent() {
		if (isValidIndex(index))
			return get(index);

		return null;
	}

	/**
	 * Lists match when their current fields match by tableId, or both are null, and every position
	 * holds beans with equal tableIds. Index and mode are not compared, and a null entry on either
	 * side makes the lists unequal.
	 */
	public boolean isSameAs(PlayList  otherList) {
		if (otherList == null)
			return false;

		if (otherList.current != null && current != null) {
			if (otherList.current.tableId != current.tableId)
				return false;
		} else if (otherList.current != null || current != null)
			return false;

		// Comparing sizes first keeps otherList.get(i) within range in the loop.
		if (size() != otherList.size())
			return false;

		for (int i = 0; i < size(); i++) {
			if (get(i) != null && otherList.get(i) != null) {
				if (get(i).tableId != otherList.get(i).tableId)
					return false;
			} else
				return false;
		}

		return true;
	}

  /**
   * Moves the cursor according to the mode and returns the item now at index, or null for an empty
   * list.
   */
  public CommonBean next() {
    if (size() == 0)
      return null;

    // SINGLE keeps a valid index and otherwise selects 0. ORDER and CIRCLE both wrap from last to
    // first: index 2 of 3 goes to 0, and -1 goes to 0.
    switch (mode) {
    case SINGLE:
      if (!isValidIndex(index))
        index = 0;
      break;
    case CIRCLE:
      index = (index + 1) % size();
      break;
    case ORDER:
      index = (index + 1) % size();
      break;
    }

    return get(index);
  }
  
  public CommonBean previous() {
		// Unlike next, the first item does not wrap: index 0 returns null and leaves index
		// unchanged.
		if (index == 0 || size() == 0)
			return null;

		int count = size();
		// Adding count keeps the operand non-negative for index -1: on 3 items, (-1 + 3 - 1) % 3
		// gives 1, and index 2 gives 1.
		index = (index + count - 1) % count;
		return get(index);
	}

  @Override
  public boolean isEmpty() {
    if (size() == 0)
      return true;

    return false;
  }

  public boolean isFirst() {
    return index == 0;
  }

  /**
   * An empty list reports true; otherwise only the final position does.
   */
  public boolean isLast() {
    if (size() == 0)
      return true;

    return index == size() - 1;

	}

	/**
	 * Removes the first bean whose tableId equals id and moves the cursor back one when the
	 * removed position is at or before it, never below 0. Returning right after remove means the
	 * loop's iterator is never advanced over the changed list.
	 */
	public void delete(int id) {
		if (size() == 0)
			return;

		int count = 0;
		for (CommonBean bean : this) {
			if (bean.tableId == id) {
				this.remove(bean);

				// count holds the removed bean's position: index 3 with position 1 removed gives
				// 2, index 0 with position 0 removed stays 0, and index -1 is never reached by the
				// condition.
				if (count <= index)
					index = Math.max(0, --index);

				return;
			}

			count++;
		}
	}
}
