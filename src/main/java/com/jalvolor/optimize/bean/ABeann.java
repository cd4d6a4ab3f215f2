/*
 * Declares an empty class whose only trait is that it implements Marker.
 */
package com.jalvolor.optimize.bean;

import com.jalvolor.taipulibrary.base.Marker;

public class ABeann implements Marker{

}
