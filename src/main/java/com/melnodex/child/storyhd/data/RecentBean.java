/*
 * CommonBean extended with rid, tableId2 and an integer directory.
 */
package com.melnodex.child.storyhd.data;

import com.melnodex.video.data.CommonBean;

public class RecentBean extends CommonBean {

    public int rid;
    public int tableId2;
    public int directory;
}
