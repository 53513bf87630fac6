/*
 * Four callbacks for animating a current item off screen and a next item onto it.
 */
package org.miririo.activity.ui.widget;

import android.view.View;

public interface BaseAnimationInterface {
	void onPrepareCurrentItemLeaveScreen(View current);
	
	void onPrepareNextItemShowInScreen(View next);
	
	void onCurrentItemDisappear(View current);
	
	void onNextItemAppear(View next);
}
