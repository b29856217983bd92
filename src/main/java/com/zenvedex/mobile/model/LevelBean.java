/*
 * Holds a user's level, total and daily experience, and the experience needed for the next level.
 * getLvImageRes maps the level number to a badge drawable.
 */
package com.zenvedex.mobile.model;

import com.zenvedex.mobile.R;

public class LevelBean {
    /**
     * Public and without accessors, so it is read and written directly. It is the only input to
     * getLvImageRes.
     */
    public int level;
    private String levelName;
    private int total; // 总经验
    private int today; // 今日经验
    private int nextLevel; // 下一级所需经验

    public String getLevelName() {
        return levelName == null ? "" : levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getToday() {
        return today;
    }

    public void setToday(int today) {
        this.today = today;
    }

    public int getNextLevel() {
        return nextLevel;
    }

    public void setNextLevel(int nextLevel) {
        this.nextLevel = nextLevel;
    }

    /**
     * Badge of the level: level_1 up to level_5, levels below 1 use the first one.
     */
    public int getLvImageRes() {
        switch (level) {
            case 2:
                return R.drawable.level_2;
            case 3:
                return R.drawable.level_3;
            case 4:
                return R.drawable.level_4;
            default:
                // Covers every level outside 2 to 4. Levels of 5 and above, for example 9, get the
                // level_5 badge; 1, 0 or any negative value get level_1.
                return level >= 5 ? R.drawable.level_5 : R.drawable.level_1;
        }
    }
}
