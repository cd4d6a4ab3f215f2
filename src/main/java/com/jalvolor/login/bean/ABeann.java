/*
 * Declares an empty type that only implements Marker and holds no fields.
 */
package com.jalvolor.login.bean;

import com.jalvolor.taipulibrary.base.Marker;

public class ABeann implements Marker {
}
