/*
 * Shows the user's purchase history. onCreate shows a loading dialog, posts getPayList with the
 * user's token and name, and hands the reply to PayListCallback. The static loadRecords parses an
 * HTML list into PayRecord rows, dismisses the dialog, and shows either the RecyclerView or the
 * empty-state layout; tapping the empty-state layout opens Recharge.
 */
package hfy.duanxing.qunfa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import app.listener.PayListCallback;
import app.account.MessageDialog;
import app.list.PayListAdapter;

import org.jsoup.Jsoup;

import org.jsoup.nodes.Document;

import org.jsoup.select.Elements;

import hfy.duanxing.qunfa.view.HfyActivity;

import java.util.ArrayList;

/**
 * 功能：消费记录Activity
 */
public class PayList extends HfyActivity {
    public TextView titleText;
    public ImageButton backButton; //返回按钮
    public Context context;
    public LinearLayout emptyLayout;
    public TextView tip2Text;
    /**
     * Shown in onCreate and dismissed on both branches of loadRecords.
     */
    public Dialog loadingDialog;

    /**
     * One parsed row. It is a non-static inner class, so each instance needs an enclosing PayList,
     * hence activity.new in loadRecords.
     */
    public class PayRecord {
        public String name, amount, time;
    }

    /**
     * 激活头方法，在该方法里面将加载布局，并初始化各参数
     *
     * @param savedInstanceState 保存的状态参数
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_list );
        context = this;

        // Shown before the request starts, so the wait is covered until loadRecords runs.
        loadingDialog = MessageDialog.createLoadingDialog(this);
        loadingDialog.show();

        titleText = findViewById(R.id.label_title);
        titleText.setText("消费记录");

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Request request = new PostRequest<>("https://sms-service.example/submit_ajax.ashx");
        request.tag = this;
        request.params.put("action", "getPayList");
        request.params.put("token", userSession.getToken());
        request.params.put("username", userSession.username);

        request.execute(new PayListCallback(this));

        // Looked up after execute; the reply arrives asynchronously, so the field is set before
        // loadRecords uses it.
        emptyLayout = findViewById(R.id.noData);
        TextView tip1Text = findViewById(R.id.tip1);
        tip2Text = findViewById(R.id.tip2);
        // Underlines the tip through its paint flags rather than through text styling.
        tip2Text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, Recharge.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 加载消费记录
     *
     * @param activity 消费记录页面
     * @param body 返回的内容
     */
    public static void loadRecords(PayList activity, String body)
    {
        ArrayList<PayRecord> list = new ArrayList<PayRecord>();
        // Java's split drops trailing empty strings, so "<li>A</li><li>B</li>" gives two pieces;
        // an empty piece from "</li></li>" is skipped below.
        String[] spanList = body.split("</li>");
        for (int i = 0; i < spanList.length; i++) {
            PayRecord record = activity.new PayRecord();
            if (spanList[i].isEmpty())
                continue;
            // Each piece is parsed as a document of its own; if no span matches, Jsoup's text()
            // returns "", so the piece still becomes a record, with empty fields.
            Document spanDoc = Jsoup.parse(spanList[i]);
            Elements spanName = spanDoc.select("li span.span1");
            Elements spanAmount = spanDoc.select("li span.span2");
            Elements spanTime = spanDoc.select("li span.span3");
            String strName = spanName.text();
            String strAmount = spanAmount.text();
            String strTime = spanTime.text();
            record.name = strName;
            record.amount = strAmount;
            record.time = strTime;
            list.add(record);
        }

        // Both branches dismiss the loading dialog; an empty list shows the layout that links to
        // Recharge.
        if (list.size() > 0) {
            activity.loadingDialog.dismiss();
            RecyclerView recyclerView = activity.findViewById(R.id.slv_payList);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

            recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            PayListAdapter listAdapter = new PayListAdapter(activity, list);
            recyclerView.setAdapter(listAdapter);
            activity.emptyLayout.setVisibility(View.GONE);
        }
        else
        {
            activity.loadingDialog.dismiss();
            activity.emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
