/*
 * Drives the barcode scanner with synthetic camera frames and a code typed by hand. frame builds
 * an NV21 preview buffer with an EAN-13 drawn into it, camera reads the Camera that CameraManager
 * holds, and scan feeds the frame through that camera's preview callback, so decoding runs as it
 * would on a device. The first test scans two catalogue foods and one unknown code, then edits the
 * scanned list and opens a row. The second follows the typed-search path and passes activity
 * results back by hand.
 */
package com.belvarex.wwtrackerem.app.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.food.FoodRun;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.barcode.BarCodeItem;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.barcode.BarcodeScanActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.barcode.BarcodeScanedActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.barcode.BarcodeSearchActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.barcode.camera.CameraManager;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.details.FoodDetailsActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/** Scanning barcodes with the camera, the scanned list and opening a scanned food. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScanTest extends FoodRun {

    /** A 640x480 preview frame (NV21, the camera's default size) with code printed across it. */
    static byte[] frame(String code) {
        int w = 640, h = 480;
        // NV21 is a full luminance plane of 640 * 480 = 307 200 bytes followed by interleaved
        // chroma taking half as much again, 460 800 bytes in all.
        byte[] f = new byte[w * h * 3 / 2];
        // Luminance 255 makes the whole background white.
        Arrays.fill(f, (byte) 255);
        // Chroma 128 is neutral, so the frame carries no colour.
        Arrays.fill(f, w * h, f.length, (byte) 128);
        BitMatrix m = new EAN13Writer().encode(code, BarcodeFormat.EAN_13, 570, 160);
        // Offsets of 35 and 160 centre the 570 x 160 code: 35 + 570 + 35 = 640 across and 160 +
        // 160 + 160 = 480 down; each set module becomes black luminance 0.
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++)
                if (m.get(x, y)) f[(y + 160) * w + x + 35] = 0;
        return f;
    }

    /** The camera the scan screen opened (the host's, shadowed). */
    static Camera camera() throws Exception {
        // Reads the private camera field of the CameraManager singleton by reflection, to get the
        // very instance the scanner opened.
        Field c = CameraManager.class.getDeclaredField("camera");
        c.setAccessible(true);
        return (Camera) c.get(CameraManager.get());
    }

    /** Shows code to the camera and lets the decoder run. */
    void scan(String code) throws Exception {
        shadowOf(camera()).invokePreviewCallback(frame(code));
    }

    @Test
    public void scanFoodsThenOpenAndDeleteFromScannedList() throws Exception {
        TrackerMainPage main = toTracker();
        BarcodeScanActivity scanner = popup(foodList(main), R.id.food_tvBarcodeScan);
        SurfaceView preview = scanner.findViewById(R.id.preview_view);
        SurfaceHolder holder = preview.getHolder();
        // Calls surfaceCreated on every registered callback by hand, so the scanner's surface
        // handling runs before any frame is fed; a copy of the list is iterated in case a callback
        // changes it.
        for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks()))
            cb.surfaceCreated(holder);

        TextView name = scanner.findViewById(R.id.tv_foodname);
        scan("2000000100616");
        // Decoding and lookup finish asynchronously; the name field filling in marks the result.
        waitFor(() -> name.length() > 0);
        show(scanner);
        assertEquals("Leite desnatado", name.getText().toString());
        // (3.2*6.8 + 3.8*9.8 + 9*0.2) / 35 = 1.74 for one glass
        assertEquals("2", ((TextView) scanner.findViewById(R.id.tvPoint)).getText().toString());

        idle(2100);             // the scanner waits 2 s before it reads the next frame
        scan("2000000100715");
        waitFor(() -> name.getText().toString().startsWith("Iogurte"));

        idle(2100);
        scan("789100000001");   // a valid code that is not in the catalogue
        // The unknown code brings a dialog instead of a name.
        waitFor(() -> openDialog() != null);
        AlertDialog none = openDialog();
        show(scanner);
        assertTrue(show(scanner).contains(scanner.getString(R.string.barcode_noresult)));
        none.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After the negative button the name field is left empty.
        assertEquals("", name.getText().toString());

        scanner.findViewById(R.id.btn_scanned_list).performClick();
        BarcodeScanedActivity scanned = follow(scanner);
        ListView rows = scanned.findViewById(R.id.lv_scannedfood);
        // Only the two found foods are in the scanned list; the unknown code was not added.
        assertEquals(2, rows.getAdapter().getCount());
        scanned.findViewById(R.id.bar_img_right).performClick();     // edit mode
        idle(100);
        // Row order is not assumed: the milk row is whichever of the two carries its name.
        int milk = "Leite desnatado".equals(((BarCodeItem) rows.getAdapter().getItem(0)).getFoodName()) ? 0 : 1;
        // The row view is built straight from the adapter to reach its delete button.
        rows.getAdapter().getView(milk, null, rows).findViewById(R.id.btnDelete).performClick();
        waitFor(() -> rows.getAdapter().getCount() == 1);
        show(scanned);
        assertTrue(show(scanned).contains("Iogurte natural desnatado"));

        rows.performItemClick(null, 0, 0);
        // Opening a row from the scanned list passes "scanned" = "1" to the details screen.
        assertEquals("1", shadowOf(scanned).peekNextStartedActivity().getStringExtra("scanned"));
        Activity details = follow(scanned);
        assertTrue(details instanceof FoodDetailsActivity);
        assertTrue(show(details).contains("Iogurte natural desnatado"));
    }

    /** Barcode search: a code typed by hand; unknown codes are refused, a tracked food closes the scanner. */
    @Test
    public void typedCodeOpensTheFoodAndTrackingItClosesTheScanner() throws Exception {
        TrackerMainPage main = toTracker();
        BarcodeScanActivity scanner = popup(foodList(main), R.id.food_tvBarcodeScan);
        scanner.findViewById(R.id.btn_search).performClick();
        BarcodeSearchActivity search = follow(scanner);
        EditText code = search.findViewById(R.id.filter_edit);
        code.setText("789100000001");
        search.findViewById(R.id.btn_search).performClick();
        // The unknown code shows the no-result message, and the next line checks that no activity
        // was started.
        assertTrue(show(search).contains(search.getString(R.string.barcode_noresult)));
        assertNull(shadowOf(search).peekNextStartedActivity());

        code.setText("2000000102719");
        search.findViewById(R.id.btn_search).performClick();
        // The intent is kept so the details result can be delivered against it.
        Intent toDetails = shadowOf(search).peekNextStartedActivity();
        FoodDetailsActivity details = follow(search);
        show(details);
        details.findViewById(R.id.btFoodButton).performClick();
        // Robolectric does not route results between activities, so the test waits for result code
        // 30 and hands it on itself.
        waitFor(() -> shadowOf(details).getResultCode() == 30);
        shadowOf(search).receiveResult(toDetails, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        // Receiving that result makes the search screen finish.
        assertTrue(search.isFinishing());
        // The search's result code is passed on to the scanner, which then finishes as well.
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivity(), shadowOf(search).getResultCode(), null);
        assertTrue(scanner.isFinishing());
        // Exactly one food tracker reached the server.
        assertEquals(1, server.records(MEMBER, "foodTrackers").size());
    }
}
