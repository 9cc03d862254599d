/*
 * Click callback that carries only the item's position, with no view or adapter.
 */
package com.mivorio.dev759040.app899799;

public interface OnItemClickListener {
    void onItemClick(int position);
}
