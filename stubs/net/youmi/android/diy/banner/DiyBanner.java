/*
 * Stand-in for the Youmi ad SDK's banner. Ad services are not rebuilt here: this plain stand-in is
 * an empty view that lets the reader's code run.
 */
package net.youmi.android.diy.banner;

import android.content.Context;
import android.view.View;

public class DiyBanner extends View {
	public DiyBanner(Context context, DiyAdSize size) {
		super(context);
	}
}
