/*
 * Robolectric tests that drive the wrong-question screens against the stub server: the subject
 * book, the paged wrong list of one subject, and the detail of one wrong question. Each test signs
 * in and opens each activity from the intent the previous screen started. It waits for the
 * asynchronous loads before reading any views. The stub server's state is edited in place to add,
 * change or clear wrongRecords rows, and the server is stopped and restarted to play failed loads.
 * Helpers at the end open a list through the book, open a detail from a row, and read tags and
 * WebView contents.
 */
package com.cydetro.jiwen.wrongbook;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cydetro.jiwen.AppTestBase;
import com.cydetro.jiwen.R;
import com.cydetro.jiwen.http.result.tiku.Question;
import com.cydetro.jiwen.ui.widgets.MyGridView;
import com.cydetro.jiwen.util.DateUtils;
import com.cydetro.jiwen.util.SPConstant;
import com.cydetro.jiwen.util.SPUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Date;

import stub.server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WrongBookTest extends AppTestBase {

    @Test
    public void bookShowsTheStagesSubjectsWithIconsAndLeadsToListAndImages() {
        signIn();
        // The grade is stored before the book is created, so it is already in place for the book's
        // first subject load.
        SPUtil.intIn(SPConstant.SELECT_GRADE, 8);
        WrongBookActivity book = open(WrongBookActivity.class, null);
        RecyclerView subjects = book.findViewById(R.id.recycleView);
        // Subjects arrive asynchronously from the stub server, so the adapter is polled until it
        // holds all four rows before any row is read.
        waitFor(() -> subjects.getAdapter().getItemCount() == 4);
        assertEquals("数学", text(row(subjects, 0), R.id.subjectNameTv));
        assertEquals(R.mipmap.iv_shuxue, imageOf(row(subjects, 0).findViewById(R.id.subjectIv)));
        assertEquals(R.mipmap.iv_yuwen, imageOf(row(subjects, 1).findViewById(R.id.subjectIv)));
        assertEquals("物理", text(row(subjects, 3), R.id.subjectNameTv));
        assertEquals(R.mipmap.iv_wuli, imageOf(row(subjects, 3).findViewById(R.id.subjectIv)));

        click(row(subjects, 0));
        // started returns the intent the book launched for the list; the tapped first row, 数学,
        // must carry subject id 101 as a string extra.
        Intent list = started(book, WrongListActivity.class);
        assertEquals("101", list.getStringExtra("param.subject.id"));

        click(book.findViewById(R.id.addLayout));
        // The add layout launches the image screen, which is then created from that intent so its
        // own views can be checked.
        WrongImgActivity img = open(WrongImgActivity.class, started(book, WrongImgActivity.class));
        assertTrue(visibleTexts(img.getWindow().getDecorView()).containsAll(Arrays.asList("暂无错题图片", "下一步")));
        click(img.findViewById(R.id.nextBtn));
        // With no wrong-question images, pressing next is expected to launch nothing.
        assertNull(shadowOf(img).getNextStartedActivity());
    }

    @Test
    public void listShowsTheNewestTenThenTheRestAndARowOpensItsDetail() {
        WrongListActivity list = openList("101");
        RecyclerView rows = list.findViewById(R.id.recycleView);
        // The first page is ten rows, newest first: row 0 holds the record created at
        // 1718150400000 ms, shown in the yyyy/MM/dd HH:mm format.
        assertEquals(10, rows.getAdapter().getItemCount());
        assertEquals("合并同类项：3a+2a = ____", text(row(rows, 0), R.id.contentTv).trim());
        assertEquals(DateUtils.formatDate(new Date(1718150400000L), "yyyy/MM/dd HH:mm"), text(row(rows, 0), R.id.timeTv));
        assertEquals("-a一定是负数。", text(row(rows, 9), R.id.contentTv).trim());

        pullUp(list);
        // The second page adds two rows for twelve; waiting for text in row 11 makes sure the new
        // rows are bound, not only counted.
        waitFor(() -> rows.getAdapter().getItemCount() == 12 && text(row(rows, 11), R.id.contentTv).length() > 0);
        assertEquals("0既不是正数也不是负数。", text(row(rows, 10), R.id.contentTv).trim());
        // the short page was the last: older records added since are not asked for
        for (int i = 0; i < 10; i++) {
            // Each put adds a record with createTime 0 to 9 for the same student and subject, so a
            // further page would have rows to return.
            server.state.put("wrongRecords", record("studentId", "1", "subjectId", 101, "homeworkId", 5001, "homeworkType", 1, "createTime", i));
        }
        pullUp(list);
        // No condition can show a request that never happens, so the test waits a full second and
        // then checks the count is still twelve.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(12, rows.getAdapter().getItemCount());

        click(row(rows, 0));
        Intent detail = started(list, WrongDetailActivity.class);
        // Row 0 must pass its homework id, homework type and subject id as int extras; 5012 is the
        // homeworkId of the record row 0 shows.
        assertEquals(5012, detail.getIntExtra(WrongDetailActivity.PARAM_HOMEWORK_ID, 0));
        assertEquals(1, detail.getIntExtra(WrongDetailActivity.PARAM_HOMEWORK_TYPE, 0));
        assertEquals(101, detail.getIntExtra(WrongDetailActivity.PARAM_SUBJECT_ID, 0));
    }

    @Test
    public void detailShowsQuestionAnswerTagsAndHistoryAnswers() {
        // Gives the homeworkId 5012 record, shown in row 0, two history answers; the second one,
        // 5, is checked later in that row's detail.
        server.state.records("wrongRecords", "homeworkId", "5012").get(0).put("studentHistoryAnswers", Arrays.asList(",,", "5"));
        WrongListActivity list = openList("101");
        RecyclerView rows = list.findViewById(R.id.recycleView);

        WrongDetailActivity judged = openDetail(list, row(rows, 9));
        // Row 9 is the judged statement whose correct answer is 错误; the tag row reads source,
        // knowledge point and difficulty in that order.
        assertEquals(Arrays.asList("题库练习", "正数和负数", "中等"), tags(judged));
        assertTrue(loaded(judged, R.id.questionWebView).contains("-a一定是负数。"));
        assertEquals("正确答案：错误</br>解析：a为负数时，-a是正数。", loaded(judged, R.id.answerWebView));
        // The two rating labels are expected in different colors for this record, white and
        // lightsalmon.
        assertEquals(ContextCompat.getColor(judged, R.color.white), ((TextView) judged.findViewById(R.id.underStandTv)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(judged, R.color.lightsalmon), ((TextView) judged.findViewById(R.id.cantTv)).getCurrentTextColor());
        RecyclerView history = judged.findViewById(R.id.recycleView);
        assertEquals("√", text(row(history, 0), R.id.answerTv));

        WrongDetailActivity pictured = openDetail(list, row(rows, 7));
        // A long knowledge point is shown cut short with an ellipsis.
        assertEquals(Arrays.asList("题库练习", "有理数的加法与减法运算及其简便...", "中等"), tags(pictured));
        assertEquals("正确答案：-3</br>解析：减去一个数等于加上它的相反数。", loaded(pictured, R.id.answerWebView));
        assertEquals(ContextCompat.getColor(pictured, R.color.white), ((TextView) pictured.findViewById(R.id.cantTv)).getCurrentTextColor());
        View answer = row((RecyclerView) pictured.findViewById(R.id.recycleView), 0);
        assertEquals("3", text(answer, R.id.answerTv));
        MyGridView images = answer.findViewById(R.id.gridView);
        // An answer with pictures shows its grid with one cell per picture, two here.
        assertEquals(View.VISIBLE, images.getVisibility());
        assertEquals(2, images.getAdapter().getCount());

        WrongDetailActivity unrated = openDetail(list, row(rows, 0));
        // Row 0 has no difficulty tag, so only two tags show.
        assertEquals(Arrays.asList("题库练习", "多项式"), tags(unrated));
        assertEquals("5", text(row((RecyclerView) unrated.findViewById(R.id.recycleView), 1), R.id.answerTv));

        pullUp(list);
        // Row 10 exists only after the second page loads, so the list is pulled up first.
        waitFor(() -> rows.getAdapter().getItemCount() == 12 && text(row(rows, 10), R.id.contentTv).length() > 0);
        WrongDetailActivity right = openDetail(list, row(rows, 10));
        assertTrue(loaded(right, R.id.answerWebView).startsWith("正确答案：正确</br>"));
        assertEquals(ContextCompat.getColor(right, R.color.white), ((TextView) right.findViewById(R.id.littleTv)).getCurrentTextColor());
        RecyclerView answers = right.findViewById(R.id.recycleView);
        // The history rows of this record show × and 未做 for its two answers.
        assertEquals("×", text(row(answers, 0), R.id.answerTv));
        assertEquals("未做", text(row(answers, 1), R.id.answerTv));
    }

    @Test
    public void questionWithStyledTextCanBeSerialized() throws Exception {
        Question.DataBean question = new Question.DataBean();
        question.setTmhtm("<p>1+1=<b>?</b></p>");
        question.setSpanned(Html.fromHtml(question.getTmhtm()));
        // The test passes only if writeObject throws nothing, so a bean holding the Spanned made
        // from its HTML must still go through Java serialization.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(question);
    }

    @Test
    public void subjectWithoutWrongQuestionsSaysSo() {
        WrongListActivity physics = openList("104");
        // Subject 104 has no wrong records on the stub server: the list reports this with the
        // no_result_data toast and shows no rows.
        waitFor(() -> getString(R.string.no_result_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) physics.findViewById(R.id.recycleView)).getAdapter().getItemCount());
    }

    @Test
    public void aFailedLoadEndsItsDialogAndSpinnerAndTheMissedPageComesNextTime() throws Exception {
        // Stopping the server first makes the list's first load fail while its loading dialog is
        // up.
        server.stop();
        WrongListActivity list = openList("101");
        // The dialog must be gone after the failure, not left covering the screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        server.start(Server.PORT);
        RecyclerView rows = list.findViewById(R.id.recycleView);
        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoRefresh();
        // After the restart an automatic refresh fetches the first page again, without reopening
        // the activity.
        waitFor(() -> rows.getAdapter().getItemCount() == 10);

        // A pull up while the server is down fails; the following pull up must still bring rows 11
        // and 12, so the failed page is asked for again rather than skipped.
        whileServerDown(() -> pullUp(list));
        pullUp(list);
        waitFor(() -> rows.getAdapter().getItemCount() == 12 && text(row(rows, 11), R.id.contentTv).length() > 0);
    }

    @Test
    public void aRefreshThatFindsNothingTakesTheRowsAway() {
        WrongListActivity list = openList("101");
        // Emptying the table makes the next refresh find nothing.
        server.state.table("wrongRecords").clear();
        // Clearing earlier toasts means the wait below can only be met by a toast from this
        // refresh.
        ShadowToast.reset();
        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor(() -> getString(R.string.no_result_data).equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView rows = list.findViewById(R.id.recycleView);
        // Child views are counted rather than the adapter items, so the rows must actually leave
        // the screen.
        waitFor(() -> rows.getChildCount() == 0);
    }

    /** The wrong list of the subject as the book opens it, with its first page shown. */
    private WrongListActivity openList(String subjectId) {
        signIn();
        WrongListActivity list = open(WrongListActivity.class,
                launch(book -> WrongListActivity.startWrongListActivity(book, subjectId)));
        RecyclerView rows = list.findViewById(R.id.recycleView);
        // Returns on either a toast or a bound first row, so the same helper serves empty, failing
        // and normal lists.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                || rows.getAdapter().getItemCount() > 0 && text(row(rows, 0), R.id.contentTv).length() > 0);
        return list;
    }

    private WrongDetailActivity openDetail(Activity list, View row) {
        click(row);
        WrongDetailActivity detail = open(WrongDetailActivity.class, started(list, WrongDetailActivity.class));
        // The detail fills the answer WebView after its data loads, so a non-null last loaded data
        // marks the detail as ready.
        waitFor(() -> loaded(detail, R.id.answerWebView) != null);
        return detail;
    }

    private static java.util.List<String> tags(Activity detail) {
        // The tags are read as the visible texts of the view holding sourceTv, so they come back
        // in layout order.
        return visibleTexts(((View) detail.findViewById(R.id.sourceTv).getParent()));
    }

    private static String loaded(Activity activity, int webViewId) {
        WebView view = activity.findViewById(webViewId);
        // Gives the data of the WebView's last loadDataWithBaseURL call, or null before any such
        // call.
        return shadowOf(view).getLastLoadDataWithBaseURL() == null ? null : shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A pull up at the bottom of the list, which asks for the next page. */
    private static void pullUp(Activity list) {
        // Passes the refresh layout and the recycler view to the inherited two-view pullUp.
        pullUp(list.findViewById(R.id.refreshLayout), list.findViewById(R.id.recycleView));
    }
}
