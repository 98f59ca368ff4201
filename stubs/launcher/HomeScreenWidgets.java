/*
 * Stand-in for the launcher's side of AppWidgetManager. Robolectric's ShadowAppWidgetManager
 * shadows only the int and int[] forms of updateAppWidget; the update services push their views
 * by ComponentName, which a home screen applies to each placed widget of that provider.
 */
package launcher;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@Implements(AppWidgetManager.class)
public class HomeScreenWidgets extends ShadowAppWidgetManager {

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
