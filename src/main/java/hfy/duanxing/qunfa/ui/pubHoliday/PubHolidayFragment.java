package hfy.duanxing.qunfa.ui.pubHoliday;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.MessageDialog;
import app.account.QuadStrings;
import app.base.HfyBaseFragment;
import app.holiday.HolidayCallback;
import app.list.HolidayAdapter;

import b.i.a.k.b_2;
import b.i.a.k.c.e_2;

import com.alipay.sdk.app.PayResultActivity;

import e.j0.f.f_2;

import g.b.e.h;
import g.b.g.c_2;
import g.b.g.d_2.j0;

import hfy.duanxing.qunfa.DxList;
import hfy.duanxing.qunfa.R;
import hfy.duanxing.qunfa.Send;
import hfy.duanxing.qunfa.utils.HfyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Holiday page. The parsed list is stored on HfyApplication so that later instances skip the
 * network request.
 */
public class PubHolidayFragment extends HfyBaseFragment {

    public Context context;
    public View rootView;
    public Button btnSend;
    public TextView tvHolidayName,tvDate,tvTime;
    public Dialog loadingDialog;
    public List<QuadStrings> holidayList = new ArrayList<>();
    public HolidayAdapter holidayAdapter;
    public HfyApplication application;
    public LinearLayout layoutNoData;

    @Override
    public View K(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView =  inflater.inflate(R.layout.fragment_pub_holiday, container, false);
        return rootView;
    }

