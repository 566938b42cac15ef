/*
 * Sends each user change of the recommendation toggle to requestPersonalRec; changes made by
 * applyPersonalRec bypass it because the listener is detached then.
 */
package com.melnodex.child.storyhd.tablet.popup;

import android.widget.CompoundButton;

class PersonalRecCheckListener implements CompoundButton.OnCheckedChangeListener{
    final MorePopupWindow popup;
    PersonalRecCheckListener(MorePopupWindow p){
        popup = p;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        popup.requestPersonalRec(isChecked);
    }

}
