/*
 * Fetches the detail entries for one holiday id from a server and shows each entry's text as a
 * row. onCreate shows a loading dialog, reads the id and title from the extras and posts the
 * "holidayDtl" action. The reply goes to ListCallback, which is given this activity. showHolidays
 * cuts an HTML fragment into list items and either fills the RecyclerView or shows the no-data
 * layout, dismissing the loading dialog in both cases.
 */
package hfy.duanxing.qunfa;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.DxListListener;
import app.listener.ListCallback;
import app.account.MessageDialog;
import app.list.DxListAdapter;

import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import org.jsoup.Jsoup;

import hfy.duanxing.qunfa.view.HfyActivity;

import java.util.ArrayList;

public class DxList extends HfyActivity
{

	public TextView titleView;
	public ImageButton backButton;
	public Context context;
	public int groupId;
	public String groupName;
	public DxListAdapter holidayAdapter;
	public MessageDialog itemMenuDialog;
	public Dialog loadingDialog;
	public LinearLayout noDataLayout;

	public DxList()
	{
		new ArrayList<HolidayItem>();
	}

	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.activity_dx_list);
		context = this;
		loadingDialog = MessageDialog.createLoadingDialog(this);
		loadingDialog.show();
		// These extras use the keys "groupId" and "groupName", not the "mGroupId"/"mGroupName"
		// keys that ContactList uses.
		groupId = getIntent().getExtras().getInt("groupId");
		groupName = getIntent().getExtras().getString("groupName");
		titleView = (TextView)findViewById(R.id.label_title);
		titleView.setText(groupName);
		backButton = (ImageButton)findViewById(R.id.btn_back);
		backButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View view)
				{
					finish();
				}
			});
		noDataLayout = (LinearLayout)findViewById(R.id.noData);
		Request request = new PostRequest<>("http://api.example/Holiday.ashx");
		// The request is tagged with the activity, so OkGo can find or cancel it by that tag.
		request.tag = this;
		request.params.put("action", "holidayDtl");
		// The server receives the id passed in as groupId under the name holidayId.
		request.params("holidayId", groupId);
		request.execute(new ListCallback(this));
	}

	public static void showHolidays(DxList activity, String html)
	{
		ArrayList<HolidayItem> items = new ArrayList<HolidayItem>();
		// Splitting on the closing tag turns "<li>A</li><li>B</li>" into "<li>A" and "<li>B".
		// Java's split drops the trailing empty piece, and Jsoup then parses each piece back into
		// an li element.
		String[] s = html.split("</li>");
		for (int i = 0; i < s.length; i++)
		{
			// HolidayItem is a non-static inner class, so each instance is created through the
			// activity.
			HolidayItem holidayItem = activity.new HolidayItem();
			// Empty pieces are skipped. A non-empty piece with no li element is still added, with
			// empty text.
			if (!s[i].isEmpty())
			{
				holidayItem.text = Jsoup.parse(s[i]).select("li").text();
				items.add(holidayItem);
			}
		}
		// The loading dialog is dismissed on both branches so it never stays open after the reply.
		if (items.size() > 0)
		{
			activity.loadingDialog.dismiss();
			RecyclerView recyclerView = activity.findViewById(R.id.slv_dxList);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false); //创建线性布局
			recyclerView.setLayoutManager(linearLayoutManager);
			LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
			recyclerView.setLayoutManager(mLayoutManager);
			activity.holidayAdapter = new DxListAdapter(activity, items);
			activity.holidayAdapter.listener = new DxListListener(activity);
			recyclerView.setAdapter(activity.holidayAdapter);
			activity.noDataLayout.setVisibility(View.GONE);
		}
		else
		{
			activity.loadingDialog.dismiss();
			activity.noDataLayout.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Holds the visible text of one row.
	 */
	public class HolidayItem
	{
		public String text;
	}
}
