/*
 * Opens a centered menu dialog for the tapped list item, with send, timed-send and copy options.
 * It reaches the DxList screen through the adapter's listener and takes the item text at the
 * current position. It hands that same text to SendItemClickListener, SendTimeClickListener and
 * CopyClickListener, and each of these dismisses the dialog through dxList.itemMenuDialog.
 */
package app.list;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.account.MessageDialog;
import app.listener.CopyClickListener;
import app.listener.DialogKeyListener;
import app.listener.DxListListener;
import app.listener.SendItemClickListener;
import app.listener.SendTimeClickListener;

import hfy.duanxing.qunfa.DxList;
import hfy.duanxing.qunfa.R;

/**
 * 点击群发列表项弹出选项对话框：群发、定时发送、拷贝文本。
 */
public class DxListItemClickListener implements View.OnClickListener {
    public final DxListAdapter adapter;
    public final DxListAdapter.DxListViewHolder holder;

    public DxListItemClickListener(DxListAdapter adapter, DxListAdapter.DxListViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        DxListListener listener = ((DxListListener) adapter.listener);
        // The text is read from the screen's holidayAdapter items at the clicked position.
        String text = listener.list.holidayAdapter.items.get(position).text;
        DxList dxList = listener.list;
        // The dialog is 80 percent of the display width, truncated to whole pixels, so a
        // 1080-pixel display gives 864.
        Integer width = (int) (dxList.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        // Each click replaces itemMenuDialog. The menu listeners dismiss through this field, so they
        // close the newest dialog.
        dxList.itemMenuDialog = new MessageDialog(dxList.context, width, LinearLayout.LayoutParams.WRAP_CONTENT,
                R.layout.dialog_more_send, R.style.Theme_dialog, Gravity.CENTER, 0);
        dxList.itemMenuDialog.show();
        // Set on the new dialog right after show(), so the back key closes it through
        // DialogKeyListener.
        dxList.itemMenuDialog.setOnKeyListener(new DialogKeyListener(dxList));
        LinearLayout sendLayout = dxList.itemMenuDialog.findViewById(R.id.ll_send);
        LinearLayout sendTimeLayout = dxList.itemMenuDialog.findViewById(R.id.ll_sendTime);
        LinearLayout copyLayout = dxList.itemMenuDialog.findViewById(R.id.ll_copy);
        sendLayout.setOnClickListener(new SendItemClickListener(dxList, text));
        sendTimeLayout.setOnClickListener(new SendTimeClickListener(dxList, text));
        copyLayout.setOnClickListener(new CopyClickListener(dxList, text));
    }
}
