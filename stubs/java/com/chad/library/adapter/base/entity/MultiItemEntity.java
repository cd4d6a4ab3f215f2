// Stand-in for BaseRecyclerViewAdapterHelper (com.github.CymChad:BaseRecyclerViewAdapterHelper),
// which no registry this project can reach serves. Only the members the project calls are here.
package com.chad.library.adapter.base.entity;

/**
 * An item that tells a {@link com.chad.library.adapter.base.BaseMultiItemQuickAdapter} which of
 * its registered layouts to use.
 */
public interface MultiItemEntity {
    int getItemType();
}
