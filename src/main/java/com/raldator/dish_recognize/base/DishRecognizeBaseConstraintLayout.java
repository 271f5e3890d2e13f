/*
 * Base for custom ConstraintLayout views in this package: the subclass supplies a layout resource,
 * which the constructor inflates into the view before ButterKnife binds its fields.
 */
package com.raldator.dish_recognize.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

public abstract class DishRecognizeBaseConstraintLayout extends ConstraintLayout
{
    public DishRecognizeBaseConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayout(), this);
        ButterKnife.bind(this);
    }

    /**
     * Called during construction, before subclass fields are set, so return a resource id that
     * does not depend on them.
     */
    @LayoutRes
    public abstract int getLayout();

}
