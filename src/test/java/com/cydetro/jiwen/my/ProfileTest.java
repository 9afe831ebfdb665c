/*
 * Robolectric tests that drive the student's own screens (profile, settings, about, web pages, QR
 * code, saved teachers, evaluations and feedback) against a local test server whose records the
 * tests seed and read through server.state. Most tests sign in, open an activity, click its views,
 * and use waitFor to wait for the asynchronous network work to finish. They then check the server
 * records, the stored preferences, the toasts, the started intents and what the views show. The
 * activities are opened and navigated only through helpers inherited from AppTestBase.
 */
package com.cydetro.jiwen.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cydetro.jiwen.AppTestBase;
import com.cydetro.jiwen.IndexActivity;
import com.cydetro.jiwen.LoginActivity;
import com.cydetro.jiwen.R;
import com.cydetro.jiwen.teacher.OrderAppealActivity;
import com.cydetro.jiwen.teacher.TeacherDetailActivity;
import com.cydetro.jiwen.ui.widgets.SharePopwindow;
import com.cydetro.jiwen.ui.widgets.StarBar;
import com.cydetro.jiwen.ui.widgets.flowlayout.TagFlowLayout;
import com.cydetro.jiwen.util.Constant;
import com.cydetro.jiwen.util.SPUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The base class supplies signIn, open, started, click, text, toastAfter, waitFor, visibleTexts,
 * pullUp, whileServerDown and the server field these tests rely on.
 */
public class ProfileTest extends AppTestBase {

