/*
 * Stand-in for Baidu mobads SDK's com.baidu.mobads.sdk.api.RequestParameters (not served).
 */
package com.baidu.mobads.sdk.api;

public class RequestParameters {

    public static class Builder {

        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
