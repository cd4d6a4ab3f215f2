// Stand-in for ConvenientBanner (com.bigkoo:convenientbanner), which no registry this project can
// reach serves. Only the members the project calls are here.
package com.bigkoo.convenientbanner.holder;

/** Makes a new {@link Holder} for each banner page. */
public interface CBViewHolderCreator<H> {
    H createHolder();
}
