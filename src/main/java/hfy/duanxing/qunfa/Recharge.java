/*
 * Lists purchasable SMS bundles and the current message balance. All bundle layouts share one
 * click listener that opens PayCallback with a numeric payType chosen by the tapped view's id. The
 * ninth bundle and the phone row open the dialer instead. An incoming "data" extra is added to the
 * session's points during creation. onResume then redraws the balance, so the shown count already
 * includes that addition. A "more" button opens a popup menu leading to the recharge and payment
 * history screens.
 */
package hfy.duanxing.qunfa;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import hfy.duanxing.qunfa.view.HfyActivity;

public class Recharge extends HfyActivity {

    //定义页面控件
    public Context context;
    public ImageButton btnBack;
    public LinearLayout mealLayout1,mealLayout2,mealLayout3,mealLayout4,mealLayout5,
            mealLayout6,mealLayout7,mealLayout8,mealLayout9;
    public LinearLayout goTelLayout;
    public TextView labelTitle,btnMore,amountText;
    public TextView textDel1,textDel2,textDel3,textDel4,textDel5,textDel6,textDel7,textDel8;

    //套餐布局的单击事件
    public View.OnClickListener mealClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // NO_HISTORY keeps the launched screen out of the back stack once the user leaves it,
            // so pressing back later does not return to it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            switch (v.getId()){
                case R.id.setMeal1:
                    intent.setClass(context,PayCallback.class);
                    intent.putExtra("payType",31);
                    startActivity(intent);
                    break;
                case R.id.setMeal2:
                    intent.setClass(context,PayCallback.class);
                    intent.putExtra("payType",32);
                    startActivity(intent);
                    break;
                case R.id.setMeal3:
                    intent.setClass(context,PayCallback.class);
                    intent.putExtra("payType",33);
                    startActivity(intent);
                    break;
                case R.id.setMeal4:
                    intent.setClass(context,PayCallback.class);
                    intent.putExtra("payType",34);
                    startActivity(intent);
                    break;
                case R.id.setMeal5:
                    intent.setClass(context,PayCallback.class);
                    // The payType values are not contiguous (31 to 34, then 45, 46, 47 and 49) and
                    // are passed exactly as written.
                    intent.putExtra("payType",45);
                    startActivity(intent);
                    break;
                case R.id.setMeal6:
                    intent.setClass(context,PayCallback.class);
                    intent.putExtra("payType",46);
                    startActivity(intent);
                    break;
                case R.id.setMeal7:
                    intent.setClass(context,PayCallback.class);
                    intent.putExtra("payType",47);
                    startActivity(intent);
                    break;
                case R.id.setMeal8:
                    intent.setClass(context,PayCallback.class);
                    intent.putExtra("payType",49);
                    startActivity(intent);
                    break;
                // The phone row and the ninth bundle fall through to the same dial case.
                case R.id.ll_goTel:
                case R.id.setMeal9:
                    //调起系统拨号键盘
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:4000000000"));
                    startActivity(intent);
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        context = Recharge.this;

        labelTitle = (TextView) findViewById(R.id.label_title);//标题
        labelTitle.setText("购买套餐");

        btnBack = (ImageButton) findViewById(R.id.btn_back);//返回
        btnMore = (TextView) findViewById(R.id.btn_save);//更多
        btnMore.setVisibility(View.VISIBLE);