    /**
     * Must run after the click that shows the dialog, since it presses the given action on the
     * latest dialog; it fails with a ClassCastException if that dialog is not a MaterialDialog.
     */
    private static void clickDialog(DialogAction action) {
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(action));
    }

    @Test
    public void avatarIsPickedUploadedAndShownOnTheMyTab() throws Exception {
        // The returned map is the student's record, and it changes as the app saves; the avatar
        // loop below polls its studentHeadImage entry.
        Map<String, Object> student = signIn();
        IndexActivity index = open(IndexActivity.class, null);
        ((ViewGroup) ((ViewGroup) index.findViewById(R.id.myTabView)).getChildAt(1)).getChildAt(3).performClick();
        click(index.findViewById(R.id.infoLayout));
        // started returns the intent the click launched, and open starts the profile screen with
        // that same intent.
        PersonInfoActivity info = open(PersonInfoActivity.class, started(index, PersonInfoActivity.class));
        // Looked up on the index activity, not the profile screen, so the checks below prove the
        // My tab itself updates.
        ImageView head = index.findViewById(R.id.headIv);
        // two different pictures, one after the other: the My tab shows each once it is saved
        for (int color : new int[]{Color.RED, Color.BLUE}) {
            click(info.findViewById(R.id.rl_up_head));
            // Captured so the picked photo can be returned as the result of this exact request.
            org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
            // The colour value is part of the file name, so each pass writes and uploads a
            // different 40x40 picture.
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + color + ".png");
            Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            picture.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Captured before the result is delivered, so the wait ends only when a new URL
            // replaces it; on the second pass it holds the URL from the first upload.
            Object before = student.get("studentHeadImage");
            // Returns the file URI as if a gallery had answered with RESULT_OK, which starts the
            // upload.
            shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            waitFor(() -> !before.equals(student.get("studentHeadImage")));
            String url = (String) student.get("studentHeadImage");
            // The source file is a PNG, yet the stored URL must still carry the Constant.ALIYUNURL
            // prefix and end in .jpg.
            assertTrue(url, url.startsWith(Constant.ALIYUNURL) && url.endsWith(".jpg"));
            // Waits until both the saved preference and the My tab image show the new URL, not
            // just the server record.
            waitFor(() -> url.equals(SPUtil.getUserHeadImg()) && shows(head, url));
        }
    }

    @Test
    public void nameIsChangedAndEmptyNameRefused() {
        Map<String, Object> student = signIn();
        PersonInfoActivity info = open(PersonInfoActivity.class, null);
        click(info.findViewById(R.id.nameLayout));
        ChangeInfoActivity change = open(ChangeInfoActivity.class, started(info, ChangeInfoActivity.class));
        EditText name = change.findViewById(R.id.contentEt);
        // The field starts out filled with the seeded name.
        assertEquals("小明", name.getText().toString());
        TextView confirm = change.findViewById(R.id.text_right);
        assertEquals("确定", confirm.getText().toString());

        // delIv empties the field, so pressing confirm must be refused with a toast and nothing
        // saved.
        click(change.findViewById(R.id.delIv));
        assertEquals("请输入名字", toastAfter(confirm::performClick));

        name.setText("小刚");
        confirm.performClick();
        // Waiting for the screen to finish ensures the save round trip is over before the server
        // record, the preference and the label on the profile screen are checked.
        waitFor(change::isFinishing);
        assertEquals("小刚", student.get("studentRealName"));
        assertEquals("小刚", SPUtil.getUserName());
        assertEquals("小刚", text(info, R.id.txt_name));
    }

    @Test
    public void settingsShowPhoneVersionAndLogOut() {
        signIn();
        SetActivity set = open(SetActivity.class, null);
        // Both values come from the seeded student and the app build.
        assertEquals("13800000001", text(set, R.id.txt_phone));
        assertEquals("v1.0", text(set, R.id.txt_version));
        click(set.findViewById(R.id.rl_about));
        started(set, AboutUsActivity.class);

        // Logging out must open the login screen, close settings and clear the stored token.
        click(set.findViewById(R.id.bt_quit));
        started(set, LoginActivity.class);
        assertTrue(set.isFinishing());
        assertNull(SPUtil.getToken());
    }

    @Test
    public void updateCheckOffersTheServersLatestReleaseWhenNewer() {
        signIn();
        SetActivity set = open(SetActivity.class, null);
        // the seeded latest release is the app's own version
        assertEquals("没有新版本", toastAfter(() -> click(set.findViewById(R.id.rl_nowVersion))));

        // Copies seeded release 401 without its id and stores it under a newer version name, so
        // the next check has a newer release to offer.
        Map<String, Object> newer = new HashMap<>(server.state.get("releases", "401"));
        newer.remove("id");
        newer.put("versionName", "1.1");
        newer.put("releaseTime", 1740000000000L);
        newer.put("targetSize", "9.2M");
        newer.put("updateLog", "拼班可邀请好友");
        newer.put("apkFileUrl", "http://127.0.0.1:8765/apk/jiwen-1.1.apk");
        server.state.put("releases", newer);
        click(set.findViewById(R.id.rl_nowVersion));
        // The dialog is shown only after the server answers, so its presence is awaited rather
        // than assumed.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否升级到1.1版本？", shadowOf(dialog).getTitle().toString());
        // The message is the size after a label, then a blank line, then the update log, as both
        // set on the new release.
        assertEquals("新版本大小：9.2M\n\n拼班可邀请好友", shadowOf(dialog).getMessage().toString());
        // Accepting opens the release's apkFileUrl with ACTION_VIEW instead of downloading inside
        // the app.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent download = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1:8765/apk/jiwen-1.1.apk", download.getDataString());
    }

    @Test
    public void aboutDialsContactAndOpensAgreement() {
        // No sign-in is needed; the about screen works for a logged-out user.
        AboutUsActivity about = open(AboutUsActivity.class, null);
        assertEquals("v1.0", text(about, R.id.txt_version));
        click(about.findViewById(R.id.rl_lian));
        // Tapping the contact row first asks for confirmation, and only the positive button starts
        // the dialer.
        clickDialog(DialogAction.POSITIVE);
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000012345678", dial.getDataString());

        click(about.findViewById(R.id.rl_xie));
        // The agreement row starts the web screen, whose title and loaded address are checked.
        WebShowActivity web = open(WebShowActivity.class, started(about, WebShowActivity.class));
        assertEquals("用户协议", web.titleName());
        assertEquals("http://www.edu-site.example/customerIndex/studentAgreement?type=0",
                shadowOf((WebView) web.findViewById(R.id.select_web)).getLastLoadedUrl());
    }

    @Test
    public void webPagesLoadTheirAddressesAndInviteIsShared() {
        signIn();
        SPUtil.stringIn("invite_code", "M8K2Q1");
        String[] paths = {"/customerIndex/invitation?id=1&type=2", "/customerIndex/jumpToStudentCaoZuoApp",
                "/customerIndex/studentAgreement?type=0", "/customerIndex/commissionRules",
                "/customerIndex/listRead?bookId=0", "/customerIndex/topUpAgreement",
                "/customerIndex/jumpToInvitationProcess",
                "/customerIndex/game/idiom/jumpToGameStartPage?Authorization=token-1"};
        // WEB_SHOW_TYPE is static and is read when the activity is created, so it is set before
        // each open; type n loads paths[n - 1] on the site's base address.
        for (int type = 1; type <= 8; type++) {
            WebShowActivity.WEB_SHOW_TYPE = type;
            WebShowActivity web = open(WebShowActivity.class, null);
            assertEquals("http://www.edu-site.example" + paths[type - 1],
                    shadowOf((WebView) web.findViewById(R.id.select_web)).getLastLoadedUrl());
            // Only type 1 shows the bottom bar, and only types 5 and 8 hide the header; for
            // example, type 8 loads the game page carrying token-1 and hides its header.
            assertEquals(type == 1, web.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);
            assertEquals(type == 5 || type == 8, web.findViewById(R.id.head_layout).getVisibility() == View.GONE);
        }

        WebShowActivity.WEB_SHOW_TYPE = WebShowActivity.WEB_INVISIT_TYPE;
        WebShowActivity invite = open(WebShowActivity.class, null);
        // The right-hand header button on the invite page shows the rules dialog, which is
        // dismissed so the next dialog check starts clean.
        click(invite.findViewById(R.id.text_right));
        assertEquals("即问邀请规则", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // Opens the share popup; picking the WeChat friend target must close it.
        click(invite.findViewById(R.id.txt_student));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.weixinghaoyou).performClick();
        assertFalse(pop.isShowing());

        // one back press (key down, then up) goes back one page; the host's web view passes no
        // keys to its key listener, so the listener gets them
        WebView page = invite.findViewById(R.id.select_web);
        // Three history entries are pushed so the page can still go back when the back key
        // arrives.
        for (String path : new String[] {"/a", "/b", "/c"}) {
            shadowOf(page).pushEntryToHistory("http://www.edu-site.example" + path);
        }
        // Reads the key listener straight from the View's private mListenerInfo.mOnKeyListener,
        // because the key events are sent to it directly here.
        View.OnKeyListener keys = ReflectionHelpers.getField(
                ReflectionHelpers.getField(page, "mListenerInfo"), "mOnKeyListener");
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            keys.onKey(page, KeyEvent.KEYCODE_BACK, new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        // A full press (key down then key up) must give exactly one goBack, not one per event.
        assertEquals(1, shadowOf(page).getGoBackInvocations());
    }

    @Test
    public void sharePopupWithoutInviteTypeSharesWithoutThumbnail() {
        SetActivity settings = open(SetActivity.class, null);
        // the settings screen builds its popup with no invite link or type
        SharePopwindow pop = new SharePopwindow(settings, 0);
        pop.showAtLocation(settings.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Sharing to moments without a thumbnail must still go through and close the popup.
        pop.getContentView().findViewById(R.id.pengyouquan).performClick();
        assertFalse(pop.isShowing());
    }

    @Test
    public void qrCodeEncodesInviteAndIsSaved() throws Exception {
        signIn();
        SPUtil.stringIn("invite_code", "M8K2Q1");
        MyQRCodeActivity qr = open(MyQRCodeActivity.class, null);
        // The QR image is decoded with ZXing from the ImageView's pixels, so the check is on what
        // the code actually encodes.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.studentQrCodeIv)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // The name part is URL-encoded, so the expected text encodes it the same way.
        assertEquals("http://www.edu-site.example/customerIndex/studentInviteAndReg?code=M8K2Q1&name="
                + Uri.encode("小明"), text);

        // Saving works only while external storage reports mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals("保存成功 , 请到相册查看", toastAfter(() -> click(qr.findViewById(R.id.studentSaveTv))));
        // Looks in the public DCIM folder for a .jpg whose name starts with the expected prefix;
        // exactly one non-empty file must exist.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .listFiles((dir, name) -> name.startsWith("s1学生邀请码") && name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast must be a media scan for the saved file's path, so the gallery finds
        // it.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved[0].getAbsolutePath(), scan.getData().getPath());

        // With storage removed, the same button only shows a toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals("sdcard未使用", toastAfter(() -> click(qr.findViewById(R.id.studentSaveTv))));
    }

    @Test
    public void collectedTeachersAreListedAndOpenTheirProfile() {
        signIn();
        CollectListActivity collect = open(CollectListActivity.class, null);
        RecyclerView list = collect.findViewById(R.id.recyclerView);
        // Rows are laid out asynchronously, so the test waits for both seeded teachers before
        // reading them.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("2", text(collect, R.id.numTv));
        assertEquals(Arrays.asList("[老师头像]", "张老师", "评分 5.0  解决次数 12", "忙碌中"), visibleTexts(list.getChildAt(0)));
        // The second teacher's score shows as 4.25 with no rounding.
        assertEquals(Arrays.asList("[老师头像]", "李同学", "评分 4.25  解决次数 36", "可接单"), visibleTexts(list.getChildAt(1)));
        list.getChildAt(1).performClick();
        // Tapping a row opens that teacher's details, passing the teacher id as an extra.
        assertEquals("6102", started(collect, TeacherDetailActivity.class).getStringExtra("param.teacher.id"));
    }

    @Test
    public void myEvaluationsArePaged() throws Exception {
        signIn();
        // 7 seeded and 4 older ones
        for (int i = 0; i < 4; i++) {
            // Each copy drops its id and takes a small createTime, so the copies sort after the
            // seeded evaluations.
            Map<String, Object> extra = new HashMap<>(server.state.get("evaluations", "6403"));
            extra.remove("id");
            extra.put("createTime", 1000L + i);
            server.state.put("evaluations", extra);
        }
        MyEvaluateActivity evaluations = open(MyEvaluateActivity.class, null);
        RecyclerView list = evaluations.findViewById(R.id.recycleView);
        // The first page holds 10 of the 11 evaluations.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(visibleTexts(list.getChildAt(0)).containsAll(Arrays.asList("非常满意", "已解决")));
        // a load-more that fails is finished, and the next one asks for the same page
        whileServerDown(() -> pullUp(evaluations.findViewById(R.id.refreshLayout), list));
        pullUp(evaluations.findViewById(R.id.refreshLayout), list);
        // Reaching exactly 11 shows the retried page was neither skipped nor loaded twice.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void solvedOrderIsEvaluatedWithStarsAndTags() {
        signIn();
        // The order and teacher ids arrive as intent extras; the screen then loads the teacher's
        // name and the course time.
        EvaluateActivity evaluate = open(EvaluateActivity.class, new Intent().putExtra("param.order.id", "6207")
                .putExtra("param.teacher.id", "6101"));
        waitFor(() -> "王老师".equals(text(evaluate, R.id.nameTv)));
        assertTrue(text(evaluate, R.id.useTimeTv).startsWith("课程用时"));
        TagFlowLayout tags = evaluate.findViewById(R.id.tagLayout);
        waitFor(() -> tags.getChildCount() == 4);
        // Picking the first and third of the four tags is stored as "1,3", so tags are saved as
        // 1-based positions.
        tags.getChildAt(0).performClick();
        tags.getChildAt(2).performClick();
        ((StarBar) evaluate.findViewById(R.id.effectRatingBar)).setStarMark(4);
        ((StarBar) evaluate.findViewById(R.id.serviceRatingBar)).setStarMark(5);

        // Stars and tags alone are refused; the text must be filled in too.
        assertEquals("请填写评价信息", toastAfter(() -> click(evaluate.findViewById(R.id.submitTv))));
        ((EditText) evaluate.findViewById(R.id.contentEt)).setText("讲得很透");
        click(evaluate.findViewById(R.id.submitTv));
        waitFor(evaluate::isFinishing);
        Map<String, Object> saved = server.state.all("evaluations").stream()
                .filter(e -> "讲得很透".equals(e.get("evaluationMessage"))).findFirst().get();
        // A solved evaluation stores solveStatus 1, the star marks as strings, the tags, and the
        // teacher and order ids.
        assertEquals(Arrays.asList(1, "4", "5", "1,3", "6101", "6207"), Arrays.asList(saved.get("solveStatus"),
                saved.get("effectScore"), saved.get("serveScore"), saved.get("tag"), saved.get("teacherId"),
                saved.get("orderId")));
        // The order itself is marked as evaluated, which makes the second attempt below fail.
        assertEquals(1, server.state.get("orders", "6207").get("evaluateStatus"));

        // an order evaluated already is refused
        EvaluateActivity again = open(EvaluateActivity.class, new Intent().putExtra("param.order.id", "6207")
                .putExtra("param.teacher.id", "6101"));
        ((EditText) again.findViewById(R.id.contentEt)).setText("再评一次");
        assertEquals("评价订单失败", toastAfter(() -> click(again.findViewById(R.id.submitTv))));
    }

    @Test
    public void unsolvedOrderOffersAppealOrTakesAReason() {
        signIn();
        Intent intent = new Intent().putExtra("param.order.id", "6210").putExtra("param.teacher.id", "6102");
        // Unsolved first asks whether to appeal; accepting starts the appeal screen for this order
        // and finishes this screen.
        EvaluateActivity appeal = open(EvaluateActivity.class, intent);
        click(appeal.findViewById(R.id.unSolvedTv));
        clickDialog(DialogAction.POSITIVE);
        assertEquals("6210", started(appeal, OrderAppealActivity.class).getStringExtra("param.order.id"));
        assertTrue(appeal.isFinishing());

        EvaluateActivity evaluate = open(EvaluateActivity.class, intent);
        click(evaluate.findViewById(R.id.unSolvedTv));
        // Declining the appeal hides the stars and shows the reason choices instead.
        clickDialog(DialogAction.NEGATIVE);
        assertEquals(View.GONE, evaluate.findViewById(R.id.starLayout).getVisibility());
        assertEquals(View.VISIBLE, evaluate.findViewById(R.id.reasonLayout).getVisibility());
        // busyTv selects the reason stored as rejectAppealReason below.
        click(evaluate.findViewById(R.id.busyTv));
        ((EditText) evaluate.findViewById(R.id.contentEt)).setText("没听懂");
        click(evaluate.findViewById(R.id.submitTv));
        waitFor(evaluate::isFinishing);
        Map<String, Object> saved = server.state.all("evaluations").stream()
                .filter(e -> "没听懂".equals(e.get("evaluationMessage"))).findFirst().get();
        // An unsolved evaluation stores solveStatus 9, both scores as "1", the chosen reason and
        // no tags.
        assertEquals(Arrays.asList(9, "1", "1", "不想找事", null, "6210"), Arrays.asList(saved.get("solveStatus"),
                saved.get("effectScore"), saved.get("serveScore"), saved.get("rejectAppealReason"), saved.get("tag"),
                saved.get("orderId")));
    }

    @Test
    public void feedbackIsSentAndEmptyTextRefused() {
        signIn();
        FeedbackActivity feedback = open(FeedbackActivity.class, null);
        // Empty feedback is refused before any request, so nothing reaches the server.
        assertEquals("反馈信息不能为空", toastAfter(() -> click(feedback.findViewById(R.id.submit))));
        assertTrue(server.state.all("feedbacks").isEmpty());
        ((EditText) feedback.findViewById(R.id.edit_qus)).setText("希望增加物理题");
        // After a success the screen closes and the server holds exactly the typed text as the
        // first feedback.
        assertEquals("反馈信息提交成功", toastAfter(() -> click(feedback.findViewById(R.id.submit))));
        assertTrue(feedback.isFinishing());
        assertEquals("希望增加物理题", server.state.all("feedbacks").get(0).get("feedbackMessage"));
    }
}
