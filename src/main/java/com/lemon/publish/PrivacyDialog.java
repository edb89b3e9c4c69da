/*
 * Runs the privacy-policy and user-agreement gate, plus small day-tracking helpers, all persisted
 * in the SharedPreferences file named by StrPublishID. showPrivacyDialog, or its MainActivity
 * twin, reads the "ysxy" agreement flag and the stored first-run day. It starts an asynchronous
 * protocol download whose outcome reaches the activity's privacyHandler as a Message arg1 code,
 * then builds the dialog and wires its buttons. Agree and confirm both end in
 * handleStoragePermission, which requests runtime permissions or shows a notice once. The cutoff
 * check only sees a real day after saveFirstDay (run through isFirstDayToday) has stored a
 * non-zero FirstYear.
 */
package com.lemon.publish;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.permission.PermissionDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import reactive.core.functions.Action;
import reactive.core.functions.Consumer;

import com.tq.five.MainActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.uuapps.play.fivechess.R;

import static com.tq.five.WelcomeActivity.StrPublishID;
import static com.tq.five.WelcomeActivity.uiinstance;

/**
 * Holds no constructor logic; every method reaches its Context through the static uiinstance or
 * MainActivity.instance, so those must be set before any call.
 */
public class PrivacyDialog {

    /**
     * Written from the OkHttp callback thread once a download succeeds; it stays empty until then.
     */
    public String protocolText = "";
    public boolean agreed = false;//用户是否点击同意协议并继续
    /**
     * Replaced on every showPrivacyDialog or showPrivacyDialogFromMain call, so the button
     * listeners always cancel the most recently built dialog.
     */
    public Dialog dialog;
    /**
     * The widget fields are rebound from each newly inflated view, so they point at the latest
     * dialog's views only.
     */
    public Button cancelButton;
    public Button agreeButton;
    public TextView contentText;
    public Button confirmButton;
    public LinearLayout agreeLayout;
    public CheckBox agreeCheckBox;

