/*
 * Closes the DxList item menu and consumes the key when the back key reaches it. Any other key
 * returns false, so the dialog handles it as usual.
 */
package app.listener;

import android.content.DialogInterface;
import android.view.KeyEvent;

import hfy.duanxing.qunfa.DxList;

//群发切换界面 点击菜单 弹出对话框菜单点击返回键对话框消失。
public class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final DxList dxList;

    public DialogKeyListener(DxList dxList) {
        this.dxList = dxList;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dxList.itemMenuDialog.dismiss();
            return true;
        } else {
            return false;
        }
    }
}
