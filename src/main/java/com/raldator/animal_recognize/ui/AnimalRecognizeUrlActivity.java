package com.raldator.animal_recognize.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

/**
 * 网页页面
 */
public class AnimalRecognizeUrlActivity extends BFYBaseActivity {
    public LinearLayout webContainer;
    public ImageView closeButton;
    public TextView titleView;
    public ImageView finishButton;
    public ProgressBar progressBar;
    public AgentWeb agentWeb;
    public String url = "";

    @Override
    public int getBaseLayout() {
        return R.layout.activity_animal_recognize_url;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setBarForBlack();

        webContainer = findViewById(R.id.ll_web);
        closeButton = findViewById(R.id.iv_close);
        titleView = findViewById(R.id.tv_web_title);
        finishButton = findViewById(R.id.iv_finish);
        progressBar = findViewById(R.id.pb_web_base);
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
        }
        // With no address there is nothing to load, so the page closes before AgentWeb is built.
        if (url == null || url.equals("")) {
            finish();
            return;
        }

        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webContainer, new LinearLayout.LayoutParams(-1, -1))
                .closeIndicator()
                .setWebChromeClient(webChromeClient)
                .setMainFrameErrorView(R.layout.layout_web_error, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(url);

        //点击Nav中的关闭按钮: 先在网页中后退，不能后退时关闭
        closeButton.setOnClickListener(v -> {
            if (agentWeb.getWebCreator().getWebView().canGoBack()) agentWeb.back();
            else finish();
        });
        finishButton.setOnClickListener(v -> finish());
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (agentWeb != null && agentWeb.getWebLifeCycle() != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
    }

    /**
     * 监听 Web 进度和标题
     */
    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 80 ? View.INVISIBLE : View.VISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            if (titleView != null) titleView.setText(s);
        }
    };
}
