/*
 * Runs the compose screen for sending one text message to many recipients. Recipients come either
 * from checked contacts (mode "1") or from typed or imported numbers (mode "2"). The signature
 * spinner is filled from the newline-separated session signature, and an optional scheduled time
 * comes from a bottom time-picker dialog. refreshView copies contacts, recipients, count and
 * content from the shared app object and redraws both modes. It runs once at the end of onCreate,
 * after every view is found, and again on every restart. Pressing Send checks the signature, time,
 * recipients and content, works out the billed count, and hands everything to BalanceSendListener
 * behind a confirm dialog.
 */
package hfy.duanxing.qunfa;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.TimePickerView;

import app.listener.BalanceSendListener;
import app.listener.CancelClickListener;
import app.listener.SendTimeChangeListener;
import app.listener.SendDialogDismissClick;
import app.listener.SendDialogKeyListener;
import app.listener.SendDismissClick;
import app.listener.SendKeyListener;
import app.listener.SendTimeSelectListener;
import app.listener.SignSubmitClickListener;
import app.listener.SpinnerItemListener;

import app.account.BackKeyListener;
import app.account.MessageDialog;

import app.contacts.Contact;
import app.contacts.ContactLoader;

import hfy.duanxing.qunfa.utils.AppUtils;

import hfy.duanxing.qunfa.utils.HfyApplication;
import hfy.duanxing.qunfa.view.HfyActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Send extends HfyActivity {
	
	/**
	 * Replaced by the shared app.contacts list on every refreshView; only entries with checked set
	 * count as recipients.
	 */
	public List<Contact> contacts = new ArrayList<Contact>();
	public String signText ;
	/**
	 * Number of checked contacts, recounted in refreshView; it keeps its old value when
	 * app.contacts is null.
	 */
	public int selectedCount;
	/**
	 * Scheduled time as "yyyy-MM-dd HH:mm:ss", or empty for an immediate send; the send handler
	 * clears it whenever the time checkbox is unchecked.
	 */
	public String sendTime;
	public Context context;
	public TimePickerView timePicker;
	public EditText etContent, etWriteContact;
	public TextView tvRecipientCount, tvTitle, tvWriteContact, tvSendTip, tvContentTotal, tvTypeOne, tvTypeTwo, tvChooseOpen, tvNoSign;
	public ImageButton btnBack, btnSign;
	public Button btnEnter;
	public LinearLayout llTypeContact, llTypeWrite;
	public String selectedSign;
	public Spinner spinnerSign;
	public ImageView progressView;
	public TextView btnMore;
	/**
	 * "2" selects typed or imported numbers; any other value selects contact mode.
	 */
	public String sendType = "1";
	/**
	 * writeRecipients is the comma-separated number list for mode "2"; content is the message body
	 * with newlines and tabs already removed.
	 */
	public String writeRecipients, content;
	public CheckBox chkTime;
	/**
	 * Held on the activity rather than in a local, so code that has only the Send instance can
	 * reach the open add-signature dialog.
	 */
	public MessageDialog signDialog;
	/**
	 * Recipient count for mode "2", taken from app.recipientCount or from the split at send time.
	 */
	public int writeCount;
	
	// 加载签名
	public final void loadSigns() {
		String[] signArr;
		// A null session signature is replaced with "" on the session itself, so later reads also
		// see an empty string.
		if(userSession.sign==null){
			userSession.sign="";
		}
		signText = userSession.sign;
		// One leading newline is dropped before the split, so "\nA\nB" yields ["A","B"] and no
		// blank first entry.
		if(signText.startsWith("\n")) signText=signText.substring(1);
		signArr = signText.split("\n");
		// Splitting "" still gives one empty element, so the isEmpty test is what actually hides
		// the spinner when there is no signature.
		if (signArr.length == 0 || signText.isEmpty()) {
			tvNoSign.setVisibility(View.VISIBLE);
			spinnerSign.setVisibility(View.GONE);
		} else {
			tvNoSign.setVisibility(View.GONE);
			spinnerSign.setVisibility(View.VISIBLE);
			setupSignSpinner(signArr);
		}
	}

	// 刷新View
	public final void refreshView() {
		// Reads the values other screens (contact list, import) left in the shared app object, so
		// returning here shows their changes.
		contacts = app.contacts;
		writeRecipients = app.recipients;
		writeCount = app.recipientCount;
		content = app.content;
		loadSigns();
		if (contacts != null) {
			int cnt = 0;
			for (int i = 0; i < contacts.size(); i++) {
				if (contacts.get(i).checked) {
					cnt++;
				}
			}
			selectedCount = cnt;
		}
		// switchSendType already draws the mode "2" fields; the branch below repeats that with the
		// freshly copied values.
		switchSendType(sendType);
		if (sendType.equals("2")) {
			tvRecipientCount.setText(writeCount + " 个");
			// Lists over 5000 characters are shown as a read-only 200-character preview instead of
			// the edit box; tapping the preview offers to clear the list.
			if(writeRecipients.length()>5000){
				String shortRecipients=writeRecipients.substring(0, 200);
				tvWriteContact.setVisibility(View.VISIBLE);
				etWriteContact.setVisibility(View.GONE);
				tvWriteContact.setText(shortRecipients+"...");
			}else{
				tvWriteContact.setVisibility(View.GONE);
				etWriteContact.setVisibility(View.VISIBLE);
				etWriteContact.setText(writeRecipients);
			}
		} else {
			tvRecipientCount.setText(selectedCount + " 个");
		}
		// setText fires the content watcher, which writes the stripped text back into app.content.
		etContent.setText(content);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Reloads shared state after returning from a screen started here, such as the contact
		// picker or the import screen.
		refreshView();
	}

	// 设置签名
	public void setupSignSpinner(String[] signArr) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,
				signArr);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerSign.setAdapter(adapter);
		// 默认选中最后一个签名
		Spinner spinner = spinnerSign;
		String lastSign = signArr[signArr.length - 1];
		SpinnerAdapter spinnerAdapter = spinner.getAdapter();
		int itemCount = spinnerAdapter.getCount();
		for (int i = 0; i < itemCount; i++) {
			Object item = spinnerAdapter.getItem(i);
			if (item != null && TextUtils.equals(lastSign, item.toString())) {
				spinner.setSelection(i, true);
				break;
			}
		}

		// Set directly because setSelection here does not guarantee selectedSign is filled before
		// the user touches the spinner.
		selectedSign = signArr[signArr.length - 1];
		spinnerSign.setOnItemSelectedListener(new SpinnerItemListener(this,signArr));
	}

	// 切换收信人方式
	public final void switchSendType(String type) {
		// Only the exact string "2" selects write mode; every other value falls through to contact
		// mode.
		if (type.equals("2")) {
			tvTypeOne.setBackgroundResource(R.drawable.tab_nav_normal);
			tvTypeOne.setTextColor(Color.GRAY);
			tvTypeTwo.setBackgroundResource(R.drawable.tab_nav_active);
			tvTypeTwo.setTextColor(Color.WHITE);
			llTypeContact.setVisibility(View.GONE);
			llTypeWrite.setVisibility(View.VISIBLE);
			tvChooseOpen.setText("导入文档");
			tvRecipientCount.setText(writeCount + " 个");
			// Same 5000/200 preview rule as refreshView, so switching tabs shows long lists the
			// same way.
			if(writeRecipients.length()>5000){
				String shortRecipients=writeRecipients.substring(0, 200);
				tvWriteContact.setVisibility(View.VISIBLE);
				etWriteContact.setVisibility(View.GONE);
				tvWriteContact.setText(shortRecipients+"...");
			}else{
				tvWriteContact.setVisibility(View.GONE);
				etWriteContact.setVisibility(View.VISIBLE);
				etWriteContact.setText(writeRecipients);
			}
		} else {
			tvTypeOne.setBackgroundResource(R.drawable.tab_nav_active);
			tvTypeOne.setTextColor(Color.WHITE);
			tvTypeTwo.setBackgroundResource(R.drawable.tab_nav_normal);
			tvTypeTwo.setTextColor(Color.GRAY);
			llTypeContact.setVisibility(View.VISIBLE);
			llTypeWrite.setVisibility(View.GONE);
			tvChooseOpen.setText("打开通讯录");
			tvRecipientCount.setText(selectedCount + " 个");
		}
	}

	public View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent();

			// All tappable views in onCreate share this one listener and are told apart by view
			// id.
			switch (v.getId()) {
			case R.id.tv_type1:
				sendType = "1";
				switchSendType(sendType);
				break;
			case R.id.tv_type2:
				sendType = "2";
				switchSendType(sendType);
				break;
			case R.id.tv_chooseOpen:
				if (sendType.equals("2")) {// 导入
					intent.setClass(context, Import.class);
					startActivity(intent);
				} else {// 打开通讯录
					intent.setClass(context, AllContactList.class);
					// NO_HISTORY keeps the contact list off the back stack once it is left; the
					// "source" extra tells it which screen opened it.
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					intent.putExtra("source", "send");
					startActivity(intent);
				}
				break;
			case R.id.ll_type_contact:
				intent.setClass(context, AllContactList.class);
				intent.putExtra("source", "send");
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(intent);
				break;
			case R.id.tv_sendTip:
				showTipDialog(Send.this);
				break;
			case R.id.ib_sign: // 添加签名
				showAddSignDialog(Send.this);
				break;
			case R.id.btnEnter:
				HfyApplication.hideKeyboard((Activity) context);
				
				// A visible no-signature label means loadSigns found no signature, so sending
				// stops here.
				if(tvNoSign.getVisibility()==View.VISIBLE){
                     MessageDialog.showAlertDialog(context, "请先添加签名",null);
                     return;
				}
				
				//处理定时信息
				String sendTimePickerFlag;
				// An unchecked box always sends immediately with flag "0", whatever time was
				// picked before.
				if (!chkTime.isChecked()) {
					sendTime = "";
					sendTimePickerFlag="0";
				} else {
					if (sendTime.equals("")) {
						MessageDialog.showAlertDialog(context, "定时发送必须先选择一个时间", null);
						return;
					}

					// validTime becomes true when the chosen time is earlier than now, and that
					// case is refused below; a parse failure leaves it false.
					boolean validTime=false;
					String inVal = sendTime;
					Date currentDate = new Date();
					
					// The pattern matches getTime, which produces the string being parsed here.
					SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					if(inVal != null && !"".equals(inVal)){
						Date date;
						try{
							date = sim.parse(inVal);
							if (date.before(currentDate)) {
							System.out.println("该日期早于今日");
							validTime=true;
						
							}else{
    						System.out.println("该日期晚于今日");
						}
						}
						catch (ParseException e){
						e.printStackTrace();
						}
					} else{
						System.out.println("日期参数不可为空");
					}
					
					if(validTime){
						 MessageDialog.showAlertDialog(context, "定时发送时间必须大于当前时间", null);
	                     return;
					}
					
					sendTimePickerFlag="1";
				}

				//用户确认发送
				StringBuilder sb = new StringBuilder();
				String tels;
				int recipientCount = 0;
				
				// In write mode the current box text is normalised and recounted before it is
				// used.
				if (sendType.equals("2")) {//手动输入
					app.content = etContent.getText().toString();
					content = app.content;
					String writeRecipientsTmp;
					// Under 5000 characters the edit box holds the list; at 5000 or more the box
					// is hidden, so the stored string is used.
					if(writeRecipients.length()<5000){
						writeRecipientsTmp = etWriteContact.getText().toString();
					}else{
						writeRecipientsTmp =writeRecipients;
					}
					    // This compares references, so the block is skipped only when both name
					    // the same String object. That happens with a long list copied from
					    // app.recipients; text from the edit box is a new String, so it is always
					    // re-extracted.
					    if (writeRecipientsTmp != app.recipients) {	
						if (!writeRecipientsTmp.isEmpty()) {
							writeRecipientsTmp = AppUtils.extractNumbers(writeRecipientsTmp);
							// The count is the number of comma-separated pieces after extraction;
							// for example "111,222,333" gives 3.
							recipientCount = writeRecipientsTmp.split(",").length;
						}else{
							recipientCount =0;
						}
						
						app.recipients = writeRecipientsTmp;
						app.recipientCount = recipientCount;
		                writeRecipients=writeRecipientsTmp;
		                writeCount=recipientCount;
		                tvRecipientCount.setText(writeCount + " 个");
		                etWriteContact.setText(writeRecipients);
					    }
						
					if (writeRecipients.isEmpty() || writeCount == 0) {
						MessageDialog.showAlertDialog(context, "收信人不能为空，请输入至少一个收信人", null);
						return;
					}
					tels = writeRecipients;
					String[] telArray = tels.split(",");
					recipientCount = 0;
					
					// Each number fills both the name and number fields with an empty id, e.g.
					// "111,111,;", matching the name,number,id; shape used for contacts.
					if(telArray.length>0){
						for (int i = 0; i < telArray.length; i++) {
							recipientCount++;
							sb.append(telArray[i] + "," + telArray[i] + ",;");
						}
					}
				} else {// 通讯录
					if (contacts != null) {
						for (int i = 0; i < contacts.size(); i++) {
							if (contacts.get(i).checked) {
								String name = contacts.get(i).name;
								String tel = contacts.get(i).number;
								int contactId = contacts.get(i).contactId;
								// Numbers are reduced to digits first; checked contacts whose
								// number fails the mobile check are silently skipped and not
								// counted.
								tel = ContactLoader.keepDigits(tel);
								if (AppUtils.isMobileNumber(tel)) {
									recipientCount++;
									sb.append(name + "," + tel + "," + contactId + ";");
								}
							}
						}
					}
				}
				
				//校验短信内容
				tels = sb.toString();
				if (tels.length() > 0) {
					// Drops the trailing ';', so two typed numbers 111 and 222 become
					// "111,111,;222,222,".
					tels = tels.substring(0, tels.length() - 1);
					String text = etContent.getText().toString();

					if (TextUtils.isEmpty(selectedSign)) {
						MessageDialog.showAlertDialog(context, "请选择签名", null);
						return;
					}
					if (TextUtils.isEmpty(text)) {
						MessageDialog.showAlertDialog(context, "短信内容不能为空", null);
						return;
					}
					int i1 = text.indexOf("【");
					int i2 = text.indexOf("】");
					String tmp;
					// Text containing both 【 and 】 (with 】 not first) is sent as is; otherwise the
					// selected signature is prefixed.
					if (i1 >= 0 && i2 > 0) {
						tmp = text;
					} else {
						tmp = selectedSign + text;
					}
					
                    // 计算多少条内容
					if (tmp.length() > 70) {
						float fee = tmp.length() / (float) 60;
						recipientCount = 1 * recipientCount * (int) Math.ceil(fee);
					}
					double count = recipientCount;
					//发送时间
					String picSendTime = sendTime;

					String message = "本次短信的计费条数为:" + (int) count + "条，" + "是否确定发送？";
					// The send itself happens only after the user confirms; the listener gets the
					// billed count, recipient string, final text, schedule flag and time.
					MessageDialog.showConfirmDialog(context, message, new BalanceSendListener(Send.this,count,tels,tmp,sendTimePickerFlag,picSendTime));
				} else {
					MessageDialog.showAlertDialog(context, "收信人不能为空，请选择至少一个收信人", null);
				}
				break;
			case R.id.tv_writeContact:
				
				MessageDialog.showConfirmDialog(context, "收件人过长不可编辑，是需要清空收件人吗？",
						new MessageDialog.ConfirmListener() {
							@Override
							public void onConfirm(boolean result) {
								// Clears both the local and the shared recipient state before
								// redrawing; with an empty list, refreshView shows the edit box
								// again.
								writeRecipients="";
								writeCount=0;
								app.recipients = writeRecipients;
								app.recipientCount = writeCount;
								refreshView();	
							}
						});
				break;
			case R.id.chkTime:
				// 定时发送
				if (chkTime.isChecked()) {
					if (timePicker != null) {
						timePicker.show(v);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	public Handler successHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Only messages with what == 1000 are handled: the progress view is hidden and the
			// success notice is shown.
			if (msg.what == 1000) {
				progressView.setVisibility(View.GONE);
				String msgTip = "提交成功! 若无空号 到达率99％, 若无到达 全额退款。通知祝福短信可单条发送,营销短信请100条起发。";
				MessageDialog.showAlertDialog(context, msgTip, null);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send);
		chkTime=(CheckBox) findViewById(R.id.chkTime);
		context = this;
		HfyApplication.hideKeyboard(this);
		// getExtras() must return a Bundle, so every Intent that opens this screen needs at least
		// one extra.
		sendTime = this.getIntent().getExtras().getString("sendTime", "");
		sendType = this.getIntent().getExtras().getString("sendType", "1");
		
		tvTitle = (TextView) this.findViewById(R.id.label_title);
		tvTitle.setText("编辑短信");
		
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnMore = (TextView) findViewById(R.id.btn_save);
		btnMore.setText("更多");
		btnMore.setVisibility(View.VISIBLE);
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Send.this.finish();
			}
		});
		
		btnMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMoreMenu(btnMore);
			}
		});
		
		tvNoSign = (TextView) findViewById(R.id.tv_noSign);
		tvRecipientCount = (TextView) findViewById(R.id.tv_recTotal);
		tvContentTotal = (TextView) findViewById(R.id.tv_contentTotal);
		llTypeWrite = (LinearLayout) findViewById(R.id.ll_type_write);
		spinnerSign = (Spinner) findViewById(R.id.spinner_sign);		
		etWriteContact=(EditText) findViewById(R.id.et_writeContact);
		// Keeps app.recipients in step with every edit, including the setText calls made by
		// refreshView and switchSendType.
		etWriteContact.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				app.recipients = etWriteContact.getText().toString();
				writeRecipients=etWriteContact.getText().toString();
			}
		});
		
		etContent = (EditText) findViewById(R.id.et_content);
		etContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows the raw length, while the stored content has newlines and tabs
				// removed.
				tvContentTotal.setText(s.length() + "/300");
				String str=etContent.getText().toString();
				str=str.replaceAll("\n", "");
				str=str.replaceAll("\t", "");
				
				app.content = str;
				content=str;
			}
		});
		
		tvTypeOne = (TextView) findViewById(R.id.tv_type1);
		tvTypeOne.setOnClickListener(clickListener);
		tvTypeTwo = (TextView) findViewById(R.id.tv_type2);
		tvTypeTwo.setOnClickListener(clickListener);
		tvSendTip = (TextView) findViewById(R.id.tv_sendTip);
		tvSendTip.setOnClickListener(clickListener);
		btnSign = (ImageButton) findViewById(R.id.ib_sign);
		btnSign.setOnClickListener(clickListener);
		btnEnter = (Button) findViewById(R.id.btnEnter);
		btnEnter.setOnClickListener(clickListener);
		llTypeContact = (LinearLayout) findViewById(R.id.ll_type_contact);
		llTypeContact.setOnClickListener(clickListener);
		tvChooseOpen = (TextView) findViewById(R.id.tv_chooseOpen);
		tvChooseOpen.setOnClickListener(clickListener);
		tvWriteContact= (TextView) findViewById(R.id.tv_writeContact);
		tvWriteContact.setOnClickListener(clickListener);
		chkTime.setOnClickListener(clickListener);
		
		// Must come after all findViewById calls, since refreshView and switchSendType write to
		// these views.
		refreshView();
		if (!sendTime.isEmpty()) {
			chkTime.setChecked(true);
			// A date-only value of at most 11 characters, such as "yyyy-MM-dd", is given a default
			// time of 10:00:00 so it parses at send time.
			if(sendTime.length()<=11){
				sendTime=sendTime+" 10:00:00";
			}
			chkTime.setText(sendTime);
		}
		
		//发送时间选择器
		Calendar selectedDate = Calendar.getInstance();
		Calendar startDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		// Scheduling is allowed from now until 31 December of the following year.
		endDate.set(endDate.get(Calendar.YEAR) + 1, Calendar.DECEMBER, 31);

		// 时间选择器
		SendTimeSelectListener pickerViewListener=new SendTimeSelectListener(this);
		SendTimeChangeListener timeChangeListener=new SendTimeChangeListener(this);
		CancelClickListener cancelClickListener=new CancelClickListener(this);
				
		PickerOptions pickerOptions = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
		pickerOptions.context=this;
		pickerOptions.timeSelectListener=pickerViewListener;
		pickerOptions.timeSelectChangeListener=timeChangeListener;
		pickerOptions.startDate=startDate;
		pickerOptions.endDate=endDate;
		// Shows year, month, day, hour and minute; seconds are hidden.
		pickerOptions.type=new boolean[]{true, true, true, true, true, false};
		pickerOptions.isDialog=true;
		pickerOptions.cancelListener=cancelClickListener;
		pickerOptions.itemsVisibleCount=7;
		pickerOptions.lineSpacingMultiplier=2.0f;
		pickerOptions.isAlphaGradient=true;

		// 时间选择器
		timePicker=new TimePickerView(pickerOptions);

		Dialog mDialog=timePicker.getDialog();
		// Widens the picker container to the full width and pins the dialog window to the bottom
		// with a slide animation and light dimming.
		if(null!=mDialog){
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.CENTER);
			params.leftMargin = 0;
			params.rightMargin = 0;
			timePicker.getDialogContainerLayout().setLayoutParams(params);

			Window dialogWindow = mDialog.getWindow();
			if (dialogWindow != null) {
				dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim); // 修改动画样式
				dialogWindow.setGravity(Gravity.BOTTOM); // 改成Bottom,底部显示
				dialogWindow.setDimAmount(0.3f);
			}
		}
	 	
	}

	public void showMoreMenu(View v) {
		Context wrapper = new ContextThemeWrapper(Send.this,
				R.style.myPopupStyle);
		// The themed wrapper styles the popup; returning false from the item handler does not stop
		// the chosen screen from opening.
		PopupMenu menu = new PopupMenu(wrapper, v, Gravity.RIGHT);
		MenuInflater inflater = menu.getMenuInflater();
		inflater.inflate(R.menu.send_more_pop_menu, menu.getMenu());
		menu.show();
		menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				Intent intent = new Intent();
				switch (item.getItemId()) {
				case R.id.recharge:
					intent.setClass(context, Recharge.class);
					startActivity(intent);
					break;
				case R.id.setSign:
					intent.setClass(context, Sign.class);
					startActivity(intent);
					break;
				case R.id.sended:
					intent.setClass(context, Sended.class);
					startActivity(intent);
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Static so it can be called with an explicit Send; the dialog is 90% of the display width and
	 * cannot be cancelled by touch, and back is handled by BackKeyListener.
	 */
	public static void showTipDialog(Send send) {
		// The dialog width is 90% of the screen width.
		Integer width1 = Integer.valueOf((int) (send.getWindowManager().getDefaultDisplay().getWidth() * 0.9));
		
		
		MessageDialog dialog = new MessageDialog(send.context,
				width1, ViewGroup.LayoutParams.WRAP_CONTENT,
				R.layout.dialog_alert,
				R.style.Theme_dialog,
				Gravity.CENTER, 0);
				
		dialog.setCancelable(false);
		dialog.show();
		dialog.setOnKeyListener(new BackKeyListener(dialog));

		TextView tv_text = (TextView) dialog.findViewById(R.id.alterMsg);
		Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
		tv_text.setText("1：单条短信长度（即签名、短信内容和退订方式字数之和）不得超过 300 字。" + "\n\n" + "2：超过70字，按60字 / 条，逐条计费。"
				+ "单个汉字、标点、英文都算一个字、回车计两个字。");
		tv_text.setGravity(Gravity.LEFT);
		

		btn_submit.setOnClickListener(new SendDialogDismissClick(send, dialog));
	}

	/**
	 * Builds an 80%-width dialog that cannot be cancelled by touch; cancel, submit and key
	 * handling go to listeners given this Send and the dialog's field.
	 */
	public static void showAddSignDialog(Send send) {
		Integer width1 = Integer.valueOf((int) (send.getWindowManager().getDefaultDisplay().getWidth() * 0.8));
		
		send.signDialog = new MessageDialog(send.context, width1,  ViewGroup.LayoutParams.WRAP_CONTENT,
				R.layout.dialog_add_sign,
				R.style.Theme_dialog,
				Gravity.CENTER, 0);
		send.signDialog.setCancelable(false);
		send.signDialog.show();
		send.signDialog.setOnKeyListener(new SendDialogKeyListener(send));

		EditText eT = (EditText) send.signDialog.findViewById(R.id.et_sign);
		Button btnCancel = (Button) send.signDialog.findViewById(R.id.btn_cancel);
		Button btnSubmit = (Button) send.signDialog.findViewById(R.id.btn_submit);

		btnCancel.setOnClickListener(new SendDismissClick(send));
		btnSubmit.setOnClickListener(new SignSubmitClickListener(send,btnSubmit,eT));
	}

	// 格式化选中的时间
	public static String getTime(Send send, Date date) {
		Log.d("getTime()", "choice date millis: " + date.getTime());
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

}
