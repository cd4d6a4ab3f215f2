/*
 * Empty class whose only role is to implement the Marker interface.
 */
package com.jalvolor.share.bean;

import com.jalvolor.taipulibrary.base.Marker;

public class ABeann implements Marker {
}
