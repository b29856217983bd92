package com.zenvedex.mobile.lib_views.tagview;

public class SeachHotBean {
    private String name;

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Two entries with the same name are the same search, so the local history keeps one of each.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SeachHotBean)) return false;
        return getName().equals(((SeachHotBean) o).getName());
    }

    @Override
    public int hashCode() {
        return getName().hashCode();
    }
}
