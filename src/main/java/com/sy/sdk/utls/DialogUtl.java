/*
 * Shows the SDK's login, account, payment, update, announcement and feedback screens on an
 * Activity supplied by the caller, using static methods that share one cached instance per screen.
 * Most methods follow the same path: cast the Context to Activity and return early when it is null
 * or finishing, create the dialog fragment on first use, and push the call's arguments into it
 * through setters. They then remove the fragment from the Activity's FragmentManager and show it
 * again under a tag. Because the instances are static, values set by one call stay on the object
 * until the next call overwrites them. The loading spinner, the password-submit dialog and the
 * hint prompt are plain dialogs bound to a Context instead, and hideLoading dismisses and releases
 * the spinner.
 */
package com.sy.sdk.utls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.sy.sdk.able.OnConfirmCallback;
import com.sy.sdk.able.PropCheckCallback;
import com.sy.sdk.model.AccountModel;
import com.sy.sdk.model.PayParams;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.AccountCentreDialog;
import com.sy.sdk.ui.dialog.AccountRegisterDialog;
import com.sy.sdk.ui.dialog.AdsDialog;
import com.sy.sdk.ui.dialog.AdvertisementDialog;
import com.sy.sdk.ui.dialog.AnnouncementDetailsDialog;
import com.sy.sdk.ui.dialog.AnnouncementDialog;
import com.sy.sdk.ui.dialog.AuthenticationDetailsDialog;
import com.sy.sdk.ui.dialog.AuthenticationDialog;
import com.sy.sdk.ui.dialog.BindMobileDialog;
import com.sy.sdk.ui.dialog.BindMobileVerifyDialog;
import com.sy.sdk.ui.dialog.BindPhoneDialog;
import com.sy.sdk.ui.dialog.BindPhoneVerifyDialog;
import com.sy.sdk.ui.dialog.ChangePwdDialog;
import com.sy.sdk.ui.dialog.EditNoteDialog;
import com.sy.sdk.ui.dialog.EvaluateDialog;
import com.sy.sdk.ui.dialog.FeedbackDialog;
import com.sy.sdk.ui.dialog.ForgetPwdDialog;
import com.sy.sdk.ui.dialog.ForgetPwdNextDialog;
import com.sy.sdk.ui.dialog.GMDialog;
import com.sy.sdk.ui.dialog.HintDialog;
import com.sy.sdk.ui.dialog.LoadingDialog;
import com.sy.sdk.ui.dialog.LoggingDialog;
import com.sy.sdk.ui.dialog.LoginDialog;
import com.sy.sdk.ui.dialog.OnePlayResultDialog;
import com.sy.sdk.ui.dialog.PayDialog;
import com.sy.sdk.ui.dialog.PaymentMethodDialog;
import com.sy.sdk.ui.dialog.PhoneDialog;
import com.sy.sdk.ui.dialog.PhoneRegisterDialog;
import com.sy.sdk.ui.dialog.PropDialog;
import com.sy.sdk.ui.dialog.ReasonDialog;
import com.sy.sdk.ui.dialog.RechargeDialog;
import com.sy.sdk.ui.dialog.RelieveBindDialog;
import com.sy.sdk.ui.dialog.RelivePhoneNextDialog;
import com.sy.sdk.ui.dialog.SelectAccountDialog;
import com.sy.sdk.ui.dialog.SettingDialog;
import com.sy.sdk.ui.dialog.SubmitPwdDialog;
import com.sy.sdk.ui.dialog.SystemMessageDialog;
import com.sy.sdk.ui.dialog.UpdateDialog;
import com.sy.sdk.ui.dialog.UpdatingDialog;
import com.sy.sdk.ui.manager.CallbackManager;

import java.util.ArrayList;

/**
 * DialogUtl 弹出框管理类
 *
 */
