/*
 * Matches CommonBean entries whose tableId equals the id given at construction, for any code that
 * takes a BeanFilter.
 */
package com.melnodex.video.ui.activity;

import com.melnodex.core.interfaces.BeanFilter;
import com.melnodex.video.data.CommonBean;

class CommonBeanIdFilter implements BeanFilter<CommonBean>
{
    final VideoPlayActivity activity;
    final int beanId;

    CommonBeanIdFilter(VideoPlayActivity videoplayactivity, int i)
    {
        activity = videoplayactivity;
        beanId = i;
    }

    @Override
    public boolean matches(CommonBean commonbean)
    {
        // A null bean gives false instead of throwing.
        return commonbean != null && commonbean.tableId == beanId;
    }
}
