// Stand-in for the VPN SDK's session settings (see UnifiedSDK): its one tunnel uses only the
// virtual location; reason, transports and rules are accepted and not used.
package com.anchorfree.sdk;

import com.anchorfree.sdk.rules.TrafficRule;

import java.util.List;

public class SessionConfig {
    final String virtualLocation;

    private SessionConfig(String virtualLocation) {
        this.virtualLocation = virtualLocation;
    }

    public static class Builder {
        private String virtualLocation = "";

        public Builder withReason(String reason) {
            return this;
        }

        public Builder withTransportFallback(List<String> transports) {
            return this;
        }

        public Builder withTransport(String transport) {
            return this;
        }

        public Builder withVirtualLocation(String virtualLocation) {
            this.virtualLocation = virtualLocation;
            return this;
        }

        public Builder addDnsRule(TrafficRule rule) {
            return this;
        }

        public SessionConfig build() {
            return new SessionConfig(virtualLocation);
        }
    }
}
