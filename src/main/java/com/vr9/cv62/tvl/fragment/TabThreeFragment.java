/*
 * Grid of eight content cards, each opening a detail screen through an Intent. Seven cards go to
 * EveryDayImageContentActivity with an image resource, a literal title and body text from string
 * resources. The sixth card goes to EveryDayLongActivity with a fixed width, height and image
 * resource. All navigation happens in onViewClicked, which delegates to two helper methods that
 * build the Intents.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.EveryDayImageContentActivity;
import com.vr9.cv62.tvl.EveryDayLongActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

/**
 * iv_screen and the eight card fields are assigned by TabThreeFragment_ViewBinding.
 */
@SuppressLint("NonConstantResourceId")
public class TabThreeFragment extends BaseFragment {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.cl_function_one)
    public ConstraintLayout cl_function_one;
    @BindView(R.id.cl_function_two)
    public ConstraintLayout cl_function_two;
    @BindView(R.id.cl_function_three)
    public ConstraintLayout cl_function_three;
    @BindView(R.id.cl_function_four)
    public ConstraintLayout cl_function_four;
    @BindView(R.id.cl_function_five)
    public ConstraintLayout cl_function_five;
    @BindView(R.id.cl_function_six)
    public ConstraintLayout cl_function_six;
    @BindView(R.id.cl_function_seven)
    public ConstraintLayout cl_function_seven;
    @BindView(R.id.cl_function_eight)
    public ConstraintLayout cl_function_eight;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_three;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        addScaleTouch2(cl_function_one);
        addScaleTouch2(cl_function_two);
        addScaleTouch2(cl_function_three);
        addScaleTouch2(cl_function_four);
        addScaleTouch2(cl_function_five);
        addScaleTouch2(cl_function_six);
        addScaleTouch2(cl_function_seven);
        addScaleTouch2(cl_function_eight);
    }

    @OnClick({R.id.cl_function_one, R.id.cl_function_two, R.id.cl_function_three, R.id.cl_function_four, R.id.cl_function_five, R.id.cl_function_six, R.id.cl_function_seven, R.id.cl_function_eight})
    public void onViewClicked(View view) {
        // When isFastClick() returns true, the tap is dropped before any Intent is built.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.cl_function_one:
                // getString resolves the body text at click time, so the fragment must still be
                // attached; titles are literal strings, not resources.
                openImageContent(R.mipmap.ic_content_1, "NBA名人堂入选标准是什么?", getString(R.string.content_1));
                break;
            case R.id.cl_function_two:
                openImageContent(R.mipmap.ic_content_2, "中国最幽默的七种方言", getString(R.string.content_2));
                break;
            case R.id.cl_function_three:
                openImageContent(R.mipmap.ic_content_3, "哪些免费又好用的电子书下载网站", getString(R.string.content_3));
                break;
            case R.id.cl_function_four:
                openImageContent(R.mipmap.ic_content_4, "每天学点金融知识", getString(R.string.content_4));
                break;
            case R.id.cl_function_five:
                openImageContent(R.mipmap.ic_content_5, "八个适合一个人去的旅游地", getString(R.string.content_5));
                break;
            case R.id.cl_function_six:
                // Card six alone uses the long-image screen, passing 1125 as width and 4215 as
                // height alongside the image.
                openLongContent(1125, 4215, R.mipmap.ic_content_6);
                break;
            case R.id.cl_function_seven:
                openImageContent(R.mipmap.ic_content_7, "颠覆你三观的历史真相", getString(R.string.content_7));
                break;
            case R.id.cl_function_eight:
                openImageContent(R.mipmap.ic_content_8, "特殊地理现象", getString(R.string.content_8));
                break;
        }
    }

    /**
     * The receiving activity gets these values only under the keys src, title and text, so
     * renaming a key here breaks its lookup unless changed on both sides; src is an int resource
     * id.
     */
    public final void openImageContent(int src, String title, String text) {
        Intent intent = new Intent(requireContext(), EveryDayImageContentActivity.class);
        intent.putExtra("src", src);
        intent.putExtra("title", title);
        intent.putExtra("text", text);
        startActivity(intent);
    }

    /**
     * Puts width, height and src as int extras. The parameter order is width, height, src, unlike
     * openImageContent, where src comes first.
     */
    public final void openLongContent(int width, int height, int src) {
        Intent intent = new Intent(requireContext(), EveryDayLongActivity.class);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        intent.putExtra("src", src);
        startActivity(intent);
    }
}
