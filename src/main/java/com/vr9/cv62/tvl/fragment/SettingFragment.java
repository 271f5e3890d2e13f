/*
 * Settings screen that binds a SettingsView from fragment_setting. Once the view is created, it
 * initializes the SettingsView with an app id string, the round launcher icon, a color resource, a
 * text label and AppConfig.settingsOption.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import butterknife.BindView;

import com.raldator.settings.ui.SettingsView;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.main.core.common.AppConfig;

@SuppressLint("NonConstantResourceId")
public class SettingFragment extends BaseFragment {
    @BindView(R.id.settingView)
    public SettingsView settingView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        settingView.init("YOUR_APP_ID", R.mipmap.ic_launcher_round, R.color.color_74ABFE_100, "保活文案", AppConfig.settingsOption);
    }
}
