/*
 * Lets the user tick contacts from the whole address book, with the same search, letter-bar and
 * select-all/reverse controls as the group page but without the bottom add/cancel panel. onCreate
 * reads source, wires the controls, then takes the app-wide contact cache, loading it when null or
 * empty, and shows it. Because allContacts is that cached list, each check lands on a cached
 * Contact. confirmSelection stores the list back in the cache, then finishes when source is send,
 * or otherwise opens Send with an empty sendTime.
 */
package hfy.duanxing.qunfa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import app.listener.ContactSelectAllClick;
import app.listener.ContactToggleClick;
import app.contacts.Contact;
import app.contacts.ContactLoader;
import app.list.ContactAdapter;

import hfy.duanxing.qunfa.contacts.widget.SideBar;
import hfy.duanxing.qunfa.utils.HfyApplication;
import hfy.duanxing.qunfa.view.HfyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 本类适配页面：所有联系人列表页面
 */
public class AllContactList extends HfyActivity implements SideBar.OnLetterChangedListener, TextWatcher {

    // 联系人信息引用
    public String source; // 入口来源
    /**
     * Becomes the application's cached list object in onCreate, so checks made on this page change
     * the cached contacts directly.
     */
    public List<Contact> allContacts = new ArrayList<>(); // 所有联系人数据集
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
     * Reflects only search box visibility; the filter follows the input text.
     */
    public Boolean searchActive = false; // 搜索是否活跃状态显示的标识
    public List<Contact> filteredContacts = new ArrayList<>(); // 过滤筛选后的列表结果

    // 底部按钮&面板控件引用
    public LinearLayout moreBottomLayout; // 底部按钮面板<LinearLayout>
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
     * 初始化页面控件引用
     *
     * @param savedInstanceState 如果Activity在先前被销毁后重新初始化，这里包含了最近先前的状态数据
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the group page's layout, so some of its controls are hidden or given new handlers
        // below.
        setContentView(R.layout.activity_contact_list);

        // 初始化基础信息
        context = this;
        Intent intent = getIntent();
        // getExtras() must be non-null here. getString with a default returns "send" when source
        // is missing or null, which keeps the equals call in confirmSelection off a null value.
        source = intent.getExtras().getString("source", "send");

        // 获取页面的基础控件引用
        titleView = findViewById(R.id.label_title); // 获取标题<TextView>
        backButton = findViewById(R.id.btn_back); // 获取【后退】按钮<ImageButton>
        searchButton = findViewById(R.id.btn_adds); // 获取【搜索】按钮<ImageButton>
        searchBox = findViewById(R.id.cl_searchBox); // 搜索框视图
        searchInput = findViewById(R.id.tv_searchContent); // 搜索框文本编辑框
        searchClearButton = findViewById(R.id.iv_searchClose); // 搜索【关闭】按钮

        // 设置标题和按钮样式
        titleView.setText("全部联系人");
        searchButton.setBackgroundResource(R.drawable.ic_btn_search);
        searchButton.setVisibility(View.VISIBLE);

        // 设置页面控件事件
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the box this way keeps the typed text and its filter.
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
            // Emptying the text triggers afterTextChanged first, which shows all contacts again
            // before the box hides.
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

        // 底部页面与按钮隐藏
        moreBottomLayout = (LinearLayout) findViewById(R.id.ll_moreBottom);
        // This page confirms only through btnEnter, so the add/cancel panel that comes with the
        // layout is hidden.
        moreBottomLayout.setVisibility(View.GONE);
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

