/*
 * Checks that the manifest's launcher activity is MainActivity and that its list shows both
 * galleries, titled in order, each item starting its own gallery activity.
 */
package com.mivorio.dev759040.app899799;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherListsBothGalleriesAndOpensEach() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // Only the first launcher match is checked, so any further launcher activities would not
        // fail this test.
        assertEquals(MainActivity.class.getName(), launchers.get(0).activityInfo.name);

        MainActivity home = Screens.home();
        ListView list = (ListView) home.findViewById(R.id.list);
        assertEquals(2, list.getCount());
        Class<?>[] galleries = {Gallery187272.class, Gallery187493.class};
        String[] titles = {"Gallery 187272", "Gallery 187493"};
        for (int i = 0; i < 2; i++) {
            assertEquals(titles[i], ((TextView) list.getChildAt(i)).getText().toString());
            // Position and id are both i, so row 0 must start Gallery187272 and row 1
            // Gallery187493.
            list.performItemClick(list.getChildAt(i), i, i);
            assertEquals(galleries[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
