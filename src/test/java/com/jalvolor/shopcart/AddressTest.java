/*
 * Tests the address list and the add/edit screen, logged in as user 10003, whose server list
 * starts with two addresses. open() logs in, launches the main screen, routes, and keeps both
 * activities: later steps route again from main, and the helpers read screen. The list is laid out
 * tall before rows are looked up, so every position has a view holder. The picker helpers find the
 * AddressPickerDialog among the shown dialogs and choose each region level by its shown name.
 */
package com.jalvolor.shopcart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvolor.optimize.AppHost;
import com.jalvolor.optimize.ShopServerRule;
import com.jalvolor.shopcart.address.AddressManagerActivity;
import com.jalvolor.shopcart.address.NewAddressActivity;
import com.jalvolor.taipulibrary.bean.UserAddressBean;
import com.jalvolor.taipulibrary.util.JalvolorRouter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address list (route address_manager) and adding or editing an address (operate_address). */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    @Rule
    public final ShopServerRule server = new ShopServerRule();

    @Before
    public void newEventBus() throws Exception {
        CartTest.freshEventBus();
    }

    private Activity main;
    private Activity screen;

    /**
     * screen must be reassigned whenever a test follows to another activity, because list, row and
     * name all read it.
     */
    private Activity open(String route) {
        server.loginAs("10003", 3);
        main = AppHost.launch();
        JalvolorRouter.openRoute(main, route);
        screen = AppHost.follow(main);
        return screen;
    }

    private RecyclerView list() {
        return CartTest.laidOut((RecyclerView) screen.findViewById(R.id.address_list));
    }

    /**
     * Positions assume the laid-out list; a null view holder here means the position is beyond the
     * adapter.
     */
    private View row(int i) {
        return list().findViewHolderForAdapterPosition(i).itemView;
    }

    private void click(View v) {
        v.performClick();
        AppHost.settle();
    }

    private String name(int i) {
        return ((TextView) row(i).findViewById(R.id.order_tv_address)).getText().toString();
    }

    @Test
    public void setDefaultAndDeleteAfterConfirming() {
        // The second address is made default and moves to the top; deleting the top one then
        // leaves the first address as the only row.
        assertTrue(open("address_manager?isminelink=true") instanceof AddressManagerActivity);
        assertEquals(2, list().getAdapter().getItemCount());
        assertTrue(name(0).contains("世纪大道100号"));

        click(row(1).findViewById(R.id.item_address_tv_choose));
        assertTrue(name(0).contains("光华路8号"));

        click(row(0).findViewById(R.id.item_address_tv_del));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Deletion happens only after the dialog's confirm button is tapped.
        click(confirm.findViewById(com.jalvolor.taipulibrary.R.id.tv_confirm));
        assertEquals(1, list().getAdapter().getItemCount());
        // the remaining one became the default
        assertTrue(name(0).contains("世纪大道100号"));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_addr_empty_pannel).getVisibility());

        // picking does nothing when opened from the user's centre
        click(row(0).findViewById(R.id.ll_address_item));
        // With isminelink=true a row tap does not finish the screen.
        assertTrue(!screen.isFinishing());

        // deleting the last one covers its stale row with the empty panel
        click(row(0).findViewById(R.id.item_address_tv_del));
        click(ShadowDialog.getLatestDialog().findViewById(com.jalvolor.taipulibrary.R.id.tv_confirm));
        View empty = screen.findViewById(R.id.ll_addr_empty_pannel);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The empty panel needs a background and must be clickable, so the stale row under it is
        // neither seen nor tapped.
        assertTrue(empty.getBackground() != null && empty.isClickable());
    }

    @Test
    public void anAddressIsEditedFromTheList() {
        open("address_manager?isminelink=true");
        click(row(1).findViewById(R.id.item_address_tv_edit));
        // The edit screen is started from the list, so it is followed from screen, not from main.
        screen = AppHost.follow(screen);
        assertTrue(screen instanceof NewAddressActivity);
        assertEquals("李明", ((EditText) screen.findViewById(R.id.et_name)).getText().toString());
        assertEquals("13900000003", ((EditText) screen.findViewById(R.id.et_phone_no)).getText().toString());
        assertEquals("光华路8号", ((EditText) screen.findViewById(R.id.et_detail_address)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_detail_address)).setText("光华路9号");
        click(screen.findViewById(R.id.tv_save_address));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // The list is opened anew from main to read what the server now holds.
        JalvolorRouter.openRoute(main, "address_manager");
        screen = AppHost.follow(main);
        assertEquals(2, list().getAdapter().getItemCount());
        // A row shows the region names and the detail address joined with no separator.
        assertTrue(name(1).contains("北京市北京市朝阳区建外街道光华路9号"));
    }

    @Test
    public void anAddressIsPickedForTheOrder() {
        open("address_manager");
        click(row(1).findViewById(R.id.ll_address_item));
        // Without isminelink, tapping a row finishes with result code 101 and the chosen bean
        // under addr_info; row 1 is id 303.
        assertTrue(screen.isFinishing());
        assertEquals(101, shadowOf(screen).getResultCode());
        UserAddressBean picked = (UserAddressBean) shadowOf(screen).getResultIntent().getSerializableExtra("addr_info");
        assertEquals("303", picked.id);
    }

    /** Taps the region row and gives the address picker that opens. */
    private Dialog openPicker() {
        click(screen.findViewById(R.id.tv_select_address));
        Dialog picker = null;
        // When several pickers have been shown, the last one in the list is returned; with none,
        // the result is null.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof com.jalvolor.taipulibrary.view.AddressPickerDialog) picker = d;
        }
        return picker;
    }

    /** Picks each level of the region in the picker by its name. */
    private void pick(Dialog picker, String... names) {
        ListView places = picker.findViewById(com.jalvolor.taipulibrary.R.id.address_list_view);
        for (String place : names) {
            int i = 0;
            while (!place.equals(((com.jalvolor.taipulibrary.bean.AddrBean) places.getAdapter().getItem(i)).getAddrName())) i++;
            // Position is also passed as the id.
            places.performItemClick(null, i, i);
            AppHost.settle();
        }
    }

    @Test
    public void thePickerLeftAfterAProvinceStartsAgainFromTheProvinces() {
        open("operate_address");
        Dialog picker = openPicker();
        pick(picker, "北京市");
        // Backing out after picking only a province; the next picker must begin again at
        // provinces, so 上海市 can be chosen first.
        picker.onBackPressed();
        AppHost.settle();

        pick(openPicker(), "上海市", "上海市", "浦东新区", "陆家嘴街道");
        // Each level is followed by two spaces.
        assertEquals("上海市  上海市  浦东新区  陆家嘴街道  ", ((TextView) screen.findViewById(R.id.tv_select_address)).getText().toString());
    }

    @Test
    public void aNewAddressIsCheckedAndSavedWithTheFourLevelRegion() {
        assertTrue(open("operate_address") instanceof NewAddressActivity);
        click(screen.findViewById(R.id.tv_save_address));
        assertEquals("请填写收货人", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_name)).setText("张三");
        ((EditText) screen.findViewById(R.id.et_phone_no)).setText("1380000");
        click(screen.findViewById(R.id.tv_save_address));
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_phone_no)).setText("13811112222");
        click(screen.findViewById(R.id.tv_save_address));
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());

        pick(openPicker(), "北京市", "北京市", "海淀区", "中关村街道");
        assertEquals("北京市  北京市  海淀区  中关村街道  ", ((TextView) screen.findViewById(R.id.tv_select_address)).getText().toString());
        click(screen.findViewById(R.id.tv_save_address));
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_detail_address)).setText("中关村大街1号");
        click(screen.findViewById(R.id.tv_save_address));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        // the list shows it with the region's names
        JalvolorRouter.openRoute(main, "address_manager");
        screen = AppHost.follow(main);
        // The new address is the third row, after the two the user already had.
        assertEquals(3, list().getAdapter().getItemCount());
        assertTrue(name(2).contains("北京市北京市海淀区中关村街道中关村大街1号"));
    }
}
