/*
 * Shows the user's recharge history. Creation opens a loading dialog and posts a getRechargeList
 * request whose callback is given this activity. parseRechargeList takes the activity and the
 * returned HTML and turns each list item into a RechargeRecord. It then either fills the
 * RecyclerView through RechargeAdapter or shows the empty-state layout, which links to the bundle
 * purchase screen. Both outcomes dismiss the loading dialog.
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

import app.listener.RechargeListCallback;
import app.account.MessageDialog;
import app.list.RechargeAdapter;

import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import org.jsoup.Jsoup;

import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import hfy.duanxing.qunfa.view.HfyActivity;

import java.util.ArrayList;

public class RechargeList extends HfyActivity {
    //定义几个页面控件
    public Context context;
    public ImageButton btnBack;
    public TextView labelTitle;
    public TextView tip2;
    public LinearLayout noDataLayout;
    public Dialog loadingDialog;

    //充值记录对象
    public class RechargeRecord {
        public String name;
        public String amount;
        public String time;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_list);
        context = this;

        // The dialog stays up until parseRechargeList dismisses it on either branch.
        loadingDialog = MessageDialog.createLoadingDialog(RechargeList.this);
        loadingDialog.show();
        labelTitle = (TextView) findViewById(R.id.label_title);//标题
        labelTitle.setText("充值记录");

        btnBack = (ImageButton) findViewById(R.id.btn_back);//返回
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //请求数据
        String url = "https://app.sms.example/submit_ajax.ashx";
        Request httpRequestBuilder = new PostRequest<>(url);
        httpRequestBuilder.tag = this;
        httpRequestBuilder.params.put("action", "getRechargeList");
        httpRequestBuilder.params.put("token", this.session.getToken());
        httpRequestBuilder.params.put("username", this.session.username);
        httpRequestBuilder.execute(new RechargeListCallback(this));

        // Assigned after the request is started. parseRechargeList reads noDataLayout, so it must
        // not run before onCreate returns.
        noDataLayout = (LinearLayout)findViewById(R.id.noData);
        TextView tip1 = (TextView) findViewById(R.id.tip1);
        tip2 = (TextView) findViewById(R.id.tip2);
        tip2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        noDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context,Recharge.class);
                startActivity(intent);
            }
        });
    }
    // 充值记录列表
    public static void parseRechargeList(RechargeList rechargeList,String recharge) {
        ArrayList<RechargeRecord> rechargeRecords = new ArrayList<>();
        // Splitting on the closing tag leaves each item's opening markup, and Jsoup.parse
        // tolerates the missing end tag. split drops trailing empty pieces, but "a</li></li>b"
        // still yields an empty middle piece.
        String[] tempList = recharge.split("</li>");
        for(int i = 0; i < tempList.length; i++){
            RechargeRecord rechargeRecord = rechargeList.new RechargeRecord();
            //判断字符串是否为空
            if(tempList[i].isEmpty()){
            }else {
                // A non-empty piece without the spans, for example only whitespace, still yields a
                // record whose three fields are empty strings.
                Document htmlDocument = Jsoup.parse(tempList[i]);
                Elements htmlElements1 = htmlDocument.select("li span.span1");
                Elements htmlElements2 = htmlDocument.select("li span.span2");
                Elements htmlElements3 = htmlDocument.select("li span.span3");
                String strName = htmlElements1.text();
                String strAmount = htmlElements2.text();
                String strTime = htmlElements3.text();

                rechargeRecord.name = strName;
                rechargeRecord.amount = strAmount;
                rechargeRecord.time = strTime;
                rechargeRecords.add(rechargeRecord);
            }
        }
        // Zero records, including an empty response, show the empty state instead of an empty
        // list.
        if(rechargeRecords.size() > 0){
            //隐藏加载动画
            rechargeList.loadingDialog.dismiss();
            // 获取充值记录列表控件
            RecyclerView rl = (RecyclerView) rechargeList.findViewById(R.id.slv_rechargeList);
            //设置是否反向显示
            rl.setLayoutManager(new LinearLayoutManager(rechargeList, RecyclerView.VERTICAL, false));
            //设置布局
            rl.setLayoutManager(new LinearLayoutManager(rechargeList, RecyclerView.VERTICAL, false));
            // 创建一个RechargeAdapter，为列表填入数据
            RechargeAdapter adapter = new RechargeAdapter(rechargeList, rechargeRecords);
            //把数据加载进去
            rl.setAdapter(adapter);
            rechargeList.noDataLayout.setVisibility(View.GONE);
        }else{
            rechargeList.loadingDialog.dismiss();
            rechargeList.noDataLayout.setVisibility(View.VISIBLE);
        }
    }
}
