/*
 * Starts AppreciateActivity with class info and a baby grid, finds its praise and record
 * fragments, and waits for the day's limit to appear. The praise fragment sums the integrals typed
 * for the selected babies, checks them against the limit and sends them in one praiseIntegral
 * request. The record fragment lists the day's exchange log with its sum. The class limit is
 * answered as 100 and the log as 5 and 3 points.
 */
package com.alnolia.kankanbaby.activitys;

import static com.alnolia.testsupport.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnolia.child.vos.ManagerClassInfo;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.fragments.AppreciateFragment;
import com.alnolia.kankanbaby.fragments.AppreciateRecordFragment;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.testsupport.StandInRule;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Praise integrals for selected babies, and one day's records with their sum. */
@RunWith(RobolectricTestRunner.class)
public class AppreciateTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Set in open() together with the two fragment views below; each test reads its widgets
     * through them.
     */
    AppreciateActivity screen;
    private View praise;
    private View records;

    static ClassManagerBaby baby(int id, String name) {
        ClassManagerBaby baby = new ClassManagerBaby();
        baby.setId(id);
        baby.setName(name);
        return baby;
    }

    /** Opened as the class screen opens it: its baby grid starts with the search and add cells. */
    @Before
    public void open() {
        // The first two grid entries, ids 0 and 1, are the class screen's search and add cells;
        // the praise list must show only the two real babies.
        standIn.login(7);
        standIn.answerData("infant-api.example/infant/integralLog/classPraiseAmount", "100");
        standIn.answerData("infant-api.example/infant/integralLog/exchangeLog", "[{\"babyId\":11,\"babyName\":\"小明\",\"integral\":5},"
                + "{\"babyId\":12,\"babyName\":\"小红\",\"integral\":3}]");
        ManagerClassInfo info = new ManagerClassInfo();
        info.setClassId(3);
        info.setOrgId(1);
        ArrayList<ClassManagerBaby> grid = new ArrayList<>();
        grid.add(new ClassManagerBaby(0, "搜索"));
        grid.add(new ClassManagerBaby(1, "添加"));
        grid.add(baby(11, "小明"));
        grid.add(baby(12, "小红"));
        screen = Robolectric.buildActivity(AppreciateActivity.class,
                new Intent().putExtra("start_act_data", info).putExtra("start_act_data_one", grid)).setup().get();
        // The two fragments are told apart by their type, and only their views are kept.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AppreciateFragment) {
                praise = fragment.getView();
            } else if (fragment instanceof AppreciateRecordFragment) {
                records = fragment.getView();
            }
        }
        TextView limit = praise.findViewById(R.id.tv_integral_count);
        // Waiting for the limit of 100 makes sure the praise fragment has its answer before any
        // test starts.
        StandInRule.idleUntil(() -> "100".contentEquals(limit.getText()));
    }

    private TextView text(View root, int id) {
        return root.findViewById(id);
    }

    @Test
    public void praiseAllBabiesThenSeeTheDaysRecords() {
        TextView sum = text(records, R.id.tv_appreciate_integral);
        // 8 is the sum of the answered 5 and 3.
        StandInRule.idleUntil(() -> "8".contentEquals(sum.getText()));
        Map<String, String> log = standIn.await("integralLog/exchangeLog").params;
        // The log is requested for class 3, for today in yyyy-MM-dd, from offset 0.
        assertEquals("3|" + DateUtil.getDate("yyyy-MM-dd") + "|0", log.get("classId") + "|" + log.get("time") + "|" + log.get("offset"));
        RecyclerView babies = praise.findViewById(R.id.rv_view);
        assertEquals(2, babies.getAdapter().getItemCount());

        // With nothing selected yet, starting the praise is refused.
        praise.findViewById(R.id.tv_start_appreciate).performClick();
        assertEquals("还没有选择学员", toast());
        praise.findViewById(R.id.tv_select_all).performClick();
        praise.findViewById(R.id.tv_batch_integral).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).setText("30");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_enter).performClick();
        // Selecting all and then a batch of 30 gives each of the two babies 30, for a current
        // total of 60.
        assertEquals("60", text(praise, R.id.tv_integral_current).getText().toString());

        standIn.answerData("infant-api.example/infant/integralLog/praiseIntegral", "null");
        standIn.server.clear();
        praise.findViewById(R.id.tv_start_appreciate).performClick();
        // The confirm dialog shows what is left of the limit: 100 minus 60 gives 40.
        assertEquals("40", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_integral_un_use).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_enter).performClick();
        Map<String, String> sent = standIn.await("integralLog/praiseIntegral").params;
        // praiseInfo joins babyId:points for each selected baby with commas. orgId 1 and classId 3
        // come from the class info.
        assertEquals("1|3|11:30,12:30|60", sent.get("orgId") + "|" + sent.get("classId") + "|" + sent.get("praiseInfo")
                + "|" + sent.get("totalIntegral"));
        // a sent praise clears the selection and reloads the limit and the records
        StandInRule.idleUntil(() -> standIn.server.last("integralLog/exchangeLog") != null
                && "0".contentEquals(text(praise, R.id.tv_integral_current).getText()));
        standIn.await("integralLog/classPraiseAmount");
    }

    @Test
    public void checksEachBabyAndTheSumAgainstTheLimit() {
        RecyclerView babies = praise.findViewById(R.id.rv_view);
        View first = CloudAlbumTest.row(babies, 0);
        // Only the first baby is selected, and no points are typed for it yet.
        first.findViewById(R.id.iv_select).performClick();
        View start = praise.findViewById(R.id.tv_start_appreciate);
        start.performClick();
        assertEquals("存在选中后赞赏为0的宝宝", toast());
        ((EditText) first.findViewById(R.id.et_input)).setText("101");
        start.performClick();
        // 101 alone is over the limit of 100.
        assertEquals("超出今日可赞赏积分上限", toast());
        ((EditText) first.findViewById(R.id.et_input)).setText("60");
        ((EditText) CloudAlbumTest.row(babies, 1).findViewById(R.id.et_input)).setText("50");
        // The second baby's 50 is not counted while that baby is unselected.
        assertEquals("60", text(praise, R.id.tv_integral_current).getText().toString());
        CloudAlbumTest.row(babies, 1).findViewById(R.id.iv_select).performClick();
        // Selecting the second baby makes 60 + 50 = 110, which is over 100, so starting is refused
        // and no praise request goes out.
        assertEquals("110", text(praise, R.id.tv_integral_current).getText().toString());
        start.performClick();
        assertEquals("所选宝贝超出今日可赞赏积分上限", toast());
        assertNull(standIn.server.last("integralLog/praiseIntegral"));

        // a deselected baby's points are not sent
        standIn.answerData("infant-api.example/infant/integralLog/praiseIntegral", "null");
        CloudAlbumTest.row(babies, 1).findViewById(R.id.iv_select).performClick();
        start.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_enter).performClick();
        Map<String, String> sent = standIn.await("integralLog/praiseIntegral").params;
        // With baby 12 deselected again, only 11:60 is sent, with a total of 60.
        assertEquals("11:60|60", sent.get("praiseInfo") + "|" + sent.get("totalIntegral"));
    }
}
