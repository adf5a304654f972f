package com.ralteto.risaledinle;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import com.ralteto.risaledinle.adapter.MyCustomAdapter;
import com.ralteto.risaledinle.model.LinkModel;
import com.ralteto.risaledinle.model.Sohbetler;
import com.ralteto.risaledinle.util.ConstantsForApp;

import org.simpleframework.xml.core.Persister;

import java.io.InputStream;

/**
 * The launcher: lists the catalogue shipped in the assets, grouped by category.
 */
public class MainActivity extends Activity implements SohbetActionListener {

	private MyCustomAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Sohbetler sohbetler;
		try (InputStream in = getAssets().open(ConstantsForApp.DOSYA_ADI)) {
			sohbetler = new Persister().read(Sohbetler.class, in);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		adapter = new MyCustomAdapter(this, sohbetler);
		((ExpandableListView) findViewById(R.id.sohbetListesi)).setAdapter(adapter);
	}

	@Override
	public void playSes(LinkModel linkModel) {
	}

	@Override
	public void download(LinkModel linkModel, ImageButton indirButton) {
	}
}
