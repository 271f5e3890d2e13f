/*
 * Home screen with four image tabs, each opening a different recognition activity. onViewClicked
 * picks the activity by view id and hands it an anonymous permission requester. Each requester
 * forwards the library's request to PermissionUtil.requestPermission. When the callback reports
 * every permission granted, it calls the library's success callback so that library can proceed;
 * on refusal it only shows a toast pointing to the system permission settings. The four requesters
 * differ only in the interface and method names each library expects.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.animal_recognize.ui.AnimalRecognizeActivity;
import com.raldator.dish_recognize.ui.DishRecognizeActivity;
import com.raldator.landmark_recognize.ui.LandmarkRecognizeActivity;
import com.raldator.plant_recognize.ui.PlantRecognizeActivity;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.main.core.common.util.PermissionUtil;
import app.main.core.common.util.ToastUtil;
import landmark.recognize.PermissionRequester;
import landmark.recognize.SuccessCallback;

/**
 * The bound fields come from fragment_home; HomeFragment_ViewBinding assigns them and sets the
 * click listeners that call onViewClicked.
 */
@SuppressLint("NonConstantResourceId")
public class HomeFragment extends BaseFragment {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.iv_tab_one)
    public ImageView iv_tab_one;
    @BindView(R.id.iv_tab_two)
    public ImageView iv_tab_two;
    @BindView(R.id.iv_tab_three)
    public ImageView iv_tab_three;
    @BindView(R.id.iv_tab_four)
    public ImageView iv_tab_four;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        addScaleTouch2(iv_tab_one);
        addScaleTouch2(iv_tab_two);
        addScaleTouch2(iv_tab_three);
        addScaleTouch2(iv_tab_four);
    }

    @OnClick({R.id.iv_tab_one, R.id.iv_tab_two, R.id.iv_tab_three, R.id.iv_tab_four})
    public void onViewClicked(View view) {
        // Taps for which isFastClick() returns true leave before any activity starts, on top of
        // the debouncing the binding's listeners already apply.
        if (isFastClick()) {
            return;
        }
        // There is no default branch, so an id outside the four tabs is ignored.
        switch (view.getId()) {
            case R.id.iv_tab_one:
                // Whenever the plant library invokes requestPermissions with its own title,
                // explanation text and permission list, the call is routed into PermissionUtil,
                // and the library learns of success only through successCallback.
                PlantRecognizeActivity.startActivity(requireContext(), "YOUR_APP_ID", new plant.recognize.core.PermissionRequester() {
                    @Override
                    public void requestPermissions(BFYBaseActivity activity, String explainTitle, String requestInfo, String[] permissions, plant.recognize.core.SuccessListener successCallback) {
                        // Request code 1185 is identical in all four branches; the outcome is
                        // delivered to onResult rather than returned.
                        PermissionUtil.requestPermission(activity, explainTitle, 1185, requestInfo, permissions, new PermissionUtil.ResultCallback() {
                            @Override
                            public void onResult(boolean grantedAll) {
                                // Only a full grant lets the library continue, so a partial grant
                                // counts as refusal. The toast is chosen by whether requestInfo
                                // contains the Chinese word for camera; any other text, not only
                                // storage requests, gets the storage hint. requireContext() throws
                                // if the fragment is detached when the result arrives.
                                if (grantedAll) {
                                    successCallback.onSuccess();
                                } else if (requestInfo.contains("相机")) {
                                    ToastUtil.show(requireContext(), "请到设置-应用-权限管理中开启相机权限");
                                } else {
                                    ToastUtil.show(requireContext(), "请到设置-应用-权限管理中开启存储权限");
                                }
                            }
                        });
                    }
                });
                break;
            case R.id.iv_tab_two:
                // Same flow for the animal library, whose interface is
                // animal.recognize.support.PermissionRequest with a method named
                // requestPermission.
                AnimalRecognizeActivity.startActivity(requireContext(), "YOUR_APP_ID", new animal.recognize.support.PermissionRequest() {
                    @Override
                    public void requestPermission(BFYBaseActivity activity, String explainTitle, String requestInfo, String[] permissions, animal.recognize.support.SuccessCallback successCallback) {
                        PermissionUtil.requestPermission(activity, explainTitle, 1185, requestInfo, permissions, new PermissionUtil.ResultCallback() {
                            @Override
                            public void onResult(boolean grantedAll) {
                                if (grantedAll) {
                                    successCallback.onSuccess();
                                } else if (requestInfo.contains("相机")) {
                                    ToastUtil.show(requireContext(), "请到设置-应用-权限管理中开启相机权限");
                                } else {
                                    ToastUtil.show(requireContext(), "请到设置-应用-权限管理中开启存储权限");
                                }
                            }
                        });
                    }
                });
                break;
            case R.id.iv_tab_three:
                // Dish library variant; its hook method is named request.
                DishRecognizeActivity.startActivity(requireContext(), "YOUR_APP_ID", new dish.recognize.support.PermissionRequester() {
                    @Override
                    public void request(BFYBaseActivity activity, String explainTitle, String requestInfo, String[] permissions, dish.recognize.support.SuccessCallback successCallback) {
                        PermissionUtil.requestPermission(activity, explainTitle, 1185, requestInfo, permissions, new PermissionUtil.ResultCallback() {
                            @Override
                            public void onResult(boolean grantedAll) {
                                if (grantedAll) {
                                    successCallback.onSuccess();
                                } else if (requestInfo.contains("相机")) {
                                    ToastUtil.show(requireContext(), "请到设置-应用-权限管理中开启相机权限");
                                } else {
                                    ToastUtil.show(requireContext(), "请到设置-应用-权限管理中开启存储权限");
                                }
                            }
                        });
                    }
                });
                break;
            case R.id.iv_tab_four:
                // Landmark variant, using the imported landmark.recognize PermissionRequester and
                // SuccessCallback types.
                LandmarkRecognizeActivity.startActivity(requireContext(), "YOUR_APP_ID", new PermissionRequester() {
                    @Override
                    public void requestPermissions(BFYBaseActivity activity, String explainTitle, String requestInfo, String[] permissions, SuccessCallback successCallback) {
                        PermissionUtil.requestPermission(activity, explainTitle, 1185, requestInfo, permissions, new PermissionUtil.ResultCallback() {
                            @Override
                            public void onResult(boolean grantedAll) {
                                if (grantedAll) {
                                    successCallback.onSuccess();
                                } else if (requestInfo.contains("相机")) {
                                    ToastUtil.show(requireContext(), "请到设置-应用-权限管理中开启相机权限");
                                } else {
                                    ToastUtil.show(requireContext(), "请到设置-应用-权限管理中开启存储权限");
                                }
                            }
                        });
                    }
                });
                break;
        }
    }
}
