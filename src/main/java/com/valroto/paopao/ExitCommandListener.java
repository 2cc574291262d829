/*
 * Confirming the dialog reports the MIDlet destroyed through GameMidlet's instance; cancelling
 * does nothing.
 */
package com.valroto.paopao;

import unnamed.NetworkDialogListener;

class ExitCommandListener implements NetworkDialogListener {

	ExitCommandListener(GameScene gamescene) {
		
	}

	public final void onConfirm() {
		GameMidlet.getInstance().notifyDestroyed();
	}

	public final void onCancel() {
	}
}
