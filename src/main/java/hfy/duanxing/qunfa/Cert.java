/*
 * Shows the company qualifications screen: sets the title, finishes on back, and loads the page
 * "Cert.html" into the QinsonWebView.
 */
package hfy.duanxing.qunfa;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import hfy.duanxing.qunfa.view.HfyActivity;
import hfy.duanxing.qunfa.webView.QinsonWebView;

public class Cert extends HfyActivity {
    public TextView titleView;
    public ImageButton backButton;
    public QinsonWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        titleView = findViewById(R.id.label_title);
        titleView.setText("公司资质");
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Cert.this.finish();
            }
        });

        webView = findViewById(R.id.webview);
        // loadPage receives only the page name, so QinsonWebView decides where that page is loaded
        // from.
        webView.loadPage("Cert.html");
    }
}
