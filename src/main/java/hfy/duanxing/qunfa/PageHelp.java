/*
 * Shows the FAQ page as fourteen collapsible entries. onCreate looks up fourteen header layouts
 * and fourteen content panels, then registers one shared listener on every header. The listener
 * switches on the clicked header's id and flips the visibility of the panel with the same number,
 * so linearLayoutN controls linlayN. Each panel's visibility at start comes from the layout XML,
 * not from this code.
 */
package hfy.duanxing.qunfa;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import hfy.duanxing.qunfa.view.HfyActivity;

/**
 * <Pre>
 * 说明       ：常见问题Activity
 * </Pre>
 */
public class PageHelp extends HfyActivity {
    public TextView titleText;
    public ImageButton backButton; //返回按钮
    /**
     * Kept as fields because toggleListener reads them at click time; they stay null until
     * onCreate assigns them.
     */
    public LinearLayout panel1, panel2, panel3, panel4, panel5, panel6, panel7, panel8, panel9, panel10, panel11, panel12, panel13, panel14;

    /**
     * 激活头方法，在该方法里面将加载布局，并初始化各参数
     *
     * @param savedInstanceState 保存的状态参数
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_help );
        titleText = findViewById(R.id.label_title);
        titleText.setText("常见问题");

        // The back button only finishes this activity, which returns to whatever screen started
        // it.
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //初始化问题标题布局与对应的内容布局，点击标题切换内容的显示
        LinearLayout linearLayout1 = findViewById(R.id.linearLayout1);
        LinearLayout linearLayout2 = findViewById(R.id.linearLayout2);
        LinearLayout linearLayout3 = findViewById(R.id.linearLayout3);
        LinearLayout linearLayout4 = findViewById(R.id.linearLayout4);
        LinearLayout linearLayout5 = findViewById(R.id.linearLayout5);
        LinearLayout linearLayout6 = findViewById(R.id.linearLayout6);
        LinearLayout linearLayout7 = findViewById(R.id.linearLayout7);
        LinearLayout linearLayout8 = findViewById(R.id.linearLayout8);
        LinearLayout linearLayout9 = findViewById(R.id.linearLayout9);
        LinearLayout linearLayout10 = findViewById(R.id.linearLayout10);
        LinearLayout linearLayout11 = findViewById(R.id.linearLayout11);
        LinearLayout linearLayout12 = findViewById(R.id.linearLayout12);
        LinearLayout linearLayout13 = findViewById(R.id.linearLayout13);
        LinearLayout linearLayout14 = findViewById(R.id.linearLayout14);

        // A panel id missing from the layout leaves its field null, and the first click on its
        // header would then throw inside the toggle.
        panel1 = findViewById(R.id.linlay1);
        panel2 = findViewById(R.id.linlay2);
        panel3 = findViewById(R.id.linlay3);
        panel4 = findViewById(R.id.linlay4);
        panel5 = findViewById(R.id.linlay5);
        panel6 = findViewById(R.id.linlay6);
        panel7 = findViewById(R.id.linlay7);
        panel8 = findViewById(R.id.linlay8);
        panel9 = findViewById(R.id.linlay9);
        panel10 = findViewById(R.id.linlay10);
        panel11 = findViewById(R.id.linlay11);
        panel12 = findViewById(R.id.linlay12);
        panel13 = findViewById(R.id.linlay13);
        panel14 = findViewById(R.id.linlay14);

        // All fourteen headers share one listener instance. Adding an entry needs a header id, a
        // panel id, a field, a registration here and a new case in the switch.
        linearLayout1.setOnClickListener(toggleListener);
        linearLayout2.setOnClickListener(toggleListener);
        linearLayout3.setOnClickListener(toggleListener);
        linearLayout4.setOnClickListener(toggleListener);
        linearLayout5.setOnClickListener(toggleListener);
        linearLayout6.setOnClickListener(toggleListener);
        linearLayout7.setOnClickListener(toggleListener);
        linearLayout8.setOnClickListener(toggleListener);
        linearLayout9.setOnClickListener(toggleListener);
        linearLayout10.setOnClickListener(toggleListener);
        linearLayout11.setOnClickListener(toggleListener);
        linearLayout12.setOnClickListener(toggleListener);
        linearLayout13.setOnClickListener(toggleListener);
        linearLayout14.setOnClickListener(toggleListener);
    }

    /**
     * A field initializer runs during construction, before onCreate, so the listener already
     * exists when onCreate registers it.
     */
    public View.OnClickListener toggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view's id selects the case; an unlisted id matches nothing, there is no
            // default, and no panel changes.
            switch (v.getId()) {
                case R.id.linearLayout1:
                    // Anything other than VISIBLE, including INVISIBLE, becomes VISIBLE, so a
                    // panel that starts INVISIBLE opens on the first click; GONE also drops the
                    // panel from layout, so the entries below move up.
                    if (panel1.getVisibility() == View.VISIBLE) {
                        panel1.setVisibility(View.GONE);
                    } else {
                        panel1.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.linearLayout2:
                    // Each header toggles only its own panel, so VISIBLE becomes GONE and then
                    // VISIBLE again, and several answers can be open at once.
                    if (panel2.getVisibility() == View.VISIBLE) {
                        panel2.setVisibility(View.GONE);
                    } else {
                        panel2.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.linearLayout3:
                    if (panel3.getVisibility() == View.VISIBLE) {
                        panel3.setVisibility(View.GONE);
                    } else {
                        panel3.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.linearLayout4:
                    if (panel4.getVisibility() == View.VISIBLE) {
                        panel4.setVisibility(View.GONE);
                    } else {
                        panel4.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.linearLayout5:
                    if (panel5.getVisibility() == View.VISIBLE) {
                        panel5.setVisibility(View.GONE);
                    } else {
                        panel5.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.linearLayout6:
                    if (panel6.getVisibility() == View.VISIBLE) {
                        panel6.setVisibility(View.GONE);
                    } else {
                        panel6.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.linearLayout7:
                    if (panel7.getVisibility() == View.VISIBLE) {
                        panel7.setVisibility(View.GONE);
                    } else {
                        panel7.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.linearLayout8:
                    if (panel8.getVisibility() == View.VISIBLE) {
                        panel8.setVisibility(View.GONE);
                    } else {
                        panel8.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.linearLayout9:
                    if (panel9.getVisibility() == View.VISIBLE) {
                        panel9.setVisibility(View.GONE);
                    } else {
                        panel9.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.linearLayout10:
                    if (panel10.getVisibility() == View.VISIBLE) {
                        panel10.setVisibility(View.GONE);
                    } else {
                        panel10.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.linearLayout11:
                    if (panel11.getVisibility() == View.VISIBLE) {
                        panel11.setVisibility(View.GONE);
                    } else {
                        panel11.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.linearLayout12:
                    if (panel12.getVisibility() == View.VISIBLE) {
                        panel12.setVisibility(View.GONE);
                    } else {
                        panel12.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.linearLayout13:
                    if (panel13.getVisibility() == View.VISIBLE) {
                        panel13.setVisibility(View.GONE);
                    } else {
                        panel13.setVisibility(View.VISIBLE);
                    }
                    break;
                // The last pair: header fourteen controls panel fourteen.
                case R.id.linearLayout14:
                    if (panel14.getVisibility() == View.VISIBLE) {
                        panel14.setVisibility(View.GONE);
                    } else {
                        panel14.setVisibility(View.VISIBLE);
                    }
                    // Each case ends with break so that one click cannot fall through and toggle a
                    // later panel as well.
                    break;
            }
        }
    };
}
