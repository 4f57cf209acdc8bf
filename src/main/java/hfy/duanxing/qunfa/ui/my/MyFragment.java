/*
 * Builds the account page from the shared user session. It masks the stored username for display,
 * shows the SMS balance and real-name state, and sends each menu tap to another screen.
 * onCreateView keeps the inflated root, and onActivityCreated looks up every view through it and
 * attaches the shared listener. onActivityCreated then writes the name line and calls
 * refreshBalance. onResume repeats refreshBalance, so refreshBalance needs both the views and
 * session to be set first.
 */
package hfy.duanxing.qunfa.ui.my;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.HfyBaseFragment;

import hfy.duanxing.qunfa.utils.AppUtils;

import hfy.duanxing.qunfa.AboutApp;
import hfy.duanxing.qunfa.AboutPc;
import hfy.duanxing.qunfa.AuthPerson;
import hfy.duanxing.qunfa.ConfigAccount;
import hfy.duanxing.qunfa.ConfigTips;
import hfy.duanxing.qunfa.PageHelp;
import hfy.duanxing.qunfa.Qiandao;
import hfy.duanxing.qunfa.R;
import hfy.duanxing.qunfa.Recharge;
import hfy.duanxing.qunfa.Sended;
import hfy.duanxing.qunfa.Sign;
import hfy.duanxing.qunfa.utils.HfyApplication;

/**
 * Account page. Every menu row shares one clickListener, and the balance and real-name state are
 * redrawn each time onActivityCreated or onResume runs.
 */
public class MyFragment extends HfyBaseFragment {

    /**
     * tvPhone gets the masked username or the guest label, and tvTotal gets the balance line
     * written by refreshBalance.
     */
    public TextView tvPhone, tvTotal;

    public ImageButton ibSign;
    /**
     * refreshBalance keeps ll_renzheng visible exactly when clayout_renzheng and linearLayout17
     * are hidden, and the reverse, depending on session.authState.
     */
    public LinearLayout ll_renzheng, linearLayout17;
    public ConstraintLayout clayout_cz, clayout_renzheng, clayout_sended, clayout_setSign, clayout_txltbzs, clayout_wybjs, clayout_aboutApp, clayout_help, clayout_wdkf,clayout_wxts,clayout_zhgl;


    /**
     * The host activity, set in onActivityCreated; the click handlers pass it to
     * AppUtils.blockGuest.
     */
    public Context context;
    public View rootView;

    /**
     * The inflated view is kept in rootView because onActivityCreated finds every child through it, so
     * onCreateView must have run before it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView =  inflater.inflate(R.layout.fragment_my, container, false);
        return rootView;
    }

    @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // The session must be set before refreshBalance at the end of onActivityCreated, which reads points
            // and authState from it.
            session = HfyApplication.userSession;
            context = getActivity();
            // The status bar colour is set on the host activity's window, so it stays until
            // another screen changes it.
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.myFragmentBg));


            tvPhone = rootView.findViewById(R.id.text_Phone);
            //短信余额
            tvTotal = rootView.findViewById(R.id.text_total);
            //签到
            ibSign = rootView.findViewById(R.id.ib_qianDao);
            ibSign.setOnClickListener(clickListener);

            //实名认证
            ll_renzheng = rootView.findViewById(R.id.ll_renzheng);
            linearLayout17 = rootView.findViewById(R.id.linearLayout17);



            //充值
            clayout_cz =rootView.findViewById(R.id.cl_cz);
            //实名认证
            clayout_renzheng =rootView.findViewById(R.id.cl_renzheng);
            //已发短信
            clayout_sended =rootView.findViewById(R.id.cl_sended);
            //设置签名
            clayout_setSign =rootView.findViewById(R.id.cl_setSign);
            clayout_txltbzs =rootView.findViewById(R.id.cl_txltbzs);
            clayout_wybjs =rootView.findViewById(R.id.cl_wybjs);
            //关于app
            clayout_aboutApp =rootView.findViewById(R.id.cl_aboutApp);
            //帮助
            clayout_help =rootView.findViewById(R.id.cl_help);
            //客服
            clayout_wdkf =rootView.findViewById(R.id.cl_wdkf);

            clayout_wxts =rootView.findViewById(R.id.cl_wxts);

            clayout_zhgl =rootView.findViewById(R.id.cl_zhgl);

            tvTotal.setOnClickListener(clickListener);

            clayout_cz.setOnClickListener(clickListener);
            clayout_renzheng.setOnClickListener(clickListener);
            rootView.findViewById(R.id.tv_renzheng).setOnClickListener(clickListener);
            clayout_sended.setOnClickListener(clickListener);
            clayout_setSign.setOnClickListener(clickListener);
            clayout_txltbzs.setOnClickListener(clickListener);
            clayout_wybjs.setOnClickListener(clickListener);
            clayout_aboutApp.setOnClickListener(clickListener);
            clayout_help.setOnClickListener(clickListener);
            clayout_wdkf.setOnClickListener(clickListener);
            clayout_wxts.setOnClickListener(clickListener);
            clayout_zhgl.setOnClickListener(clickListener);

            // A username longer than 6 characters has the characters at index 3 to 6 replaced with
            // '*', for example "13812345678" becomes "138****5678". A 7-character name such as
            // "1234567" becomes "123****".
            String phoneMask = session.username;
        // TextUtils.isEmpty is true for both null and "", so a missing username falls through to
        // the guest label.
        if (!TextUtils.isEmpty(phoneMask)){
            if (phoneMask.length() > 6) {
                StringBuilder pMask = new StringBuilder();
                for (int i = 0; i < phoneMask.length(); i++) {
                    char c = phoneMask.charAt(i);
                    if (i >= 3 && i <= 6) {
                        pMask.append('*');
                    } else {
                        pMask.append(c);
                    }
                }
                tvPhone.setText(pMask.toString());
            }else{
                tvPhone.setText("游客");
            }
        }else{
            tvPhone.setText("游客");
        }

        // Runs after the session and all views are assigned, since it reads session fields and
        // toggles three of the looked-up views.
        refreshBalance();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh is repeated here so that balance or auth changes made on other screens show
        // when onResume runs.
        refreshBalance();
    }

    /**
     * Rebuilds the balance text from session.points, for example points 120 gives "短信余额: 120条信息".
     * It then chooses which real-name rows to show: authState "0" shows the prompt rows, and any
     * other value shows ll_renzheng instead.
     */
    public final void refreshBalance(){
        tvTotal.setText("短信余额: " + session.points + "条信息");
        // A null authState is written back to the shared session as "0", so later reads anywhere
        // see "0" instead of null.
        if(session.authState == null){
            session.authState = "0";
        }
        if(session.authState.equals("0")){
            ll_renzheng.setVisibility(View.GONE);
            clayout_renzheng.setVisibility(View.VISIBLE);
            linearLayout17.setVisibility(View.VISIBLE);
        }else{
            ll_renzheng.setVisibility(View.VISIBLE);
            clayout_renzheng.setVisibility(View.GONE);
            linearLayout17.setVisibility(View.GONE);
        }
    }

