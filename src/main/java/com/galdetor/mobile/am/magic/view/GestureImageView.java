package com.galdetor.mobile.am.magic.view;

/**
 * Only its TapupListaner is used: the listener of a single tap, which AgentLargeDialog implements.
 */
public class GestureImageView {

	public interface TapupListaner {
		void onTapUp();
	}
}
