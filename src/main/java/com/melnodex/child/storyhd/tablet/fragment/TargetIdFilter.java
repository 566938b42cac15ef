/*
 * Bean filter keyed on a target tableId. A targetId of zero or less matches every bean. Otherwise
 * a bean matches when it is null or when its tableId differs from the target.
 */
package com.melnodex.child.storyhd.tablet.fragment;

import com.melnodex.core.interfaces.BeanFilter;
import com.melnodex.video.data.CommonBean;

/** 根据目标 ID 过滤。 */
class TargetIdFilter implements BeanFilter<CommonBean> {
  final SearchFragment fragment;
  final int targetId;

  TargetIdFilter(SearchFragment fragment, int targetId) {
    this.fragment = fragment;
    this.targetId = targetId;
  }

  @Override
  public boolean matches(CommonBean bean) {
    // Example: targetId 0 matches every bean; targetId 7 rejects a bean with tableId 7 and matches
    // one with tableId 8.
    if (targetId <= 0) return true;
    return bean == null || bean.tableId != targetId;
  }
}
