/*
 * Lets the user pick device contacts to add to one contact group. onCreate reads the group id and
 * name from the intent extras and wires the title bar, search box, bottom buttons, letter side bar
 * and select-all/reverse radios. loadContacts then takes the app-wide contact cache, loading it
 * when null or empty, keeps the contacts not yet in that group as unchecked candidates and shows
 * them. Checks are written onto those shared Contact objects, so they survive search filtering and
 * rebuilt adapters. saveAndReturn inserts one group-membership row into the contacts provider per
 * checked candidate, drops the app caches, reloads, sets result 101 and finishes.
 */
package hfy.duanxing.qunfa;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.AddListBackClick;
import app.listener.AddListSelectAllClick;
import app.listener.ToggleSelectListener;
import app.contacts.Contact;
import app.contacts.ContactLoader;
import app.list.ContactAdapter;

import hfy.duanxing.qunfa.contacts.widget.SideBar;
import hfy.duanxing.qunfa.utils.HfyApplication;
import hfy.duanxing.qunfa.view.HfyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 本类适配页面：联系人列表页面
 */
public class AddList extends HfyActivity implements SideBar.OnLetterChangedListener, TextWatcher {

    // 联系人信息引用
    public Integer groupId; // 联系群组的ID
    public String groupName; // 联系群组的名称
    public List<Contact> allContacts = new ArrayList<>(); // 所有联系人数据集
    /**
     * Holds the same Contact objects as allContacts, not copies, so a check set on a candidate is
     * also set on the cached contact.
     */
    public List<Contact> candidateContacts = new ArrayList<>(); // 候选联系人数据集
    public ContactAdapter contactAdapter;

    // 基础视图引用
    public Context context; // 当前页面的上下文
    public TextView titleView; // 页面标题文字
    public ImageButton backButton; // 页面【后退】按钮
    public ImageButton searchButton; // 页面【搜索】按钮

    // 搜索框视图引用
    public ConstraintLayout searchBox; // 搜索框视图
    public EditText searchInput; // 搜索框文本编辑框
    public ImageView searchClearButton; // 搜索【关闭】按钮
    /**
     * Tracks only whether the search box is showing; filtering follows the input text, so hiding
     * the box with the search button leaves any filter applied.
     */
    public Boolean searchActive = false; // 搜索是否活跃状态显示的标识
    /**
     * Rebuilt as a new list on each non-empty search; its elements are candidate objects, so
     * checking a filtered row checks the candidate itself.
     */
    public List<Contact> filteredContacts = new ArrayList<>(); // 过滤筛选后的列表结果

    // 页面按钮引用
    public LinearLayout addContactLayout; // 添加联系人的按钮面板<LinearLayout>
    public LinearLayout cancelLayout; // 取消按钮面板<LinearLayout>
    public ImageView addContactIcon; // 添加联系人的按钮图标
    public ImageView cancelIcon; // 取消按钮图标
    public TextView addContactText; // 添加联系人的按钮文本
    public TextView cancelText; // 取消按钮文本
    public Button confirmButton; // 页面最底部【确定】按钮

    // 视图分组视图引用
    public RecyclerView contactRecycler; // 联系人列表RecyclerView
    public LinearLayout noDataLayout; // 无数据时显示的图标


    // 控件引用
    public SideBar sideBar; // 侧边字母表控件
    public TextView sideBarDialog; // 侧边字母提示框
    public FrameLayout navFrame; // 侧边字母表框架

    // 联系人全选、反选按钮
    public RadioButton selectAllRadio; // 全选<RadioButton>
    public RadioButton reverseRadio; // 反选<RadioButton>


