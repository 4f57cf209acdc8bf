/*
 * Builds a menu screen where nine text entries and a send button share one click listener: eight
 * entries open DxList with a fixed group id and name, the ninth opens PageHelp, and the button
 * opens Send unless AppUtils.blockGuest stops it. Views are looked up and wired in
 * onActivityCreated, after onCreateView has inflated root. Tips come from the application's cached
 * tips field, and when that is null a POST request is sent whose result goes to AdTextCallback.
 */
package hfy.duanxing.qunfa.ui.ad;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.ad.AdTextCallback;

import app.base.HfyBaseFragment;

import com.lzy.okgo.request.PostRequest;

import com.lzy.okgo.request.base.Request;

import hfy.duanxing.qunfa.utils.AppUtils;

import hfy.duanxing.qunfa.DxList;
import hfy.duanxing.qunfa.PageHelp;
import hfy.duanxing.qunfa.R;
import hfy.duanxing.qunfa.Send;
import hfy.duanxing.qunfa.utils.HfyApplication;

public class AdFragment extends HfyBaseFragment {

	public View root;
	public TextView menu1, menu2, menu3, menu4, menu5, menu6, menu7, menu8, menu9, tips;
	public Button sendButton;
	
	/**
	 * One listener serves all ten views, choosing the target by the clicked view's id; an id not
	 * listed matches no case and nothing starts.
	 */
	public View.OnClickListener goListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), DxList.class);
			switch (v.getId()) {
			// Each template case passes groupId as an int extra and groupName as its label to
			// DxList; for example, tapping tv_3 starts DxList with groupId 236.
			case R.id.tv_1:
				intent.putExtra("groupId", 231);
				intent.putExtra("groupName", "通知短信");
				startActivity(intent);
				break;
			case R.id.tv_2:
				intent.putExtra("groupId", 232);
				intent.putExtra("groupName", "会员短信");
				startActivity(intent);
				break;
			case R.id.tv_3:
				intent.putExtra("groupId", 236);
				intent.putExtra("groupName", "祝福短信");
				startActivity(intent);
				break;
			case R.id.tv_4:
				intent.putExtra("groupId", 238);
				intent.putExtra("groupName", "营销短信");
				startActivity(intent);
				break;
			case R.id.tv_5:
				intent.putExtra("groupId", 270);
				intent.putExtra("groupName", "招生短信");
				startActivity(intent);
				break;
			case R.id.tv_6:
				intent.putExtra("groupId", 271);
				intent.putExtra("groupName", "餐饮短信");
				startActivity(intent);
				break;
			case R.id.tv_7:
				intent.putExtra("groupId", 274);
				intent.putExtra("groupName", "促销短信");
				startActivity(intent);
				break;
			case R.id.tv_8:
				intent.putExtra("groupId", 275);
				intent.putExtra("groupName", "温馨短信");
				startActivity(intent);
				break;
			case R.id.tv_9:
				// A fresh Intent replaces the DxList one, so PageHelp starts with no extras.
				intent = new Intent();
				intent.setClass(getActivity(), PageHelp.class);
				startActivity(intent);
				break;
			case R.id.button:
				// context is assigned in onActivityCreated, so this path needs that method to have
				// run first; when blockGuest returns true the handler returns and Send is not
				// started.
				if (AppUtils.blockGuest(context))
					return;
				intent = new Intent();
				intent.setClass(getActivity(), Send.class);
				// Send starts with an empty sendTime and a sendType of "1".
				intent.putExtra("sendTime", "");
				intent.putExtra("sendType", "1");
				startActivity(intent);
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// root is kept so that onActivityCreated can find the child views in it.
		root = inflater.inflate(R.layout.fragment_ad, container, false);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// These fields are set before any listener is attached, so the button path never reads a
		// context left unset by this method.
		appInstance = HfyApplication.instance;
		context = getActivity();

		getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

		// The casts require fragment_ad to hold TextViews under these ids and a Button under
		// R.id.button.
		menu1 = (TextView) root.findViewById(R.id.tv_1);
		menu2 = (TextView) root.findViewById(R.id.tv_2);
		menu3 = (TextView) root.findViewById(R.id.tv_3);
		menu4 = (TextView) root.findViewById(R.id.tv_4);
		menu5 = (TextView) root.findViewById(R.id.tv_5);
		menu6 = (TextView) root.findViewById(R.id.tv_6);
		menu7 = (TextView) root.findViewById(R.id.tv_7);
		menu8 = (TextView) root.findViewById(R.id.tv_8);
		menu9 = (TextView) root.findViewById(R.id.tv_9);
		sendButton = (Button) root.findViewById(R.id.button);

		menu1.setOnClickListener(goListener);
		menu2.setOnClickListener(goListener);
		menu3.setOnClickListener(goListener);
		menu4.setOnClickListener(goListener);
		menu5.setOnClickListener(goListener);
		menu6.setOnClickListener(goListener);
		menu7.setOnClickListener(goListener);
		menu8.setOnClickListener(goListener);
		menu9.setOnClickListener(goListener);
		sendButton.setOnClickListener(goListener);

		tips = (TextView) root.findViewById(R.id.tv_tips);
		// Cached text is rendered as HTML, and LinkMovementMethod makes the links inside it
		// respond to taps.
		String tipsStr = ((HfyApplication) getActivity().getApplication()).tips;
		if (tipsStr != null) {
			tips.setText(Html.fromHtml(tipsStr));
			tips.setMovementMethod(LinkMovementMethod.getInstance());
		}
		else {
			// No cached tips yet: request the tips page from the server
			Request request = new PostRequest<>("http://app.example/submit_ajax.ashx");
			// The request is tagged with this fragment, and the fragment is also handed to
			// AdTextCallback, which handles the response.
			request.tag = this;
			request.params.put("action", "getAppPage", new boolean[0]);
			request.params.put("pageName", "config_tips_y", new boolean[0]);
			request.execute(new AdTextCallback(this));
		}
	}
}
