/*
 * Tests the saved-results tab of the main screen against the HistoryDAO singleton, and the DAO's
 * own storage round trip. The first test writes rows straight through the DAO, then posts a
 * SpeedEvent on the default EventBus so the tab reloads. It then drives the list through its
 * views: row text, the unit picker of the find tab, opening a row, long-press delete, and
 * clear-all with its confirm dialog. The second test writes one SpeedInfo and checks each field it
 * reads back. Both start with clean() because the DAO is shared across tests.
 */
package com.selsaria.speedTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selsaria.speedTest.activity.MainActivity;
import com.selsaria.speedTest.activity.SpeedResultActivity;
import com.selsaria.speedTest.bean.SpeedInfo;
import com.selsaria.speedTest.bean.eventbus.SpeedEvent;
import com.selsaria.speedTest.db.HistoryDAO;
import com.selsaria.speedTest.fragment.FindFragment;
import com.selsaria.speedTest.fragment.HistoryFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Builds a record whose download average is half the given maximum, with fixed upload 4 and 8,
     * ping 23 and fixed device and IP fields, so only type, name, download and time vary. The rows
     * show the maximum, so info(4, name, 40, t) displays as 40Mbps.
     */
    private static SpeedInfo info(int type, String name, double downMax, long time) {
        SpeedInfo info = new SpeedInfo();
        info.setType(type);
        info.setName(name);
        info.setDownloadAverSpeed(downMax / 2);
        info.setDownloadMaxSpeed(downMax);
        info.setUploadAverSpeed(4);
        info.setUploadMaxSpeed(8);
        info.setPingAverSpeed(23);
        info.setCompany("Xiaomi");
        info.setModel("M2012");
        info.setIp("127.0.0.1");
        info.setTime(time);
        return info;
    }

    /**
     * Returns the first fragment of the given class that the activity's fragment manager holds,
     * and fails with the class name if none is attached.
     */
    private static Fragment page(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * Drains the main looper, then measures and lays the list out at a fixed 480x800. A
     * RecyclerView in a test has no size until it is laid out, and
     * findViewHolderForAdapterPosition finds no holder for a position that is not bound on screen.
     */
    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Presses the positive button of the most recently shown dialog, then drains the looper so the
     * action it triggers runs before the next assertion.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedTestsListOpenDeleteAndClear() {
        HistoryDAO.getInstance().clean();
        // Builds the main screen; child 1 of its bottom menu, clicked next, opens the history tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottomMenu)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = page(main, HistoryFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        View empty = page.findViewById(R.id.emptyView);
        // The DAO was just cleaned, so the tab starts on its empty view.
        assertEquals(View.VISIBLE, empty.getVisibility());

        // Saved as SpeedFragment saves a finished test.
        long now = System.currentTimeMillis();
        // The older record is saved first, and each save is followed by a SpeedEvent, which is
        // what makes the tab reload.
        HistoryDAO.getInstance().addHistory(info(1, "HomeWifi", 80, now - 60000));
        EventBus.getDefault().post(new SpeedEvent());
        HistoryDAO.getInstance().addHistory(info(4, "中国移动", 40, now));
        EventBus.getDefault().post(new SpeedEvent());
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows are ordered newest first: position 0 is the record stamped now, and position 1 the
        // one a minute older. The type-4 row gets 4G appended to its name, while the type-1 row
        // shows its name alone.
        View newest = row(list, 0);
        assertEquals("中国移动4G", text(newest, R.id.name));
        assertEquals("40Mbps", text(newest, R.id.download));
        assertEquals("23MS", text(newest, R.id.ping));
        assertEquals("HomeWifi", text(row(list, 1), R.id.name));

        // The unit picker of the find tab redraws the rows in MB/S.
        ViewPager units = page(main, FindFragment.class).getView().findViewById(R.id.viewPager);
        // Page 1 of the picker selects MB/S, so 40 Mbps divided by 8 bits per byte gives the 5
        // shown.
        units.setCurrentItem(1);
        newest = row(list, 0);
        assertEquals("5MB/S", text(newest, R.id.download));

        // Tapping a row starts SpeedResultActivity with that record and the HISTORY flag set.
        // Building it from the captured intent shows the same 5 in the chosen unit.
        newest.findViewById(R.id.content).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SpeedResultActivity.class.getName(), open.getComponent().getClassName());
        SpeedResultActivity result = Robolectric.buildActivity(SpeedResultActivity.class, open).setup().get();
        assertEquals("5", ((TextView) result.findViewById(R.id.download)).getText().toString());
        assertTrue(open.getBooleanExtra(SpeedResultActivity.HISTORY, false));

        // Long-pressing the older row and confirming removes it from both the adapter and the
        // database, leaving only the record stamped now.
        row(list, 1).findViewById(R.id.content).performLongClick();
        confirm();
        assertEquals(1, list.getAdapter().getItemCount());
        List<SpeedInfo> kept = HistoryDAO.getInstance().getHistoryList();
        assertEquals(1, kept.size());
        assertEquals(now, kept.get(0).getTime());

        // The action-bar button clears everything once confirmed. One second of looper time is run
        // before checking, so delayed UI work has run before the empty view is expected.
        page.findViewById(R.id.actionbar_right_btn).performClick();
        confirm();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(0, HistoryDAO.getInstance().getHistoryList().size());
    }

    @Test
    public void everyColumnReadsBackAsWritten() {
        // The values survive storage exactly: .25, .5 and .75 are exact in binary, which is why
        // the double asserts use zero tolerance, and the time keeps its millisecond digits. The
        // name mixes an apostrophe with Chinese characters, and the IP is null.
        SpeedInfo in = info(4, "Bob's 联通", 30.25, 1700000000123L);
        in.setDownloadAverSpeed(12.5);
        in.setUploadAverSpeed(3.5);
        in.setUploadMaxSpeed(6.75);
        in.setPingAverSpeed(41);
        in.setIp(null);
        HistoryDAO.getInstance().clean();
        HistoryDAO.getInstance().addHistory(in);
        SpeedInfo out = HistoryDAO.getInstance().getHistoryList().get(0);
        assertEquals(4, out.getType());
        assertEquals(12.5, out.getDownloadAverSpeed(), 0);
        assertEquals(30.25, out.getDownloadMaxSpeed(), 0);
        assertEquals(3.5, out.getUploadAverSpeed(), 0);
        assertEquals(6.75, out.getUploadMaxSpeed(), 0);
        assertEquals(41, out.getPingAverSpeed());
        assertEquals("Bob's 联通", out.getName());
        assertEquals("Xiaomi", out.getCompany());
        assertEquals("M2012", out.getModel());
        // A test saved before its IP arrived has none: it must not come back as the text "null".
        assertNull(out.getIp());
        assertEquals(1700000000123L, out.getTime());
    }
}