    /**
     * 6.0 动态权限申请
     */
    private void requestPermissions() {
        // RxPermissions needs the hosting activity; uiinstance is used here even when the flow
        // started from MainActivity.
        RxPermissions rxPermission = new RxPermissions(uiinstance);
        // request() emits a single Boolean that is true only when every listed permission is
        // granted; each callback here is empty, so the result is not stored or acted on.
        rxPermission
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // 获取权限异常，会执行
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // 所有的权限都允许(accept)或拒绝(deny)后,会执行
                    }
                });
    }

    //保存升级信息
    public void saveUpdateInfo(String softUpdateContent) {
        // Reads and writes share one private preferences file, so getSavedUpdateInfo sees whatever
        // was last committed here.
        SharedPreferences sharedPreferences = uiinstance.getSharedPreferences(StrPublishID, Context.MODE_PRIVATE); //私有数据
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("softupdate", softUpdateContent);
        // commit() writes synchronously on the calling thread and returns the outcome, which is
        // ignored.
        editor.commit();
    }

    //下载用户协议
    public String fetchUserProtocol(String protocolUrl) {

        // A fresh client is built per call, so nothing is pooled between the two fetch methods.
        final OkHttpClient okHttpClient = new OkHttpClient();
        //请求地址：后台自己给
        Request.Builder builder = new Request.Builder();
        // The URL is fixed; the protocolUrl argument has no effect on the request.
        builder.url( "http://www.update.example/update/" + "UserProtocol.txt");

        // enqueue runs the request off the calling thread, so both callbacks run on an OkHttp
        // worker and reach the UI only through privacyHandler messages.
        okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Message mesg;
                mesg = new Message();
                // arg1 2 is sent both on a network failure and on an HTTP 404 below.
                mesg.arg1 = 2;
                uiinstance.privacyHandler.sendMessage(mesg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // 404 is not a successful code, so at most one of this branch and the 404 branch
                // sends a message; other non-2xx codes send nothing.
                if (response.isSuccessful())  // 注意，需要先调用response.isSuccessful()

                {

                    String str = response.body().string(); //注意，str只能调用一次

                    // Stores the body for later readers; the return value of this method is set
                    // before this runs.
                    protocolText = str;

                    SharedPreferences sharedPreferences = uiinstance.getSharedPreferences(StrPublishID, Context.MODE_PRIVATE); //私有数据
                    // Re-reads the flag here, so an agree click that committed "ysxy" before the
                    // response arrives yields arg1 4 rather than 3.
                    agreed = sharedPreferences.getBoolean("ysxy", false);

                    if (agreed == true)  //已经同意过协议了
                    {
                        Message mesg;
                        mesg = new Message();
                        mesg.arg1 = 4;
                        uiinstance.privacyHandler.sendMessage(mesg);
                    }
                    else {
                        Message mesg;
                        mesg = new Message();
                        mesg.arg1 = 3;
                        uiinstance.privacyHandler.sendMessage(mesg);

                    }

                }
                if (response.code() == 404)   //响应代码
                {
                    Message mesg;
                    mesg = new Message();
                    mesg.arg1 = 2;
                    uiinstance.privacyHandler.sendMessage(mesg);
                }
                // Closing releases the connection whether or not the body was read.
                response.close();
            }
        });

        // Returns protocolText as it stood at call time, normally empty on a first call, since the
        // callback fills it later.
        return protocolText;
    }

    //获取本地存储的升级信息
    public String getSavedUpdateInfo() {

        SharedPreferences sharedPreferences = uiinstance.getSharedPreferences(StrPublishID, Context.MODE_PRIVATE); //私有数据
        // Falls back to an empty string when nothing was ever saved.
        return sharedPreferences.getString("softupdate", "");

    }

    public boolean isDateChanged() {

        // On the very first call isFirstDayToday records today and returns true, so this returns
        // false then.
        return !isFirstDayToday();
    }

    public void saveFirstDay() {
        Log.v("Main", "SaveFirstDay");
        SharedPreferences sharedPreferences = uiinstance.getSharedPreferences(StrPublishID, Context.MODE_PRIVATE); //私有数据
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器

        // Stored month is Calendar.MONTH plus one, so January is saved as 1 and December as 12,
        // matching the dialog's yyyy-MM-dd parse.
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1; //0-11
        int day = now.get(Calendar.DAY_OF_MONTH);

        // Three separate int keys; the dialog and isFirstDayToday treat a FirstYear of 0 as never
        // saved.
        editor.putInt("FirstYear", year);//存入int类型的数据
        editor.putInt("FirstMonth", month);
        editor.putInt("FirstDay", day);
        editor.commit();//提交修改
    }

    /**
     * Same as saveFirstDay but under the FirstGG keys, which only isGGDateToday reads.
     */
    public void saveFirstGGDay() {
        Log.v("Main", "SaveFirstGGDay");
        SharedPreferences sharedPreferences = uiinstance.getSharedPreferences(StrPublishID, Context.MODE_PRIVATE); //私有数据
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1; //0-11
        int day = now.get(Calendar.DAY_OF_MONTH);

        editor.putInt("FirstGGYear", year);//存入int类型的数据
        editor.putInt("FirstGGMonth", month);
        editor.putInt("FirstGGDay", day);
        editor.commit();//提交修改
    }

    //检查是否同意隐私政策
    public void checkPrivacyAgreement() {
        SharedPreferences sharedPreferences = uiinstance.getSharedPreferences(StrPublishID, Context.MODE_PRIVATE); //私有数据
        // Missing key reads as false, so a fresh install always reaches the dialog.
        agreed = sharedPreferences.getBoolean("ysxy", false);

        if (agreed == false)  //未同意过协议
        {
            // Only the not-yet-agreed path shows the dialog from here.
            showPrivacyDialog();
        }
    }

    //显示隐私政策对话框
    public void showPrivacyDialog() {

        // Inflated with a null parent, so layout params come from the dialog window set further
        // down.
        View mView = LayoutInflater.from(uiinstance).inflate(
                R.layout.dialog_xieyi_yinsi_style, null);
        TextView titleText = (TextView) mView.findViewById(R.id.tv_title);
        cancelButton = (Button) mView.findViewById(R.id.tv_cancle);
        agreeButton = (Button) mView.findViewById(R.id.tv_tongyi);
        contentText = (TextView) mView.findViewById(R.id.tv_content);
        confirmButton = (Button) mView.findViewById(R.id.tv_queding);
        agreeLayout = (LinearLayout) mView.findViewById(R.id.yszc_tongyi);
        agreeCheckBox = (CheckBox) mView.findViewById(R.id.yszccheckBox);
        SharedPreferences sharedPreferences = uiinstance.getSharedPreferences(StrPublishID, Context.MODE_PRIVATE); //私有数据
        // Captured before the cutoff step below, which may commit "ysxy" true without updating
        // this local read.
        agreed = sharedPreferences.getBoolean("ysxy", false);
        // These read 0 when saveFirstDay has not yet run.
        int yr = sharedPreferences.getInt("FirstYear", 0);  //0表明没有获取到
        int month = sharedPreferences.getInt("FirstMonth", 0);
        int day = sharedPreferences.getInt("FirstDay", 0);

        String yearText = String.valueOf(yr);
        String monthText = String.valueOf(month);
        // Pads single digits so month 3 becomes "03" and day 7 becomes "07", giving the two-digit
        // fields the pattern expects.
        if (monthText.length() == 1) {
            monthText = "0" + monthText;
        }
        String dayText = String.valueOf(day);
        if (dayText.length() == 1) {
            dayText = "0" + dayText;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // No stored first day (all parts 0) is no date, not an early one.
        format.setLenient(false);
        Date d1 = null;
        Date d2 = null;
        // With no stored day this yields "0-00-00", which strict parsing rejects, sending control
        // to the empty catch with afterCutoff still false.
        String s = yearText + "-" + monthText + "-" + dayText;
        boolean afterCutoff = false;
        try {
            d1 = format.parse(s);
            String org = "2020-03-27";
            d2 = format.parse(org);
            // A first-run day on or after the fixed cutoff string marks the user for the dialog.
            if (d1.getTime() >= d2.getTime()) {
                afterCutoff = true;

            } else if (d1.getTime() < d2.getTime()) {
                afterCutoff = false;
                // A first-run day before the cutoff is committed as already agreed, so later reads
                // of "ysxy" skip the dialog.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("ysxy", true);
                editor.commit();
            }
        } catch (Exception e) {
        }

        // Starts the download before the dialog exists; its result arrives through
        // uiinstance.privacyHandler, not through the return value.
        fetchUserProtocol("yszc.txt");  //下载用户协议
            // The dialog is always built, even when neither condition below shows it, so the later
            // window and listener setup always has a target.
            dialog = new Dialog(uiinstance, R.style.custom_dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(mView);
            // Requires both a stored first-run year and an on-or-after-cutoff day; an unparsable
            // stored day leaves afterCutoff false and skips this.
            if (yr != 0 && afterCutoff == true) {

                dialog.show();
            }
            if (agreed == true) {
                dialog.show();
            }

        titleText.setText("隐私政策和用户协议");
        // A transparent window background lets the layout's own drawable define the visible shape.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//背景透明

        Resources resources = uiinstance.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();


        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;

        WindowManager.LayoutParams dialog_params = dialog.getWindow()
                .getAttributes();
        // Sizes from screen metrics, so a 1080 by 1920 pixel display gives a 756 by 1056 pixel
        // dialog, the casts truncating any fraction.
        dialog_params.width = (int) (widthPixels * 0.70); //宽度为屏幕0.7倍
        dialog_params.height = (int) (heightPixels * 0.55); //高度为屏幕0.55倍
        dialog.getWindow().setAttributes(dialog_params);

        // Confirm closes the dialog without writing "ysxy", then moves on to permissions using the
        // stored "ysxyQX" flag.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

                SharedPreferences sharedPreferences = uiinstance.getSharedPreferences(StrPublishID, Context.MODE_PRIVATE); //私有数据
                boolean pd = sharedPreferences.getBoolean("ysxyQX", false);
                handleStoragePermission(pd);
            }
        });

        // Declining ends the activity and then kills the whole process, so no other activity in it
        // survives.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiinstance.finish();
                android.os.Process.killProcess(android.os.Process.myPid()); //退出
            }
        });
        // Agree is the path that persists consent before closing and moving on to permissions.
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = uiinstance.getSharedPreferences(StrPublishID, Context.MODE_PRIVATE); //私有数据
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("ysxy", true);
                editor.commit();
                dialog.cancel();

                // Reads "ysxyQX" from the same preferences object just committed to; only "ysxy"
                // was changed.
                boolean pd = sharedPreferences.getBoolean("ysxyQX", false);
                handleStoragePermission(pd);

            }
        });

        // Either state of the box cancels the dialog, so toggling it closes the dialog without
        // recording consent.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dialog.cancel();
                } else {
                    dialog.cancel();
                }
            }
        });

    }
    /**
     * Follows the same steps as showPrivacyDialog but uses MainActivity.instance for inflation,
     * preferences, the dialog and exit, with its own cutoff string and fetchUserProtocolFromMain.
     */
    public void showPrivacyDialogFromMain(){

        View mView = LayoutInflater.from(MainActivity.instance).inflate(
                R.layout.dialog_xieyi_yinsi_style, null);
        TextView titleText = (TextView) mView.findViewById(R.id.tv_title);
        cancelButton = (Button) mView.findViewById(R.id.tv_cancle);
        agreeButton = (Button) mView.findViewById(R.id.tv_tongyi);
        contentText = (TextView) mView.findViewById(R.id.tv_content);
        confirmButton = (Button) mView.findViewById(R.id.tv_queding);
        agreeLayout = (LinearLayout) mView.findViewById(R.id.yszc_tongyi);
        agreeCheckBox = (CheckBox) mView.findViewById(R.id.yszccheckBox);
        // Opens the same StrPublishID file as the welcome path, so agreement and first-run day are
        // shared between both entry points.
        SharedPreferences sharedPreferences = MainActivity.instance.getSharedPreferences(StrPublishID, Context.MODE_PRIVATE); //私有数据
        agreed = sharedPreferences.getBoolean("ysxy", false);
        int yr = sharedPreferences.getInt("FirstYear", 0);  //0表明没有获取到
        int month = sharedPreferences.getInt("FirstMonth", 0);
        int day = sharedPreferences.getInt("FirstDay", 0);


        String yearText = String.valueOf(yr);
        String monthText = String.valueOf(month);
        if (monthText.length() == 1) {
            monthText = "0" + monthText;
        }
        String dayText = String.valueOf(day);
        if (dayText.length() == 1) {
            dayText = "0" + dayText;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // No stored first day (all parts 0) is no date, not an early one.
        format.setLenient(false);
        Date d1 = null;
        Date d2 = null;
        // A missing first-run day again gives an unparsable string and leaves afterCutoff false.
        String s = yearText + "-" + monthText + "-" + dayText;
        boolean afterCutoff = false;
        try {
            d1 = format.parse(s);
            // This cutoff string is different from the one in showPrivacyDialog, so the two entry
            // points can disagree for first-run days between them.
            String org = "2020-04-03";
            d2 = format.parse(org);
            if (d1.getTime() >= d2.getTime()) {
                afterCutoff = true;

            } else if (d1.getTime() < d2.getTime()) {
                afterCutoff = false;
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("ysxy", true);
                editor.commit();
            }
        } catch (Exception e) {
        }


        // Results go to MainActivity.instance.privacyHandler rather than the welcome activity's
        // handler.
        fetchUserProtocolFromMain("yszc.txt");  //下载用户协议

            // Built against MainActivity, so this dialog belongs to that activity's window.
            dialog = new Dialog(MainActivity.instance, R.style.custom_dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(mView);

            // Same show rule as the welcome path: a stored year on or after the cutoff, or an
            // already-agreed flag.
            if (yr != 0 && afterCutoff == true) {
                dialog.show();
            }
            if (agreed == true) {
                dialog.show();
            }

        titleText.setText("隐私政策和用户协议");
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//背景透明

        Resources resources = MainActivity.instance.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();


        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;

        WindowManager.LayoutParams dialog_params = dialog.getWindow()
                .getAttributes();
        dialog_params.width = (int) (widthPixels * 0.70); //宽度为屏幕0.7倍
        dialog_params.height = (int) (heightPixels * 0.55); //高度为屏幕0.55倍
        dialog.getWindow().setAttributes(dialog_params);

        // Permission handling below still goes through handleStoragePermission, which uses
        // uiinstance as its context.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

                SharedPreferences sharedPreferences = MainActivity.instance.getSharedPreferences(StrPublishID, Context.MODE_PRIVATE); //私有数据
                boolean pd = sharedPreferences.getBoolean("ysxyQX", false);
                handleStoragePermission(pd);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes MainActivity and then kills the process, the same exit as the welcome
                // path.
                MainActivity.instance.finish();
                android.os.Process.killProcess(android.os.Process.myPid()); //退出
            }
        });
        // Commits consent into the shared file, so a later showPrivacyDialog or
        // checkPrivacyAgreement sees it.
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = MainActivity.instance.getSharedPreferences(StrPublishID, Context.MODE_PRIVATE); //私有数据
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("ysxy", true);
                editor.commit();
                dialog.cancel();

                boolean pd = sharedPreferences.getBoolean("ysxyQX", false);
                handleStoragePermission(pd);

            }
        });

        // Both branches cancel, matching the welcome dialog's checkbox behavior.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dialog.cancel();
                } else {
                    dialog.cancel();
                }
            }
        });

    }

    //下载用户协议
    public String fetchUserProtocolFromMain(String protocolUrl) {

        // Same request and message codes as fetchUserProtocol; only the handler owner differs.
        final OkHttpClient okHttpClient = new OkHttpClient();
        //请求地址：后台自己给
        Request.Builder builder = new Request.Builder();
        builder.url("http://www.update.example/update/" + "UserProtocol.txt");

        // The callbacks run on an OkHttp worker thread, so they touch the UI only through
        // privacyHandler messages.
        okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Message mesg;
                mesg = new Message();
                mesg.arg1 = 2;
                MainActivity.instance.privacyHandler.sendMessage(mesg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Codes sent to the handler: 4 when already agreed, 3 when not, and 2 on failure
                // or 404.
                if (response.isSuccessful())  // 注意，需要先调用response.isSuccessful()

                {

                    String str = response.body().string(); //注意，str只能调用一次

                    protocolText = str;

                    SharedPreferences sharedPreferences = MainActivity.instance.getSharedPreferences(StrPublishID, Context.MODE_PRIVATE); //私有数据
                    agreed = sharedPreferences.getBoolean("ysxy", false);

                    if (agreed == true)  //已经同意过协议了
                    {
                        Message mesg;
                        mesg = new Message();
                        mesg.arg1 = 4;
                        MainActivity.instance.privacyHandler.sendMessage(mesg);
                    }
                    else {
                        Message mesg;
                        mesg = new Message();
                        mesg.arg1 = 3;
                        MainActivity.instance.privacyHandler.sendMessage(mesg);

                    }

                }
                // The 404 branch is separate from the success branch and sends the same code as a
                // network failure.
                if (response.code() == 404)   //响应代码
                {
                    Message mesg;
                    mesg = new Message();
                    mesg.arg1 = 2;
                    MainActivity.instance.privacyHandler.sendMessage(mesg);
                }
                response.close();
            }
        });

        // Like fetchUserProtocol, returns protocolText before this request completes.
        return protocolText;
    }

    /**
     * pd is the stored "ysxyQX" flag; it only matters below Android 6.0, where there are no
     * runtime permissions to request.
     */
    public void handleStoragePermission(boolean pd) {
        // From API 23 on, the runtime request runs every time regardless of pd.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        } else if (!pd) {
            // Built on uiinstance, so it needs the welcome activity even when called from the
            // MainActivity path.
            PermissionDialog permissionDialog = new PermissionDialog(uiinstance);
            permissionDialog.setListener(new PermissionDialog.PermissionDialogListener() {
                @Override
                public void onQuit() {

                    SharedPreferences sharedPreferences = uiinstance.getSharedPreferences(StrPublishID, Context.MODE_PRIVATE); //私有数据
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Quitting stores false, so the notice returns on the next call.
                    editor.putBoolean("ysxyQX", false);
                    editor.commit();
                }


                @Override
                public void onConfirm() {
                    SharedPreferences sharedPreferences = uiinstance.getSharedPreferences(StrPublishID, Context.MODE_PRIVATE); //私有数据
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Confirming stores true, which later reaches this method as pd and suppresses
                    // the notice.
                    editor.putBoolean("ysxyQX", true);
                    editor.commit();
                }
            });
            permissionDialog.show();
        }
    }

    /**
     * Works like isFirstDayToday but on the FirstGG keys, so the two trackers advance
     * independently.
     */
    public boolean isGGDateToday() {
        SharedPreferences sharedPreferences = uiinstance.getSharedPreferences(StrPublishID, Context.MODE_PRIVATE); //私有数据
        int yr = sharedPreferences.getInt("FirstGGYear", 0);  //0表明没有获取到
        // With no stored year, saves today and reports true, so the first call always counts as
        // the same day.
        if (yr == 0) {
            saveFirstGGDay();
            return true;
        }

        int yr1 = sharedPreferences.getInt("FirstGGYear", 0);  //0表明没有获取到
        int month1 = sharedPreferences.getInt("FirstGGMonth", 0);
        int day1 = sharedPreferences.getInt("FirstGGDay", 0);

        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1; //0-11
        int day = now.get(Calendar.DAY_OF_MONTH);
        Log.v("onCreate", "datecompare:" + yr1 + "," + year + "," + month1 + "," + month + "," + day1 + "," + day);
        // Compares year, month and day separately, so any calendar-day change, including across
        // months or years, returns false; the stored day is never moved forward here.
        return (yr1 == year && month1 == month && day1 == day);

    }

    /**
     * The m_z argument is not read; the method stores the package's first signing signature and
     * builds an alert dialog.
     */
    public void showSignatureError(int m_z) {
        try {
            // Uses GET_SIGNATURES and takes element 0, so only the first signature is kept in
            // m_playid.
            uiinstance.m_playid = uiinstance.getPackageManager().getPackageInfo(uiinstance.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];

            // The dialog is created and stored in m_dialog but not shown here; its button does
            // nothing beyond the default dismiss.
            uiinstance.m_dialog = new AlertDialog.Builder(uiinstance).setTitle("严重警告").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).setMessage("Error！").create();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }

    /**
     * isDateChanged is the negation of this, so both share the first-call rule of recording today
     * and returning true.
     */
    public boolean isFirstDayToday() {
        SharedPreferences sharedPreferences = uiinstance.getSharedPreferences(StrPublishID, Context.MODE_PRIVATE); //私有数据
        int yr = sharedPreferences.getInt("FirstYear", 0);  //0表明没有获取到
        // FirstYear 0 means saveFirstDay never ran; calling it here is also what gives the privacy
        // dialogs a real first-run day for their cutoff check.
        if (yr == 0) {
            saveFirstDay();
            return true;
        }

        // Reads the same key as the check above, so yr1 always equals yr at this point.
        int yr1 = sharedPreferences.getInt("FirstYear", 0);  //0表明没有获取到
        int month1 = sharedPreferences.getInt("FirstMonth", 0);
        int day1 = sharedPreferences.getInt("FirstDay", 0);

        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1; //0-11
        int day = now.get(Calendar.DAY_OF_MONTH);
        Log.v("onCreate", "datecompare:" + yr1 + "," + year + "," + month1 + "," + month + "," + day1 + "," + day);
        // The stored first day is fixed after the first save, so this is true only on that
        // calendar day and false on every later day.
        return (yr1 == year && month1 == month && day1 == day);

    }

}
