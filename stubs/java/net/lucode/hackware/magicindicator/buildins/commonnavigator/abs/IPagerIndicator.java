// Stand-in for MagicIndicator's IPagerIndicator, which no registry serves here: the mark drawn
// under the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {
    void onTitleSelected(View titleView);
}
