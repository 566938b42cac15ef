package com.melnodex.video.ad3;

import com.melnodex.video.data.CommonBean;
import com.melnodex.video.download.DownloadError;
import com.melnodex.video.download.DownloadTask;

/**
 * Event types for ads; each carries an int type and the related bean.
 */
public class AdEvents {
    public static class AdEventBase {
        private int type;
        private CommonBean bean = null;

        /**
         * bean may be null; it is stored as given.
         */
        public AdEventBase(int type, CommonBean bean) {
            this.type = type;
            this.bean = bean;
        }

        public int getType() {
            return type;
        }

        public CommonBean getBean() {
            return bean;
        }
    }

    /**
     * Groups an ad provider, the bean and its download config; all are stored as given.
     */
    public static class AdRecord {
        private DownloadError source;
        private CommonBean bean;
        private DownloadTask config;

        public AdRecord(DownloadError source, CommonBean bean, DownloadTask config) {
            this.source = source;
            this.bean = bean;
            this.config = config;
        }

        public DownloadError getSource() {
            return source;
        }

        public CommonBean getBean() {
            return bean;
        }

        public DownloadTask getConfig() {
            return config;
        }
    }

    /**
     * Load events always use type 0; show and close events take their type from the caller.
     */
    public static class AdLoadEvent extends AdEventBase {
        public AdLoadEvent(CommonBean bean) {
            super(0, bean);
        }
    }

    public static class AdShowEvent extends AdEventBase {
        public AdShowEvent(int type, CommonBean bean) {
            super(type, bean);
        }
    }

    public static class AdCloseEvent extends AdEventBase {
        public AdCloseEvent(int type, CommonBean bean) {
            super(type, bean);
        }
    }
}
