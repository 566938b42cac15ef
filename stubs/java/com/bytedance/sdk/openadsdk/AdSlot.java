/*
 * Stand-in for the Pangle SDK's com.bytedance.sdk.openadsdk.AdSlot (not served): the request of a
 * load.
 */
package com.bytedance.sdk.openadsdk;

/**
 * Keeps only the code id; Pangle's AdSlot also keeps the other settings, which this builder drops.
 */
public class AdSlot {
    private final String codeId;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
    }

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private String codeId;

        public Builder setCodeId(String id) {
            codeId = id;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setDownloadType(int type) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
