package com.raldator.settings.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for the maker's settings panel: the app icon, its label and version, and the
 * keep-alive text, in the theme colour given as a resource id.
 */
public class SettingsView extends LinearLayout {
    public SettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void init(String security, int appIcon, int themeColor, String keepAliveText, int options) {
        removeAllViews();
        Context context = getContext();
        int color = ContextCompat.getColor(context, themeColor);
        ImageView icon = new ImageView(context);
        icon.setImageResource(appIcon);
        addView(icon);
        addText(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString(), color);
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        addText("V" + version, color);
        addText(keepAliveText, color);
    }

    private void addText(String text, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setPadding(0, 16, 0, 16);
        addView(view);
    }
}