                // 按姓名或号码筛选联系人
                if (searchContent.length() >= 1) {
                    // Non-empty input keeps contacts whose name, or keepDigits number, contains it
                    // as a case-sensitive substring; e.g. "Li" matches a name containing "Li" but
                    // not one containing only "li".
                    filteredContacts = new ArrayList<>();
                    for (int i = 0; i < allContacts.size(); i++) {
                        String contactName = allContacts.get(i).name;
                        String contactNumber = ContactLoader.keepDigits(allContacts.get(i).number);
                        if (contactName.contains(searchContent) || contactNumber.contains(searchContent)) {
                            filteredContacts.add(allContacts.get(i));
                        }
                    }
                    // The filtered list holds the cached objects, so checks made while filtering
                    // remain after the box is cleared.
                    showContacts(filteredContacts);
                } else {
                    showContacts(allContacts);
                }
            }
        });

        // 获取控件，设置点击
        confirmButton = (Button) findViewById(R.id.btnEnter); // 确定按钮控件
        // 确定按钮
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // confirmSelection stores allContacts in contacts; the selection travels as
                // the checked flags on those Contact objects.
                confirmSelection(AllContactList.this);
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
        // Letter touches come back through onLetterChanged below.
        sideBar.setOnTouchingLetterChangedListener(this);

        // 获取全选、反选按钮并设置点击事件
        selectAllRadio = findViewById(R.id.radioAll);
        reverseRadio = findViewById(R.id.radioReverse);
        selectAllRadio.setOnClickListener(new ContactSelectAllClick(this));
        // Select-all and reverse behaviour lives in these listener classes, which are given this
        // activity to act on.
        reverseRadio.setOnClickListener(new ContactToggleClick(this));

        // 从Application中获取联系人缓存（如果存在的话）
        allContacts = ((HfyApplication) this.getApplication()).contacts; // 获取程序中已经加载的联系人

        // 加载联系人（如果不存在则重新加载）
        ContactLoader contactLoader = new ContactLoader(context);
        // A null or empty cache is loaded from the device and stored, so later pages share this
        // list and its check flags.
        if (allContacts == null || allContacts.size() < 1) {
            // 更新allContacts集合
            allContacts = contactLoader.loadContacts();
            // 将数据库集合结果更新至全局缓存中
            ((HfyApplication) this.getApplication()).contacts = allContacts;
        }
        // 展示所有联系人信息
        showContacts(allContacts);

    }

    /**
     * 确定按钮回调函数
     * @param allContactList 当前页面
     */
    public static void confirmSelection(AllContactList allContactList) {
        // 将当前勾选状态写回全局缓存
        ((HfyApplication) allContactList.getApplication()).contacts = allContactList.allContacts;

        // 根据入口进行页面跳转
        if (allContactList.source.equals("send")) {
            // 发送短信入口
            allContactList.finish();
        } else {
            // 其他入口，打开发送页面
            Intent intent = new Intent();
            // Other sources open Send on top without finishing this page, passing an empty
            // sendTime; the send source just closes this page.
            intent.setClass(allContactList.context, Send.class);
            intent.putExtra("sendTime", "");
            allContactList.startActivity(intent);
        }

    }

    /**
     * 展示联系人列表
     *
     * @param contacts 联系人集合
     */
    public final void showContacts(List<Contact> contacts) {
        // Zero contacts shows noDataLayout and hides the list and letter bar, leaving
        // contactAdapter on the last shown list.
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
                // The flag is set on the Contact at pos in the adapter's list, which is the cached
                // object, so confirmSelection needs no copying.
                @Override
                public void onCheckChanged(View v, int pos, boolean checked) {
                    // 获取点击位置，同步数据
                    contactAdapter.contacts.get(pos).checked = checked;
                }
            };
            // setAdapter replaces any adapter left from a previous search or display.
            contactRecycler.setAdapter(contactAdapter);
        } else {
            // 无数据时，无数据图片需要显示
            noDataLayout.setVisibility(View.VISIBLE);
            contactRecycler.setVisibility(View.GONE);
            navFrame.setVisibility(View.GONE);
        }
    }

    /**
     * 实现字母滚动条监听函数
     *
     * @param s 监听结果字符串
     */
    @Override
    public void onLetterChanged(String s) {
        // 该字母结果在集合中的位置
        int position = contactAdapter != null ? -1 : 0;

        // position starts at -1 with an adapter and 0 without. With an adapter it ends as the
        // index of the first contact in the adapter's list whose sortKey equals s exactly, or -1 if s is
        // empty or nothing matches.
        if (contactAdapter != null) {
            // 字母为空时不定位
            if (TextUtils.isEmpty(s)) {
                position = -1;
            } else {
                // 循环数据集合，比对开头字母
                for (int i = 0; i < contactAdapter.contacts.size(); i++) {
                    // Exact equality, not a prefix test: for sortKeys [A, B, B, D] and s = "B" the
                    // loop stops with position 1.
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
        if (position != -1) {
            // Offset 0 brings the matched row to the top edge.
            LinearLayoutManager linearLayoutMgr = (LinearLayoutManager) contactRecycler.getLayoutManager();
            // 滚动至该联系人
            linearLayoutMgr.scrollToPositionWithOffset(position, 0);
        } else {
            // When nothing matched, only a letter containing # scrolls, going to row 0. With no
            // adapter, position starts at 0, so any letter scrolls to the top.
            if (s.contains("#")) {
                LinearLayoutManager linearLayoutMgr = (LinearLayoutManager) contactRecycler.getLayoutManager();
                // 滚动至顶部
                linearLayoutMgr.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    /**
     * These activity-level watcher methods are empty; search filtering is handled by the watcher
     * on searchInput.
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
