package com.ralteto.risaledinle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralteto.risaledinle.util.ConstantsForApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static String metin(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int arkaPlan(View row) {
		return shadowOf(row.findViewById(R.id.buttonDownload).getBackground()).getCreatedFromResId();
	}

	@Test
	public void opensTheShippedCatalogue() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File klasor = new File(Environment.getExternalStorageDirectory(), ConstantsForApp.KLASOR_ADI);
		klasor.mkdirs();
		new File(klasor, "sozler_02.mp3").createNewFile();

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ExpandableListView liste = (ExpandableListView) activity.findViewById(R.id.sohbetListesi);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(3, liste.getChildCount());
		assertEquals("Sözler(3)", metin(liste.getChildAt(0), R.id.list_item_text_view));
		assertEquals("Mektubat(2)", metin(liste.getChildAt(1), R.id.list_item_text_view));
		assertEquals("Lem'alar(2)", metin(liste.getChildAt(2), R.id.list_item_text_view));

		liste.expandGroup(0);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(6, liste.getChildCount());
		assertEquals("Birinci Söz", metin(liste.getChildAt(1), R.id.list_item_text_child));
		assertEquals("İkinci Söz", metin(liste.getChildAt(2), R.id.list_item_text_child));
		assertEquals("Üçüncü Söz", metin(liste.getChildAt(3), R.id.list_item_text_child));
		assertEquals(R.drawable.download, arkaPlan(liste.getChildAt(1)));
		assertEquals(R.drawable.downloaded_ok, arkaPlan(liste.getChildAt(2)));
		assertEquals(R.drawable.download, arkaPlan(liste.getChildAt(3)));
	}
}
