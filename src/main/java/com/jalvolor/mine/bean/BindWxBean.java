/*
 * An empty type that extends ApiResponse with itself as the type argument and adds no fields or
 * methods.
 */
package com.jalvolor.mine.bean;

import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.Marker;

public class BindWxBean extends ApiResponse<BindWxBean> implements Marker {
}
