package com.alnolia.phone.jpush.data;

/**
 * A push message as JPushManager reads it from the push extras: the type code (content) and, for
 * the types that open a screen, its detail.
 */
public class PushMessage {
    private String content;
    private MessageDetail detail;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public MessageDetail getDetail() {
        return detail;
    }

    public void setDetail(MessageDetail detail) {
        this.detail = detail;
    }

    /** The ids the target screen needs; which field holds which id is set by JPushManager. */
    public static class MessageDetail {
        private int priority;
        private int sequence;
        private int level;
        private String label;

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public int getSequence() {
            return sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
