/*
 * Builds two overlay panels on whichever activity is currently on top: a small button bar and a
 * centred settings dialog. Each panel lives in one static container that is reused across calls
 * and across activities. Before it is added to the new activity, the container is detached from
 * its old parent, and its children are then replaced with a freshly inflated layout. The channel
 * string chooses which button rows and which support text appear, and the link buttons open pages
 * in an outside viewer.
 */
package com.gallavik.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavik.R;
import com.gallavik.Xlab;
import com.gallavik.XlabMean;
import com.gallavik.internal.ActivityLifecycleTracker;
import com.gallavik.promo.PromoSDK;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.LogUtils;

public class ChannelDialog {

    private static final String TAG = "ChannelDialog.";
    private static final String qqOppo = "客服QQ：100000001";
    private static final String qqVivo = "客服QQ：100000002";

    /**
     * Made once at class load from the application context, so Xlab.getContext() must already be
     * valid when this class is first used.
     */
    private static final ViewGroup mSetButContainer = new FrameLayout(Xlab.getContext());
    private static final ViewGroup mSetContainer = new FrameLayout(Xlab.getContext());

    /**
     * 显示设置按钮弹窗
     */
    public static void SetButDialog(String channel, int gravity, String qqNum) {
        Activity topActivity = ActivityLifecycleTracker.getCurrentActivity();
        LogUtils.d(TAG + "SetButDialog,type=" + channel + ",gravity=" + gravity + ",currentActivity=" + topActivity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = XlabMean.convertGravity(gravity);
        // A view can have only one parent, so the container is removed from the previous activity
        // before it is added to the current one.
        if (mSetButContainer.getParent() != null) {
            ((ViewGroup) mSetButContainer.getParent()).removeView(mSetButContainer);
        }
        topActivity.addContentView(mSetButContainer, params);
        LayoutInflater inflater = LayoutInflater.from(topActivity);
        View mView = inflater.inflate(R.layout.layout_set_but, null);

        LinearLayout oppoLayout = mView.findViewById(R.id.oppo_but_layout);
        LinearLayout gromoreLayout = mView.findViewById(R.id.gromore_but_layout);

        TextView setBut = mView.findViewById(R.id.set_but);
        TextView moreBut = mView.findViewById(R.id.more_but);
        TextView useBut = mView.findViewById(R.id.use_but);
        TextView privacyBut = mView.findViewById(R.id.privacy_but);

        // "0" and "2" show the first button row, "1" shows the second, and any other value hides
        // both.
        if (channel.equals("0") || channel.equals("2")) {
            oppoLayout.setVisibility(View.VISIBLE);
            gromoreLayout.setVisibility(View.GONE);
        } else if (channel.equals("1")) {
            oppoLayout.setVisibility(View.GONE);
            gromoreLayout.setVisibility(View.VISIBLE);
        } else {
            oppoLayout.setVisibility(View.GONE);
            gromoreLayout.setVisibility(View.GONE);
        }

        setBut.setOnClickListener((v) -> {
            LogUtils.d(TAG + "SetButDialog,click setBut");
            SetDialog(channel);
        });
        moreBut.setOnClickListener((v) -> {
            LogUtils.d(TAG + "SetButDialog,click moreBut");
            PromoSDK.more(topActivity);
        });
        useBut.setOnClickListener((v) -> {
            LogUtils.d(TAG + "SetButDialog,click useBut");
            String url = "https://docs.example/pages/game1/用户协议.html";
            openUrl(topActivity, url);
        });
        privacyBut.setOnClickListener((v) -> {
            LogUtils.d(TAG + "SetButDialog,click privacyBut");
            String url = "https://docs.example/pages/privacy-policy-v2.html?name=";
            // The app name is appended to the query only when it is not "0"; otherwise the name
            // parameter is left empty.
            if (!AppUtils.getAppName().equals("0")) {
                url += AppUtils.getAppName();
            }
            openUrl(topActivity, url);
        });

        // Old children are removed first, so repeated calls never stack two button bars in the
        // container.
        mSetButContainer.removeAllViews();
        mSetButContainer.addView(mView);
        LogUtils.d(TAG + "SetButDialog end");
    }

    /**
     * 显示设置界面弹窗
     */
    public static void SetDialog(String channel) {
        LogUtils.d(TAG + "SetDialog");
        Activity topActivity = ActivityLifecycleTracker.getCurrentActivity();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        if (mSetContainer.getParent() != null) {
            ((ViewGroup) mSetContainer.getParent()).removeView(mSetContainer);
        }
        topActivity.addContentView(mSetContainer, params);
        LayoutInflater inflater = LayoutInflater.from(topActivity);
        View mView = inflater.inflate(R.layout.layout_set_dialog, null);

        ImageView closeIv = mView.findViewById(R.id.closeIv);
        TextView ys_but = mView.findViewById(R.id.ys_but);
        TextView kefu_qq = mView.findViewById(R.id.kefu_qq);

        // For channels other than "0" and "2", the support text keeps whatever the inflated layout
        // holds.
        if (channel.equals("0")) {
            kefu_qq.setText(qqOppo);
        } else if (channel.equals("2")) {
            kefu_qq.setText(qqVivo);
        }

        closeIv.setOnClickListener((v) -> {
            LogUtils.d(TAG + "SetDialog,click closeIv");
            HideSetDialog();
        });
        ys_but.setOnClickListener((v) -> {
            LogUtils.d(TAG + "SetDialog,click ysBut");
            String url = "https://docs.example/pages/privacy-policy-v2.html?name=";
            if (!AppUtils.getAppName().equals("0")) {
                url += AppUtils.getAppName();
            }
            openUrl(topActivity, url);
        });

        mSetContainer.removeAllViews();
        mSetContainer.addView(mView);
    }

    /**
     * 隐藏设置按钮弹窗
     */
    public static void HideSetBut() {
        // Only the children are removed; the empty container stays attached until the next show
        // call moves it.
        if (mSetButContainer != null) {
            mSetButContainer.removeAllViews();
        }
    }

    public static void HideSetDialog() {
        if (mSetContainer != null) {
            mSetContainer.removeAllViews();
        }
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // This flag is needed to start an activity from a non-Activity context, which lets callers
        // pass any Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
