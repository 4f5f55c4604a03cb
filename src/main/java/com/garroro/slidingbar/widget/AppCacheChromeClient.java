/*
 * Answers app cache quota requests by granting twice the space asked for.
 */
package com.garroro.slidingbar.widget;

import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

final class AppCacheChromeClient extends WebChromeClient
{

    AppCacheChromeClient(final MultiDirectionSlidingDrawer drawer)
    {
    }

    public final void onReachedMaxAppCacheSize(final long spaceNeeded,
                                               final long quota,
                                               final WebStorage.QuotaUpdater quotaUpdater)
    {
        // Shifting left by one doubles the value, so a request of 5 MB grants 10 MB. The current
        // quota is not considered.
        quotaUpdater.updateQuota(spaceNeeded << 1);
    }
}
