/*
 * Serializable holder for one click-tracking rule. It stores the event ID sent to the analytics
 * client, a readable event name, and the execution-pattern text that DataStatistics searches for
 * Class.method. It also stores a PV flag string and an ID type compared with an argument value.
 */
package cn.britenor.aspectj.core;

import java.io.Serializable;

public class BuriedPointBean implements Serializable {
    private String UMengAnalyticsEventID;
    private String UmengAnalyticsEventName;
    private String AnalyticsSelectorName;
    private String AnalyticsPVFlage;
    /**
     * Only the argument-filtered path reads this; a rule left without it never fires there,
     * because equals(null) is false.
     */
    private String idType;

    public String getUMengAnalyticsEventID() {
        return UMengAnalyticsEventID;
    }

    public void setUMengAnalyticsEventID(String UMengAnalyticsEventID) {
        this.UMengAnalyticsEventID = UMengAnalyticsEventID;
    }

    public String getUmengAnalyticsEventName() {
        return UmengAnalyticsEventName;
    }

    public void setUmengAnalyticsEventName(String umengAnalyticsEventName) {
        UmengAnalyticsEventName = umengAnalyticsEventName;
    }

    public String getAnalyticsSelectorName() {
        return AnalyticsSelectorName;
    }

    public void setAnalyticsSelectorName(String analyticsSelectorName) {
        AnalyticsSelectorName = analyticsSelectorName;
    }

    public String getAnalyticsPVFlage() {
        return AnalyticsPVFlage;
    }

    public void setAnalyticsPVFlage(String analyticsPVFlage) {
        AnalyticsPVFlage = analyticsPVFlage;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }
}
