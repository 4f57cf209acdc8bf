/*
 * Copies the menu item's text to the system clipboard as plain text, confirms with an alert and
 * closes the item menu dialog held by DxList.
 */
package app.listener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import app.account.MessageDialog;
import hfy.duanxing.qunfa.DxList;

//点击菜单项 点击复制
public class CopyClickListener implements View.OnClickListener {
    public final DxList dxList;
    public final String text;

    public CopyClickListener(DxList dxList, String text) {
        this.dxList = dxList;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) dxList.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label is a fixed string; only text is the copied content.
        ClipData clip = ClipData.newPlainText("Label", text);
        clipboard.setPrimaryClip(clip);
        MessageDialog.showAlertDialog(dxList.context, "复制成功", null);
        dxList.itemMenuDialog.dismiss();
    }
}
