// Stand-in for ConvenientBanner (com.bigkoo:convenientbanner), which no registry this project can
// reach serves. Only the members the project calls are here.
package com.bigkoo.convenientbanner.listener;

/** Told the position of the banner page that was tapped. */
public interface OnItemClickListener {
    void onItemClick(int position);
}
