package cn.britenor.aspectj.core;

/**
 * One tracked page: the class name that identifies it, the event sent when it opens and the name
 * reported for the page's start and end.
 */
public class PagePointBean {
    private String pageId;
    private String eventId;
    private String pageName;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Falls back to the page id when no name is set.
     */
    public String getPageName() {
        return pageName == null ? pageId : pageName;
    }
}
