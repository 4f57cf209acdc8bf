/*
 * Shows the next public holiday with its countdown and a list of holidays, each able to open its
 * message list or the send screen. The holiday name, date, day count, id and list are held on
 * HfyApplication. onActivityCreated therefore reuses a list already stored there, and only posts a
 * request when that list is null. parseHolidayPage reads a holiday HTML page with Jsoup into those
 * application fields and into holidayList. It then calls refreshHolidayInfo for the header and
 * showHolidayList for the list. A loading dialog opened in onActivityCreated is closed by
 * showHolidayList or by the empty-result branch of parseHolidayPage.
 */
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
import app.holiday.Holiday;
import app.base.HfyBaseFragment;
import app.holiday.HolidayCallback;
import app.list.HolidayAdapter;

import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import hfy.duanxing.qunfa.utils.AppUtils;

import org.jsoup.Jsoup;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import hfy.duanxing.qunfa.DxList;
import hfy.duanxing.qunfa.R;
import hfy.duanxing.qunfa.Send;
import hfy.duanxing.qunfa.utils.HfyApplication;

import java.util.ArrayList;
import java.util.List;

public class PubHolidayFragment extends HfyBaseFragment {

    public Context context;
    public View rootView;
    public Button btnSend;
    public TextView tvHolidayName,tvDate,tvTime;
    /**
     * Created and shown in onActivityCreated, so showHolidayList and parseHolidayPage assume it is
     * non-null when they dismiss it.
     */
    public Dialog loadingDialog;
    public List<Holiday> holidayList = new ArrayList<>();
    public HolidayAdapter holidayAdapter;
    public HfyApplication application;
    public LinearLayout layoutNoData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView =  inflater.inflate(R.layout.fragment_pub_holiday, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();
        application = (HfyApplication)getActivity().getApplication();
        session = HfyApplication.userSession;

        loadingDialog = MessageDialog.createLoadingDialog(context);
        loadingDialog.show();//显示加载中

        getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

        //节日名称
        tvHolidayName = rootView.findViewById(R.id.tv_holidayName);
        // The holiday id and name are read from the application at tap time, so the tap opens
        // whatever parseHolidayPage stored last.
        tvHolidayName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), DxList.class);
                intent.putExtra("groupId", ((HfyApplication)getActivity().getApplication()).holidayId);
                intent.putExtra("groupName", ((HfyApplication)getActivity().getApplication()).holidayName);
                startActivity(intent);
            }
        });
        tvDate = rootView.findViewById(R.id.tv_date);
        // Same target as the name label, so tapping either header line opens the current holiday's
        // DxList.
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), DxList.class);
                intent.putExtra("groupId", ((HfyApplication)getActivity().getApplication()).holidayId);
                intent.putExtra("groupName", ((HfyApplication)getActivity().getApplication()).holidayName);
                startActivity(intent);
            }
        });
        //下一节日时间
        tvTime = rootView.findViewById(R.id.tv_time);
        //发送
        btnSend = rootView.findViewById(R.id.btn_send);
        // Opens Send timed at the current moment with sendType "1"; refreshHolidayInfo makes this
        // button visible when the day count is empty.
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nowDate = AppUtils.now();

                Intent intent = new Intent();
                intent.setClass(getActivity(), Send.class);
                intent.putExtra("sendTime",nowDate);
                intent.putExtra("sendType","1");
                startActivity(intent);
            }
        });

        layoutNoData = rootView.findViewById(R.id.noData);

        // A null list means no page has produced any holidays yet.
        holidayList = ((HfyApplication)getActivity().getApplication()).holidayList;

        // A non-null cached list implies the header fields were already set, because
        // parseHolidayPage stores them before it stores the list.
        if(holidayList != null){
            refreshHolidayInfo();
            showHolidayList(holidayList);
        }else {

            // The fragment is used as the request tag, and the response goes to a HolidayCallback
            // built with this fragment.
            Request postRequest = new PostRequest<>("http://app.sms-service.example/Holiday.ashx");
            postRequest.tag = this;
            postRequest.params.put("action", "holidayList", new boolean[0]);
            postRequest.execute(new HolidayCallback(this));

        }
    }

    /**
     * Static and given the fragment explicitly, so it writes the fragment's fields and its
     * application directly.
     */
    public static void parseHolidayPage(PubHolidayFragment fragment, String htmlStr) {
        //解析
        Document document = Jsoup.parse(htmlStr);

        Elements nameElements = document.select("div.djs_line1");
        Elements dateElements = document.select("div.djs_line2");
        Elements daysElements = document.select("td div span");

        Elements div = document.select("div.djs");
        Elements links = document.select("a");
        int nowHolidayTypeId = 0;
        String onclickStr = div.attr("onclick");
        String hrefStr = links.attr("href");
        // The header id comes from the div.djs onclick attribute when the day-count span is empty,
        // otherwise from the first link's href. In both cases it is taken from the text before the
        // first '&', starting at a fixed offset, and parsed as an int.
        if(daysElements.text().isEmpty()) {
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

        // These are stored before refreshHolidayInfo runs, because that method reads them back
        // from the application.
        fragment.application.holidayId = nowHolidayTypeId;
        fragment.application.holidayName = nameElements.text();
        fragment.application.holidayDate = dateElements.text();
        fragment.application.holidayDays = daysElements.text();

        fragment.refreshHolidayInfo();

        Elements liArray = document.select("li");
        // A fresh list replaces the old one, so list items from a previous page are not kept.
        fragment.holidayList = new ArrayList<>();
        for (Element li : liArray) {
            Holiday holiday = new Holiday();
            Elements htmlElements = li.select("a");

            Elements span1 = li.select("span.span1");
            Elements span2 = li.select("span.span2");
            Elements span3 = li.select("span.span3");

            String href = htmlElements.attr("href");
            String txtTitle = span1.text();
            String txtDate = span2.text();
            String daysStr = span3.text();
            // Only links longer than 18 characters become items. The id is the text from index 18
            // up to the first '&', so an href with '&' at index 20 yields a 2-character id.
            if(href.length() > 18) {
                String holidayId = href.substring(18, href.indexOf("&"));

                holiday.id = holidayId;
                holiday.name = txtTitle;
                holiday.date = txtDate;
                holiday.days = daysStr;

                fragment.holidayList.add(holiday);
            }
        }
        // Only a non-empty result is stored on the application, so an empty one leads to a new
        // request the next time onActivityCreated runs.
        if(fragment.holidayList.size() > 0){
            // The assignment inside the call stores the list on the application and also passes it
            // to showHolidayList.
            fragment.showHolidayList(((HfyApplication)fragment.getActivity().getApplication()).holidayList = fragment.holidayList);
            fragment.layoutNoData.setVisibility(View.GONE);
        }else {
            // This branch has to dismiss the dialog itself, because showHolidayList, which
            // normally does it, is not called.
            fragment.loadingDialog.dismiss();
            fragment.layoutNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call builds a new adapter over the given list and attaches it to the RecyclerView. Its
     * listener reads tapped items back through holidayAdapter.items by position.
     */
    public final void showHolidayList(List<Holiday> holidayList){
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
                    if(AppUtils.blockGuest(context)){
                        return;
                    }else{
                        Intent intent2 = new Intent();
                        intent2.setClass(context, Send.class);
                        // Only the "sendTime" marker pre-fills the item's date as the send time;
                        // any other value sends an empty time.
                        if(sendtime.equals("sendTime")) {
                            intent2.putExtra("sendTime", holidayAdapter.items.get(position).date);
                        }else{
                            intent2.putExtra("sendTime", "");
                        }
                        intent2.putExtra("sendType","1");
                        startActivity(intent2);
                    }
                }else {
                    String holidayId = holidayAdapter.items.get(position).id;
                    String holidayName = holidayAdapter.items.get(position).name;
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), DxList.class);
                    // The item id is kept as text from the page and parsed to int here, matching
                    // the int holidayId that the header labels pass.
                    intent.putExtra("groupId", Integer.parseInt(holidayId));
                    intent.putExtra("groupName", holidayName);
                    startActivity(intent);
                }
            }
        };
        //开始适配器
        rvHoliday.setAdapter(holidayAdapter);
    }

    /**
     * Reads the name, date and day count stored on the application. A non-empty day count such as
     * "12" is shown as 还有 12 天, with the number green and enlarged through Html.fromHtml. An empty
     * day count hides the countdown line and shows the send button instead.
     */
    public final void refreshHolidayInfo(){
        String holidayName = ((HfyApplication)getActivity().getApplication()).holidayName;
        String tvDateStr = ((HfyApplication)getActivity().getApplication()).holidayDate;
        String tvDayStr = ((HfyApplication)getActivity().getApplication()).holidayDays;

        tvHolidayName.setText(holidayName);
        tvDate.setText(tvDateStr);
        if(!tvDayStr.isEmpty()) {
            Spanned timeSpanned;
            String time = "还有<font color='#0CBF63'><big> " + tvDayStr + " </big></font>天";
            // From Android N the mode-taking fromHtml overload is used, and older versions use the
            // single-argument form.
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
