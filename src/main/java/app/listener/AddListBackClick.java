/*
 * Click listener that delegates all of its work to the static AddList.saveAndReturn, passing the
 * AddList it was built with.
 */
package app.listener;

import android.view.View;

import hfy.duanxing.qunfa.AddList;

public class AddListBackClick implements View.OnClickListener {

    public final AddList list;

    public AddListBackClick(AddList list){
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        AddList.saveAndReturn(this.list);
    }

}
