/*
 * Groups two summaries for the message home page, xt and xx. Each is a nested bean with an unread
 * count, a content text and a time string. The nested classes have the same fields but are
 * distinct types, so one cannot be passed where the other is expected.
 */
package com.torvero.yiku.bean;

import java.io.Serializable;

/**消息首页: 系统消息与通知
 */
public class AllNoticeBean implements Serializable {
    private XtBean xt;//系统消息
    private XxBean xx;//通知

    public XtBean getXt() {
        return xt;
    }

    public void setXt(XtBean xt) {
        this.xt = xt;
    }

    public XxBean getXx() {
        return xx;
    }

    public void setXx(XxBean xx) {
        this.xx = xx;
    }

    /**
     * Static, so it can be created without an AllNoticeBean; serializing the outer bean writes it
     * as well.
     */
    public static class XtBean implements Serializable {
        /**
         * Defaults to 0 when never set, which makes a missing count look the same as no unread
         * items.
         */
        private int no_read_count;
        private String content;
        private String time;

        public int getNo_read_count() {
            return no_read_count;
        }

        public void setNo_read_count(int no_read_count) {
            this.no_read_count = no_read_count;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * Same three fields as XtBean but a separate class, so changing one does not change the other.
     */
    public static class XxBean implements Serializable {
        private int no_read_count;
        private String content;
        private String time;

        public int getNo_read_count() {
            return no_read_count;
        }

        public void setNo_read_count(int no_read_count) {
            this.no_read_count = no_read_count;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
