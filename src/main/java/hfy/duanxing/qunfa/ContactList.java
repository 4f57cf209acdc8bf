/*
 * Shows the contacts of one group in a RecyclerView, or, when the group id is 0, the contacts that
 * belong to no group, and lets a side bar of letters jump through them. onCreate reads the group
 * id and name from the intent extras, wires each button to a listener class that receives this
 * activity, then calls loadContacts. loadContacts reuses the contact list cached on
 * HfyApplication, filters it into groupMembers and builds a fresh adapter over that subset.
 * openAddContact starts AddList with request code 100. Its result clears the application caches
 * through reloadContacts, so the list is rebuilt from ContactLoader.
 */
package hfy.duanxing.qunfa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ContactCheckChangeListener;
import app.listener.ContactDeleteClickListener;
import app.listener.ContactInvertClickListener;
import app.listener.ContactRefreshClickListener;
import app.listener.ContactSelectAllClickListener;
import app.listener.ContactSendClickListener;
import app.listener.ContactSyncClickListener;
import app.listener.FinishClickListener;
import app.contacts.Contact;
import app.contacts.ContactLoader;
import app.list.ContactAdapter;

import hfy.duanxing.qunfa.contacts.widget.SideBar;
import hfy.duanxing.qunfa.utils.HfyApplication;
import hfy.duanxing.qunfa.view.HfyActivity;

import java.util.ArrayList;
import java.util.List;

public class ContactList extends HfyActivity implements SideBar.OnLetterChangedListener, TextWatcher
{

	public Context context;
	public ContactAdapter contactAdapter;
	public RecyclerView contactRecycler;
	public SideBar sideBar;
	public TextView dialogText;
	public RadioButton allRadio, reverseRadio;
	public boolean membersDeleted;
	public FrameLayout navFrame;
	public LinearLayout noDataLayout, addContactLayout, delContactLayout, moreBottomLayout;
	public Button confirmButton;
	/**
	 * After loadContacts this is the same list object as HfyApplication.contacts, so changes to
	 * its Contact entries are seen by every other user of the cache.
	 */
	public List<Contact> contacts = new ArrayList<Contact>();
	/**
	 * The subset shown by the adapter; its index order is the adapter position order that
	 * onLetterChanged scrolls to.
	 */
	public List<Contact> groupMembers = new ArrayList<Contact>();
	public Integer groupId;
	public String groupName;
	public ImageButton backButton, addButton;
	public TextView titleView;
	public ContactLoader contactLoader;

	public ContactList()
	{
		membersDeleted = false;
	}

	@Override
	public void onLetterChanged(String letter)
	{
		// -1 means no member matched. With no adapter yet, position 0 is chosen so the list is
		// sent to the top.
		int position = -1;
		if (contactAdapter != null)
		{
			if (!TextUtils.isEmpty(letter))
			{
				// The linear scan takes the first member, in list order, whose sortKey equals the
				// letter exactly. For example, with sort keys A, A, B and letter "B", position is
				// 2.
				for (int i = 0; i < groupMembers.size(); i++)
				{
					String sortKey = groupMembers.get(i).sortKey;
					if (letter.equals(sortKey))
					{
						position = i;
						break;
					}
				}
			}
		}
		else
		{
			position = 0;
		}
		if (position != -1)
		{
			((LinearLayoutManager)contactRecycler.getLayoutManager()).scrollToPositionWithOffset(position, 0);
		}
		else
		{
			// When no member matches, only a letter containing "#" scrolls to the top; any other
			// unmatched letter leaves the list where it is.
			if (letter.contains("#"))
			{
				((LinearLayoutManager)contactRecycler.getLayoutManager()).scrollToPositionWithOffset(0, 0);
			}
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// Only request code 100, the one openAddContact uses, triggers a reload. The result code
		// is not checked, so the list reloads even when AddList returns without a change.
		switch (requestCode)
		{
			case 100:
				reloadContacts();
				break;
		}
	}

	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.activity_contact_list);
		context = this;
		// Bundle.getInt returns 0 when "mGroupId" is absent, so a missing key opens the ungrouped
		// view.
		groupId = Integer.valueOf(getIntent().getExtras().getInt("mGroupId"));
		groupName = getIntent().getExtras().getString("mGroupName");
		titleView = (TextView)findViewById(R.id.label_title);
		titleView.setText(groupName);
		backButton = (ImageButton)findViewById(R.id.btn_back);
		addButton = (ImageButton)findViewById(R.id.btn_adds);
		addButton.setBackgroundResource(R.drawable.ic_btn_addcontact2);
		addButton.setVisibility(View.VISIBLE);
		addContactLayout = (LinearLayout)findViewById(R.id.ll_addContact);
		delContactLayout = (LinearLayout)findViewById(R.id.ll_delContact);
		confirmButton = (Button)findViewById(R.id.btnEnter);
		backButton.setOnClickListener(new FinishClickListener(this));
		addButton.setOnClickListener(new ContactSyncClickListener(this));
		addContactLayout.setOnClickListener(new ContactRefreshClickListener(this));
		delContactLayout.setOnClickListener(new ContactDeleteClickListener(this));
		confirmButton.setOnClickListener(new ContactSendClickListener(this));

