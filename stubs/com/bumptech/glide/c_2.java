// Stand-in for the emoji loader's font provider lookup: the installed provider answering the emoji font action.
package com.bumptech.glide;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import emojiload.FontMetadataLoader;
import fonts.FontProviderConfig;

public final class c_2 {
    public static FontProviderConfig f(Context context) {
        Intent query = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        for (ResolveInfo info : context.getPackageManager().queryIntentContentProviders(query, 0)) {
            // Takes any provider; emoji2's default config accepts only system-installed ones.
            if (info.providerInfo != null) {
                return new FontProviderConfig(new FontMetadataLoader(info.providerInfo.authority));
            }
        }
        return null;
    }
}
