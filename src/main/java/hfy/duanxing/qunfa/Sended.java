/*
 * Shows the user's sent-message history. onCreate shows a loading dialog and posts a getSendlist2
 * request with the session token and username, handing the result to a SendedCallback built on
 * this activity. parseSendList takes a Sended instance and the response HTML. It cuts the HTML
 * into list items, reads the time, content and recipients of each with Jsoup, and binds the
 * records to the RecyclerView through a SentAdapter. Both of its branches dismiss the loading
 * dialog; an empty result shows emptyView instead, and tapping emptyView opens Recharge.
 */
package hfy.duanxing.qunfa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.SendedCallback;
import app.listener.SendedListener;
import app.account.MessageDialog;
import app.list.SentAdapter;

import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import hfy.duanxing.qunfa.view.HfyActivity;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import java.util.ArrayList;

/**
 * 已发记录
 */
public class Sended extends HfyActivity {

    public Context context;

    public ImageButton backButton;

    public TextView titleLabel;
    public Dialog loadingDialog;

    public SentAdapter sendedAdapter;

    public LinearLayout emptyView;

    /**
     * One history entry: names and phones are comma-joined lists, and count is the number of
     * ';'-separated recipient entries. The class is an inner class, so each instance needs an
     * enclosing Sended, as in sended.new SendRecord().
     */
    public class SendRecord{
        public String time;
        public String content;
        public String names;
        public String phones;
        public int count = 0;
    }
    private ArrayList<SendRecord> sendList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sended);
        context = Sended.this;
        // The dialog is shown before the request is sent so it covers the whole wait;
        // parseSendList dismisses it whether or not records were found.
        loadingDialog = MessageDialog.createLoadingDialog(this);
        loadingDialog.show();

        titleLabel = (TextView) findViewById(R.id.label_title);
        titleLabel.setText("发送记录");

        backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        String endpoint = "https://app.sms-sender.example/submit_ajax.ashx";
        Request request = new PostRequest<>(endpoint);
        request.tag = Sended.this;
        request.params.put("action", "getSendlist2");
        request.params.put("token", session.getToken());
        request.params.put("username", session.username);

        request.execute(new SendedCallback(this));

        // parseSendList sets emptyView's visibility in both branches, so this field must already
        // be assigned when the response is handled.
        emptyView = (LinearLayout) findViewById(R.id.noData);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, Recharge.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Splitting on "</li>" leaves each chunk holding one opening li and its children, which Jsoup
     * parses on its own; for example "<li data_rec='a,111'><div class='div1'>t</div></li>" becomes
     * one record with time "t".
     */
    public static void parseSendList(Sended sended,String html){
        ArrayList<SendRecord> sendList = new ArrayList<>();

        String reg = "</li>";

        String [] datalis = html.split(reg);
        for(int li = 0;li < datalis.length;li++) {
            SendRecord send = sended.new SendRecord();
            String data = datalis[li];

            // String.split drops trailing empty strings, so an empty chunk only comes from a
            // leading "</li>" or two adjacent ones.
            if(data.isEmpty()){
                continue;
            }

            Document document = Jsoup.parse(data);

            Elements timeElm = document.select("li div.div1");
            Elements toNumberElm = document.select("li");
            Elements contentElm = document.select("li div.div3");

            String time = timeElm.text();
            // attr on the selection returns the data_rec value of the first matching li, or "" if
            // it has none.
            String data_rec = toNumberElm.attr("data_rec");
            String content = contentElm.text();

            // Recipients are "name,phone" pairs (or a bare phone) separated by ';'
            String [] recList = data_rec.split(";");

            StringBuilder phones = new StringBuilder();
            StringBuilder names = new StringBuilder();
            int length = recList.length;
            // split always yields at least one element, so this test always passes; an empty
            // data_rec gives [""], which counts as one recipient and appends a lone ",".
            if (length > 0){
                int count = 0;
                for (int i=0;i<length;i++){
                    count++;
                    String p = recList[i];
                    // Example: data_rec "a,111;222" gives phones "111,222", names "a" and count 2,
                    // because a bare entry adds only a phone.
                    String [] pi = p.split(",");
                    if (pi.length>1){
                        phones.append(pi[1] + ",");
                        names.append(pi[0] + ",");
                    }
                    else if (pi.length>0){
                        phones.append(pi[0] + ",");
                    }
                }

                String phone = "";
                if (phones.length() > 0){
                    // Drops the trailing comma that every append leaves, so "111,222," becomes
                    // "111,222"; an input of only "," becomes "".
                    phone = phones.toString().substring(0, phones.length() - 1);
                }

                String name = "";
                // Names longer than 5000 characters are cut to exactly 5000 characters, and the
                // trailing comma is removed only in the shorter case.
                if (names.length() > 5000){
                    name = names.toString().substring(0, 5000);
                }
                else if (names.length() > 0){
                    name = names.toString().substring(0, names.length() - 1);
                }

                send.time = time;
                send.count = count;
                send.phones = phone;
                send.names = name;
                send.content = content;

                sendList.add(send);
            }
        }

        if (sendList.size()>0){

            sended.loadingDialog.dismiss();

            RecyclerView recyclerView = (RecyclerView) sended.findViewById(R.id.slv_sendedList);

            LinearLayoutManager layoutManager = new LinearLayoutManager(sended, LinearLayoutManager.VERTICAL,false);
            recyclerView.setLayoutManager(layoutManager);

            LinearLayoutManager layoutManager2 = new LinearLayoutManager(sended, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager2);

            sended.sendedAdapter = new SentAdapter(sended, sendList);
            // The adapter and its SendedListener both get the activity, so item events can reach
            // back to it.
            sended.sendedAdapter.listener = new SendedListener(sended);
            recyclerView.setAdapter(sended.sendedAdapter);
            sended.emptyView.setVisibility(View.GONE);
        }
        else {
            sended.loadingDialog.dismiss();
            sended.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
