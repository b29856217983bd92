/*
 * Read-only holder for one medal: its name, the experience it needs and whether the user owns it.
 * getMedalRes turns the name into a drawable resource id for the icon. No field has a setter here,
 * so the values come only from outside this class.
 */
package com.zenvedex.mobile.model;

import com.zenvedex.mobile.R;

public class MedalBean {
    private String name;
    private int medalNeedExp;
    private boolean owned;

    public String getName() {
        return name == null ? "" : name;
    }

    public int getMedalNeedExp() {
        return medalNeedExp;
    }

    public boolean isOwned() {
        return owned;
    }

    /**
     * Icon of the reading medal with this name; unknown names get the placeholder medal.
     */
    public int getMedalRes() {
        // Switching on getName() rather than on name avoids a NullPointerException: a null name
        // becomes "" and falls to the default case.
        switch (getName()) {
            case "新秀读者":
                return R.drawable.read_level_1;
            case "少年读者":
                return R.drawable.read_level_2;
            case "青春读者":
                return R.drawable.read_level_3;
            case "社会读者":
                return R.drawable.read_level_4;
            case "资深读者":
                return R.drawable.read_level_5;
            case "超级读者":
                return R.drawable.read_level_6;
            case "宇宙读者":
                return R.drawable.read_level_7;
            default:
                return R.drawable.medal_more;
        }
    }
}
