/*
 * Read-only reading statistics: weekly and total time plus a medal count, each 0 when absent.
 */
package com.zenvedex.mobile.model;

public class ReadTimeNetBean {
    private int week; // 本周分钟
    private int total; // 累计分钟
    private int medalCnt;

    public int getWeek() {
        return week;
    }

    public int getTotal() {
        return total;
    }

    public int getMedalCnt() {
        return medalCnt;
    }
}
