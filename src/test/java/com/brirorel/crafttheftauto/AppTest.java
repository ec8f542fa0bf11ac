/*
 * Drives the app in Robolectric on the main looper: each test starts it through StartApp.launch,
 * finds rows of the home RecyclerView by their txt_title, taps views and then idles the looper so
 * posted work runs, and checks the screen, the shared preferences or the intents Robolectric
 * records. Buttons that appear late are waited for with reveal, which moves the looper clock on
 * 2500 ms. The field activity holds the latest launched MainActivity and every helper reads it, so
 * a test must launch before it looks for rows or pages.
 */
package com.brirorel.crafttheftauto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brirorel.crafttheftauto.fragments.HomeFragment;
import com.brirorel.crafttheftauto.fragments.ModDownloadFragment;
import com.brirorel.crafttheftauto.fragments.ModStartFragment;
import com.brirorel.crafttheftauto.utility.GlobalVariable;
import com.google.android.ads.nativetemplates.TemplateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The jobs of the app, each run from its start as a user goes through it. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * FREE is the mod at position 0 and PREMIUM at position 1, as the position extras and the
     * description index checked below expect.
     */
    static final String FREE = "City Cars";
    static final String PREMIUM = "Police Station";
    static final String LOCKED = "Street Racer";

    /**
     * Replaced by each launch, so after a relaunch the helpers see only the new activity's views.
     */
    MainActivity activity;

    static void idle() {
        // Runs the tasks due now; tasks posted with a delay stay queued until reveal moves the
        // clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean prefs(String file, String key) {
        // A key that was never written reads as false.
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    static void subscribe() {
        // commit writes at once, so the value is stored before the next launch starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("sub", Context.MODE_PRIVATE).edit().putBoolean("cta_premium", true).commit();
    }

    /** The mod rows on screen, without the ad rows. */
    List<View> rows() {
        // Only attached children are walked, so a row scrolled out of view is not in the result.
        RecyclerView list = activity.findViewById(R.id.rv);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Ad rows have no txt_title, which is how they are left out.
            if (list.getChildAt(i).findViewById(R.id.txt_title) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    View row(String title) {
        for (View row : rows()) {
            if (title.equals(text(row.findViewById(R.id.txt_title)))) {
                return row;
            }
        }
        // Fails the test with the missing title instead of returning null.
        throw new AssertionError("no row " + title);
    }

    static TextView type(View row) {
        return row.findViewById(R.id.txt_type);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    void tap(View view) {
        // performClick runs the listener at once; the idle after it runs what the listener posted,
        // such as a fragment transaction committed without waiting.
        view.performClick();
        idle();
    }

    void back() {
        // Goes through the dispatcher as the system back key does, so the fragment back stack is
        // popped.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    /** Lets the 2500 ms delay of a page's button pass. */
    static void reveal() {
        // idleFor moves the looper clock on 2500 ms and runs every task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
    }

    /** Goes from the list to the download page and taps download: the intent of the install screen. */
    Intent download(String title) throws Exception {
        activity = StartApp.launch();
        tap(row(title));
        reveal();
        tap(activity.findViewById(R.id.btn_start));
        reveal();
        tap(activity.findViewById(R.id.btn_download));
        // getNextStartedActivity returns and removes the oldest recorded intent, or null when none
        // was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startListsEveryModOfTheCatalogue() throws Exception {
        activity = StartApp.launch();
        assertTrue(page() instanceof HomeFragment);
        RecyclerView list = activity.findViewById(R.id.rv);
        // The ad row is the fifth child, after four mod rows.
        assertTrue(list.getChildAt(4) instanceof TemplateView);
        String[] titles = activity.getResources().getStringArray(R.array.mod_titles);
        List<View> rows = rows();
        // On the default screen every catalogue title is laid out, so the count of rows equals the
        // count of titles.
        assertEquals(titles.length, rows.size());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(rows.get(i).findViewById(R.id.txt_title)));
            assertNotNull(((ImageView) rows.get(i).findViewById(R.id.img_item)).getDrawable());
        }
        assertEquals("Free content", text(row(FREE).findViewById(R.id.txt_type)));
    }

    @Test
    public void labelsShowPremiumAndLockedUntilUnlocked() throws Exception {
        activity = StartApp.launch();
        // Only the label colour is checked for a premium mod.
        assertEquals(Color.GREEN, type(row(PREMIUM)).getCurrentTextColor());
        assertEquals(View.GONE, row(FREE).findViewById(R.id.img_lock).getVisibility());
        View locked = row(LOCKED);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.img_lock).getVisibility());
        assertEquals(View.GONE, locked.findViewById(R.id.type_content_layout).getVisibility());

        // The flag is written directly to the "unlocked" file, then the app is relaunched so the
        // list is bound again.
        RuntimeEnvironment.getApplication().getSharedPreferences("unlocked", Context.MODE_PRIVATE).edit().putBoolean(LOCKED, true).commit();
        activity = StartApp.launch();
        locked = row(LOCKED);
        assertEquals(View.GONE, locked.findViewById(R.id.img_lock).getVisibility());
        assertTrue(type(locked).isShown());
        assertEquals("Free content", text(locked.findViewById(R.id.txt_type)));

        // On a short screen, scrolling down and back up binds a free mod to a locked row's view,
        // and binds the ad row again.
        RuntimeEnvironment.setQualifiers("w360dp-h200dp");
        activity = StartApp.launch();
        RecyclerView list = activity.findViewById(R.id.rv);
        // Each pass scrolls 40 steps of 30 px, 1200 px, down then back up, and this is done twice,
        // so row views are reused for other mods.
        for (int step : new int[] {30, -30, 30, -30}) {
            for (int i = 0; i < 40; i++) {
                list.scrollBy(0, step);
            }
        }
        assertEquals(View.GONE, row(FREE).findViewById(R.id.img_lock).getVisibility());
        assertTrue(type(row(FREE)).isShown());
        // One item more than the catalogue: the ad row.
        assertEquals(GlobalVariable.mods_list.size() + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void subscribersSeeEveryModAsFreeContent() throws Exception {
        // The subscription is stored before launch so the first binding already sees it.
        subscribe();
        activity = StartApp.launch();
        for (View row : rows()) {
            assertEquals("Free content", text(row.findViewById(R.id.txt_type)));
            assertEquals(Color.BLACK, type(row).getCurrentTextColor());
        }
    }

    @Test
    public void tappingAModOpensItsPageAndBackReturnsToTheList() throws Exception {
        activity = StartApp.launch();
        tap(row(PREMIUM));
        assertTrue(page() instanceof ModStartFragment);
        assertEquals(PREMIUM, text(activity.findViewById(R.id.mod_title)));
        // Index 1 of the descriptions belongs to PREMIUM, the mod at position 1.
        assertEquals(activity.getResources().getStringArray(R.array.mod_descriptions)[1],
                text(activity.findViewById(R.id.mod_description)));
        back();
        assertTrue(page() instanceof HomeFragment);
        assertEquals(activity.getResources().getStringArray(R.array.mod_titles).length, rows().size());
    }

    @Test
    public void watchingTheAdUnlocksALockedMod() throws Exception {
        activity = StartApp.launch();
        tap(row(LOCKED));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Open this mod ?", shadowOf(dialog).getTitle().toString());
        // Accepting the dialog must close it, open the mod's page and store the unlock.
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(dialog.isShowing());
        assertEquals(LOCKED, text(activity.findViewById(R.id.mod_title)));
        assertTrue(prefs("unlocked", LOCKED));

        back();
        assertEquals("Free content", text(row(LOCKED).findViewById(R.id.txt_type)));
        // reset clears the latest dialog, so the null check below proves the second tap showed
        // none.
        ShadowAlertDialog.reset();
        tap(row(LOCKED));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(page() instanceof ModStartFragment);
    }

    @Test
    public void declinedDialogOpensNothing() throws Exception {
        activity = StartApp.launch();
        tap(row(LOCKED));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button must close the dialog and leave both the page and the preference
        // unchanged.
        tap(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertTrue(page() instanceof HomeFragment);
        assertFalse(prefs("unlocked", LOCKED));
    }

    @Test
    public void subscriberOpensALockedModAtOnce() throws Exception {
        subscribe();
        activity = StartApp.launch();
        tap(row(LOCKED));
        // A subscriber gets no dialog, yet the unlock is still stored.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(page() instanceof ModStartFragment);
        assertTrue(prefs("unlocked", LOCKED));
    }

    @Test
    public void modPageRevealsStartThenOpensTheDownloadPage() throws Exception {
        activity = StartApp.launch();
        tap(row(FREE));
        View start = activity.findViewById(R.id.btn_start);
        // Before reveal the start button is hidden and the progress circle is shown.
        assertEquals(View.GONE, start.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.indicator_circular).getVisibility());
        reveal();
        assertEquals(View.GONE, activity.findViewById(R.id.indicator_circular).getVisibility());
        assertEquals(View.VISIBLE, start.getVisibility());

        tap(start);
        assertTrue(page() instanceof ModDownloadFragment);
        // The download page receives the list position of FREE, 0, in its arguments.
        assertEquals(0, page().getArguments().getInt("position"));
    }

    @Test
    public void downloadRevealsItsButtonThenStartsTheInstallScreen() throws Exception {
        activity = StartApp.launch();
        tap(row(PREMIUM));
        reveal();
        tap(activity.findViewById(R.id.btn_start));
        View download = activity.findViewById(R.id.btn_download);
        assertEquals(View.GONE, download.getVisibility());
        reveal();
        assertEquals(View.GONE, activity.findViewById(R.id.indicator_circular).getVisibility());
        assertEquals(View.VISIBLE, download.getVisibility());

        tap(download);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(InstallModActivity.class.getName(), started.getComponent().getClassName());
        // PREMIUM, at position 1, must reach the install screen as its "position" extra.
        assertEquals(1, started.getIntExtra("position", -1));

        // Back from the install screen, a second tap finds no ad loaded and still goes on.
        tap(download);
        assertEquals(InstallModActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void installHandsTheModFileToTheGame() throws Exception {
        Intent started = download(PREMIUM);
        // The install screen is built from the recorded intent, so it reads the same "position"
        // extra a real start would.
        InstallModActivity install = Robolectric.buildActivity(InstallModActivity.class, started).setup().get();
        assertEquals(PREMIUM, text(install.findViewById(R.id.install_title)));

        tap(install.findViewById(R.id.btn_install));
        Intent view = shadowOf(install).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver proves the URI resolves to the copied file, not
        // just that an intent was sent.
        try (InputStream in = install.getContentResolver().openInputStream(view.getData())) {
            // The path is relative to the working directory of the test run, and the bytes must
            // equal the asset the install copied.
            assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/mods/police_station.mod")), in.readAllBytes());
        }
    }
}
