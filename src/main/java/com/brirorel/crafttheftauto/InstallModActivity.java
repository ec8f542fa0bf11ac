/*
 * Reads the chosen mod once in onCreate into the field mod, fills the image and title from it, and
 * lets the button's listener call install, which uses that same field. install copies the file
 * first and only then builds the content URI and the intent, so the game is never handed a file
 * whose copy failed. Any IOException from opening the asset or from the copy ends the install with
 * a toast.
 */
package com.brirorel.crafttheftauto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.brirorel.crafttheftauto.utility.GlobalVariable;
import com.brirorel.crafttheftauto.utility.ModModel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Install screen for the mod at the "position" extra of GlobalVariable.mods_list. The install
 * button copies the mod's file from assets/mods to the app's files and hands it to the game
 * with an ACTION_VIEW intent on its FileProvider content URI.
 */
public class InstallModActivity extends AppCompatActivity {
    ModModel mod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_mod);
        // A missing "position" extra gives 0, the first mod; an empty mods_list makes get throw
        // IndexOutOfBoundsException.
        mod = GlobalVariable.mods_list.get(getIntent().getIntExtra("position", 0));

        Glide.with(this).load(mod.getImage()).into((ImageView) findViewById(R.id.install_image));
        ((TextView) findViewById(R.id.install_title)).setText(mod.getTitle());
        findViewById(R.id.btn_install).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        install();
                    }
                }
        );
    }

    void install() {
        File file = new File(getFilesDir(), "mods/" + mod.getFile());
        // Creates files/mods on a first install; mkdirs' result is ignored, so an existing folder
        // is fine.
        file.getParentFile().mkdirs();
        try (InputStream in = getAssets().open("mods/" + mod.getFile())) {
            // REPLACE_EXISTING lets a second install overwrite the earlier copy instead of
            // throwing FileAlreadyExistsException.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            Toast.makeText(this, R.string.install_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // The authority must match a FileProvider declared by the app, and the file must lie under
        // one of its paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The read grant lets the receiving app open the content URI without a storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
