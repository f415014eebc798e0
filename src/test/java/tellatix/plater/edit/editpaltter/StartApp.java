/*
 * Drives one first launch inside a Robolectric sandbox. The intent fired by LanguageScreen's
 * English button is used to build MainActivityMain. The test then reads the tab pager's titles,
 * the drawer rows, and the first tab's featured and other stories from ConfigMain.dbController,
 * and draws the window into a PNG. These steps share state only through static fields of
 * ConfigMain and MainActivityMain, so the story queries depend on the home screen having filled
 * mArrPlatters and the database first. NATIVE graphics mode is what makes draw produce real
 * pixels.
 */
package tellatix.plater.edit.editpaltter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import tellatix.plater.edit.Utils.ConfigMain;
import tellatix.plater.edit.bean.Platters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): the host's and the user's part of a first launch. Starts the stub
 * server, launches LanguageScreen, taps English, follows into MainActivityMain, prints what the
 * home screen shows and saves target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        System.out.println("Stub API server: " + ConfigMain.SERVERIP_ENGLISH + " and " + ConfigMain.SERVERIP_HINDI);
        LanguageScreen language = Robolectric.buildActivity(LanguageScreen.class).setup().get();
        language.findViewById(R.id.btnlanguageEnglish).performClick();
        // Robolectric does not start activities itself, so the intent the click fired is taken
        // from the shadow and handed to buildActivity, which keeps any extras it carries.
        Intent next = shadowOf(language).getNextStartedActivity();
        ActivityController<MainActivityMain> controller = Robolectric.buildActivity(MainActivityMain.class, next).setup();
        final MainActivityMain home = controller.get();
        final ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        // The pager is filled only after the home screen's content is loaded; calling getCount or
        // getPageTitle before then would find a null adapter.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);

        System.out.println("Tabs:");
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            System.out.println("  " + pager.getAdapter().getPageTitle(i));
        }
        ListView drawer = (ListView) home.findViewById(R.id.list_slidermenu);
        System.out.println("Drawer:");
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // Passing a null convertView makes getView inflate a fresh row for every position, so
            // rows that are off screen are printed as well.
            View row = drawer.getAdapter().getView(i, null, drawer);
            String divider = row.findViewById(R.id.menu_divider).getVisibility() == View.VISIBLE ? "---- " : "";
            System.out.println("  " + divider + ((TextView) row.findViewById(R.id.title)).getText());
        }
        System.out.println("First stories shown:");
        // The title has its apostrophes stripped before it is used as the lookup key, so a title
        // such as Editor's Pick would be queried as Editors Pick.
        String firstTab = MainActivityMain.mArrPlatters.get(0).getTitle().replaceAll("'", "");
        for (Platters s : ConfigMain.dbController.getAllFeaturedStories(firstTab)) {
            System.out.println("  featured: " + s.getFeatured_title());
        }
        for (Platters s : ConfigMain.dbController.getAllOtherStories(firstTab)) {
            System.out.println("  other: " + s.getOther_title());
        }

        View root = home.getWindow().getDecorView();
        // EXACTLY specs force a 480x800 layout whatever the sandbox screen is, and the bitmap has
        // the same size. The output path is relative to the working directory, and
        // FileOutputStream throws if target does not exist there.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }
}
