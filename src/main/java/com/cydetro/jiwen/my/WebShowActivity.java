/*
 * Hosts a web page chosen by the static WEB_SHOW_TYPE, which the caller sets before starting the
 * activity. titleName and initData both switch on that value: the first picks the header title,
 * the second picks the URL and whether the invite bar and right header text are shown. initWeb
 * then configures and loads the WebView. Certain URLs the page navigates to close the activity
 * instead of loading, and the back key steps through web history. The invite bar opens a share
 * popup with teacher or student invite links, and the right header text shows the invite rules
 * dialog.
 */
package com.cydetro.jiwen.my;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.BaseActivity;
import com.cydetro.jiwen.ui.widgets.SharePopwindow;
import com.cydetro.jiwen.util.SPUtil;

public class WebShowActivity extends BaseActivity {

    /**
     * Static, so it is shared by all instances: the caller assigns it before launching, and it
     * keeps its last value for later launches that do not reset it. A value matching none of the
     * constants below gives a null title and leaves webUrl unset.
     */
    public static int WEB_SHOW_TYPE = 0;
    /**
     * Read only for WEB_XIE_TYPE: 0 selects the agreement page with type=0, and any other value
     * selects type=1.
     */
    public static int IS_SERVICE_RIGHT = 0;
    public final static int WEB_INVISIT_TYPE = 0x01;//邀请有礼
    public final static int WEB_CAO_TYPE = 0x02;//操作手册
    public final static int WEB_XIE_TYPE = 0x03;//用户协议
    public final static int WEB_CERT_TYPE = 0x04;//信用规则
    public final static int WEB_BOOK_READ = 0x05;//学吧
    public final static int WEB_RECHARGE_PROTOCOL = 0x06;//充值协议
    public final static int WEB_INVITE_INSTRUCTION = 0x07;//如何邀请赚钱
    public final static int WEB_CY_GAME = 0x08;//成语消消乐
    String EDU_URL = "http://www.edu-site.example" ;
    /**
     * Built once, when the activity object is constructed, from the stored invite code and the
     * URL-encoded user name. Values stored later are not seen by this instance.
     */
    String studentInvisitUrl =  EDU_URL+"/customerIndex/studentInviteAndReg?code="+ SPUtil.stringOut("invite_code")+
            "&name="+Uri.encode(SPUtil.getUserName());
    String teacherInvisitUrl =  EDU_URL+"/customerIndex/teacherInviteAndReg?code="+ SPUtil.stringOut("invite_code")+
            "&name="+Uri.encode(SPUtil.getUserName());

