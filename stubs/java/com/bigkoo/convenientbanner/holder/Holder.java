// Stand-in for ConvenientBanner (com.bigkoo:convenientbanner), which no registry this project can
// reach serves. Only the members the project calls are here.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/** Makes one banner page's view and fills it with that page's data. */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