    /**
     * 页面初始化函数
     * @param savedInstanceState 如果Activity在先前被销毁后重新初始化，这里包含了最近先前的状态数据
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);

        // 初始化程序
        context = this;

        // 获取页面信息
        groupId = getIntent().getExtras().getInt("mGroupId");
        // Both values come from the launching intent's extras, which must be present or
        // getExtras() returns null here. getInt gives 0 when mGroupId is missing, and getString
        // gives null for a missing mGroupName.
        groupName =  getIntent().getExtras().getString("mGroupName");

        // 设置页面标题
        titleView = (TextView) findViewById(R.id.label_title);
        titleView.setText("加入成员");

        // 设置后退按钮的图标
        backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setBackgroundResource(R.drawable.ic_btn_close);

        // 设置搜索按钮的图标
        searchButton = (ImageButton) findViewById(R.id.btn_adds);
        searchButton.setBackgroundResource(R.drawable.ic_btn_search);
        searchButton.setVisibility(View.VISIBLE);

        // 后退按钮事件处理
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 搜索框的显示与关闭
        searchBox = (ConstraintLayout) findViewById(R.id.cl_searchBox); // 搜索框视图
        searchInput = (EditText) findViewById(R.id.tv_searchContent); // 搜索框文本编辑框
        searchClearButton = (ImageView) findViewById(R.id.iv_searchClose); // 搜索【关闭】按钮

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flips visibility; the typed text, and so the current filter, stays until
                // the clear button empties it.
                if (searchActive) {
                    // 关闭搜索框
                    searchBox.setVisibility(View.GONE);
                    searchActive = false;
                } else {
                    // 显示搜索框
                    searchBox.setVisibility(View.VISIBLE);
                    searchActive = true;
                }
            }
        });

        // 搜索关闭按钮
        searchClearButton.setOnClickListener(new View.OnClickListener() {
            // setText("") fires afterTextChanged with empty input before the box is hidden, which
            // puts the full candidate list back on screen.
            @Override
            public void onClick(View v) {
                // 文本内容清空
                searchInput.setText("");
                // 键盘收起
                HfyApplication.hideKeyboard((Activity) context);
                // 搜索栏隐藏
                searchBox.setVisibility(View.GONE);
                searchActive = false;
            }
        });

        // 搜索框输入监听
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 获取搜索框内容输入结果
                String searchContent = searchInput.getText().toString();

                // 按姓名或号码筛选候选联系人
                if (searchContent.length() >= 1) {
                    // Any non-empty input filters by case-sensitive substring: a candidate matches
                    // when its name contains the text, or when its number does after
                    // ContactLoader.keepDigits. E.g. input "0000" keeps a contact whose keepDigits
                    // number is "13800001111" even if the name does not match; an empty box shows
                    // every candidate.
                    filteredContacts = new ArrayList<>();
                    for (int i = 0; i < candidateContacts.size(); i++) {
                        String contactName = candidateContacts.get(i).name;
                        String contactNumber = ContactLoader.keepDigits(candidateContacts.get(i).number);
                        if (contactName.contains(searchContent)||contactNumber.contains(searchContent)) {
                            filteredContacts.add(candidateContacts.get(i));
                        }
                    }
                    // A fresh adapter is built over the filtered list; since it holds the
                    // candidate objects, checks made now remain when the full list is shown again.
                    showContacts(filteredContacts);
                } else {
                    showContacts(candidateContacts);
                }
            }
        });

        // 添加联系人布局
        addContactLayout = (LinearLayout) findViewById(R.id.ll_addContact);
        addContactIcon = (ImageView) findViewById(R.id.iv_addContact);
        addContactText = (TextView) findViewById(R.id.tv_addContact);
        addContactIcon.setBackgroundResource(R.drawable.ic_btn_savecontact); // 设置为保存样式图标
        addContactText.setText("保存");
        // The left panel, relabelled 保存, saves through saveAndReturn, the same route the confirm
        // listener below uses.
        addContactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 保存新选择的联系人到数据库，然后返回列表页面
                saveAndReturn(AddList.this);

            }
        });

        // 取消按钮布局
        cancelLayout = (LinearLayout) findViewById(R.id.ll_delContact);
        cancelIcon = (ImageView) findViewById(R.id.iv_delContact);
        cancelText = (TextView) findViewById(R.id.tv_delContact);
        cancelIcon.setBackgroundResource(R.drawable.ic_btn_closecontact); // 设置为关闭样式图标
        cancelText.setText("取消");
        // Cancel finishes without inserting anything and without touching the caches.
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 获取控件，设置点击
        confirmButton = (Button) findViewById(R.id.btnEnter); // 确定按钮控件
        confirmButton.setText("确定");
        // 确定按钮
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 保存新选择的联系人到数据库，然后返回列表页面
                saveAndReturn(AddList.this);

            }
        });

        // 设置侧边滚动条参数
        sideBar = (SideBar) findViewById(R.id.school_friend_sidrbar);
        sideBarDialog = (TextView) findViewById(R.id.school_friend_dialog);
        navFrame = (FrameLayout) findViewById(R.id.frameNav);

        // 获取联系人面板控件引用
        contactRecycler = findViewById(R.id.slv_contactList);
        noDataLayout = findViewById(R.id.noData);
        TextView tip1 = findViewById(R.id.tip1);

        // 给侧边栏设置文本框
        sideBar.setTextView(sideBarDialog);
        // Letter touches on the bar arrive in this activity's onLetterChanged.
        sideBar.setOnTouchingLetterChangedListener(this);

        // 获取全选、反选按钮并设置点击事件
        selectAllRadio = findViewById(R.id.radioAll);
        reverseRadio = findViewById(R.id.radioReverse);
        // The select-all and reverse behaviour lives in these listener classes, which are given
        // this activity to work on.
        selectAllRadio.setOnClickListener(new AddListSelectAllClick(this));
        reverseRadio.setOnClickListener(new ToggleSelectListener(this));

        // 替换上面设置的确定按钮点击事件
        Button enterButton = (Button) findViewById(R.id.btnEnter);
        // A view keeps a single OnClickListener, so btnEnter clicks run AddListBackClick;
        // saveAndReturn stays reachable through the 保存 panel.
        enterButton.setOnClickListener(new AddListBackClick(this));

        // 加载通讯录联系人列表
        loadContacts();

    }


    /**
     * 加载联系人列表数据
     */
    public final void loadContacts() {
        // 从Application中获取联系人缓存（如果存在的话）
        allContacts = ((HfyApplication) this.getApplication()).contacts; // 获取程序中已经加载的联系人

        // 加载联系人（如果不存在则重新加载）
        ContactLoader contactLoader = new ContactLoader(context);
        // An empty cache counts as not loaded, so an address book with no contacts is read again
        // every time this runs.
        if (allContacts == null || allContacts.size() < 1) {
            // 更新allContacts集合
            allContacts = contactLoader.loadContacts();
            // 将数据库集合结果更新至全局缓存中
            ((HfyApplication) this.getApplication()).contacts = allContacts;
        }

        // allContacts is the same list object as contacts here, so every Contact below is
        // shared with the cache.
        int allSize = allContacts.size();
        // 判断联系人是否已经在群组中，如果不在群组内，则加入候选集合
        for(int j=0; j<allSize; j++){
            // isInGroup checks each contact against groupId. Setting checked to false on a
            // candidate also clears any check another page left on that cached Contact, so no
            // shown row starts selected.
            if(!contactLoader.isInGroup(allContacts.get(j), groupId)){
                // 不在群组中，加入候选集合
                candidateContacts.add(allContacts.get(j));
                // 新加入的候选联系人默认不选中
                candidateContacts.get(candidateContacts.size() - 1).checked = false;
            }
        }

        showContacts(candidateContacts);

    }

