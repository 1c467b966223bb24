// Stand-in for the FlowTagLayout library (com.lv.yuto.library): told which tags are selected.
package com.lv.yuto.library;

import java.util.List;

/**
 * Selection callback of a FlowTagLayout.
 */
public interface OnTagSelectListener {
    /**
     * selectedList holds the adapter positions now selected, in ascending order; it is empty when
     * nothing is selected.
     */
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
