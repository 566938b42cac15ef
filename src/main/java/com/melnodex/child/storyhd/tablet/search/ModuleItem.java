/*
 * Row model for the search result adapter: an item type plus the data that type needs. That data
 * can be a bean, a header title with an optional more link, an index offset for numbering and
 * padding, or a nested video list. Factory methods build headers and collection cells; other types
 * use the constructors and setters.
 */
package com.melnodex.child.storyhd.tablet.search;

import com.melnodex.video.data.BeanList;
import com.melnodex.video.data.CommonBean;

import java.util.ArrayList;

public class ModuleItem implements com.chad.library.adapter.base.entity.MultiItemEntity {

    public static final int TYPE_VIDEO_COLL = 11;
    public static final int TYPE_AUDIO_COLL = 12;
    public static final int TYPE_STUDY = 13;
    public static final int TYPE_VIDEO = 15;
    public static final int TYPE_AUDIO = 16;
    /**
     * Values must stay distinct, since getItemType() returns itemType as the view type for both binding and
     * span sizing.
     */
    public static final int TYPE_UI_TITLE = 21;

    private int itemType;
    private CommonBean bean;
    private String title;
    /**
     * Subtracted from the layout position to number rows and pick column padding; for example,
     * offset 4 makes layout position 5 the first cell.
     */
    private int indexOffset = 0;
    /**
     * Read only for TYPE_VIDEO rows; bindVideoList hides the row when this list is empty.
     */
    private BeanList<CommonBean> videoList;
    /**
     * The header shows its more link only when moreText is non-empty and moreCount is above zero.
     */
    private String moreText;
    private int moreCount;
    ArrayList<String> tags = new ArrayList<>();

    public ModuleItem(int itemType) {
        this.itemType = itemType;
    }

    public ModuleItem(int itemType, CommonBean bean) {
        this.itemType = itemType;
        this.bean = bean;
    }

    /**
     * Header without a more link: moreText stays null and moreCount stays 0, so the more group is
     * hidden.
     */
    public static ModuleItem createTitle(String title) {
        ModuleItem item = new ModuleItem(TYPE_UI_TITLE, null);
        item.setTitle(title);
        return item;
    }

    public static ModuleItem createTitleWithMore(String title, String moreText, int count) {
        ModuleItem item = new ModuleItem(TYPE_UI_TITLE, null);
        item.setTitle(title);
        item.setMoreText(moreText);
        item.setMoreCount(count);
        return item;
    }

    public static ModuleItem createVideoCollItem(CommonBean bean, int indexOffset) {
        ModuleItem item = new ModuleItem(TYPE_VIDEO_COLL, bean);
        item.setIndexOffset(indexOffset);
        return item;
    }

    public static ModuleItem createAudioCollItem(CommonBean bean, int indexOffset) {
        ModuleItem item = new ModuleItem(TYPE_AUDIO_COLL, bean);
        item.setIndexOffset(indexOffset);
        return item;
    }


    @Override
    public int getItemType() {
        return itemType;
    }

    public CommonBean getBean() {
        return bean;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIndexOffset() {
        return indexOffset;
    }

    public void setIndexOffset(int indexOffset) {
        this.indexOffset = indexOffset;
    }

    public BeanList<CommonBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(BeanList<CommonBean> videoList) {
        this.videoList = videoList;
    }

    public String getMoreText() {
        return moreText;
    }

    public void setMoreText(String moreText) {
        this.moreText = moreText;
    }

    public int getMoreCount() {
        return moreCount;
    }

    public void setMoreCount(int moreCount) {
        this.moreCount = moreCount;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }
}
