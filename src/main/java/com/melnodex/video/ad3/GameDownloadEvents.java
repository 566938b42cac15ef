package com.melnodex.video.ad3;

import com.melnodex.video.data.CommonBean;
import com.melnodex.video.download.DownloadError;
import com.melnodex.video.download.DownloadTask;

/**
 * Events of a game download; each carries an int type and the related bean.
 */
public class GameDownloadEvents {
    public static class BeanEvent {
        private int type;
        private CommonBean bean = null;

        /**
         * bean may be null; it is stored as given.
         */
        public BeanEvent(int type, CommonBean bean) {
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
     * Groups the failure reason, the bean and its download task; all are stored as given.
     */
    public static class Failed {
        private DownloadError error;
        private CommonBean bean;
        private DownloadTask task;

        public Failed(DownloadError error, CommonBean bean, DownloadTask task) {
            this.error = error;
            this.bean = bean;
            this.task = task;
        }

        public DownloadError getError() {
            return error;
        }

        public CommonBean getBean() {
            return bean;
        }

        public DownloadTask getTask() {
            return task;
        }
    }

    /**
     * Started events always use type 0; finished and progress events take their type from the caller.
     */
    public static class Started extends BeanEvent {
        public Started(CommonBean bean) {
            super(0, bean);
        }
    }

    public static class Finished extends BeanEvent {
        public Finished(int type, CommonBean bean) {
            super(type, bean);
        }
    }

    public static class Progress extends BeanEvent {
        public Progress(int type, CommonBean bean) {
            super(type, bean);
        }
    }
}
