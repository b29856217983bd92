// Stand-in for BaseRecyclerViewAdapterHelper 2.x's SectionMultiEntity: 2.x (JitPack only) is not served by Maven Central, and 3.x has another API.
package com.chad.library.adapter.base.entity;

import java.io.Serializable;

/**
 * An item of a sectioned multi-type list: either a section head ({@link #isHeader} true, titled {@link #header})
 * or a data row carrying {@link #t}. The section adapter reads the public field {@code isHeader}.
 */
public abstract class SectionMultiEntity<T> implements Serializable, MultiItemEntity {
    private static final long serialVersionUID = 1L;

    public boolean isHeader;
    public T t;
    public String header;

    public SectionMultiEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionMultiEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
