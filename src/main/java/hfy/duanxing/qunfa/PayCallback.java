/*
 * Order confirmation screen. onCreate reads the package code passed in the "payType" extra and
 * shows the matching description and price. The user then picks one of two payment rows. On pay,
 * the package code, user name and token go to the Alipay or WeChat helper together with a result
 * callback. payMethod holds the chosen row and starts as "wechat".
 */
package hfy.duanxing.qunfa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.listener.PayResultCallback;
import app.listener.RechargeResultCallback;

import hfy.duanxing.qunfa.pay.HfyAliPay;
import hfy.duanxing.qunfa.pay.HfyWechatPay;
import hfy.duanxing.qunfa.utils.HfyApplication;
import hfy.duanxing.qunfa.view.HfyActivity;

/**
 * <Pre>
 * 说明       ：支付详情Activity
 * </Pre>
 */
public class PayCallback extends HfyActivity {
    public ImageButton backButton; //返回按钮
    public TextView titleText;
    public TextView descText, moneyText; //套餐名称跟价格
    public ConstraintLayout payType1Layout, payType2Layout;
    public CheckBox payTypeBox1, payTypeBox2;
    /**
     * Stays "wechat" unless the second payment row is clicked.
     */
    public String payMethod = "wechat";
    public Button payButton;
    public Context context;
    /**
     * The package code read from the intent; on pay it also becomes the request body.
     */
    public Integer payType;

    /**
     * 激活头方法，在该方法里面将加载布局，并初始化各参数
     *
     * @param savedInstanceState 保存的状态参数
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_callback );
        context = this;
        titleText = findViewById(R.id.label_title);
        titleText.setText("确认订单");

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        descText = findViewById(R.id.setMeal_desc);
        moneyText = findViewById(R.id.setMeal_money);
        payType1Layout = findViewById(R.id.payType1);
        payType2Layout = findViewById(R.id.payType2);
        payTypeBox1 = findViewById(R.id.payTypeBox1);
        payTypeBox2 = findViewById(R.id.payTypeBox2);
        payButton = findViewById(R.id.btn_pay);

        Intent fromIntent = getIntent();
        // The screen must be started with extras; getInt returns 0 when "payType" is absent, and 0
        // goes to the default case.
        Bundle bundle = fromIntent.getExtras();
        Integer payTypeIndex = bundle.getInt("payType");
        payType = payTypeIndex;
        // Example: 33 shows the 5000-message package at ¥288.00; 0 or an unlisted 35 shows the
        // 500-message text at ¥36.00, while payType keeps the original value.
        switch (payTypeIndex)
        {
            case 31:
                descText.setText("500条短信套餐(36元）");
                moneyText.setText("¥36.00");
                break;
            case 32:
                descText.setText("2000条短信套餐(136元）");
                moneyText.setText("¥136.00");
                break;
            case 33:
                descText.setText("5000条短信套餐(288元）");
                moneyText.setText("¥288.00");
                break;
            case 34:
                descText.setText("1万条短信套餐(550元）");
                moneyText.setText("¥550.00");
                break;
            case 45:
                descText.setText("18888条短信套餐(998元)");
                moneyText.setText("¥998.00");
                break;
            case 46:
                descText.setText("46888条短信套餐(2266元)");
                moneyText.setText("¥2266.00");
                break;
            case 47:
                descText.setText("95888条短信套餐(4288元)");
                moneyText.setText("¥4288.00");
                break;
            case 49:
                descText.setText("20万条短信套餐(8700元)");
                moneyText.setText("¥8700.00");
                break;
            default:
                descText.setText("500条短信套餐(36元） ");
                moneyText.setText("¥36.00");
                break;
        }

        // The two row listeners keep the checkboxes mutually exclusive and keep payMethod in step
        // with them.
        payType1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                payMethod = "wechat";
                payTypeBox1.setChecked(true);
                payTypeBox2.setChecked(false);
            }
        });

        payType2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                payMethod = "alipay";
                payTypeBox1.setChecked(false);
                payTypeBox2.setChecked(true);
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String body;

                // Stored in a static field on HfyApplication before the payment app opens, so the
                // code handling the return can still read it.
                HfyApplication.currentPayType = payType; //记录本次购买的套餐类型

                // The body is the package code as text, for example 46 becomes "46".
                body = payType.toString();

                // Only the second row's listener assigns the Alipay value; every other state takes
                // the WeChat branch.
                if(payMethod == "alipay")
                {
                    // 调用支付宝付费窗口
                    HfyAliPay.hfyAliPay(PayCallback.this, userSession.username, userSession.getToken(), body, new RechargeResultCallback(PayCallback.this, payType));
                }
                else
                {
                    // 调用微信付费窗口
                    HfyWechatPay.hfyPay(PayCallback.this, userSession.username, userSession.getToken(), body, "hfy.duanxing.qunfa.2022", new PayResultCallback(PayCallback.this, payType));
                }
            }
        });
    }
}
