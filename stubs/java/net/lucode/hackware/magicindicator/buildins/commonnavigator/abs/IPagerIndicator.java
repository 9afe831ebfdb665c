// MagicIndicator's IPagerIndicator, reduced to what the app uses: the mark drawn under the selected
// title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {
    void onTitleSelected(View titleView);
}