    @Override
    public void B(Bundle savedInstanceState) {
        super.B(savedInstanceState);

        context = g();
        application = (HfyApplication)g().getApplication();
        session = HfyApplication.userSession;

        // The dialog is shown before any data arrives. It is dismissed in showHolidayList, or in
        // parseHolidayPage when no items are found.
        loadingDialog = MessageDialog.showLoadingDialog(context);
        loadingDialog.show();//显示加载中

        g().getWindow().setStatusBarColor(s().getColor(R.color.colorPrimaryDark));

        //节日名称
        tvHolidayName = rootView.findViewById(R.id.tv_holidayName);
        // The name and date views both open DxList with the application's holidayId and
        // holidayName, which are only filled in by parseHolidayPage.
        tvHolidayName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(g(), DxList.class);
                intent.putExtra("groupId", ((HfyApplication)g().getApplication()).holidayId);
                intent.putExtra("groupName", ((HfyApplication)g().getApplication()).holidayName);
                q0(intent);
            }
        });
        tvDate = rootView.findViewById(R.id.tv_date);
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(g(), DxList.class);
                intent.putExtra("groupId", ((HfyApplication)g().getApplication()).holidayId);
                intent.putExtra("groupName", ((HfyApplication)g().getApplication()).holidayName);
                q0(intent);
            }
        });
        //下一节日时间
        tvTime = rootView.findViewById(R.id.tv_time);
        //发送
        btnSend = rootView.findViewById(R.id.btn_send);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nowDate = PayResultActivity.a_2.i0();

                Intent intent = new Intent();
                intent.setClass(g(), Send.class);
                intent.putExtra("sendTime",nowDate);
                intent.putExtra("sendType","1");
                q0(intent);
            }
        });

        layoutNoData = rootView.findViewById(R.id.noData);

        // A non-null cached list is reused as is, and refreshHolidayInfo then reads the holiday
        // name, date and days stored on the application by an earlier parse.
        holidayList = ((HfyApplication)g().getApplication()).holidayList;

        if(holidayList != null){
            refreshHolidayInfo();
            showHolidayList(holidayList);
        }else {

            // Without a cache, this posts action=holidayList, and the response is handled by
            // HolidayCallback.
            e_2 postRequest = new b_2<>("http://app.sms-service.example/Holiday.ashx");
            postRequest.e_4 = this;
            postRequest.j.b("action", "holidayList", new boolean[0]);
            postRequest.a(new HolidayCallback(this));

        }
    }

    public static void parseHolidayPage(PubHolidayFragment fragment, String htmlStr) {
        //解析
        h document = f_2.j(htmlStr);

        c_2 tvHolidayName = document.L("div.djs_line1");
        c_2 tvDate = document.L("div.djs_line2");
        c_2 tvDay = document.L("td div span");

        c_2 div = document.L("div.djs");
        c_2 links = document.L("a");
        int nowHolidayTypeId = 0;
        String onclickStr = div.a("onclick");
        String hrefStr = links.a("href");
        // With an empty day-count text, the id is taken from the onclick attribute after its first
        // 40 characters. Otherwise it comes from the href after its first 18 characters, up to the
        // first '&'. For example, 18 prefix characters followed by "12&x=1" give 12. The remaining
        // part must be digits, or parseInt throws.
        if(tvDay.b().isEmpty()) {
            String[] arr = onclickStr.split("&");
            if(arr.length > 0){
                nowHolidayTypeId = Integer.parseInt(arr[0].substring(40));
            }
        }else {
            String[] arr = hrefStr.split("&");
            if(arr.length > 0){
                nowHolidayTypeId = Integer.parseInt(arr[0].substring(18));
            }
        }

        fragment.application.holidayId = nowHolidayTypeId;
        // These four values feed refreshHolidayInfo and the two DxList clicks, so they are set
        // before the list is built.
        fragment.application.holidayName = tvHolidayName.b();
        fragment.application.holidayDate = tvDate.b();
        fragment.application.holidayDays = tvDay.b();

        fragment.refreshHolidayInfo();

        f_2.f("li");
        String selector = f_2.e("li");
        ArrayList liArray = f_2.a(new j0(selector), document);
        fragment.holidayList = new ArrayList<>();
        for (h li : (ArrayList<h>) liArray) {
            QuadStrings holiday = new QuadStrings();
            c_2 htmlElements = li.L("a");

            c_2 span1 = li.L("span.span1");
            c_2 span2 = li.L("span.span2");
            c_2 span3 = li.L("span.span3");

            String href = htmlElements.a("href");
            String txtTitle = span1.b();
            String txtDate = span2.b();
            String daysStr = span3.b();
            // Entries whose href has 18 characters or fewer are skipped. Longer ones must contain
            // '&' after index 18, or substring throws.
            if(href.length() > 18) {
                String holidayId = href.substring(18, href.indexOf("&"));

                // The fields hold the id, title, date and days. The item click handler reads the
                // id as an int and the date as the send time.
                holiday.first = holidayId;
                holiday.second = txtTitle;
                holiday.third = txtDate;
                holiday.fourth = daysStr;

                fragment.holidayList.add(holiday);
            }
        }
        // Only a non-empty result is stored on the application, so an empty one leads to a new
        // request the next time B runs.
        if(fragment.holidayList.size() > 0){
            fragment.showHolidayList(((HfyApplication)fragment.g().getApplication()).holidayList = fragment.holidayList);
            fragment.layoutNoData.setVisibility(View.GONE);
        }else {
            fragment.loadingDialog.dismiss();
            fragment.layoutNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog is dismissed here so that both the cached path and the parsed path close it.
     */
    public final void showHolidayList(List<QuadStrings> holidayList){
        loadingDialog.dismiss();

        //初始化展示列表组件
        RecyclerView rvHoliday = rootView.findViewById(R.id.slv_holidayList);
        rvHoliday.setLayoutManager(new LinearLayoutManager(context));
        rvHoliday.setLayoutManager(new LinearLayoutManager(context));
        //设置适配器
        // 创建 adapter 对象
        holidayAdapter = new HolidayAdapter(context,holidayList);
        holidayAdapter.listener = new HolidayAdapter.Listener() {

            @Override
            public void onItemClick(View v, int position,boolean isBtn,String sendtime) {
                if(isBtn) {
                    if(PayResultActivity.a_2.m0(context)){
                        return;
                    }else{
                        Intent intent2 = new Intent();
                        intent2.setClass(context, Send.class);
                        // Only the "sendTime" signal passes the item's date. Any other value sends
                        // an empty sendTime, and sendType is "1" in both cases.
                        if(sendtime.equals("sendTime")) {
                            intent2.putExtra("sendTime", holidayAdapter.items.get(position).third);
                        }else{
                            intent2.putExtra("sendTime", "");
                        }
                        intent2.putExtra("sendType","1");
                        q0(intent2);
                    }
                }else {
                    String holidayId = holidayAdapter.items.get(position).first;
                    String holidayName = holidayAdapter.items.get(position).second;
                    Intent intent = new Intent();
                    intent.setClass(g(), DxList.class);
                    // The stored id must be digits, or parseInt throws.
                    intent.putExtra("groupId", Integer.parseInt(holidayId));
                    intent.putExtra("groupName", holidayName);
                    q0(intent);
                }
            }
        };
        //开始适配器
        rvHoliday.setAdapter(holidayAdapter);
    }

    public final void refreshHolidayInfo(){
        String HolidayName = ((HfyApplication)g().getApplication()).holidayName;
        String tvDateStr = ((HfyApplication)g().getApplication()).holidayDate;
        String tvDayStr = ((HfyApplication)g().getApplication()).holidayDays;

        tvHolidayName.setText(HolidayName);
        tvDate.setText(tvDateStr);
        // holidayDays must not be null. An empty value hides the countdown and shows the send
        // button, and the non-empty branch does not undo this.
        if(!tvDayStr.isEmpty()) {
            Spanned timeSpanned;
            String time = "还有<font color='#0CBF63'><big> " + tvDayStr + " </big></font>天";
            // The flag overload of Html.fromHtml exists from API 24, and older versions use the
            // one-argument form. For example, days "5" renders "还有 5 天" with the 5 enlarged and
            // coloured.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                timeSpanned = Html.fromHtml(time, Html.FROM_HTML_MODE_LEGACY);
            } else {
                timeSpanned = Html.fromHtml(time);
            }

            tvTime.setText(timeSpanned);
        }else{
            tvTime.setVisibility(View.GONE);
            btnSend.setVisibility(View.VISIBLE);
        }
    }
}
