/*
 * Shows the terms screen that must be accepted before the game goes on. Agreeing opens the
 * permission screen and closes this one. Declining, or pressing back with nothing open, raises a
 * confirmation dialog whose positive button kills the process. Two link-styled labels open one of
 * two agreement pages in an overlay web view through WebViewHandler. The dialog and isShowWebview
 * fields record which overlay is open, so a back press closes that overlay before it asks to quit.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.games.GameLibLua.WebViewHandler;
import com.shengsheng.douyins.dialogBean.DialogBean;
import com.shengsheng.douyins.mi.R;

public class agreeActivity extends Activity {
    private final String TAG = agreeActivity.class.getSimpleName();

    public final String yonghu_url = "http://game.example/platform/yhxy.html";
    public final String yinsi_url = "http://game.example/platform/ysxy.html";

    /**
     * Holds the confirmation dialog that is showing, or null when none is. onBackPressed uses the
     * null check to choose between closing it and opening a new one, so every button handler
     * resets it to null.
     */
    public DialogBean dialog = null;

    /**
     * Set when an agreement page is shown, so the next back press only closes the page instead of
     * asking to quit.
     */
    public boolean isShowWebview = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_agree);
        TextView noticeTv = findViewById(R.id.textView3);
        // Html.fromHtml turns the font and underline tags into spans, so the agreement names look
        // like links; this paragraph itself gets no click listener.
        noticeTv.setText(Html.fromHtml("在您使用我们（星辰）服务前，请您务必审慎阅读、充分理解<font color='#63A7EA'><u>星辰游戏许可及服务协议、星辰游戏隐私保护指引</u></font>的各条款。同时，您应特别注意前述协议中免除或者限制我们责任的条款、对您权利进行限制的条款、约定争议解决方式和司法管辖的条款。如您已详细阅读并同意<font color='#63A7EA'><u>星辰游戏许可及服务协议、星辰游戏隐私保护指引</u></font>，请点击“同意”开始使用我们的服务。"));

        TextView userAgreementTv = findViewById(R.id.textView4);
        userAgreementTv.setText(Html.fromHtml("<font color='#63A7EA'><u>《用户协议》</u></font>"));

        // Type 1 selects the user agreement page in JumtoWebView.
        userAgreementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumtoWebView(1);
            }
        });


        TextView privacyTv = findViewById(R.id.textView8);
        privacyTv.setText(Html.fromHtml("<font color='#63A7EA'><u>,《隐私保护政策》</u></font>"));

        // Type 2 selects the privacy page.
        privacyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumtoWebView(2);
            }
        });


        Button agreeBtn = findViewById(R.id.agreeBtn);
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This handler does not store the choice; permissionActivity.finishSelf writes the
                // isAgree flag.
                Toast.makeText(agreeActivity.this, "用户同意", Toast.LENGTH_SHORT).show();
                JumtoNext();
            }
        });


        Button disagreeBtn = findViewById(R.id.disagreeBtn);
        disagreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initDialog();
            }
        });


    }



    /**
     * Finishing here takes the terms screen off the back stack, so back from the permission screen
     * does not return to it.
     */
    public void JumtoNext() {
        Intent intent = new Intent(this, permissionActivity.class);
        startActivity(intent);
        this.finish();
    }


    /**
     * Writes isAgree=true to the private "agreeconfg" preferences, the same file and key that
     * permissionActivity.finishSelf uses. commit writes synchronously.
     */
    public void writeConfig() {

        SharedPreferences pres = this.getSharedPreferences("agreeconfg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pres.edit();
        editor.putBoolean("isAgree", true);
        editor.commit();
    }


    /**
     * Any type other than 2 falls back to the user agreement. For example, 1 gives the user
     * agreement and 2 gives the privacy page. The web view is initialised with this activity
     * before the page is shown.
     */
    public void JumtoWebView(int type) {

        String url = yonghu_url;

        if (type == 2) {
            url = yinsi_url;
        }

        WebViewHandler.initWebViewContent(this);
        WebViewHandler.showWebView(url, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        isShowWebview = true;
    }


    @Override
    public void onBackPressed() {
        // removeWebView runs on every back press, before the branch is chosen, so a shown page is
        // removed even when a dialog is being handled.
        WebViewHandler.removeWebView();

        // The order is open dialog first, then shown page, then quit prompt. For example, with a
        // page shown and no dialog, the first back closes the page and clears the flag, and the
        // second back shows the quit prompt.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        } else if (isShowWebview) {
            // back only closes the web view that was shown
            isShowWebview = false;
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

                            // Killing the process ends the app at once, without finishing
                            // activities.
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
     * Shown when the user declines. The positive button kills the process, and the negative button
     * only closes the dialog and leaves the terms screen open.
     */
    private void initDialog() {

        dialog = new DialogBean(this);
        dialog.setMessage("您确定拒绝吗？拒绝后我们将无法为您提供服务，并将立刻退出游戏！")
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
