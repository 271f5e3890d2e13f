/*
 * Fragment with two tappable panels. After the view is created it passes iv_screen to
 * setStatusHeight and gives both panels the addScaleTouch2 effect. A tap on either panel shows a
 * toast, then starts a different activity with the same app id string.
 */
package com.vr9.cv62.tvl.copy.tab3fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.clock_in.TargetListActivity;
import com.raldator.pregnancy.ui.PregnancyActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.main.core.common.util.ToastUtil;

@SuppressLint("NonConstantResourceId")
public class FragmentC9 extends BaseFragment {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.cl_function_one)
    public ConstraintLayout cl_function_one;
    @BindView(R.id.cl_function_two)
    public ConstraintLayout cl_function_two;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_c9;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        addScaleTouch2(cl_function_one);
        addScaleTouch2(cl_function_two);
    }

    @OnClick({R.id.cl_function_one, R.id.cl_function_two})
    public void onViewClicked(View view) {
        // A tap for which isFastClick() returns true is dropped before any toast or navigation
        // happens.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            // Panel one opens PregnancyActivity and panel two opens TargetListActivity; any other
            // id matches no case and does nothing.
            case R.id.cl_function_one:
                ToastUtil.show(requireContext(), "点击功能1");
                PregnancyActivity.startActivity(requireContext(), "YOUR_APP_ID");
                break;
            case R.id.cl_function_two:
                ToastUtil.show(requireContext(), "点击功能2");
                TargetListActivity.startActivity(requireContext(), "YOUR_APP_ID");
                break;
        }
    }
}
