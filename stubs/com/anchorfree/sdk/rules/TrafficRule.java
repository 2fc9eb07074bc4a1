// Stand-in for the VPN SDK's DNS traffic rule (see com.anchorfree.sdk.UnifiedSDK): the stand-in's
// tunnel carries no traffic, so the rule holds nothing.
package com.anchorfree.sdk.rules;

import java.util.List;

public class TrafficRule {

    public static class Builder {
        public static Builder bypass() {
            return new Builder();
        }

        public TrafficRule fromDomains(List<String> domains) {
            return new TrafficRule();
        }
    }
}