    @BindView(R.id.select_web)
    WebView h5WebView;
    @BindView(R.id.progressBar1)
    ProgressBar progressBar1;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    private String webUrl;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_web_show;
    }

    @Override
    public String titleName() {
        // Stays null when WEB_SHOW_TYPE matches none of the cases.
        String title = null;
        switch (WEB_SHOW_TYPE) {
            case WEB_INVISIT_TYPE://邀请教师与学生
                title = "邀请有礼";
                break;
            case WEB_CAO_TYPE://操作手册
                title = "操作手册";
                break;
            case WEB_XIE_TYPE://用户协议
                title = "用户协议";
                break;
            case WEB_CERT_TYPE://信用规则
                title = "信用规则";
                break;
            case WEB_BOOK_READ:
                title = "学吧";
                break;
            case WEB_RECHARGE_PROTOCOL://充值
                title = "即问充值用户协议";
                break;
            case WEB_INVITE_INSTRUCTION://如何邀请赚钱
                title = "如何邀请赚钱";
                break;
            case WEB_CY_GAME://成语消消乐
                title = "成语消消乐";
                break;
        }

        return title;
    }

    @Override
    protected void initData() {
        // Each branch sets webUrl and the visibility of the bottom invite bar and right header
        // text; only the invite case makes them visible.
        switch (WEB_SHOW_TYPE) {
            case WEB_INVISIT_TYPE:
                ll_bottom.setVisibility(View.VISIBLE);
                mHeadRightText.setVisibility(View.VISIBLE);
                mHeadRightText.setText("规则");
                mHeadRightText.setTextColor(getResources().getColor(R.color.text_gray_9));
                webUrl = EDU_URL+"/customerIndex/invitation?id="+SPUtil.getUserId()+"&type=2";
                break;
            case WEB_CAO_TYPE:
                ll_bottom.setVisibility(View.GONE);
                mHeadRightText.setVisibility(View.GONE);
                webUrl = EDU_URL+"/customerIndex/jumpToStudentCaoZuoApp";
                break;
            case WEB_XIE_TYPE:
                ll_bottom.setVisibility(View.GONE);
                mHeadRightText.setVisibility(View.GONE);
                if(IS_SERVICE_RIGHT==0){
                    webUrl = EDU_URL+"/customerIndex/studentAgreement?type=0";
                }else {
                    webUrl = EDU_URL+"/customerIndex/studentAgreement?type=1";
                }
                break;
            case WEB_CERT_TYPE:
                webUrl = EDU_URL+"/customerIndex/commissionRules";
                ll_bottom.setVisibility(View.GONE);
                mHeadRightText.setVisibility(View.GONE);
                break;
            case WEB_BOOK_READ:
                // Hides the whole header bar for the reading page; the game case below does the
                // same.
                setHeadVisibility(View.GONE);
                // bookId is the integer stored under SELECT_READ_BOOK_GRADE.
                webUrl = EDU_URL+"/customerIndex/listRead?bookId="+ SPUtil.intOut("SELECT_READ_BOOK_GRADE");
                ll_bottom.setVisibility(View.GONE);
                mHeadRightText.setVisibility(View.GONE);
                break;
            case WEB_RECHARGE_PROTOCOL://充值协议
                webUrl = EDU_URL+"/customerIndex/topUpAgreement";
                ll_bottom.setVisibility(View.GONE);
                mHeadRightText.setVisibility(View.GONE);
                break;
            case WEB_INVITE_INSTRUCTION://如何邀请赚钱
                webUrl = EDU_URL+"/customerIndex/jumpToInvitationProcess";
                ll_bottom.setVisibility(View.GONE);
                mHeadRightText.setVisibility(View.GONE);
                break;
            case WEB_CY_GAME://成语消消乐
                setHeadVisibility(View.GONE);
                // The session token is passed to the game page in the query string, under the name
                // Authorization.
                webUrl = EDU_URL+"/customerIndex/game/idiom/jumpToGameStartPage?Authorization="+SPUtil.getToken();
                ll_bottom.setVisibility(View.GONE);
                mHeadRightText.setVisibility(View.GONE);
                break;
        }
        // Must run after the switch, because initWeb loads whatever webUrl holds at that moment.
        initWeb();
    }

    @OnClick({R.id.txt_teacher, R.id.txt_student,
            R.id.text_right//即问邀请规则
    })
    public void onViewClicked(View view) {
        // The teacher and student buttons open the same popup and differ only in the link and the
        // type code: 1 for teacher, 2 for student.
        switch (view.getId()) {
            case R.id.txt_teacher:
                showSharePop(teacherInvisitUrl,1);
                break;
            case R.id.txt_student:
                showSharePop(studentInvisitUrl,2);
                break;
            case R.id.text_right:
                // Rules dialog with fixed text and one confirm button; its show, cancel and
                // dismiss listeners do nothing.
                new MaterialDialog.Builder(this)
                        .title("即问邀请规则")
                        .content("一、推荐奖励：\n" +
                                " 1.首次交易奖励 15元（注册成功，并且被邀请者产生首次支付的订单，" +
                                "订单上课时间在15分钟以上，直接奖励15元但没有提成，奖励将累计在余额中，可提现，首单奖励无提拥）。\n" +
                                "2.一线单 1.2元/单，二线单0.5元/单 （每单交易时长必须在15分钟以上）。\n" +
                                "3.一线单 0.5元/单，二线单0.3元/单 （每单交易时长为5-15分钟，含15分钟，低于5分钟将不能获得提成。\n" +
                                "备注：\n" +
                                "（1）一线单：邀请码被直接关联，此被邀请者产生的订单称为一线单; \n" +
                                "（2）二线单：一线单的被邀请者邀请的被邀请者所产生的订单称之为下线单; \n" +
                                "（3）所有被邀请者均不能重复，如有重复只算其中一个被邀请关系。 \n" +
                                "二、股权奖励：\n" +
                                "您一旦获得股权奖励意味着您将成为本公司的股东，将会获得相关的股权证书和享有相关股东权益，" +
                                "股权奖励条件：\n" +
                                "1.推荐学生总人数排在公司前5%的介绍人将获得公司股权 （推荐学生数不低于50人，被推荐人每月在“即问”平台上课次数不低于4次，每次不低20分钟，低于此标准者不列入评估范围）。\n" +
                                "2.第一年的奖励基数为2000股；第二年的奖励基数为1000股；第三年的奖励基数为1000股。\n" +
                                "三、邀请违规判定标准：\n" +
                                "1.只有注册，没有交易，判定为无效邀请。 \n" +
                                "2.课堂进行时自说自话，文不对题，判定为无效交易，并列为刷单行为。 \n" +
                                "3.学生有投诉情况发生并成立，判定无效交易。\n" +
                                "4.无效交易将不能参与以上的奖励条款。")
                        .positiveText("确定")
                        .showListener(new DialogInterface.OnShowListener(){

                            @Override
                            public void onShow(DialogInterface dialog) {

                            }
                        })
                        .cancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {

                            }
                        })
                        .dismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * @param url 分享链接
     * @param type 1 邀请教师，2 邀请学生
     */
    private void showSharePop(String url,int type) {
        // Anchored to the bottom center of the view with id view, with no offset.
        SharePopwindow pop = new SharePopwindow(this,0,url, SPUtil.getUserName(),type);
        pop.showAtLocation((View) findViewById(R.id.view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWeb(){
        //布局设置
        WebSettings mWebSettings = h5WebView.getSettings();
        //启用JS脚本
        mWebSettings.setJavaScriptEnabled(true);
        //设置支持缩放(适当的屏幕适应 让网页全屏显示)
        mWebSettings.setSupportZoom(true);
        mWebSettings.setUseWideViewPort(true);   //将图片调整到适合webview的大小
        mWebSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        //设置缓存模式
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        h5WebView.setWebViewClient(new WebViewClient() {
            // 当所点击的链接仍然需要加载的使用WebView 进行加载时使用的
            //即load的是一个URL。而系统默认的是调用系统的浏览器打开它。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL keeps navigation inside this activity: three marker
                // paths end the screen, and any other URL is loaded into the same WebView. A URL
                // containing /html/html also sets result code 1001 so the starting activity
                // receives it in onActivityResult. The other two markers finish with no result
                // set.
                if (url != null && url.contains("/html/html")) {
                    Intent intent=new Intent();
                    WebShowActivity.this.setResult(1001,intent);
                    WebShowActivity.this.finish();
                }else if(url != null && url.contains("/returnBooksList.html")){
                    WebShowActivity.this.finish();
                } else if (url != null && url.contains("/returnIdiom.html")) {
                    WebShowActivity.this.finish();
                }else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        h5WebView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                // The bar is hidden only at exactly 100; a report of 40 shows it with progress 40.
                if (newProgress == 100)
                {
                    progressBar1.setVisibility(View.GONE);//加载完网页进度条消失
                } else
                {
                    progressBar1.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar1.setProgress(newProgress);//设置进度值
                }
            }
        });
        h5WebView.canGoBack();
        h5WebView.loadUrl(webUrl);

        h5WebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isBack = false;
                // Consumes the back key-down only when the WebView has history and the page is not
                // the game, stepping back one page. Returning false otherwise lets the activity
                // handle the key, so for the game it falls through to onBackPressed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                        && h5WebView.canGoBack() && WEB_SHOW_TYPE != WEB_CY_GAME) {
                    h5WebView.goBack();
                    isBack = true;
                }
                return isBack;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // For the game, back leaves the screen only when the WebView has no history; with history
        // the press is swallowed and the page stays. All other types leave at once.
        if (WEB_SHOW_TYPE != WEB_CY_GAME){
            super.onBackPressed();
        } else {
            if (!h5WebView.canGoBack()){
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed after the activity's own teardown, and the field is cleared to
        // drop the reference to it.
        super.onDestroy();
        h5WebView.destroy();
        h5WebView = null;
    }
}
