/*
 * Drives the picture-edit screen end to end under Robolectric. Each test opens an album picture
 * through MainActivity's album button and the picker result. It then taps watermark styles, the
 * date, time and place editor, custom text or filters. It checks the stickers, the saved file, the
 * toasts and which screen starts next. The helpers idle the main looper around each tap, and
 * screen results are handed back by hand with receiveResult. Free entries act at once; gated ones
 * start LoginPasswordActivity instead.
 */
package com.bz.ziti.diy;

import static com.bz.ziti.diy.WatermarkJobsTest.click;
import static com.bz.ziti.diy.WatermarkJobsTest.idle;
import static com.bz.ziti.diy.WatermarkJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bz.ziti.diy.activity.ChangeTextActivity;
import com.bz.ziti.diy.activity.CustomTextWatermarkActivity;
import com.bz.ziti.diy.activity.MainActivity;
import com.bz.ziti.diy.activity.UpdatePictureActivity;
import com.bz.ziti.diy.fragment.WatermarkFragment;
import com.bz.ziti.diy.loginAndVip.ui.LoginPasswordActivity;
import com.google.android.material.tabs.TabLayout;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.zero.magicshow.core.filter.utils.MagicFilterType;
import com.zero.magicshow.core.widget.MagicImageView;
import com.zero.magicshow.stickers.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

/** An album picture gets a watermark style, a changed date/time/address, custom text, a filter. */
@Config(qualifiers = "w400dp-h1600dp")
public class AlbumJobsTest extends AppTestBase {

    @Before
    public void freshProcess() throws Exception {
        // Reuses the reset WatermarkJobsTest runs before its own tests, so each test here starts
        // from the same state.
        new WatermarkJobsTest().freshProcess();
    }

