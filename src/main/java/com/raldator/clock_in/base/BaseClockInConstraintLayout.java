/*
 * Base for custom ConstraintLayout views: the constructor inflates the subclass's layout into
 * itself and then binds ButterKnife fields, so bound views exist once construction finishes.
 */
package com.raldator.clock_in.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

/**
 * 自定义constraintLayout的基类。
 */
public abstract class BaseClockInConstraintLayout extends ConstraintLayout
{

    public BaseClockInConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayout(),this);
        ButterKnife.bind(this);
    }

    /**
     * Called from the constructor, before subclass fields are initialized, so it must not depend
     * on them.
     */
    @LayoutRes
    public abstract int getLayout();

}
