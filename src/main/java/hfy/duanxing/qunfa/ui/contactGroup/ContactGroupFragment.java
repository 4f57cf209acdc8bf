/*
 * Shows the phone's contact groups, read from the Android contacts provider, as a selectable list,
 * and passes the contacts of the chosen groups to the Send screen. onCreateView inflates the
 * layout, then onActivityCreated wires the buttons and calls requestContactPermission, which
 * either asks for contacts permission or, once it is granted, runs loadGroupsAndContacts to fill
 * the list. Contacts and groups are cached on the HfyApplication object and shared with this
 * fragment's fields, so reloadData clears that cache to force a fresh read. The dialogs for adding
 * contacts, adding or renaming groups and acting on one group store their views in public fields,
 * and each listener class is given the fragment so it can reach them.
 */
package hfy.duanxing.qunfa.ui.contactGroup;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.GroupAdapter;
import app.account.MessageDialog;
import app.account.UserSession;
import app.contacts.Contact;
import app.contacts.ContactLoader;
import app.contacts.ContactRecord;
import app.contactgroup.AddContactClickListener;
import app.contactgroup.AddGroupClickListener;
import app.contactgroup.AddListClickListener;
import app.contactgroup.BackKeyRenameDialogListener;
import app.contactgroup.BackKeyEditDismissListener;
import app.contactgroup.BackKeyGroupDialogListener;
import app.contactgroup.BackKeyMenuDismissListener;
import app.contactgroup.ContactListClickListener;
import app.contactgroup.DeleteGroupDialogClickListener;
import app.contactgroup.DismissContactDialogClickListener;
import app.contactgroup.DismissGroupDialogClickListener;
import app.contactgroup.DismissRenameDialogClickListener;
import app.contactgroup.GroupItemEventListener;
import app.contactgroup.GroupItemSelectListener;
import app.contactgroup.MenuItemClickListener;
import app.contactgroup.RenameGroupClickListener;
import app.contactgroup.ShowRenameDialogClickListener;
import app.contactgroup.SelectAllClickListener;
import app.contactgroup.SendGroupClickListener;
import app.contactgroup.SendSelectedGroupsClickListener;
import app.contactgroup.ToggleSelectionClickListener;

import hfy.duanxing.qunfa.utils.AppUtils;

import hfy.duanxing.qunfa.AllContactList;
import hfy.duanxing.qunfa.DxTest;
import hfy.duanxing.qunfa.MainActivity;
import hfy.duanxing.qunfa.R;
import hfy.duanxing.qunfa.Send;
import hfy.duanxing.qunfa.utils.HfyApplication;

import java.util.ArrayList;
import java.util.List;

public class ContactGroupFragment extends Fragment {
    /**
     * Application object cast to HfyApplication; it holds the contact and group caches and the
     * permissionGranted flag read by updateViewVisibility.
     */
    public HfyApplication app;
    /**
     * Set in onCreateView, which runs before onActivityCreated, so every findViewById in
     * onActivityCreated can rely on it.
     */
    public View rootView;
    public Context context;

    public TextView moreButton;

    public TextView allContactsView;
    public TextView addContactView;
    public TextView addGroupView;
    public TextView dxTestView;

    public RadioButton radioAll;//全选
    public RadioButton radioReverse;//反选
    public GroupAdapter groupAdapter;
    public RecyclerView groupListView;
    public Button enterButton;//发送按钮
    public Button rbacButton;//通讯录权限按钮

    public LinearLayout rbacSettingLayout;
    //对话框
    public MessageDialog addGroupDialog;
    public MessageDialog groupMenuDialog;
    public MessageDialog addContactDialog;

    public EditText groupNameInput;
    public EditText contactNameInput;
    public EditText userNumberInput;

    /**
     * Cancel and submit buttons of whichever dialog was opened last; the add-contact, add-group
     * and rename dialogs all overwrite these two fields.
     */
    public Button cancelButton;
    public Button submitButton;

    /**
     * Replaced in loadGroupsAndContacts by the application's cached list, so this field and
     * HfyApplication.groups refer to the same list.
     */
    public List<ContactRecord> groups = new ArrayList<>();
    /**
     * Also taken from the application cache in loadGroupsAndContacts; sendToSelectedGroups sets
     * the checked flag on these Contact objects before handing the list on.
     */
    public List<Contact> contacts = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context is captured here and used later by the dialogs, the ContactLoader and the
        // adapter.
        context = getActivity();
        app = (HfyApplication) getActivity().getApplication();

        //状态栏颜色问题
        Window window = getActivity().getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

