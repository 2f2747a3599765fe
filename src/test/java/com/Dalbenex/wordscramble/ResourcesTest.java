/*
 * Robolectric tests that check the app's resources and the ad library's resources in a simulated
 * runtime: every generated id maps back to its type and name, the manifest's label, icons, theme
 * and meta-data resolve, the native ad layouts inflate with the expected view kinds, an ads
 * styleable reads attributes, and two themes set window flags. Each test reads from the single
 * application instance held in a field, and no test depends on another's state or order.
 */
package com.Dalbenex.wordscramble;

import static com.google.android.gms.admob.R.attr.adSize;
import static com.google.android.gms.admob.R.id.*;
import static com.google.android.gms.admob.R.layout.*;
import static com.google.android.gms.admob.R.styleable.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void everyIdResolvesToItsResource() throws Exception {
        Resources res = app.getResources();
        for (Class<?> r : new Class<?>[] {R.class, com.google.android.gms.admob.R.class}) {
            for (Class<?> type : r.getClasses()) {
                // The styleable classes hold int arrays and attribute indexes rather than resource
                // ids, so reading them as ids would fail.
                if (type.getSimpleName().equals("styleable")) {
                    continue;
                }
                for (Field field : type.getFields()) {
                    int id = field.getInt(null);
                    assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
                    // Resource entry names may contain dots, which the generated field names turn
                    // into underscores; for example, the entry Theme.IAPTheme becomes the field
                    // Theme_IAPTheme.
                    assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
                }
            }
        }
    }

    @Test
    public void appStartsFromItsManifest() throws Exception {
        PackageManager pm = app.getPackageManager();
        // Without GET_META_DATA, info.metaData would be null and the version check below would
        // throw instead of comparing.
        ApplicationInfo info = pm.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
        assertEquals("Word Scramble", info.loadLabel(pm).toString());
        assertEquals("", app.getString(R.string.s1));
        assertEquals(R.style.UnityThemeSelector, info.theme);
        assertEquals(R.drawable.app_icon, info.icon);
        assertEquals(R.drawable.app_banner, info.banner);
        assertNotNull(app.getDrawable(info.icon));
        assertNotNull(app.getDrawable(info.banner));
        assertEquals(app.getResources().getInteger(R.integer.google_play_services_version),
                info.metaData.getInt("com.google.android.gms.version"));
    }

    @Test
    public void adTemplatesInflateWithTheirViews() {
        for (int layout : new int[] {admob_content_tpl, admob_content_tpl_small}) {
            // Passing a null parent discards the root's layout params, which is harmless here
            // because only the view tree is checked.
            View root = LayoutInflater.from(app).inflate(layout, null);
            assertViews(root, TextView.class, adAttribution, contentad_headline, contentad_body, contentad_advertiser);
            assertViews(root, ImageView.class, contentad_image, contentad_logo);
            assertViews(root, Button.class, contentad_call_to_action);
        }
        View root = LayoutInflater.from(app).inflate(admob_install_app_tpl, null);
        assertViews(root, TextView.class, adAttribution, appinstall_headline, appinstall_body, appinstall_price,
                appinstall_store);
        assertViews(root, ImageView.class, appinstall_app_icon, appinstall_image);
        assertViews(root, RatingBar.class, appinstall_stars);
        assertViews(root, FrameLayout.class, appinstall_media);
        assertViews(root, Button.class, appinstall_call_to_action);
    }

    /**
     * findViewById returns null for an absent id, and isInstance(null) is false, so a missing view
     * fails just like a view of the wrong class. Subclasses pass, since a Button is also a
     * TextView.
     */
    private static void assertViews(View root, Class<?> kind, int... ids) {
        for (int id : ids) {
            assertTrue(kind.isInstance(root.findViewById(id)));
        }
    }

    @Test
    public void adsAttrsAreRead() {
        // The attribute set holds only adSize, so adUnitId below must come back null.
        TypedArray a = app.obtainStyledAttributes(
                Robolectric.buildAttributeSet().addAttribute(adSize, "BANNER").build(), AdsAttrs);
        assertEquals("BANNER", a.getString(AdsAttrs_adSize));
        assertNull(a.getString(AdsAttrs_adUnitId));
    }

    @Test
    public void themesApply() {
        assertTrue(themeFlag(R.style.Theme_IAPTheme, android.R.attr.windowIsTranslucent));
        assertTrue(themeFlag(R.style.UnityThemeSelector, android.R.attr.windowFullscreen));
    }

    /**
     * A fresh theme applies only the given style with force set to true. The false default means
     * an attribute the style leaves unset reads false, so the test fails.
     */
    private boolean themeFlag(int style, int attr) {
        Resources.Theme theme = app.getResources().newTheme();
        theme.applyStyle(style, true);
        return theme.obtainStyledAttributes(new int[] {attr}).getBoolean(0, false);
    }
}
