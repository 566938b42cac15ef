/*
 * Gives CommonBean a distinct type without adding any fields.
 */
package com.melnodex.child.storyhd.data;

import com.melnodex.video.data.CommonBean;

public class DirBean extends CommonBean {
}
