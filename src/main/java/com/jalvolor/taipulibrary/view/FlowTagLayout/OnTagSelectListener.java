/*
 * Callback that gives a listener the FlowTagLayout and its current selection as a list of tag
 * positions.
 */
package com.jalvolor.taipulibrary.view.FlowTagLayout;

import java.util.List;

/**
 * 标签选中监听（单选、多选模式），selectedList 为选中标签的位置
 */
public interface OnTagSelectListener {

    void onTagSelect(FlowTagLayout parent, List<Integer> selectedList);
}