        //返回按钮的单击事件
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back starts MainActivity as a new launch instead of finishing this screen.
                Intent intent1 = new Intent(Recharge.this,MainActivity.class);
                startActivity(intent1);
            }
        });

        //“更多”按钮弹出菜单
        btnMore.setText("更多");
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu(btnMore);
            }
        });

        amountText = (TextView) findViewById(R.id.amount);//短信余额数量
        // This first wording is replaced right away, because onResume always runs after onCreate
        // and rewrites the label with "短信余额".
        amountText.setText(new StringBuilder().append("可发短信：").append(session.points).append(" ").append("条").toString());
        textDel1 = (TextView) findViewById(R.id.text_del1);//原价
        textDel2 = (TextView) findViewById(R.id.text_del2);
        textDel3 = (TextView) findViewById(R.id.text_del3);
        textDel4 = (TextView) findViewById(R.id.text_del4);
        textDel5 = (TextView) findViewById(R.id.text_del5);
        textDel6 = (TextView) findViewById(R.id.text_del6);
        textDel7 = (TextView) findViewById(R.id.text_del7);
        textDel8 = (TextView) findViewById(R.id.text_del8);

        // Paint.setFlags replaces the paint's whole flag set, so each original-price label ends up
        // with only the strike-through flag.
        textDel1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//给文字加一个删除线
        textDel2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        textDel3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        textDel4.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        textDel5.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        textDel6.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        textDel7.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        textDel8.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);


        mealLayout1 = (LinearLayout)findViewById(R.id.setMeal1);
        mealLayout2 = (LinearLayout)findViewById(R.id.setMeal2);
        mealLayout3 = (LinearLayout)findViewById(R.id.setMeal3);
        mealLayout4 = (LinearLayout)findViewById(R.id.setMeal4);
        mealLayout5 = (LinearLayout)findViewById(R.id.setMeal5);
        mealLayout6 = (LinearLayout)findViewById(R.id.setMeal6);
        mealLayout7 = (LinearLayout)findViewById(R.id.setMeal7);
        mealLayout8 = (LinearLayout)findViewById(R.id.setMeal8);
        mealLayout9 = (LinearLayout)findViewById(R.id.setMeal9);

        mealLayout1.setOnClickListener(mealClickListener);
        mealLayout2.setOnClickListener(mealClickListener);
        mealLayout3.setOnClickListener(mealClickListener);
        mealLayout4.setOnClickListener(mealClickListener);
        mealLayout5.setOnClickListener(mealClickListener);
        mealLayout6.setOnClickListener(mealClickListener);
        mealLayout7.setOnClickListener(mealClickListener);
        mealLayout8.setOnClickListener(mealClickListener);
        mealLayout9.setOnClickListener(mealClickListener);

        goTelLayout = (LinearLayout)findViewById(R.id.ll_goTel);
        // The phone row reuses the bundle listener and is handled by its ll_goTel case.
        goTelLayout.setOnClickListener(mealClickListener);

        // 获取Intent传递的值
        Intent intent = getIntent();
        String getData = intent.getStringExtra("data");
        if(getData != null) {
            // A missing extra adds nothing. A non-numeric extra makes Integer.valueOf throw
            // NumberFormatException, which leaves onCreate.
            session.addPoints(Integer.valueOf(getData));
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Re-reads session.points whenever the screen comes to the front, so a balance changed
        // elsewhere shows here. This includes points added in onCreate.
        if(amountText != null){
            amountText.setText(new StringBuilder().append("短信余额：").append(session.points).append(" ").append("条").toString());
        }
    }
    public void showMoreMenu(View view) {
        //用带样式的ContextThemeWrapper创建弹出菜单
        ContextThemeWrapper ctw = new ContextThemeWrapper( Recharge.this, R.style.myPopupStyle);
        // Gravity.RIGHT aligns the popup with the right edge of the "more" button it is anchored
        // to.
        PopupMenu popup = new PopupMenu(ctw, view,Gravity.RIGHT);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.recharge_pop_menu, popup.getMenu());
        popup.show();

        // Attaching the listener after show is enough, because item clicks can only arrive later
        // on the main thread.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent();
                switch (item.getItemId()){
                    case R.id.rechargeList:
                        intent.setClass(context,RechargeList.class);
                        startActivity(intent);
                        break;
                    case R.id.payList:
                        intent.setClass(context,PayList.class);
                        startActivity(intent);
                        break;
                }
                // Returning false marks the click as not consumed; the chosen history screen has
                // already been started by then.
                return false;
            }
        });

    }
}