@SuppressLint("NewApi")
public class DialogUtl implements DialogInterface.OnKeyListener {
    /**
     * One cached instance per screen, null until its show method first runs and then reused for
     * every later call from any Activity; of these fields only loadingDialog is ever set back to
     * null.
     */
    private static LoginDialog loginDialog;
    private static LoggingDialog loggingDialog;
    private static FeedbackDialog feedbackDialog;
    private static AdvertisementDialog advertisementDialog;
    /**
     * A plain Dialog rather than a fragment, built with the Activity passed to showLoading;
     * hideLoading dismisses it and drops the reference, so the next showLoading builds a fresh one
     * for whichever Activity is current then.
     */
    private static LoadingDialog loadingDialog;
    private static PhoneRegisterDialog phoneRegisterDialog;
    private static UpdateDialog updateDialog;
    private static UpdatingDialog updatingDialog;
    private static PaymentMethodDialog paymentMethodDialog;
    private static AccountRegisterDialog accountRegisterDialog;
    private static OnePlayResultDialog onePlayResultDialog;
    private static ForgetPwdDialog forgetPwdDialog;
    private static AccountCentreDialog accountCentreDialog;
    private static ChangePwdDialog changePwdDialog;
    private static BindMobileDialog bindMobileDialog;
    private static SettingDialog settingDialog;
    private static AuthenticationDialog authenticationDialog;
    private static SelectAccountDialog selectAccountDialog;
    private static EditNoteDialog editNoteDialog;
    private static AnnouncementDialog announcementDialog;
    private static AnnouncementDetailsDialog announcementDetailsDialog;
    private static RechargeDialog rechargeDialog;
    private static BindPhoneDialog bindPhoneDialog;
    private static PayDialog payDialog;
    private static PhoneDialog phoneDialog;
    private static RelieveBindDialog relieveBindDialog;
    private static BindPhoneVerifyDialog bindPhoneVerifyDialog;
    private static BindMobileVerifyDialog bindMobileVerifyDialog;
    private static ForgetPwdNextDialog forgetPwdNextDialog;
    private static RelivePhoneNextDialog relivePhoneNextDialog;
    private static SubmitPwdDialog submitPwdDialog;
    private static GMDialog gmDialog;
    private static AuthenticationDetailsDialog authenticationDetailsDialog;
    private static PropDialog propDialog;
    private static SystemMessageDialog systemMessageDialog;
    private static AdsDialog adsDialog;
    private static EvaluateDialog evaluateDialog;
    private static ReasonDialog reasonDialog;

