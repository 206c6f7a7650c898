// Stand-in for the Pangle SDK (not served as a jar): only the members this project calls.
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder debugLog(boolean debugLog) {
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            return this;
        }

        /**
         * Every builder setter ignores its value, so the config carries nothing.
         */
        public PAGConfig build() {
            return new PAGConfig();
        }
    }
}