    /**
     * Tab 2's first style is free, so tapping it adds a sticker at once. Saving finishes the
     * screen and leaves exactly one non-empty .jpg in DCIM/Camera, and the latest toast is the
     * saved message.
     */
    @Test
    public void albumPictureGetsTheFirstStyleAndIsSavedAsJpg() throws Exception {
        UpdatePictureActivity upd = openPicture();
        click(styles(upd, 2), 0);
        assertNotNull(stickers(upd).getCurrentSticker());
        press(upd.findViewById(R.id.ib_save));
        waitFor(upd::isFinishing);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File[] saved = dir.listFiles((d, n) -> n.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertEquals("图片已保存！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Style 1 of tab 0 opens ChangeTextActivity. The date, time and address set there come back as
     * a result, and the style redraws with them. The address is also stored in MainActivity's
     * companion.
     */
    @Test
    public void changedDateTimeAndAddressRedrawTheStyle() throws Exception {
        UpdatePictureActivity upd = openPicture();
        RecyclerView styles = styles(upd, 0);
        click(styles, 1);
        // nextStarted takes the editor intent off the queue; the same intent is passed to
        // receiveResult later as the request.
        Intent req = nextStarted(upd);
        ChangeTextActivity change = launch(req);
        press(change.findViewById(R.id.tv_date));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so (2020, 4, 1) is 1 May 2020, a Friday. The
        // style shows this as "2020.05.01 星期五".
        date.updateDate(2020, 4, 1);
        press(date.getButton(DialogInterface.BUTTON_POSITIVE));
        idle();
        press(change.findViewById(R.id.tv_time));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(8, 30);
        press(time.getButton(DialogInterface.BUTTON_POSITIVE));
        idle();
        ((EditText) change.findViewById(R.id.tv_location)).setText("西湖边");
        press(change.findViewById(R.id.top_bar_right_text));
        // The two screens are built separately, so the editor's result code and intent are
        // delivered to the picture screen by hand, as the system would on return.
        shadowOf(upd).receiveResult(req, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());

        // Waits until the redrawn style is back as the current sticker before reading its texts.
        waitFor(() -> stickers(upd).getCurrentSticker() != null);
        View style = row(styles, 1);
        assertEquals("08:30", text(style, R.id.tv_item1));
        assertEquals("2020.05.01 星期五", text(style, R.id.tv_item2));
        assertEquals("西湖边", text(style, R.id.tv_item3));
        assertEquals("西湖边", MainActivity.Companion.getInputAddress());
    }

    /**
     * After a VIP login at the gate, the custom-text screen takes colour row 3 (#E02020) and the
     * typed text. Confirming finishes the screen and puts a text sticker on the picture.
     */
    @Test
    public void customTextPastTheGateBecomesATextSticker() throws Exception {
        UpdatePictureActivity upd = openPicture();
        CustomTextWatermarkActivity custom = openCustomText(upd, "textvip");
        click(custom.findViewById(R.id.rvTextColor), 3);
        EditText content = custom.findViewById(R.id.etContent);
        content.setText("巡检完成");
        assertEquals(Color.parseColor("#E02020"), content.getCurrentTextColor());
        press(custom.findViewById(R.id.top_bar_right_text));
        assertTrue(custom.isFinishing());
        assertNotNull(stickers(upd).getCurrentSticker());
    }

    /**
     * Filter row 2 is free and applies COOL. Row 5 is gated, so the picture keeps COOL and the
     * login screen is started instead.
     */
    @Test
    public void freeFilterAppliesToThePictureLaterOnesStopAtTheGate() throws Exception {
        UpdatePictureActivity upd = openPicture();
        MagicImageView picture = upd.findViewById(R.id.magic_image);
        click(filters(upd), 2);
        assertEquals(MagicFilterType.COOL, picture.getFilter());
        click(filters(upd), 5);
        assertEquals(MagicFilterType.COOL, picture.getFilter());
        assertEquals(LoginPasswordActivity.class.getName(), nextStarted(upd).getComponent().getClassName());
    }

    // ---- rules and error paths ----

    @Test
    public void onlyTheFirstStyleOfATabIsFree() throws Exception {
        // Tab 2's style 1 is gated: no sticker, and login is started. On tab 1, style 0 passes and
        // opens the date and time editor, while style 1 goes to login.
        UpdatePictureActivity upd = openPicture();
        click(styles(upd, 2), 1);
        assertNull(stickers(upd).getCurrentSticker());
        assertEquals(LoginPasswordActivity.class.getName(), nextStarted(upd).getComponent().getClassName());
        click(styles(upd, 1), 0);
        assertEquals(ChangeTextActivity.class.getName(), nextStarted(upd).getComponent().getClassName());
        click(styles(upd, 1), 1);
        assertEquals(LoginPasswordActivity.class.getName(), nextStarted(upd).getComponent().getClassName());
    }

    /**
     * Only the time is picked, so the time field shows 23:05. The date keeps today's date; it is
     * checked by prefix because the weekday follows it.
     */
    @Test
    public void onlyTheChangedPartOfDateAndTimeIsApplied() throws Exception {
        UpdatePictureActivity upd = openPicture();
        RecyclerView styles = styles(upd, 0);
        click(styles, 1);
        Intent req = nextStarted(upd);
        ChangeTextActivity change = launch(req);
        press(change.findViewById(R.id.tv_time));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(23, 5);
        press(time.getButton(DialogInterface.BUTTON_POSITIVE));
        idle();
        press(change.findViewById(R.id.top_bar_right_text));
        shadowOf(upd).receiveResult(req, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());

        waitFor(() -> stickers(upd).getCurrentSticker() != null);
        assertEquals("23:05", text(row(styles, 1), R.id.tv_item1));
        assertTrue(text(row(styles, 1), R.id.tv_item2).startsWith(new SimpleDateFormat("yyyy.MM.dd").format(new Date())));
    }

    /**
     * Confirming with no text keeps the screen open and shows a dialog with the prompt text.
     * Colour row 0 opens a picker fragment tagged "CodeColor", and its confirm button sets the
     * text colour. After the screen is recreated with the picker open, the restored picker still
     * closes on confirm.
     */
    @Test
    public void emptyCustomTextGivesTheCodesMessageAndThePickerSetsTheColour() throws Exception {
        UpdatePictureActivity upd = openPicture();
        CustomTextWatermarkActivity custom = openCustomText(upd, "colourvip");
        press(custom.findViewById(R.id.top_bar_right_text));
        assertFalse(custom.isFinishing());
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请输入水印文字"));

        click(custom.findViewById(R.id.rvTextColor), 0);
        waitFor(() -> custom.getSupportFragmentManager().findFragmentByTag("CodeColor") != null);
        // requireView fails if the fragment has no view yet; the wait above makes sure the
        // fragment exists first.
        View picker = custom.getSupportFragmentManager().findFragmentByTag("CodeColor").requireView();
        ((ColorPicker) picker.findViewById(R.id.dialog_color_picker_colorPicker)).setColor(0xFF0091FF);
        press(picker.findViewById(R.id.dialog_color_picker_sure));
        assertEquals(0xFF0091FF, ((EditText) custom.findViewById(R.id.etContent)).getCurrentTextColor());

        click(custom.findViewById(R.id.rvTextColor), 0);
        custom.recreate(); // the screen turns while the picker is open: the system brings the picker back
        idle();
        // The picker shown after recreation is a new dialog, so it is looked up again instead of
        // reusing the earlier view.
        Dialog again = ShadowDialog.getLatestDialog();
        press(again.findViewById(R.id.dialog_color_picker_sure));
        assertFalse(again.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the default mode decodes any file to a picture
    public void aPickedPictureThatIsGoneGivesTheCodesMessage() throws Exception {
        // The file is named but never written, so loading the picked URI fails, the screen
        // finishes and the error toast is shown.
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        press(main.findViewById(R.id.ib_main_ablum));
        shadowOf(main).receiveResult(nextStarted(main), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
        UpdatePictureActivity upd = launch(nextStarted(main));
        waitFor(upd::isFinishing);
        assertEquals("图片有误！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A VIP login from tab 2's gate unlocks the styles. Tab 0's style 1 then opens the editor, and
     * tab 2's style 1 adds its sticker without starting any other screen.
     */
    @Test
    public void anAdClosingForOneTabLeavesTheOtherTabsAlone() throws Exception {
        UpdatePictureActivity upd = openPicture();
        click(styles(upd, 2), 1);
        WatermarkJobsTest.loginVip(launch(nextStarted(upd)), "tabsvip");
        click(styles(upd, 0), 1);
        // Consumes the editor intent, so the later null check sees only what the tab 2 tap
        // started.
        assertEquals(ChangeTextActivity.class.getName(), nextStarted(upd).getComponent().getClassName());
        click(styles(upd, 2), 1); // a VIP's style: the ad step closes at once and the style is added
        waitFor(() -> stickers(upd).getCurrentSticker() != null);
        assertNull(nextStarted(upd)); // tab 0's earlier tap stays done
    }

    // ---- helpers ----

    /** ib_main_ablum -> the system picker answers with a photo -> the picture screen, picture shown. */
    private static UpdatePictureActivity openPicture() throws Exception {
        // Writes a real 200×100 JPEG into the cache so the picker result points at a file that can
        // be decoded. The width check of 200 below shows the picture was loaded at that size.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        press(main.findViewById(R.id.ib_main_ablum));
        Intent pick = nextStarted(main);
        // The album button must ask for content with ACTION_GET_CONTENT; the photo's file URI is
        // handed back as that request's result.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        UpdatePictureActivity upd = launch(nextStarted(main));
        // Waits until the image view holds a bitmap before anything else touches the picture.
        waitFor(() -> ((MagicImageView) upd.findViewById(R.id.magic_image)).getBitmap() != null);
        assertEquals(200, ((MagicImageView) upd.findViewById(R.id.magic_image)).getBitmap().getWidth());
        return upd;
    }

    /** ib_watermark, then a tab of WatermarkFragment: its style list. */
    private static RecyclerView styles(UpdatePictureActivity upd, int tab) {
        // Each call presses the watermark button again and selects the tab afresh, so callers may
        // ask for different tabs in turn.
        press(upd.findViewById(R.id.ib_watermark));
        waitFor(() -> upd.findViewById(R.id.tl_watermark) != null);
        ((TabLayout) upd.findViewById(R.id.tl_watermark)).getTabAt(tab).select();
        idle();
        for (Fragment f : upd.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof WatermarkFragment)) continue;
            for (Fragment item : f.getChildFragmentManager().getFragments()) {
                // Picks the child fragment whose "params_type" argument equals the tab index, not
                // its position in the list. No match ends in the AssertionError below.
                if (item.requireArguments().getInt("params_type") == tab) {
                    return item.requireView().findViewById(R.id.recycler_watermark);
                }
            }
        }
        throw new AssertionError("no style tab " + tab);
    }

    private static RecyclerView filters(UpdatePictureActivity upd) {
        press(upd.findViewById(R.id.ib_filter));
        // Waits until the filter list is in the layout after the button press.
        waitFor(() -> upd.findViewById(R.id.recycler_filter) != null);
        return upd.findViewById(R.id.recycler_filter);
    }

    private static StickerView stickers(UpdatePictureActivity upd) {
        // The sticker view's current sticker is null until a style or a custom text is added.
        return upd.findViewById(R.id.sticker_view);
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /** The custom-text button stops at the gate; a VIP user logs in there and gets the custom-text screen. */
    private static CustomTextWatermarkActivity openCustomText(UpdatePictureActivity upd, String user) {
        // The first press hits the gate and starts the login screen, where loginVip signs in the
        // given user. The second press then opens the custom-text screen.
        press(upd.findViewById(R.id.ibCustomWatermark));
        WatermarkJobsTest.loginVip(launch(nextStarted(upd)), user);
        press(upd.findViewById(R.id.ibCustomWatermark));
        // peek leaves the intent queued so that nextStarted can take it on the next line.
        waitFor(() -> shadowOf(upd).peekNextStartedActivity() != null);
        Intent next = nextStarted(upd);
        assertEquals(CustomTextWatermarkActivity.class.getName(), next.getComponent().getClassName());
        return launch(next);
    }
}