    /**
     * 显示广告
     */
    public static void showAdvertisementDialog(Context cxt, String imgUrl, String drmpUrl) {
        // Every show method casts before checking for null. Casting null succeeds and the null
        // test then short-circuits, but a Context that is not an Activity, such as an Application
        // context, throws ClassCastException here before any check runs.
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing()) {
            // When the ad cannot be shown, init success is still reported, so the caller's
            // initialization callback fires even with no ad on screen.
            CallbackManager.initCallback.initSucceed();
            return;
        }
        if (advertisementDialog == null) {
            advertisementDialog = new AdvertisementDialog();
        }
        // Both URLs are set on the shared instance before show, so a second call replaces the
        // image path and jump URL of the first.
        advertisementDialog.setImgPath(imgUrl);
        advertisementDialog.setDrumpUrl(drmpUrl);
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            // Removing the cached fragment before showing it stops show from adding an instance
            // that is still attached, which FragmentManager rejects with IllegalStateException.
            // commitAllowingStateLoss lets the removal go through even after the Activity has
            // saved its state, and the removal and show's own add are queued as two transactions
            // that run in that order.
            fragmentManager.beginTransaction()
                    .remove(advertisementDialog).commitAllowingStateLoss();
            advertisementDialog.show(fragmentManager, "Advertisement");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while showing, such as show committing after the state was saved, is
            // handled like the early return: the trace is printed and init success is reported, so
            // startup continues.
            CallbackManager.initCallback.initSucceed();
        }
    }

    /**
     * 显示登录
     */
    public static void showLoginDialog(Context cxt, String tag) {
        // The tag comes from the caller and becomes the fragment tag, so the one LoginDialog
        // instance can be shown under different tags; unlike showAdvertisementDialog, the early
        // return here reports nothing back.
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (loginDialog == null) {
            loginDialog = new LoginDialog();
        }
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction().remove(loginDialog).commitAllowingStateLoss();
            loginDialog.show(fragmentManager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示选择账号
     */
    public static void showSelectAccountDialog(Context cxt, String tag, String mobile, String pwd, String token, ArrayList<AccountModel> models) {
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (selectAccountDialog == null) {
            selectAccountDialog = new SelectAccountDialog();
        }
        // Mobile, password, account list, token and the caller's tag are copied onto the shared
        // instance on each call; the fragment itself is always shown under the fixed tag below,
        // and the caller's tag reaches the dialog only through setTag.
        selectAccountDialog.setMobile(mobile);
        selectAccountDialog.setPassword(pwd);
        selectAccountDialog.setModels(models);
        selectAccountDialog.setToken(token);
        selectAccountDialog.setTag(tag);
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction().remove(selectAccountDialog).commitAllowingStateLoss();
            selectAccountDialog.show(fragmentManager, "showSelectAccountDialog");
        } catch (Exception e) {
            // Errors while showing are printed and swallowed, so the caller gets no sign that the
            // screen did not appear.
            e.printStackTrace();
        }
    }

    /**
     * 显示编辑账号备注
     */
    public static void showEditNoteDialog(Context cxt, String tag, String mobile, String pwd, String token, ArrayList<AccountModel> models, AccountModel model) {
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (editNoteDialog == null) {
            editNoteDialog = new EditNoteDialog();
        }
        // Takes the same five values as showSelectAccountDialog, plus the single model handed over
        // through setCurrentModel below.
        editNoteDialog.setMobile(mobile);
        editNoteDialog.setPassword(pwd);
        editNoteDialog.setModels(models);
        editNoteDialog.setToken(token);
        editNoteDialog.setTag(tag);
        editNoteDialog.setCurrentModel(model);
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction().remove(editNoteDialog).commitAllowingStateLoss();
            editNoteDialog.show(fragmentManager, "showEditNoteDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the spinner only when it is not already showing, so repeated calls while it is up do
     * nothing. Example: showLoading(a) twice shows one dialog; after hideLoading, showLoading(b)
     * builds a new LoadingDialog bound to b.
     */
    public static void showLoading(Context context) {
        Activity activity = (Activity) context;
        if (context == null || activity.isFinishing())
            return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
            // The listener is attached only on a call that actually shows the dialog. Any key,
            // down or up, hides the spinner, and returning false leaves the event to the dialog's
            // normal handling. A key press delivers both a down and an up event, so hideLoading
            // runs twice, and its null check makes the second run do nothing.
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    hideLoading();
                    return false;
                }
            });
        }
    }

    /**
     * Does nothing when no spinner exists or it is not showing. Otherwise it dismisses the spinner
     * and clears the reference, so every hide is followed by a fresh build on the next
     * showLoading.
     */
    public static void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 显示忘记密码
     */
    public static void showForgetPwdDialog(Context cxt) {
        // The first recovery step takes no arguments; nothing is set on the cached instance before
        // it is re-added under the tag ForgetPwd.
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (forgetPwdDialog == null) {
            forgetPwdDialog = new ForgetPwdDialog();
        }
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction()
                    .remove(forgetPwdDialog).commitAllowingStateLoss();
            forgetPwdDialog.show(fragmentManager, "ForgetPwd");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示忘记密码第二步
     */
    public static void showForgetPwdNextDialog(Context cxt, String phone) {
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (forgetPwdNextDialog == null) {
            forgetPwdNextDialog = new ForgetPwdNextDialog();
        }
        // The phone number passed in here is written onto the second-step instance before show,
        // replacing any number from an earlier call.
        forgetPwdNextDialog.setPhoneNum(phone);
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction()
                    .remove(forgetPwdNextDialog).commitAllowingStateLoss();
            forgetPwdNextDialog.show(fragmentManager, "ForgetPwdNext");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示提交密码
     */
    public static void showSubmitPwdDialog(Context cxt, String token, String uid) {
        // Unlike the fragment screens, SubmitPwdDialog is a plain Dialog built with a Context, so
        // there is no FragmentManager step and no try/catch around show.
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        // The dialog is rebuilt when none exists or when the base of its Context is not the
        // Activity passed now. The cast assumes getContext returns a ContextWrapper around the
        // Context given at construction. Example: shown first from Activity A and then called from
        // Activity B, the base is A, so a new dialog bound to B replaces it.
        if (submitPwdDialog == null || ((ContextWrapper) submitPwdDialog.getContext()).getBaseContext() != cxt) {
            submitPwdDialog = new SubmitPwdDialog(cxt);
        }
        // Token and uid are written on every call, including on a reused instance, before show.
        submitPwdDialog.setToken(token);
        submitPwdDialog.setUid(uid);
        submitPwdDialog.show();
    }

    /**
     * 显示手机信息注册
     */
    public static void showPhoneRegisterDialog(Context cxt) {
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (phoneRegisterDialog == null) {
            phoneRegisterDialog = new PhoneRegisterDialog();
        }
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction()
                    .remove(phoneRegisterDialog).commitAllowingStateLoss();
            phoneRegisterDialog.show(fragmentManager, "PhoneRegister");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示账户注册
     */
    public static void showAccountRegisterDialog(Context cxt, String tag) {
        // As in showLoginDialog, the caller's tag becomes the fragment tag, and no other value is
        // passed to the dialog.
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (accountRegisterDialog == null) {
            accountRegisterDialog = new AccountRegisterDialog();
        }
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction().remove(accountRegisterDialog).commitAllowingStateLoss();
            accountRegisterDialog.show(fragmentManager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示一键游戏账号
     */
    public static void showOneKeyPlayDialog(Context cxt, String tag) {
        // Same pattern as showAccountRegisterDialog: a caller-chosen tag and no values set before
        // show.
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (onePlayResultDialog == null) {
            onePlayResultDialog = new OnePlayResultDialog();
        }
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction().remove(onePlayResultDialog).commitAllowingStateLoss();
            onePlayResultDialog.show(fragmentManager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示用户中心
     */
    public static void showUserCenterDialog(Context cxt) {
        // No value is passed before show; the cached account-centre fragment is removed and
        // re-added under the fixed tag UserCenter on each call.
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (accountCentreDialog == null) {
            accountCentreDialog = new AccountCentreDialog();
        }
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction().remove(accountCentreDialog).commitAllowingStateLoss();
            accountCentreDialog.show(fragmentManager, "UserCenter");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示设置
     */
    public static void showSettingDialog(Context cxt) {
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (settingDialog == null) {
            settingDialog = new SettingDialog();
        }
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction().remove(settingDialog).commitAllowingStateLoss();
            settingDialog.show(fragmentManager, "Setting");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示绑定手机
     */
    public static void showBindPhoneDialog(Context cxt, int where) {
        // where is stored on the shared instance before show. Example: showBindPhoneDialog(ctx, 1)
        // and then showBindPhoneDialog(ctx, 2) reuse one BindPhoneDialog; the second call
        // overwrites where with 2, removes the fragment and shows it again, so only the value 2 is
        // seen.
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (bindPhoneDialog == null) {
            bindPhoneDialog = new BindPhoneDialog();
        }
        bindPhoneDialog.setWhere(where);
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction()
                    .remove(bindPhoneDialog).commitAllowingStateLoss();
            bindPhoneDialog.show(fragmentManager, "BindPhone");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示绑定实名手机
     */
    public static void showBindMobileDialg(Context cxt) {
        // A separate cached screen from showBindPhoneDialog, with its own tag BindMobile and no
        // where value.
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (bindMobileDialog == null) {
            bindMobileDialog = new BindMobileDialog();
        }
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction()
                    .remove(bindMobileDialog).commitAllowingStateLoss();
            bindMobileDialog.show(fragmentManager, "BindMobile");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示广告
     */
    public static void showAdsDialog(Context cxt) {
        // The ad screen is skipped when ApkUtl.checkApp reports the package named here; this check
        // runs before the Activity checks below.
        if (ApkUtl.getInstance(cxt).checkApp("com.tenone.gamebox")) {
            return;
        }
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (adsDialog == null) {
            adsDialog = new AdsDialog();
        }
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction()
                    .remove(adsDialog).commitAllowingStateLoss();
            adsDialog.show(fragmentManager, "ads");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示绑定手机验证
     */
    public static void showBindPhoneVerifyDialog(Context cxt, String phone, int where) {
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (bindPhoneVerifyDialog == null) {
            bindPhoneVerifyDialog = new BindPhoneVerifyDialog();
        }
        // Both the number and the where value are written before show; a later call with other
        // values overwrites both on the same instance.
        bindPhoneVerifyDialog.setPhoneNum(phone);
        bindPhoneVerifyDialog.setWhere(where);
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction()
                    .remove(bindPhoneVerifyDialog).commitAllowingStateLoss();
            bindPhoneVerifyDialog.show(fragmentManager, "BindPhoneVerify");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定实名手机验证
     */
    public static void showBindMobileVerifyDialog(Context cxt, String phone) {
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (bindMobileVerifyDialog == null) {
            bindMobileVerifyDialog = new BindMobileVerifyDialog();
        }
        // Unlike showBindPhoneVerifyDialog, only the phone number is handed over here.
        bindMobileVerifyDialog.setPhoneNum(phone);
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction()
                    .remove(bindMobileVerifyDialog).commitAllowingStateLoss();
            bindMobileVerifyDialog.show(fragmentManager, "BindMobileVerify");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改密码
     */
    public static void showChangePwdDialog(Context cxt) {
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (changePwdDialog == null) {
            changePwdDialog = new ChangePwdDialog();
        }
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction()
                    .remove(changePwdDialog).commitAllowingStateLoss();
            changePwdDialog.show(fragmentManager, "ChangePwd");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 认证
     */
    public static void showAuthenticationDialog(Context cxt, int where) {
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (authenticationDialog == null) {
            authenticationDialog = new AuthenticationDialog();
        }
        // where is written before show, the same way showBindPhoneDialog passes it to its own
        // fragment.
        authenticationDialog.setWhere(where);
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction()
                    .remove(authenticationDialog).commitAllowingStateLoss();
            authenticationDialog.show(fragmentManager, "Authentication");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新
     */
    public static void showUpdateDilog(Context cxt, String updateUrl, boolean isMandatory) {
        // The URL and the mandatory flag are stored on the instance before show. UpdateDialog here
        // and UpdatingDialog below are separate cached fragments that receive the same two values
        // under different tags.
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (updateDialog == null) {
            updateDialog = new UpdateDialog();
        }
        updateDialog.setUpdateUrl(updateUrl);
        updateDialog.setMandatory(isMandatory);
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction().remove(updateDialog).commitAllowingStateLoss();
            updateDialog.show(fragmentManager, "Update");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新
     */
    public static void showUpdatingDialog(Context cxt, String updateUrl, boolean isMandatory) {
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (updatingDialog == null) {
            updatingDialog = new UpdatingDialog();
        }
        updatingDialog.setUpdateUrl(updateUrl);
        updatingDialog.setMandatory(isMandatory);
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction().remove(updatingDialog).commitAllowingStateLoss();
            updatingDialog.show(fragmentManager, "Updating");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示支付选择方式
     */
    public static void showPayDialog(Context cxt, PayParams params, int payMode) {
        // Pay parameters and pay mode are written before show; the screen opened is the
        // payment-method chooser cached in paymentMethodDialog, not payDialog.
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (paymentMethodDialog == null) {
            paymentMethodDialog = new PaymentMethodDialog();
        }
        paymentMethodDialog.setPayParams(params);
        paymentMethodDialog.setPayMode(payMode);
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction()
                    .remove(paymentMethodDialog).commitAllowingStateLoss();
            paymentMethodDialog.show(fragmentManager, "PaymentMethodDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示公告
     */
    public static void showAnnouncementDialog(Context cxt) {
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (announcementDialog == null) {
            announcementDialog = new AnnouncementDialog();
        }
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction().remove(announcementDialog).commitAllowingStateLoss();
            announcementDialog.show(fragmentManager, "Announcement");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示公告详情
     */
    public static void showAnnouncementDetailsDialog(Context cxt, int id) {
        // The announcement id is the only value handed over; a new id on a later call replaces the
        // old one on the same instance.
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (announcementDetailsDialog == null) {
            announcementDetailsDialog = new AnnouncementDetailsDialog();
        }
        announcementDetailsDialog.setAnnouncementId(id);
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction().remove(announcementDetailsDialog).commitAllowingStateLoss();
            announcementDetailsDialog.show(fragmentManager, "AnnouncementDetails");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示充值
     */
    public static void showRechargeDialog(Context cxt) {
        // Recharge follows the bare pattern: create once, then remove and re-add under a fixed tag
        // with nothing set first.
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (rechargeDialog == null) {
            rechargeDialog = new RechargeDialog();
        }
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction().remove(rechargeDialog).commitAllowingStateLoss();
            rechargeDialog.show(fragmentManager, "Recharge");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示反馈
     */
    public static void showFeedbackDialog(Context cxt) {
        // Feedback uses the same bare pattern as recharge, under the tag Feedback.
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (feedbackDialog == null) {
            feedbackDialog = new FeedbackDialog();
        }
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction().remove(feedbackDialog).commitAllowingStateLoss();
            feedbackDialog.show(fragmentManager, "Feedback");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示支付
     */
    public static void showPayWebDialog(Context cxt, String orderId, String url, float amount, int payStyle, float origPrice) {
        // Order id, URL, amount, pay style and original price are all written before show; amount
        // and origPrice are passed through as floats with no rounding or range check here.
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (payDialog == null) {
            payDialog = new PayDialog();
        }
        payDialog.setOrigPrice(origPrice);
        payDialog.setOrderId(orderId);
        payDialog.setUrl(url);
        payDialog.setAmount(amount);
        payDialog.setPayStyle(payStyle);
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction().remove(payDialog).commitAllowingStateLoss();
            payDialog.show(fragmentManager, "PayWeb");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示登录中
     */
    public static void showLoggingDialog(Context cxt, String tag, String account, String pwd) {
        // Account and password go to the dialog through setters, while the caller's tag is used
        // only as the fragment tag.
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (loggingDialog == null) {
            loggingDialog = new LoggingDialog();
        }
        loggingDialog.setAccount(account);
        loggingDialog.setPassword(pwd);
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction().remove(loggingDialog).commitAllowingStateLoss();
            loggingDialog.show(fragmentManager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示手机
     */
    public static void showPhoneDialog(Context cxt) {
        // PhoneDialog takes no arguments here; it is reused and re-added under the tag Phone.
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (phoneDialog == null) {
            phoneDialog = new PhoneDialog();
        }
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction().remove(phoneDialog).commitAllowingStateLoss();
            phoneDialog.show(fragmentManager, "Phone");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示解绑
     */
    public static void showRelieveBindDialog(Context cxt) {
        // The unbind screen takes no arguments; it is re-added under the tag RelieveBind.
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (relieveBindDialog == null) {
            relieveBindDialog = new RelieveBindDialog();
        }
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction().remove(relieveBindDialog).commitAllowingStateLoss();
            relieveBindDialog.show(fragmentManager, "RelieveBind");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示解绑手机下一步
     */
    public static void showRelivePhoneNextDialog(Context cxt) {
        // Has its own cached fragment apart from showRelieveBindDialog; neither method takes a
        // value, so nothing passes between the two steps through this class.
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (relivePhoneNextDialog == null) {
            relivePhoneNextDialog = new RelivePhoneNextDialog();
        }
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction().remove(relivePhoneNextDialog).commitAllowingStateLoss();
            relivePhoneNextDialog.show(fragmentManager, "RelivePhoneNext");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示认证详情
     */
    public static void showAuthenticationDetailsDialog(Context cxt) {
        // Shown under the tag AuthenticationDetails with no value set first, unlike
        // showAuthenticationDialog, which writes where.
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (authenticationDetailsDialog == null) {
            authenticationDetailsDialog = new AuthenticationDetailsDialog();
        }
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction().remove(authenticationDetailsDialog).commitAllowingStateLoss();
            authenticationDetailsDialog.show(fragmentManager,
                    "AuthenticationDetails");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示GM功能
     */
    public static void showGMDialog(Context cxt, String prop_id, String prop_name) {
        // The prop id and name are set as given, with no null or empty check, before show.
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (gmDialog == null) {
            gmDialog = new GMDialog();
        }
        gmDialog.setProp_id(prop_id);
        gmDialog.setProp_name(prop_name);
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction().remove(gmDialog).commitAllowingStateLoss();
            gmDialog.show(fragmentManager, "GMDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示道具
     */
    public static void showPropDialog(Context cxt, String gear_id, PropCheckCallback callback) {
        // The callback is handed to the shared PropDialog before the gear id; a later call hands
        // its own callback to the same instance.
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (propDialog == null) {
            propDialog = new PropDialog();
        }
        propDialog.setCallback(callback);
        propDialog.setGear_id(gear_id);
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction().remove(propDialog).commitAllowingStateLoss();
            propDialog.show(fragmentManager, "PropDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示系统消息
     */
    public static void showSystemMessageDialog(Context cxt, ResultItem item) {
        // The ResultItem is passed to setAnnouncementData unchanged before show.
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (systemMessageDialog == null) {
            systemMessageDialog = new SystemMessageDialog();
        }
        systemMessageDialog.setAnnouncementData(item);
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction().remove(systemMessageDialog).commitAllowingStateLoss();
            systemMessageDialog.show(fragmentManager, "SystemMessageDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cached builder for the generic prompt, kept across calls like the dialog fields and rebuilt
     * when the Activity changes.
     */
    private static HintDialog.HintBuilder hintBuilder;

    /**
     * 显示通用弹窗
     */
    public static void showHintDialog(@NonNull Context cxt, String title, String msg,
                                      String positive, String negative, OnConfirmCallback callback) {
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        // Same rebuild rule as showSubmitPwdDialog: a builder created for another Activity is
        // replaced, because the base of its Context no longer matches cxt.
        if (hintBuilder == null || ((ContextWrapper) hintBuilder.getContext()).getBaseContext() != cxt)
            hintBuilder = new HintDialog.HintBuilder(cxt);
        // All five values are written on every call, replacing those of the previous prompt; null
        // text or a null callback is passed straight to the builder.
        hintBuilder.setTitle(title)
                .setMessage(msg)
                .setPositive(positive)
                .setNegative(negative)
                .setOnConfirmCallback(callback);
        // There is no try/catch here, unlike the fragment screens, so an exception thrown inside
        // creat reaches the caller.
        hintBuilder.creat();
    }

    /**
     * 显示评价弹窗
     */
    public static void showEvaluateDialog(Context cxt, int questionId, int starNum) {
        // The question id and star count are written before show; showReasonDialog passes the same
        // pair to its own cached fragment.
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (evaluateDialog == null)
            evaluateDialog = new EvaluateDialog();
        evaluateDialog.setQuestionId(questionId);
        evaluateDialog.setStarNum(starNum);
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction().remove(evaluateDialog).commitAllowingStateLoss();
            evaluateDialog.show(fragmentManager, "evaluateDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示评价原因
     */
    public static void showReasonDialog(Context cxt, int questionId, int starNum) {
        Activity activity = (Activity) cxt;
        if (cxt == null || activity.isFinishing())
            return;
        if (reasonDialog == null)
            reasonDialog = new ReasonDialog();
        // The same two values as showEvaluateDialog, set on a separate cached instance shown under
        // the tag reasonDialog.
        reasonDialog.setQuestionId(questionId);
        reasonDialog.setStarNum(starNum);
        try {
            FragmentManager fragmentManager = ((Activity) cxt)
                    .getFragmentManager();
            fragmentManager.beginTransaction().remove(reasonDialog).commitAllowingStateLoss();
            reasonDialog.show(fragmentManager, "reasonDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Instance form of the spinner's key handling: any key hides the spinner, and returning false
     * lets the event go on to normal processing.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        hideLoading();
        return false;
    }
}