		// Group id 0 is the ungrouped view: the add button and the bottom bar are hidden and the
		// confirm button gets a fixed label.
		if (groupId.intValue() == 0)
		{
			confirmButton.setText("确定");
			addButton.setVisibility(View.GONE);
			moreBottomLayout = (LinearLayout)findViewById(R.id.ll_moreBottom);
			moreBottomLayout.setVisibility(View.GONE);
		}

		sideBar = (SideBar)findViewById(R.id.school_friend_sidrbar);
		dialogText = (TextView)findViewById(R.id.school_friend_dialog);
		navFrame = (FrameLayout)findViewById(R.id.frameNav);
		contactRecycler = (RecyclerView)findViewById(R.id.slv_contactList);
		noDataLayout = (LinearLayout)findViewById(R.id.noData);
		TextView tip1 = (TextView)findViewById(R.id.tip1);
		sideBar.setTextView(dialogText);
		sideBar.setOnTouchingLetterChangedListener(this);

		allRadio = (RadioButton)findViewById(R.id.radioAll);
		reverseRadio = (RadioButton)findViewById(R.id.radioReverse);
		allRadio.setOnClickListener(new ContactSelectAllClickListener(this));
		reverseRadio.setOnClickListener(new ContactInvertClickListener(this));
		// Must run after the lookups above, because loadContacts toggles navFrame, contactRecycler
		// and noDataLayout.
		loadContacts();
	}

	public final void loadContacts()
	{
		contacts = ((HfyApplication)getApplication()).contacts;
		ContactLoader contactLoader = new ContactLoader(context);
		// ContactLoader is asked only when the cache is null or empty. Its result is stored back
		// on the application so later loads skip the device query.
		if (contacts == null || contacts.size() < 1)
		{
			contacts = contactLoader.loadContacts();
			((HfyApplication)super.getApplication()).contacts = contacts;
		}
		// A new list on every call keeps a reload from appending duplicates to the previous
		// members.
		groupMembers = new ArrayList<Contact>();
		if (groupId.intValue() == 0)
		{
			for (int i = 0; i < contacts.size(); i++)
			{
				// An empty groupIds collection is what marks a contact as ungrouped.
				if (contacts.get(i).groupIds.size() == 0)
				{
					groupMembers.add(contacts.get(i));
					// This clears the checked flag on the shared Contact object itself. Every load
					// therefore starts with nothing selected, and earlier selections are lost from
					// the cache as well.
					groupMembers.get(groupMembers.size() - 1).checked = false;
				}
			}
		}
		else
		{
			for (int i = 0; i < contacts.size(); i++)
			{
				// ContactLoader.isInGroup alone decides whether a contact belongs to the requested
				// group.
				if (contactLoader.isInGroup(contacts.get(i), groupId))
				{
					groupMembers.add(contacts.get(i));
					groupMembers.get(groupMembers.size() - 1).checked = false;
				}
			}
		}
		// One or more members shows the list and the letter frame; zero shows only the no-data
		// layout.
		if (groupMembers.size() >= 1)
		{
			noDataLayout.setVisibility(View.GONE);
			contactRecycler.setVisibility(View.VISIBLE);
			navFrame.setVisibility(View.VISIBLE);
			contactRecycler.setLayoutManager(new LinearLayoutManager(context));
			LinearLayoutManager mLayoutManager = new LinearLayoutManager(context); //创建线性布局
			contactRecycler.setLayoutManager(mLayoutManager);
			// Each load builds a new adapter, and its ContactCheckChangeListener gets this
			// activity so check changes can reach the screen.
			contactAdapter = new ContactAdapter(context, groupMembers);
			contactAdapter.listener = new ContactCheckChangeListener(this);
			contactRecycler.setAdapter(contactAdapter);
		}
		else
		{
			noDataLayout.setVisibility(View.VISIBLE);
			contactRecycler.setVisibility(View.GONE);
			navFrame.setVisibility(View.GONE);
		}
	}

	public void openAddContact()
	{
		Intent groupListIntent = new Intent(context, AddList.class);
		// The group id goes out as an Integer extra under the same key onCreate reads. Request
		// code 100 is the one onActivityResult matches.
		groupListIntent.putExtra("mGroupId", groupId);
		groupListIntent.putExtra("mGroupName", groupName);
		startActivityForResult(groupListIntent, 100);
	}

	public void reloadContacts()
	{
		((HfyApplication)super.getApplication()).contacts = null;
		((HfyApplication)super.getApplication()).groups = null;
		loadContacts();
	}

	/**
	 * The TextWatcher callbacks do nothing, so text changes never filter the list.
	 */
	public void afterTextChanged(Editable editable)
	{
	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}

	public void onTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}

}
