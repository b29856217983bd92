/*
 * The outer class only namespaces PushCid, a write-only set of a push client id and device details
 * (device id, platform, brand, app version, system version) filled through setters. toString
 * prints every field without null checks.
 */
package com.zenvedex.mobile.model;

public class PushCidRequest {
    public static class PushCid {
        private String cid;
        private String deviceId;
        private String platform;
        private String brand;
        private String appVersion;
        private String modelSystemVersion;

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setModelSystemVersion(String modelSystemVersion) {
            this.modelSystemVersion = modelSystemVersion;
        }

        @Override
        public String toString() {
            // String concatenation renders unset fields as the text null, for example cid='null'.
            return "PushCid{cid='" + cid + "', deviceId='" + deviceId + "', platform='" + platform
                    + "', brand='" + brand + "', appVersion='" + appVersion
                    + "', modelSystemVersion='" + modelSystemVersion + "'}";
        }
    }
}
