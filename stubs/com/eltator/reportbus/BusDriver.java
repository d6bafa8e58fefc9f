/*
 * Part of the analytics bus stand-in (outside code that cannot be had): the bus settings.
 */
package com.eltator.reportbus;

import com.eltator.reportbus.util.UrlConfig;

public final class BusDriver {
    final boolean skipSession;
    final UrlConfig urlConfig;

    private BusDriver(Builder builder) {
        skipSession = builder.skipSession;
        urlConfig = builder.urlConfig;
    }

    public static final class Builder {
        private boolean skipSession;
        private UrlConfig urlConfig;

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder skipMemoryCache(boolean skip) {
            return this;
        }

        public Builder setSkipSession(boolean skipSession) {
            this.skipSession = skipSession;
            return this;
        }

        public Builder setUrlConfig(UrlConfig urlConfig) {
            this.urlConfig = urlConfig;
            return this;
        }

        public BusDriver build() {
            return new BusDriver(this);
        }
    }
}
