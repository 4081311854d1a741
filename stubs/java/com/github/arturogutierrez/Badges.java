// Stands in for the Badges library (com.github.arturogutierrez): no launcher here shows icon badges.
package com.github.arturogutierrez;

import android.content.Context;

public final class Badges {
    public static void setBadge(Context context, int badgeCount) throws BadgesNotSupportedException {
        throw new BadgesNotSupportedException("Badges are not supported by this launcher");
    }
}
