/*
 * Builds the catalogue on every creation from five parallel resource arrays, one ModModel per
 * title with its loop index as the model's index, then adds the home page only on a first start.
 */
package com.brirorel.crafttheftauto;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brirorel.crafttheftauto.fragments.HomeFragment;
import com.brirorel.crafttheftauto.utility.GlobalVariable;
import com.brirorel.crafttheftauto.utility.ModModel;

/**
 * The launcher activity: fills GlobalVariable.mods_list from the catalogue in res/values and
 * shows HomeFragment in R.id.container.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Resources res = getResources();
        String[] titles = res.getStringArray(R.array.mod_titles);
        String[] types = res.getStringArray(R.array.mod_types);
        String[] descriptions = res.getStringArray(R.array.mod_descriptions);
        String[] files = res.getStringArray(R.array.mod_files);
        TypedArray images = res.obtainTypedArray(R.array.mod_images);
        // Clearing first keeps a re-created activity from appending a second copy, so each index
        // still equals its list position.
        GlobalVariable.mods_list.clear();
        // The loop runs over titles, so each other array needs at least as many entries or the
        // lookup throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < titles.length; i++) {
            // getResourceId gives 0 for an entry that is not a resource reference.
            GlobalVariable.mods_list.add(new ModModel(i, titles[i], images.getResourceId(i, 0), types[i], descriptions[i], files[i]));
        }
        // Recycled only after the loop, because getResourceId reads from the TypedArray.
        images.recycle();

        // After re-creation the fragment manager restores HomeFragment itself; adding one again
        // would stack a second page.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new HomeFragment())
                    .commit();
        }
    }
}
