/*
 * Keeps the DxList as the item listener that DxListAdapter receives. It declares no methods of its
 * own.
 */
package app.listener;

import app.list.DxListAdapter;
import hfy.duanxing.qunfa.DxList;

public class DxListListener implements DxListAdapter.DxListItemListener {
    public final DxList list;

    public DxListListener(DxList list){
        this.list = list;
    }
}