        moreButton = (TextView) rootView.findViewById(R.id.tv_more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopMenu(view);
            }
        });

        //全部联系人
        allContactsView = (TextView) rootView.findViewById(R.id.tv_allContact);
        allContactsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AllContactList.class);
                intent.putExtra("source", "main");
                startActivity(intent);
            }
        });

        //添加联系人
        addContactView = (TextView) rootView.findViewById(R.id.tv_addContact);
        addContactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddContactDialog(ContactGroupFragment.this);
            }
        });

        //创建分组
        addGroupView = (TextView) rootView.findViewById(R.id.tv_addGroup);
        addGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddGroupDialog(ContactGroupFragment.this);
            }
        });

        //自测
        dxTestView = (TextView) rootView.findViewById(R.id.tv_dxTest);
        dxTestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DxTest.class);
                startActivity(intent);
            }
        });

        enterButton = (Button) rootView.findViewById(R.id.btnEnter);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendToSelectedGroups(ContactGroupFragment.this);
            }
        });
        rbacButton = (Button) rootView.findViewById(R.id.set_rbac);
        rbacButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRbacSettingPage();
            }
        });
        // Both the settings layout and the group list must be looked up before
        // requestContactPermission runs, because updateViewVisibility changes their visibility
        // straight away.
        rbacSettingLayout = (LinearLayout) rootView.findViewById(R.id.ll_rbacSetting);
        groupListView = (RecyclerView) rootView.findViewById(R.id.slv_groupList);

        //获取权限
        requestContactPermission();

        radioAll = (RadioButton) rootView.findViewById(R.id.radioAll);//全选
        radioReverse = (RadioButton) rootView.findViewById(R.id.radioReverse);//反选

        //监听全选按钮事件
        radioAll.setOnClickListener(new SelectAllClickListener(this));
        radioReverse.setOnClickListener(new ToggleSelectionClickListener(this));

        //发送按钮
        Button btnEnter = (Button) rootView.findViewById(R.id.btnEnter);
        btnEnter.setOnClickListener(new SendSelectedGroupsClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contact_group, container, false);
        return rootView;
    }

    public static void showAddContactDialog(ContactGroupFragment fragment) {
        // The dialog is 80% of the screen width and as tall as its content, for example 864 pixels
        // on a 1080-pixel-wide display.
        Integer width = (int) (fragment.getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        fragment.addContactDialog = new MessageDialog(fragment.context, width, ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.activity_add_contact_dialog, R.style.Theme_dialog, Gravity.CENTER, 0);
        // With cancelling turned off, the back key does not close the dialog by itself; key
        // presses go to the listener set on the next lines.
        fragment.addContactDialog.setCancelable(false);
        fragment.addContactDialog.show();
        fragment.addContactDialog.setOnKeyListener(new BackKeyEditDismissListener(fragment));
        //姓名
        fragment.contactNameInput = (EditText) fragment.addContactDialog.findViewById(R.id.et_contactName);
        //电话
        fragment.userNumberInput = (EditText) fragment.addContactDialog.findViewById(R.id.et_userNumber);
        //取消
        fragment.cancelButton = (Button) fragment.addContactDialog.findViewById(R.id.btn_cancel);
        //确定
        fragment.submitButton = (Button) fragment.addContactDialog.findViewById(R.id.btn_submit);
        //监听
        fragment.cancelButton.setOnClickListener(new DismissContactDialogClickListener(fragment));
        fragment.submitButton.setOnClickListener(new AddContactClickListener(fragment));
    }

    /**
     * Same construction as showAddContactDialog, but with the group layout and a single name
     * field; the submit listener receives the fragment and can read groupNameInput.
     */
    public static void showAddGroupDialog(ContactGroupFragment fragment) {
        Integer width = (int) (fragment.getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        fragment.addGroupDialog = new MessageDialog(fragment.context, width, ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.activity_add_group_dialog, R.style.Theme_dialog, Gravity.CENTER, 0);
        fragment.addGroupDialog.setCancelable(false);
        fragment.addGroupDialog.show();
        fragment.addGroupDialog.setOnKeyListener(new BackKeyGroupDialogListener(fragment));
        fragment.groupNameInput = (EditText) fragment.addGroupDialog.findViewById(R.id.et_groupName);
        fragment.cancelButton = (Button) fragment.addGroupDialog.findViewById(R.id.btn_cancel);
        fragment.submitButton = (Button) fragment.addGroupDialog.findViewById(R.id.btn_submit);
        fragment.cancelButton.setOnClickListener(new DismissGroupDialogClickListener(fragment));
        fragment.submitButton.setOnClickListener(new AddGroupClickListener(fragment));
    }

    /**
     * Opens the system details page for this app's package ("package:" plus the package name),
     * where the user can grant the contacts permission by hand.
     */
    private void showRbacSettingPage() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        String packageUri = "package:" + getActivity().getPackageName();
        intent.setData(Uri.parse(packageUri));
        getActivity().startActivity(intent);
    }

    /**
     * Wrapping the activity in a ContextThemeWrapper applies R.style.myPopupStyle to the popup,
     * which opens right-aligned against the "more" view.
     */
    private void showPopMenu(View anchorView) {
        final ContextThemeWrapper wrapper = new ContextThemeWrapper(this.getActivity(), R.style.myPopupStyle);
        PopupMenu popupMenu = new PopupMenu(wrapper, anchorView, Gravity.RIGHT);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.group_more_pop_menu, popupMenu.getMenu());
        popupMenu.show();
        // The item listener is attached after show(); the menu is still open, so the next item tap
        // reaches it.
        popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(this));

    }

    /**
     * Opens a per-group action menu at 60% of the screen width. Unlike the input dialogs, it does
     * not call setCancelable(false).
     */
    public final void showGroupMenu(final int groupId, final String groupTitle) {
        Integer width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.6);
        groupMenuDialog = new MessageDialog(context, width, ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.dialog_pop_group_menu, R.style.Theme_dialog, Gravity.CENTER, 0);
        groupMenuDialog.show();
        groupMenuDialog.setOnKeyListener(new BackKeyMenuDismissListener(this));

        TextView sendSMSItem = (TextView) groupMenuDialog.findViewById(R.id.tv_sendSMS);
        TextView detailItem = (TextView) groupMenuDialog.findViewById(R.id.tv_detail);
        TextView renameItem = (TextView) groupMenuDialog.findViewById(R.id.tv_rename);
        TextView addContactItem = (TextView) groupMenuDialog.findViewById(R.id.tv_addContact);
        TextView delGroupItem = (TextView) groupMenuDialog.findViewById(R.id.tv_delGroup);

        // A new Intent is made each time the menu opens and shared by the send, detail and
        // add-contact listeners, which fill it in as needed.
        Intent intent = new Intent();
        sendSMSItem.setOnClickListener(new SendGroupClickListener(this, intent));
        detailItem.setOnClickListener(new ContactListClickListener(this, intent, groupId, groupTitle));
        renameItem.setOnClickListener(new ShowRenameDialogClickListener(this, groupId, groupTitle));
        addContactItem.setOnClickListener(new AddListClickListener(this, intent, groupId, groupTitle));
        // The delete listener takes the title before the id, the reverse of the other listeners'
        // argument order.
        delGroupItem.setOnClickListener(new DeleteGroupDialogClickListener(this, groupTitle, groupId));
    }

    /**
     * Reuses the add-group layout and the addGroupDialog field, but pre-fills the current title
     * and installs rename-specific back-key, cancel and submit listeners.
     */
    public static void showRenameGroupDialog(ContactGroupFragment contactGroupFragment, int groupId, String title) {
        Integer width = (int) (contactGroupFragment.getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        contactGroupFragment.addGroupDialog = new MessageDialog(contactGroupFragment.context, width, ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.activity_add_group_dialog, R.style.Theme_dialog, Gravity.CENTER, 0);
        contactGroupFragment.addGroupDialog.setCancelable(false);
        contactGroupFragment.addGroupDialog.show();
        contactGroupFragment.addGroupDialog.setOnKeyListener(new BackKeyRenameDialogListener(contactGroupFragment));
        contactGroupFragment.groupNameInput = (EditText) contactGroupFragment.addGroupDialog.findViewById(R.id.et_groupName);
        contactGroupFragment.cancelButton = (Button) contactGroupFragment.addGroupDialog.findViewById(R.id.btn_cancel);
        contactGroupFragment.submitButton = (Button) contactGroupFragment.addGroupDialog.findViewById(R.id.btn_submit);
        contactGroupFragment.groupNameInput.setText(title);
        contactGroupFragment.cancelButton.setOnClickListener(new DismissRenameDialogClickListener(contactGroupFragment));
        // The submit listener gets the old title and the group id, so it has both the group to
        // change and its previous name.
        contactGroupFragment.submitButton.setOnClickListener(new RenameGroupClickListener(contactGroupFragment, title, groupId));
    }

    /**
     * Marks which contacts to send to from the groups whose enabled flag is set, publishes the
     * list to the application and opens Send.
     */
    public static void sendToSelectedGroups(ContactGroupFragment contactGroupFragment) {
        // If blockGuest returns true, nothing is marked and Send is not started.
        if (AppUtils.blockGuest(contactGroupFragment.context))
            return;
        ArrayList<Integer> listGroupIds = new ArrayList<Integer>();
        // With no adapter yet (permission not granted or list not loaded), no group ids are
        // collected and every contact ends up unchecked.
        if (contactGroupFragment.groupAdapter != null) {
            for (int i = 0; i < contactGroupFragment.groupAdapter.getItemCount(); i++) {
                boolean isEnabled = ((ContactRecord) contactGroupFragment.groupAdapter.getItem(i)).enabled;
                //选中得分组
                if (isEnabled) {
                    listGroupIds.add(((ContactRecord) contactGroupFragment.groupAdapter.getItem(i)).id);
                }
            }
        }
        List<Contact> contacts = contactGroupFragment.contacts;
        // All flags are cleared first so choices left over from an earlier send do not carry over.
        for (int i = 0; i < contacts.size(); i++) {
            contacts.get(i).checked = false;
        }
        if (listGroupIds.size() > 0) {
            // When every group, including the id 0 ungrouped entry, is selected, all contacts are
            // checked at once without testing their memberships.
            if (contactGroupFragment.groupAdapter.getItemCount() == listGroupIds.size()) {
                for (int i = 0; i < contacts.size(); i++) {
                    contacts.get(i).checked = true;
                }
            } else {
                // Otherwise a contact is checked if it matches any selected group. Example: ids
                // [7, 0] selected; a contact with groupIds [7] is checked, one with [] matches id
                // 0 and is checked, one with [3] stays unchecked.
                for (int i = 0; i < contacts.size(); i++) {
                    for (int j = 0; j < listGroupIds.size(); j++) {
                        // Id 0 is the ungrouped entry added by loadGroupsAndContacts, so it
                        // matches contacts that belong to no group.
                        if (listGroupIds.get(j) == 0) {
                            if (contacts.get(i).groupIds.size() == 0)
                                contacts.get(i).checked = true;
                        } else {
                            if (contacts.get(i).groupIds.contains(listGroupIds.get(j)))
                                contacts.get(i).checked = true;
                        }
                    }
                }
            }
        }
        ((HfyApplication) contactGroupFragment.getActivity().getApplication()).contacts = contactGroupFragment.contacts;
        // The Send screen is started with an empty sendTime and a sendType of "1"; it reads the
        // marked contacts from HfyApplication.contacts.
        Intent intent = new Intent();
        intent.setClass(contactGroupFragment.getActivity(), Send.class);
        intent.putExtra("sendTime", "");
        intent.putExtra("sendType", "1");
        contactGroupFragment.startActivity(intent);
    }

    /**
     * Uses the application caches when they hold data; otherwise it rebuilds contacts with
     * ContactLoader and groups from the contacts provider, then attaches a new GroupAdapter.
     */
    public void loadGroupsAndContacts() {
        this.contacts = ((HfyApplication) getActivity().getApplication()).contacts;
        this.groups = ((HfyApplication) getActivity().getApplication()).groups;
        //加载所有的联系人
        if ((this.contacts == null) || (contacts.size() < 1)) {
            ContactLoader loader = new ContactLoader(context);
            contacts = loader.loadContacts();
            ((HfyApplication) getActivity().getApplication()).contacts = this.contacts;
        }

        // The groups are rebuilt only when the cache is empty, and the ungrouped entry is added
        // only on that path, so a cached list already contains it.
        if ((groups == null) || (groups.size() < 1)) {
            Context activity = getActivity();
            ArrayList<ContactRecord> groupList = new ArrayList<>();
            Cursor cursor = null;
            try {
                // A null projection returns every column of ContactsContract.Groups; only _id and
                // title are read from each row.
                cursor = activity.getContentResolver().query(ContactsContract.Groups.CONTENT_URI, null, null, null, null);
                while (cursor.moveToNext()) {
                    ContactRecord group = new ContactRecord();
                    int groupId = cursor.getInt(cursor.getColumnIndex("_id"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    group.id = groupId;
                    group.title = title;
                    String[] projection = {"raw_contact_id"};
                    // Counts the data rows of the group-membership MIME type whose data1 holds
                    // this group's id, and closes that cursor straight after.
                    Cursor members = activity.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection,
                            "data1=? and mimetype='vnd.android.cursor.item/group_membership'",
                            new String[]{"" + groupId}, "data1 asc");
                    group.count = members.getCount();
                    // The outer cursor is closed in the finally block even if a query throws, but
                    // each per-group cursor is closed only on the normal path.
                    members.close();
                    groupList.add(group);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            groups = groupList;
            List<Contact> list_contact = this.contacts;
            //获取分组的数量
            for (int i = 0; i < groupList.size(); i++) {
                ContactRecord group = groupList.get(i);
                int groupId = group.id;
                int count = 0;
                for (int j = 0; j < list_contact.size(); j++) {
                    // A contact listed in several groups adds to the count of each of them.
                    if (list_contact.get(j).groupIds.contains(groupId)) {
                        count++;
                    }
                }
                group.count = count;
            }
            groups = groupList;

            {
                // Pseudo-group with id 0 for contacts with no group; sendToSelectedGroups relies
                // on this id.
                ContactRecord gp = new ContactRecord();
                gp.id = 0;
                gp.title = "未分组联系人";

                int n = 0;
                for (int i = 0; i < contacts.size(); i++) {
                    if (contacts.get(i).groupIds.size() == 0) {
                        n++;
                    }
                }
                gp.count = n;

                // Added last, so it is shown at the bottom of the list, and it is cached together
                // with the real groups.
                groups.add(gp);
                ((HfyApplication) getActivity().getApplication()).groups = groups;
            }
        }

        List<ContactRecord> src = this.groups;
        {
            RecyclerView recyclerView = (RecyclerView) getActivity().findViewById(R.id.slv_groupList);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // A new adapter is built on every call; its tap and long-press listeners are given the
            // fragment so they can act on its groups and dialogs.
            groupAdapter = new GroupAdapter(context, src);
            groupAdapter.listener = new GroupItemSelectListener(this);
            groupAdapter.longListener = new GroupItemEventListener(this);
            recyclerView.setAdapter(groupAdapter);
        }
    }

    /**
     * INVISIBLE rather than GONE, so the hidden view still takes its space in the layout.
     */
    public void updateViewVisibility() {
        if (app.permissionGranted) {
            groupListView.setVisibility(View.VISIBLE);
            rbacSettingLayout.setVisibility(View.INVISIBLE);
        } else {
            groupListView.setVisibility(View.INVISIBLE);
            rbacSettingLayout.setVisibility(View.VISIBLE);
        }
    }

    public void requestContactPermission() {
        // From API 23 the contacts permission must be granted at run time; on older versions it is
        // granted at install time, so the data loads at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断当前系统的SDK版本是否大于等于23
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                UserSession session = HfyApplication.userSession;

                // The assignment stores the parsed "isFirstAuth" value in session.enabled and
                // tests it; a missing key defaults to "true", so the system request is shown only
                // on the first run.
                if (session.enabled = Boolean.parseBoolean(AppUtils.getPref(session.context, "isFirstAuth", "true").toString())) {
                    // The explanation dialog is kept on MainActivity as permissionDialog so the activity
                    // can reach it while the system request is showing.
                    Dialog d = MessageDialog.showTopDialog(getContext(), "通讯录权限使用说明", "可以用来对您的通讯录进行分组管理，或帮助您更好的选择好友，发送信息。");
                    ((MainActivity) getActivity()).permissionDialog = d;
                    // Request code 1005 identifies this request in the activity's
                    // onRequestPermissionsResult; both read and write contacts permission are
                    // requested.
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 1005);
                    // Saving false means later calls take the else branch and show only the
                    // settings prompt, and the user then grants access through
                    // showRbacSettingPage.
                    AppUtils.putPrefString(HfyApplication.userSession.context, "isFirstAuth", String.valueOf(false));
                    // The flag stays false while the request is open, so the permission prompt
                    // layout is shown until the data is loaded.
                    this.app.permissionGranted = false;
                    updateViewVisibility();
                } else {
                    this.app.permissionGranted = false;
                    updateViewVisibility();
                }
            } else {
                // Permission already held: show the list and load the data in this same call.
                app.permissionGranted = true;

                updateViewVisibility();
                loadGroupsAndContacts();
            }
        } else {
            app.permissionGranted = true;

            updateViewVisibility();
            loadGroupsAndContacts();
        }
    }

    /**
     * Clearing both caches makes loadGroupsAndContacts read the contacts and groups again, and it
     * runs only if the permission check passes.
     */
    public void reloadData() {
        ((HfyApplication) getActivity().getApplication()).contacts = null;
        ((HfyApplication) getActivity().getApplication()).groups = null;

        requestContactPermission();
    }

}
