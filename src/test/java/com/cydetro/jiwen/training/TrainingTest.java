/*
 * Tests the practice setup: a screen of six filters that must be filled in order from subject down
 * to difficulty, the chapter picker it opens, and the practice request that the filled form sends.
 * Choices come from popups and from the chapter screen. Helpers read the six filter texts, pick
 * from the latest popup, and lay out an ExpandableListView by hand so that its group and child
 * rows exist to tap. The chapter picker reports its choice as an IdNameBean on the default
 * EventBus, which ChapterCatcher records.
 */
package com.cydetro.jiwen.training;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydetro.jiwen.AppTestBase;
import com.cydetro.jiwen.R;
import com.cydetro.jiwen.training.data.IdNameBean;
import com.cydetro.jiwen.util.SPConstant;
import com.cydetro.jiwen.util.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class TrainingTest extends AppTestBase {

    @Test
    public void detailScreenOpensEmpty() {
        TrainingDetailActivity detail = open(TrainingDetailActivity.class, null);
        // Opened with no intent, the only visible text is the back button.
        assertEquals(Arrays.asList("[返回]"), visibleTexts(detail.getWindow().getDecorView()));
    }

    @Test
    public void entryOpensFiltersThatChainFromSubjectToDifficultyAndStartAPractice() {
        signIn();
        // Grade 7 is stored first, so the grade filter offers the two 七年级 volumes.
        SPUtil.intIn(SPConstant.SELECT_GRADE, 7);
        TrainingActivity training = open(TrainingActivity.class, null);
        click(training.findViewById(R.id.startTrainingLayout));
        TrainingSelectActivity select = open(TrainingSelectActivity.class, started(training, TrainingSelectActivity.class));
        assertEquals(View.GONE, select.findViewById(R.id.remarkLayout).getVisibility());
        // All six filters start unset.
        assertEquals(Arrays.asList("未选择", "未选择", "未选择", "未选择", "未选择", "未选择"), choices(select));

        click(select.findViewById(R.id.selectSubjectLayout));
        // pick and pickPopup tap the item at the given index and return what was offered; here
        // index 0 chooses 数学.
        assertEquals(Arrays.asList("数学", "语文", "英语", "物理"), pick(0));
        click(select.findViewById(R.id.selectVersionLayout));
        assertEquals(Arrays.asList("人教版", "北师大版"), pickPopup(0));
        click(select.findViewById(R.id.selectGradeLayout));
        assertEquals(Arrays.asList("七年级上册", "七年级下册"), pick(0));

        click(select.findViewById(R.id.selectChapterLayout));
        Intent chapterIntent = shadowOf(select).getNextStartedActivity();
        // The chapter screen gets the id of the chosen grade item, 11.
        assertEquals("11", chapterIntent.getStringExtra(SelectChapterActivity.PARAM_GRADE_ID));
        SelectChapterActivity chapters = open(SelectChapterActivity.class, chapterIntent);
        ExpandableListView list = chapters.findViewById(R.id.expandableListView);
        waitFor(() -> list.getExpandableListAdapter() != null);
        list.expandGroup(1);
        // The list has to be laid out by hand after expanding, or the rows looked up below would
        // not exist.
        layout(list);
        // whole first chapter (its icon) + one section of the second
        click(groupRow(list, 0).findViewById(R.id.checkIv));
        layout(list);
        click(childRow(list, 1, 0));
        click(chapters.findViewById(R.id.sureBtn));
        assertEquals("已选择", text(select, R.id.selectChapterTv));

        click(select.findViewById(R.id.selectQuestionTypeLayout));
        assertEquals(Arrays.asList("单选题", "判断题", "填空题"), pickPopup(1));
        click(select.findViewById(R.id.selectDifficultyLayout));
        assertEquals(Arrays.asList("容易", "中等", "困难"), pickPopup(2));
        assertEquals(Arrays.asList("数学", "人教版", "七年级上册", "已选择", "判断题", "困难"), choices(select));

        click(select.findViewById(R.id.sureBtn));
        waitFor(() -> server.state.all("practices").size() == 1);
        waitFor(() -> "开始训练".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> practice = server.state.all("practices").get(0);
        // Chapter ids and names are joined with commas in the order chosen: the whole first
        // chapter, then the section of the second.
        assertEquals("1101,1111", practice.get("chapterId"));
        assertEquals("第一章 有理数,单项式", practice.get("chapterName"));
        assertEquals("5006,5009", practice.get("questionIds"));
        // Index 1 of the type popup and index 2 of the difficulty popup were picked; the request
        // carries 2 and 3.
        assertEquals("2", practice.get("questionTypeId"));
        assertEquals("3", practice.get("difficultyLevelId"));
        assertEquals("1", practice.get("studentId"));

        // a new version clears everything below it
        click(select.findViewById(R.id.selectVersionLayout));
        pickPopup(1);
        assertEquals(Arrays.asList("数学", "北师大版", "未选择", "未选择", "未选择", "未选择"), choices(select));
    }

    @Test
    public void gatesAskForTheLevelAboveAndPrimarySchoolGetsItsOwnSubjects() {
        signIn();
        TrainingSelectActivity select = open(TrainingSelectActivity.class, null);
        // Each pair is a filter row and the toast it gives while the row above it is unset; on an
        // empty screen every one of them is refused, the sure button included.
        int[][] gates = {{R.id.selectVersionLayout, R.string.please_choose_subject},
                {R.id.selectGradeLayout, R.string.please_choose_version},
                {R.id.selectChapterLayout, R.string.please_choose_grade},
                {R.id.selectQuestionTypeLayout, R.string.please_choose_chapter},
                {R.id.selectDifficultyLayout, R.string.please_choose_question_type},
                {R.id.sureBtn, R.string.please_check_choose}};
        for (int[] gate : gates) {
            click(select.findViewById(gate[0]));
            assertEquals(select.getString(gate[1]), ShadowToast.getTextOfLatestToast());
        }
        // None of the refused taps started a screen.
        assertNull(shadowOf(select).getNextStartedActivity());
        click(select.findViewById(R.id.selectSubjectLayout));
        // With no grade stored here, only two subjects are offered, against four when grade 7 is
        // stored.
        assertEquals(Arrays.asList("数学", "语文"), pick(0));
    }

    @Test
    public void chapterScreenRestoresTheEarlierChoiceAndWantsOne() {
        signIn();
        IdNameBean earlier = new IdNameBean();
        // The earlier choice is passed in by id only, and the screen restores it as selected.
        earlier.setIdStr("1102");
        SelectChapterActivity chapters = open(SelectChapterActivity.class,
                launch(caller -> SelectChapterActivity.startSelectChapterActivity(caller, "11", earlier)));
        ExpandableListView list = chapters.findViewById(R.id.expandableListView);
        waitFor(() -> list.getExpandableListAdapter() != null);
        SelectChapterAdapter adapter = (SelectChapterAdapter) list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertEquals("1102", adapter.getChapterSelectItem().getIdStr());

        ChapterCatcher subscriber = new ChapterCatcher();
        List<IdNameBean> posted = subscriber.posted;
        EventBus.getDefault().register(subscriber);
        try {
            list.expandGroup(0);
            layout(list);
            // checking the other section completes the chapter, which then stands for both
            click(childRow(list, 0, 1));
            assertEquals("1101", adapter.getChapterSelectItem().getIdStr());
            // Tapping the chapter icon then clears the choice, so sure is refused and the screen
            // stays open.
            click(groupRow(list, 0).findViewById(R.id.checkIv));
            click(chapters.findViewById(R.id.sureBtn));
            assertEquals("请选择章节", ShadowToast.getTextOfLatestToast());
            assertFalse(chapters.isFinishing());
            layout(list);
            // Section 0 alone is then chosen, and sure posts it once, together with its name.
            click(childRow(list, 0, 0));
            click(chapters.findViewById(R.id.sureBtn));
            assertEquals(1, posted.size());
            assertEquals("1102", posted.get(0).getIdStr());
            assertEquals("正数和负数", posted.get(0).getName());
        } finally {
            // Unregistering in finally keeps the subscriber off the shared default bus even if an
            // assertion fails.
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Records each IdNameBean posted while it is registered; EventBus finds it through the public
     * annotated method.
     */
    public static class ChapterCatcher {
        final List<IdNameBean> posted = new ArrayList<>();

        @Subscribe
        public void onEvent(IdNameBean bean) {
            posted.add(bean);
        }
    }

    /** The right-hand texts of the six filter rows. */
    private static List<String> choices(Activity select) {
        List<String> texts = new ArrayList<>();
        for (int id : new int[] {R.id.selectSubjectTv, R.id.selectVersionTv, R.id.selectGradeTv, R.id.selectChapterTv,
                R.id.selectQuestionTypeTv, R.id.selectDifficultyTv}) {
            texts.add(((TextView) select.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Waits for the list popup the request opens and taps the item; returns the items offered. */
    private static List<String> pickPopup(int index) {
        // The popup appears only after its items arrive, so the wait checks both that a popup
        // exists and that it is showing.
        waitFor(() -> popup() != null && popup().isShowing());
        PopupWindow popup = popup();
        RecyclerView items = popup.getContentView().findViewById(R.id.recycleView);
        // Without a layout pass the RecyclerView has no child rows to read or tap.
        layout(popup.getContentView());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            names.add(((TextView) items.getChildAt(i).findViewById(R.id.contentTv)).getText().toString());
        }
        // The tap picks the item and must close the popup.
        click(items.getChildAt(index));
        assertFalse(popup.isShowing());
        return names;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void layout(View view) {
        // Measures to a screen 1080 wide, letting the height grow up to 1920, then lays out at the
        // measured height so the list creates its rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    private static View groupRow(ExpandableListView list, int group) {
        // getChildAt counts only attached rows, so the flat position is shifted by the first
        // visible one; for example, with group 0 collapsed, group 1 sits at flat position 1.
        return list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group))
                - list.getFirstVisiblePosition());
    }

    /**
     * Works the same way for a section: with only group 1 expanded, as in the filter test, child 0
     * of group 1 is flat position 2.
     */
    private static View childRow(ExpandableListView list, int group, int child) {
        return list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child))
                - list.getFirstVisiblePosition());
    }
}
