/*
 * Shows a web page whose address arrives in the launching Intent's "url" extra, using an
 * AgentWeb-managed WebView placed inside the ll_web container. initBaseView reads the extra and
 * finishes at once when it is missing or empty, so agentWeb is built only for a real address and
 * stays null otherwise. The shared webChromeClient feeds load progress into progressBar and the
 * page title into titleView. The activity's onPause, onResume and onDestroy forward to AgentWeb's
 * web lifecycle so the WebView pauses, resumes and is torn down together with the screen.
 */
package com.raldator.dish_recognize.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;

import dish.recognize.support.BaiduApiUtil;

/**
 * 网页页面
 */
public class DishRecognizeUrlActivity extends BFYBaseActivity {

    //装webView的
    public LinearLayout webContainer;
    //关闭按钮
    public ImageView closeButton;
    //web 标题
    public TextView titleView;
    //关闭所有 web页面
    public ImageView finishButton;
    //web 加载进度条
    public ProgressBar progressBar;
    //AgentWeb
    public AgentWeb agentWeb;
    //网页地址
    public String url = "";


    @Override
    public int getBaseLayout() {
        return R.layout.activity_dish_recognize_url;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        BaiduApiUtil.fitNotch(this, findViewById(R.id.iv_notch));
        setBarForBlack();

        webContainer = findViewById(R.id.ll_web);
        closeButton = findViewById(R.id.iv_close);
        titleView = findViewById(R.id.tv_web_title);
        finishButton = findViewById(R.id.iv_finish);
        progressBar = findViewById(R.id.pb_web_base);
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
        }
        // A missing or empty url finishes the page before AgentWeb is created, and the return also
        // skips the click listeners below, which read agentWeb.
        if (url == null || url.equals("")) {
            finish();
            return;
        }

        // The WebView fills the container and uses layout_web_error for main-frame failures. With
        // DISALLOW plus interceptUnkownUrl, links that would open another app or use an unknown
        // scheme are not handed off, so browsing stays inside this WebView. go(url) starts loading
        // immediately.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .setWebChromeClient(webChromeClient)
                .setMainFrameErrorView(R.layout.layout_web_error, View.NO_ID)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(url);

        //点击Nav中的关闭按钮
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back through the WebView's history first, so this button only leaves the
                // page once there is nothing left to go back to.
                if (agentWeb.getWebCreator().getWebView().canGoBack()) agentWeb.back();
                else finish();
            }
        });
        //点击右上侧的关闭
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves at once, whatever history the WebView holds.
                finish();
            }
        });

    }

    @Override
    public void initAnylayerShow() {

    }

    /**
     * 生命周期相关
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // agentWeb is null when the page finished early for a missing url, hence the check before
        // forwarding.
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
     * 监听 Web 进度
     */
    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                // Hides the bar from 80 percent on rather than at 100: at 79 it shows, at 80 it
                // disappears, and a later load that restarts low shows it again.
                if (newProgress >= 80) progressBar.setVisibility(View.INVISIBLE);
                else progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedIcon(WebView webView, Bitmap bitmap) {
            super.onReceivedIcon(webView, bitmap);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            // Each title the WebView reports replaces the header text, so navigating inside the
            // page updates it.
            if (titleView != null) titleView.setText(title);
        }
    };
}
