package org.cocos2dx.lua;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.shengsheng.douyins.dialogBean.DialogBean;
import com.shengsheng.douyins.mi.R;

import java.util.ArrayList;
import java.util.List;

public class permissionActivity extends Activity {
    /**
     * Request codes. LOGIN_PERMISSION1 is used both for the permission request and for launching
     * settings, and the result handler accepts either code.
     */
    public static int LOGIN_PERMISSION1 = 100;
    public static int LOGIN_PERMISSION2 = 101;


    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE

    };
    private final String TAG = permissionActivity.class.getSimpleName();

    /**
     * The open dialog or null, with the same role as in the terms screen.
     */
    public DialogBean dialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_permision);
        Button btn = this.findViewById(R.id.agreeBtn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLoginPermission();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == LOGIN_PERMISSION1 || requestCode == LOGIN_PERMISSION2) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            ) {
                //请求权限成功~直接执行事件

                finishSelf();
            } else if (grantResults.length > 0) {

                // A cancelled request comes with empty arrays and changes nothing. The platform
                // returns true after an ordinary denial of either needed permission, which here
                // gives just a toast so the user can press the button again. It returns false when
                // asking is no longer allowed, which leads to the settings dialog.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(this, "拒绝授权", Toast.LENGTH_SHORT).show();
                } else {
                    // permanently denied: point the user to the app settings

                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }

                    dialog = new DialogBean(this);
                    dialog.setMessage("请在-应用设置-权限管理-中，允许本app开启读取手机信息和和读写存储权限")
                            .setTitle("权限未开启")
                            .setNegtive("取消")
                            .setPositive("前往开启")
                            .setImageResId(R.drawable.icon_sdk_fault)
                            .setSingle(false)
                            .setOnClickBottomListener(new DialogBean.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    dialog.dismiss();
                                    dialog = null;

                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    // Opens the system details page for this package. Nothing here
                                    // re-checks when the user returns; the next button press runs
                                    // requestLoginPermission against the new grants.
                                    startActivityForResult(intent, LOGIN_PERMISSION1);
                                }

                                @Override
                                public void onNegtiveClick() {
                                    dialog.dismiss();
                                    dialog = null;
                                }
                            }).show();

                }
            }
        }
    }


    /**
     * Finishing removes this screen, so back from the game does not land here.
     */
    public void JumtoNext() {
        Intent intent = new Intent(this, AppActivity.class);
        startActivity(intent);
        this.finish();
    }


    @Override
    public void onBackPressed() {
        // Back dismisses whichever dialog is open, including the explanation dialog whose own
        // negative button would kill the process; with no dialog it offers to quit.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        } else {
            dialog = new DialogBean(this);
            dialog.setMessage("您确定退出？")
                    .setTitle("温馨提示")
                    .setNegtive("取消")
                    .setPositive("暂时离开")
                    .setImageResId(R.drawable.icon_sdk_fault)
                    .setSingle(false)
                    .setOnClickBottomListener(new DialogBean.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            dialog.dismiss();
                            dialog = null;

                            android.os.Process.killProcess(android.os.Process.myPid());
                        }

                        @Override
                        public void onNegtiveClick() {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }).show();
        }
    }


    /**
     * Fast path: when both checked permissions are already granted, it skips the explanation and
     * the system request and finishes straight away.
     */
    public void requestLoginPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        ) {
            //请求权限成功~直接执行事件

            finishSelf();
        } else {
            //请求权限

            showTipsDialog();
        }
    }

    /**
     * Stores isAgree=true in the private "agreeconfg" file with a synchronous commit before
     * leaving, so the value is written before AppActivity starts.
     */
    public void finishSelf() {
        SharedPreferences pres = this.getSharedPreferences("agreeconfg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor.putBoolean("isAgree", true);
        editor.commit();


        JumtoNext();
    }


    /**
     * Explains why the permissions are wanted before the system prompt appears; the system request
     * is made only from its positive button.
     */
    private void showTipsDialog() {
        dialog = new DialogBean(this);
        dialog.setMessage("为了向您提供保存图片，分享图片，提供反馈日志，资源下载等功能，请允许使用存储权限；为了判断用户与设备的关联关系，并通过技术与风控规则提高登录与交易的安全性，我们需要获取设备的硬件信息，请您允许使用电话权限。如您拒绝以上两个权限，将会影响您对上述服务的体验，并影响您的使用。\n否则将会影响游戏正常运行。")
                .setTitle("权限申请")
                .setNegtive("离开")
                .setPositive("立即开启")
                .setImageResId(R.drawable.icon_sdk_fault)
                .setSingle(false)
                .setOnClickBottomListener(new DialogBean.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        dialog = null;

                        // Asks for read-storage as well, although the success checks look only at
                        // phone-state and write-storage.
                        List<String> permissionStringList = new ArrayList<>();
                        permissionStringList.add(Manifest.permission.READ_PHONE_STATE);
                        permissionStringList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        permissionStringList.add(Manifest.permission.READ_EXTERNAL_STORAGE);

                        // only request the permissions not granted yet
                        List<String> missingPermissions = new ArrayList<>();
                        // Requests only what is missing. For example, with phone-state granted but
                        // storage not, the request holds only the two storage permissions.
                        for (String perm : permissionStringList) {
                            if (ContextCompat.checkSelfPermission(permissionActivity.this, perm) != PackageManager.PERMISSION_GRANTED) {
                                missingPermissions.add(perm);
                            }
                        }

                        // When everything was granted in the meantime, no request is made and the
                        // dialog just closes; the next button press takes the fast path.
                        if (!missingPermissions.isEmpty()) {

                            ActivityCompat.requestPermissions(permissionActivity.this, missingPermissions.toArray(new String[missingPermissions.size()]), LOGIN_PERMISSION1);
                        }

                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                        dialog = null;
                        // Choosing to leave from the explanation ends the process immediately.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }).show();

    }


    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
