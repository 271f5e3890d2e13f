/*
 * Lets the user pick one of fifteen fixed goals, shown in random order, and starts the check-in
 * flow for it. The static startActivity is the entry point: it skips this screen and opens
 * FocusActivity whenever a target is already stored. Selection flows from the adapter's listener
 * into setSelectedPosition, and the confirm button writes the chosen name, sets hadTarget and
 * resets focusDays to 0 before moving on.
 */
package com.raldator.clock_in;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import lib.clock.util.ClickUtil;
import landmark.recognize.ScaleTouchListener;
import lib.clock.util.TargetAdapter;
import lib.clock.util.TargetItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TargetListActivity extends BFYBaseActivity
{
    public ConstraintLayout nextLayout ;
    public ImageView backButton;
    public TextView nextButton;
    public List<TargetItem> targetItems = new ArrayList<>();
    public TargetAdapter adapter;
    /**
     * Index into targetItems, or -1 while nothing is selected; confirm checks for -1 before
     * reading the list.
     */
    public int selectedPosition = -1;

    /**
     * 点击：下一步
     */
    private void onConfirmClick(View view)
    {
        if (ClickUtil.isFastClick())
        {
            return ;
        }
        // The stored name comes from the shuffled list, which is the same list the adapter shows,
        // so the position maps to the item the user tapped.
        if (selectedPosition != -1) {
            PreferenceUtil.put("target",targetItems.get(selectedPosition).name);
            PreferenceUtil.put("hadTarget",true);
            // Resetting the count here means choosing a new goal always starts from zero days.
            PreferenceUtil.put("focusDays",0);
            FocusActivity.start(TargetListActivity.this,getIntent().getStringExtra("security"));
            finish();
        } else {
            Toast.makeText(this, "请选择一项你的目标！", Toast.LENGTH_SHORT).show();
        }
    }

    public static void startActivity(Context context, String security) {
        Intent intent = new Intent(context, TargetListActivity.class);
        intent.putExtra("security", security);
        // The intent built above is only used when no target is stored; otherwise the security
        // value goes straight to FocusActivity.
        if(PreferenceUtil.getBoolean("hadTarget",false))
        {
            FocusActivity.start(context, security);
        }
        else
        {
            context.startActivity(intent);
        }
    }

    @Override public int getBaseLayout() {
        return R.layout.activity_target_list_clock_in;
    }

    @Override public void initAnylayerShow()
    {

    }

    @Override public void initBaseView(Bundle savedInstanceState) {

        // The tvSecurity view is hidden when SecurityVerify.securityPackageName returns true for
        // this package name and the passed security value, and shown otherwise.
        findViewById(R.id.tvSecurity).setVisibility(SecurityVerify.securityPackageName(getPackageName(), getIntent().getStringExtra("security")) ? View.GONE : View.VISIBLE);

        TargetItem item1 = new TargetItem("每天跑步30分钟");
        TargetItem item2 = new TargetItem("不喝咖啡");
        TargetItem item3 = new TargetItem("每天看书1小时");
        TargetItem item4 = new TargetItem("背5个单词");
        TargetItem item5 = new TargetItem("不喝奶茶");
        TargetItem item6 = new TargetItem("不迟到");
        TargetItem item7 = new TargetItem("给孩子讲故事");
        TargetItem item8 = new TargetItem("多喝水");
        TargetItem item9 = new TargetItem("写日记");
        TargetItem item10 = new TargetItem("练琴一小时");
        TargetItem item11 = new TargetItem("听一首钢琴曲");
        TargetItem item12 = new TargetItem("仰卧起坐60个");
        TargetItem item13 = new TargetItem("开合跳100个");
        TargetItem item14 = new TargetItem("对Ta说“我爱你”");
        TargetItem item15 = new TargetItem("一整天不生气");
        // 将目标添加到列表中
        targetItems.add(item1);
        targetItems.add(item2);
        targetItems.add(item3);
        targetItems.add(item4);
        targetItems.add(item5);
        targetItems.add(item6);
        targetItems.add(item7);
        targetItems.add(item8);
        targetItems.add(item9);
        targetItems.add(item10);
        targetItems.add(item11);
        targetItems.add(item12);
        targetItems.add(item13);
        targetItems.add(item14);
        targetItems.add(item15);
        // 随机打乱列表顺序
        Collections.shuffle(targetItems);
        RecyclerView recyclerView = findViewById(R.id.rcv_target_list_clock_in);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TargetAdapter(targetItems);
        recyclerView.setAdapter(adapter);

        // Must run after the adapter is created, since initViews assigns the adapter's selection
        // listener.
        initViews();
    }

    @Override public void onPrepareCreate() {

    }

    public final void initViews()
    {
        backButton = findViewById(R.id.iv_target_list_back_clock_in);
        nextButton = findViewById(R.id.tv_target_list_next_clock_in);
        nextLayout = findViewById(R.id.csl_target_list_next_clock_in);

        adapter.onItemSelectedListener = this::setSelectedPosition;
        backButton.setOnClickListener(this::onBackClick);
        nextButton.setOnClickListener(this::onConfirmClick);
        nextButton.setOnTouchListener(new ScaleTouchListener());
        nextLayout.setOnClickListener(v ->
        {

        });
    }

    /**
     * 点击：点击返回
     */
    private void onBackClick(View view)
    {
        if (ClickUtil.isFastClick())
        {
            return ;
        }
        finish();
    }

    /**
     * 选择目标
     */
    private void setSelectedPosition(int position)
    {
        adapter.selectedPosition = position;
        // Rebinds every row so the adapter can redraw them against the new selectedPosition; the
        // activity keeps its own copy for the confirm check.
        adapter.notifyDataSetChanged();
        selectedPosition = position;
    }
}