    /**
     * 展示联系人列表
     * @param contacts 联系人集合
     */
    public final void showContacts(List<Contact> contacts) {
        // With zero contacts the list and letter bar are hidden and noDataLayout is shown;
        // contactAdapter is not replaced, so onLetterChanged still searches the previously shown
        // list.
        if (contacts.size() >= 1) {
            // 有数据时，无数据图片不需要显示
            noDataLayout.setVisibility(View.GONE);
            contactRecycler.setVisibility(View.VISIBLE);
            navFrame.setVisibility(View.VISIBLE);

            contactRecycler.setLayoutManager(new LinearLayoutManager(context)); // 设置线性布局
            LinearLayoutManager manager = new LinearLayoutManager(context);
            contactRecycler.setLayoutManager(manager); // 设置线性布局

            // 将数据跟适配器绑定
            contactAdapter = new ContactAdapter(context, contacts);
            // 设置勾选事件
            contactAdapter.listener = new ContactAdapter.ContactCheckListener() {
                // The flag goes onto the Contact at pos in the adapter's own list, which is the
                // same object held in candidateContacts, so saveAndReturn sees it.
                @Override
                public void onCheckChanged(View v, int pos, boolean checked) {
                    // 获取点击位置，同步数据
                    contactAdapter.contacts.get(pos).checked = checked;
                }
            };
            contactRecycler.setAdapter(contactAdapter);
        } else {
            // 无数据时，无数据图片需要显示
            noDataLayout.setVisibility(View.VISIBLE);

            contactRecycler.setVisibility(View.GONE);
            navFrame.setVisibility(View.GONE);
        }
    }