    //创建动作监听
    public View.OnClickListener clickListener = new View.OnClickListener() {

        // The listener is a field initializer, so it exists before onActivityCreated attaches it to the views. A
        // view whose id has no case below does nothing.
        @Override
        public void onClick(View v) {
            // One Intent is created per tap and filled in only by the case that handles the tapped
            // id.
            Intent intent = new Intent();
            switch (v.getId()){
                case R.id.ib_qianDao:

                    // The first five cases return without opening anything when
                    // AppUtils.blockGuest(context) is true. The remaining cases always open
                    // their page.
                    if(AppUtils.blockGuest(context)){
                        return;
                    }else{
                        intent.setClass(getActivity(), Qiandao.class);
                        startActivity(intent);
                    }
                    break;

                case R.id.cl_cz:

                    if(AppUtils.blockGuest(context)){
                        return;
                    }else{
                        intent.setClass(getActivity(), Recharge.class);
                        startActivity(intent);
                    }
                    break;
                // The real-name row and its text label fall through to the same case, so both open
                // AuthPerson.
                case R.id.cl_renzheng:
                case R.id.tv_renzheng:
                    if(AppUtils.blockGuest(context)){
                        return;
                    }else{
                        intent.setClass(getActivity(), AuthPerson.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.cl_sended:
                    if(AppUtils.blockGuest(context)){
                        return;
                    }else{

                        intent.setClass(getActivity(), Sended.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.cl_setSign:
                    if(AppUtils.blockGuest(context)){
                        return;
                    }else{
                        intent.setClass(getActivity(), Sign.class);
                        startActivity(intent);
                    }
                    break;
                // This case and those after it start their page without the guest check.
                case R.id.cl_wybjs:
                    intent.setClass(getActivity(), AboutPc.class);
                    startActivity(intent);
                    break;
                case R.id.cl_wxts:
                    intent.setClass(getActivity(), ConfigTips.class);
                    startActivity(intent);
                    break;
                case R.id.cl_zhgl:
                    intent.setClass(getActivity(), ConfigAccount.class);
                    startActivity(intent);
                    break;

                case R.id.cl_aboutApp:
                    intent.setClass(getActivity(), AboutApp.class);
                    startActivity(intent);
                    break;
                case R.id.cl_help:
                    intent.setClass(getActivity(), PageHelp.class);
                    startActivity(intent);
                    break;

                case R.id.cl_wdkf:
                    // The customer-service row opens a web page through ACTION_VIEW, so the system
                    // picks the app that handles the link, not a screen of this app.
                    Uri uri = Uri.parse("http://app.sms-service.example/kf.html");
                    Intent intentKf = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intentKf);
                    break;

            }
        }
    };


}
