/*
 * Payment result screen. Its button starts MainActivity with the extra defaultNav set to "my",
 * which MainActivity.onCreate reads to select the My tab.
 */
package hfy.duanxing.qunfa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import hfy.duanxing.qunfa.view.HfyActivity;

/**
 * <Pre>
 * 说明       ：支付返回结果Activity
 * </Pre>
 */
public class PayResult extends HfyActivity {
    public Context context;
    public Button defineButton;

    /**
     * 激活头方法，在该方法里面将加载布局，并初始化各参数
     *
     * @param savedInstanceState 保存的状态参数
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result );
        context = this;
        TextView tipMsg = findViewById(R.id.tipMsg);
        defineButton = findViewById(R.id.btn_define);

        defineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here, so it stays behind MainActivity in the back
                // stack.
                Intent intent = new Intent();
                intent.setClass(context, MainActivity.class);
                intent.putExtra("defaultNav", "my");
                startActivity(intent);
            }
        });
    }
}
