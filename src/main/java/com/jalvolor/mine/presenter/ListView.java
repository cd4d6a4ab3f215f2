/*
 * Receives a list of delivery company names to display.
 */
package com.jalvolor.mine.presenter;

import java.util.List;

public interface ListView {

    void showList(List<String> strings);
}
