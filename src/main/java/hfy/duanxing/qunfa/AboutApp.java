/*
 * Serves a menu of six tappable rows. Four open in-app pages (About, PageXieyi, PageYinsi, Cert),
 * one opens the website through ACTION_VIEW, and one shows a confirm dialog whose callback opens a
 * service page the same way. onCreate sets the layout and stores the activity as context before
 * initPage binds the rows. initPage gives every row the same clickListener, which routes by the
 * clicked view's id.
 */
package hfy.duanxing.qunfa;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.account.MessageDialog;

/**
 * 本类适配页面：app关于APP页面
 */
public class AboutApp extends AppCompatActivity {


    // 页面基础信息
    public Context context; // 页面上下文
    public TextView titleView; //页面标题

    // 页面控件引用
    public ImageButton backButton; // 后退按钮
    public ConstraintLayout aboutUsLayout; // 关于我们控件
    public ConstraintLayout websiteLayout; // 公司官网控件
    public ConstraintLayout userAgreementLayout; // 用户协议控件
    public ConstraintLayout privacyLayout; // 隐私政策控件
    public ConstraintLayout cancelAccountLayout; // 注销账户控件
    public ConstraintLayout certificateLayout; // 公司证照控件


    /**
     * 页面数据加载
     * @param savedInstanceState 如果Activity在先前被销毁后重新初始化，这里包含了最近先前的状态数据
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);

        // 初始化程序
        context = this;
        // context is set first because clickListener builds its intents from it, and the rows only
        // become clickable inside initPage.
        initPage();
    }

    /**
     * 初始化控件
     */
    private void initPage() {
        titleView = (TextView) findViewById(R.id.label_title);
        titleView.setText("关于APP");
        backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); // 关闭此页面，返回上一页面
            }
        });

        // 初始化视图引用
        aboutUsLayout = (ConstraintLayout) findViewById(R.id.cl_gywm); // 关于我们控件
        websiteLayout = (ConstraintLayout) findViewById(R.id.cl_gsgw); // 公司官网控件
        userAgreementLayout = (ConstraintLayout) findViewById(R.id.cl_yhxy); // 用户协议控件
        privacyLayout = (ConstraintLayout) findViewById(R.id.cl_yszc); // 隐私政策控件
        cancelAccountLayout = (ConstraintLayout) findViewById(R.id.cl_zx); // 注销账户控件
        certificateLayout = (ConstraintLayout) findViewById(R.id.cl_gszz); // 企业资质控件

        // 设置点击响应
        aboutUsLayout.setOnClickListener(clickListener);
        websiteLayout.setOnClickListener(clickListener);
        userAgreementLayout.setOnClickListener(clickListener);
        privacyLayout.setOnClickListener(clickListener);
        cancelAccountLayout.setOnClickListener(clickListener);
        certificateLayout.setOnClickListener(clickListener);

    }

    /**
     * 抽取统一的点击响应函数
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // clickListener is an instance-field initializer, so it already exists when initPage
            // attaches it. The Intent made here is filled and started only by the in-app cases;
            // the web cases build their own ACTION_VIEW intents.
            Intent intent = new Intent();

            // Any id without a case falls to default and nothing happens.
            switch (v.getId()) {
                case R.id.cl_gywm:
                    // 打开关于我们页面
                    intent.setClass(context, About.class);
                    startActivity(intent);
                    break;
                case R.id.cl_gsgw:
                    // 公司官网链接
                    Uri uriGw = Uri.parse("http://www.company.example/");
                    // ACTION_VIEW with an http Uri lets the system pick an app that handles web
                    // links; startActivity throws ActivityNotFoundException if no such app exists.
                    Intent intentGw = new Intent(Intent.ACTION_VIEW,uriGw);
                    startActivity(intentGw);
                    break;
                case R.id.cl_yhxy:
                    // 用户协议
                    intent.setClass(context, PageXieyi.class);
                    startActivity(intent);
                    break;
                case R.id.cl_yszc:
                    // 隐私政策
                    intent.setClass(context, PageYinsi.class);
                    startActivity(intent);
                    break;
                case R.id.cl_zx:
                    // 注销账户

                    MessageDialog.showConfirmDialog(context, "帐户注销后数据将全部删除，并不可恢复，是否确定注销？",
                            new MessageDialog.ConfirmListener() {
                                // The service page is started from this callback rather than
                                // directly in the case, so it opens only once MessageDialog calls
                                // onConfirm after showing the warning.
                                @Override
                                public void onConfirm(boolean ok) {
                                    String url = "http://app.service.example/kf.html";
                                    Uri uri = Uri.parse(url);
                                    Intent intentZx = new Intent(Intent.ACTION_VIEW,uri);
                                    startActivity(intentZx);
                                }
                    });
                    // break runs right after the dialog is requested; the page launch waits for
                    // the callback.
                    break;
                case R.id.cl_gszz:
                    // 公司资质
                    intent.setClass(context, Cert.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

}