    /**
     * 保存并返回上一页
     * @param addList 当前页面
     */
    public static void saveAndReturn(AddList addList) {
        // 将勾选联系人的联系人id和群组id插入“data”表中
        if(addList.candidateContacts != null && addList.candidateContacts.size() >= 1){
            // With no candidates nothing is inserted, but the caches are still cleared, the
            // contacts reloaded and the page finished.
            Context cnt = addList.context;

            int candidateSize = addList.candidateContacts.size();
            for(int k=0; k<candidateSize; k++){
                // 判断联系人是否被选中
                if(addList.candidateContacts.get(k).checked){
                    int contactId = addList.candidateContacts.get(k).contactId;

                    ContentValues values = new ContentValues();
                    // Each checked candidate becomes one data row: contactId as RAW_CONTACT_ID,
                    // groupId as GROUP_ROW_ID, and the GroupMembership MIME type marking the row's
                    // kind. E.g. checked contacts 12 and 40 with group 3 give two inserts, (12, 3)
                    // and (40, 3); unchecked ones add nothing.
                    values.put(ContactsContract.CommonDataKinds.GroupMembership.RAW_CONTACT_ID, contactId);
                    values.put(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID, addList.groupId);
                    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
                    cnt.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

                }
            }
        }

        // 通过应用的全局上下文，来清除缓存的联系人和分组信息
        ((HfyApplication) addList.getApplication()).contacts = null;
        ((HfyApplication) addList.getApplication()).groups = null;
        // With the contacts cache null, loadContacts reads the address book again and stores that
        // new list in the application, so later readers of the cache get the re-read data; groups
        // stays null.
        addList.loadContacts(); // 重新加载联系人

        Intent intent = new Intent(addList.context, ContactList.class);
        intent.putExtra("mGroupId", addList.groupId);
        intent.putExtra("mGroupName", addList.groupName);
        // setResult(int) carries no data Intent, so the calling page receives only result code
        // 101.
        addList.setResult(101);

        // 返回联系人列表页面
        addList.finish();
    }


    /**
     * 实现字母滚动条监听函数
     * @param s 监听结果字符串
     */
    @Override
    public void onLetterChanged(String s) {
        // 该字母结果在集合中的位置
        int position = contactAdapter!=null?-1:0;

        // position starts at -1 with an adapter and 0 without. With an adapter it ends as the
        // index of the first contact in the adapter's list whose sortKey equals s exactly, or -1 if s is
        // empty or nothing matches.
        if (contactAdapter != null) {
            // 字母为空时不定位
            if (TextUtils.isEmpty(s)) {
                position = -1;
            } else {
                // 循环数据集合，比对开头字母
                for (int i=0; i<contactAdapter.contacts.size(); i++) {
                    // The match is exact string equality with sortKey, not a prefix test. E.g.
                    // sortKeys [A, A, B, C] and s = "B" stop the loop at position 2.
                    if (s.equals(contactAdapter.contacts.get(i).sortKey)) {
                        position = i;
                        break;
                    } else {
                        position = -1;
                    }
                }
            }
        }

        // 获取RecyclerView的布局
        if(position != -1) {
            // Offset 0 puts the matched row at the top edge of the list.
            LinearLayoutManager linearLayoutMgr = (LinearLayoutManager)contactRecycler.getLayoutManager();
            // 滚动至该联系人
            linearLayoutMgr.scrollToPositionWithOffset(position, 0);
        }else {
            // Unmatched letters leave the list where it is unless they contain #, which scrolls to
            // the first row. Without an adapter, position is 0, so any letter scrolls to the top.
            if (s.contains("#")) {
                LinearLayoutManager linearLayoutMgr = (LinearLayoutManager)contactRecycler.getLayoutManager();
                // 滚动至顶部
                linearLayoutMgr.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    /**
     * These activity-level TextWatcher callbacks are empty; filtering runs in the watcher attached
     * to searchInput.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
